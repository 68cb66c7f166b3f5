/*
 * setAdapter builds one CENTER_CROP ImageView per picture, up to nine, starts the Glide thumbnail
 * loads and fixes the column and row counts. onMeasure then sizes the cells, and onLayout places
 * them using the cellSize from the last measure. A tap calls onImageItemClick with the picture's
 * index on whichever adapter is set at that moment.
 */
package com.brimezo.meivliao.wdiget.NineGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brimezo.meivliao.wdiget.NineGridView.preview.NineGridViewClickAdapter;

import java.util.List;

/**
 * Grid of up to nine pictures: one picture is shown alone (setSingleImageSize /
 * setSingleImageRatio), four as 2x2, any other count in rows of three. Thumbnails are loaded with
 * Glide; a tap hands the position to the adapter.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX = 9;

    private NineGridViewClickAdapter adapter;
    private int singleImageSize;
    private float singleImageRatio = 1f;
    /**
     * 3 dp between cells, converted once to pixels.
     */
    private final int gap;
    private int columns;
    private int rows;
    private int cellSize;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (3 * context.getResources().getDisplayMetrics().density);
        // The default width for a single picture is 250 dp.
        singleImageSize = (int) (250 * context.getResources().getDisplayMetrics().density);
    }

    public void setSingleImageSize(int size) {
        singleImageSize = size;
        requestLayout();
    }

    public void setSingleImageRatio(float ratio) {
        singleImageRatio = ratio;
        requestLayout();
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> images = adapter.getImageInfo();
        // Pictures past the ninth are not shown.
        int count = Math.min(images.size(), MAX);
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NineGridView.this.adapter.onImageItemClick(index);
                }
            });
            addView(image);
            Glide.with(getContext()).load(images.get(i).getThumbnailUrl()).into(image);
        }
        // One picture takes 1 column, two take 2, three take 3, four take 2, and five to nine take
        // 3. Rows round up, so five pictures make 3 columns by 2 rows. With no pictures, both
        // counts are 0.
        columns = count == 4 ? 2 : Math.min(count, 3);
        rows = columns == 0 ? 0 : (count + columns - 1) / columns;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, the single-picture size stands in for the available width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            available = singleImageSize;
        }
        int width = 0;
        int height = 0;
        if (count == 1) {
            int w = Math.min(singleImageSize, available);
            // The ratio is width over height: w 750 with ratio 1.5 gives h 500.
            int h = (int) (w / singleImageRatio);
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            // cellSize is also set for a single picture, so onLayout needs no separate case; the
            // one child sits at the padding corner.
            cellSize = w;
            width = w;
            height = h;
        } else if (count > 1) {
            // Cells are sized as for three columns, so a 2x2 grid has the same cell size.
            cellSize = (available - 2 * gap) / 3;
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY));
            }
            width = cellSize * columns + gap * (columns - 1);
            height = cellSize * rows + gap * (rows - 1);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Positions follow reading order: with three columns, index 4 lands in column 1 of row
            // 1.
            int left = getPaddingLeft() + (i % Math.max(columns, 1)) * (cellSize + gap);
            int top = getPaddingTop() + (i / Math.max(columns, 1)) * (cellSize + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
