package com.brimezo.meivliao.wdiget.imagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Full-screen ImageView that grows out of a thumbnail and shrinks back into it. The thumbnail's
 * size and screen position come from setOriginalInfo. transformIn() animates from the thumbnail
 * to full size, transformOut() back; the TransformListener then hears 1 (in) or 2 (out).
 */
public class SmoothImageView2 extends ImageView {
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    /**
     * Milliseconds, used for both directions.
     */
    private static final long DURATION = 300;

    public interface TransformListener {
        void onTransformComplete(int mode);
    }

    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;
    private TransformListener transformListener;

    public SmoothImageView2(Context context) {
        super(context);
    }

    public SmoothImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalLocationX = locationX;
        originalLocationY = locationY;
    }

    public void setOnTransformListener(TransformListener listener) {
        transformListener = listener;
    }

    public void transformIn() {
        // Waits for the first frame, when the view's own size and position are known.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the start state is applied only once.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Set before this frame draws, so the image never flashes at full size first.
                applyThumbnailState();
                animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).alpha(1f)
                        .setDuration(DURATION).withEndAction(done(STATE_TRANSFORM_IN)).start();
                // Returning true lets this first frame draw.
                return true;
            }
        });
    }

    public void transformOut() {
        // Needs setOriginalInfo and a laid-out view; otherwise the image only fades out.
        float[] target = thumbnailState();
        animate().scaleX(target[0]).scaleY(target[1]).translationX(target[2]).translationY(target[3])
                .alpha(target[4]).setDuration(DURATION).withEndAction(done(STATE_TRANSFORM_OUT)).start();
    }

    private Runnable done(final int mode) {
        return new Runnable() {
            @Override
            public void run() {
                // The listener is read when the animation ends, so one set during the animation is
                // the one called.
                if (transformListener != null) {
                    transformListener.onTransformComplete(mode);
                }
            }
        };
    }

    private void applyThumbnailState() {
        float[] s = thumbnailState();
        setScaleX(s[0]);
        setScaleY(s[1]);
        setTranslationX(s[2]);
        setTranslationY(s[3]);
        setAlpha(s[4]);
    }

    /** scaleX, scaleY, translationX, translationY and alpha that put the view over the thumbnail. */
    private float[] thumbnailState() {
        // The size checks also keep the divisions below from dividing by zero.
        if (originalWidth <= 0 || originalHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            // Without a thumbnail rectangle the image just fades.
            return new float[]{1f, 1f, 0f, 0f, 0f};
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Example: a 200 px thumbnail over a 1080 px wide view gives 0.185.
        float sx = originalWidth / (float) getWidth();
        float sy = originalHeight / (float) getHeight();
        // Scaling is about the view's centre, so the centre is moved onto the thumbnail's centre.
        float tx = originalLocationX + originalWidth / 2f - (location[0] - getTranslationX() + getWidth() / 2f);
        // Location includes the current translation, which is taken off to measure from the
        // untranslated place. Example for x: thumbnail at 100, 200 wide, centre 300; view at 0,
        // 1080 wide, centre 540; tx is -240.
        float ty = originalLocationY + originalHeight / 2f - (location[1] - getTranslationY() + getHeight() / 2f);
        return new float[]{sx, sy, tx, ty, 1f};
    }
}
