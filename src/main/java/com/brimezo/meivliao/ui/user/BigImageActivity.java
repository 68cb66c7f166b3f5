/*
 * Shows one image full screen, animating it in from, and back out to, a rectangle passed in the
 * launching Intent. onCreate reads the URL and the rectangle, makes a SmoothImageView2 the whole
 * content view, starts the in-transform and loads the image with ImageLoader. A tap or the back
 * key starts the out-transform. The activity finishes only when the view reports completion with
 * mode 2, and onPause then turns off the window exit animation.
 */
package com.brimezo.meivliao.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brimezo.meivliao.wdiget.imagView.SmoothImageView2;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BigImageActivity extends Activity {
    private SmoothImageView2 imageView = null;
    private String giftUrl;
    private int mLocationX;
    private int mLocationY;
    private int mWidth;
    private int mHeight;
    private RelativeLayout.LayoutParams lp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        giftUrl = getIntent().getStringExtra("giftUrl");
        mLocationX = getIntent().getIntExtra("locationX", 0);
        mLocationY = getIntent().getIntExtra("locationY", 0);
        mWidth = getIntent().getIntExtra("width", 0);
        mHeight = getIntent().getIntExtra("height", 0);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        imageView = new SmoothImageView2(this);
        // The start rectangle is set before transformIn so the animation begins from the passed
        // position and size.
        imageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
        imageView.transformIn();
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        this.setContentView(imageView);

        ImageLoader.getInstance().displayImage(giftUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is installed only when closing, so a completion reported during the
                // in-transform finishes nothing.
                imageView.setOnTransformListener(new SmoothImageView2.TransformListener() {
                    @Override
                    public void onTransformComplete(int mode) {
                        if (mode == 2) {
                            finish();
                        }

                    }
                });
                imageView.transformOut();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back does not finish at once; finish waits for the
        // out-transform's completion callback.
        imageView.setOnTransformListener(new SmoothImageView2.TransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                if (mode == 2) {
                    finish();
                }

            }
        });
        imageView.transformOut();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //关闭Activity时取消过渡动画
        if (isFinishing()) {
            // Runs only when finishing, which is the case after the completion callback's
            // finish(); zero resources turn off the system exit animation.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
