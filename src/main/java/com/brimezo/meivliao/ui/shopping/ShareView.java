/*
 * Builds a product share card off-screen and renders it to a bitmap. setInfo fills the image,
 * name, price, struck-through old price and shipping text. createImage then measures and lays the
 * view out at a fixed 268 by 464 dp and draws it, so setInfo must be called first for the card to
 * carry data.
 */
package com.brimezo.meivliao.ui.shopping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ShareView extends FrameLayout {

    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvOldPrice;
    private TextView tvExpress;

    //宽268
    private final int IMAGE_WIDTH = DensityUtil.dp2px(268);
    //高464
    private final int IMAGE_HEIGHT = DensityUtil.dp2px(464);


    public ShareView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        View view=inflate(getContext(), R.layout.share_view_layout,this);
        ivIcon=view.findViewById(R.id.iv_icon);
        tvName=view.findViewById(R.id.tv_name);
        tvPrice=view.findViewById(R.id.tv_price);
        tvOldPrice=view.findViewById(R.id.tv_old_price);
        tvExpress=view.findViewById(R.id.tv_express);
    }



    public void setInfo(Drawable pic,String name,String price,String oldPrice,String express)
    {
        ivIcon.setImageDrawable(pic);
        tvName.setText(name);
        tvPrice.setText(AppUiUtils.buildDualSizeText("¥" + price, 9, 16));
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText("¥"+oldPrice);
        // "0", or a value that is already the free-shipping label, shows the free-shipping label.
        // Anything else is prefixed as a fee, so "8" becomes "运费:8".
        if(express.equals("0")||express.equals("包邮")){
            tvExpress.setText("包邮");
        }else{
            tvExpress.setText("运费:"+express);
        }
    }


    public Bitmap createImage() {
        // The explicit measure and layout give the view a size before drawing, because a view
        // outside a window has none until laid out. At density 3 the bitmap is 804 by 1392 pixels,
        // 4,476,672 bytes in ARGB_8888.
        measure(MeasureSpec.makeMeasureSpec(IMAGE_WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(IMAGE_HEIGHT, MeasureSpec.EXACTLY));
        layout(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);

        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);

        return bitmap;
    }


}
