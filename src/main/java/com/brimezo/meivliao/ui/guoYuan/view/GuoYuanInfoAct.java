/*
 * Shows one item's detail screen: four images, a name, a score and an exchange count, all passed
 * in as Intent extras by startGuoYuanInfoAct. onCreate copies the extras into fields, inflates the
 * layout and reads the screen width. initView then binds the views, and initData decrypts each
 * image path into a URL, loads it with ImageLoader and resizes its view from sizes encoded in the
 * URL. The confirm button reads the stored Isauth flag and then opens an authentication dialog,
 * opens CompleteInfoAct with the item id, or shows a toast.
 */
package com.brimezo.meivliao.ui.guoYuan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ImageOptions;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.dialog.CustomDialog;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuoYuanInfoAct extends UI implements View.OnClickListener {
    private Context mContext;
    /**
     * Device width in pixels, set in onCreate. If it is 0, setLayoutParams leaves every image at
     * its layout size.
     */
    private int screenWidth = 0;
    private WindowManager wm;
    /**
     * Reused by each setLayoutParams call. It holds the params object last fetched from whichever
     * image view was being sized.
     */
    private LinearLayout.LayoutParams lp;
    private ImageView back_btn;
    private ImageView imageView;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private TextView tv_content;
    private TextView tx_score;
    private TextView tx_money;
    private TextView btn_ok;
    /**
     * Copied from the extras in onCreate. pid is passed on to CompleteInfoAct, and each path value
     * goes through UserSession.decrypt in initData before use.
     */
    private String pid,name,path1,path2,path3,path4,score,count;
    //启动
    public static void startGuoYuanInfoAct(Context context,String id,String name,String path1,String path2,String path3,String path4,String score,String count){
        // Every key written here must match a key that onCreate reads, and every value travels as
        // a String, including score and count.
        Intent intent = new Intent(context, GuoYuanInfoAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putString("name",name);
        bundle.putString("path1",path1);
        bundle.putString("path2",path2);
        bundle.putString("path3",path3);
        bundle.putString("path4",path4);
        bundle.putString("score",score);
        bundle.putString("count",count);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Any exception here, such as a null pointer from a missing extras Bundle, is caught and
        // printed. The remaining steps of the block are then skipped, so the layout may never be
        // set.
        try {
            Bundle bundle = getIntent().getExtras();
            pid = bundle.getString("id");
            name = bundle.getString("name");
            path1 = bundle.getString("path1");
            path2 = bundle.getString("path2");
            path3 = bundle.getString("path3");
            path4 = bundle.getString("path4");
            score = bundle.getString("score");
            count = bundle.getString("count");
            // The layout is inflated only after all extras are read, and before initView looks up
            // its views.
            setContentView(R.layout.activity_gy_shops_info);
            wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
            // Read before initData runs, so setLayoutParams can scale the images to full width.
            screenWidth = wm.getDefaultDisplay().getWidth();
            initView();
            initData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tx_score = (TextView) findViewById(R.id.tx_score);
        tx_money = (TextView) findViewById(R.id.tx_money);
        back_btn.setOnClickListener(this);
        btn_ok= (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }
    private void initData(){
        try {
            // All four URLs are decrypted before any image is loaded. If one decrypt throws,
            // nothing in this method is shown.
            String url1 = UserSession.getInstance().decrypt(path1);
            String url2 = UserSession.getInstance().decrypt(path2);
            String url3 = UserSession.getInstance().decrypt(path3);
            String url4 = UserSession.getInstance().decrypt(path4);

            ImageLoader.getInstance().displayImage(url1,imageView, ImageOptions.DEFAULT_OPTIONS);
            ImageLoader.getInstance().displayImage(url2,imageView1,ImageOptions.DEFAULT_OPTIONS);
            ImageLoader.getInstance().displayImage(url3,imageView2,ImageOptions.DEFAULT_OPTIONS);
            ImageLoader.getInstance().displayImage(url4,imageView3,ImageOptions.DEFAULT_OPTIONS);

            // Sizing runs after loading has started. A null or malformed URL throws out of
            // setLayoutParams into the catch below, which skips sizing for the remaining views,
            // the log lines and all three text fields.
            setLayoutParams(screenWidth,url1,imageView);
            setLayoutParams(screenWidth,url2,imageView1);
            setLayoutParams(screenWidth,url3,imageView2);
            setLayoutParams(screenWidth,url4,imageView3);

            Logger.getInstance().log("url1 : "+url1);
            Logger.getInstance().log("url2 : "+url2);
            Logger.getInstance().log("url3 : "+url3);
            Logger.getInstance().log("url4 : "+url4);
            tv_content.setText(name);
            tx_score.setText(score);
            tx_money.setText("已兑换: "+count);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Parses the image's pixel size from the URL tail, then sets the view to the screen width with
     * its height kept in proportion. Each '#' marker is followed by one skipped character.
     * Example: a URL ending in "#w640#h480" gives str "640#h480", width 640 and height 480.
     */
    private void setLayoutParams(int screenWidth,String url,ImageView imageView){
        if (url.indexOf("#")==-1){
            return;
        }
        String str= url.substring(url.indexOf("#")+2);
        if (str.indexOf("#")==-1){
            return;
        }
        int imgWidth = Integer.parseInt(str.substring(0,str.indexOf("#")));
        int imgHeight =  Integer.parseInt(str.substring(str.lastIndexOf("#")+2));
        Logger.getInstance().log("getTask  imgWidth: "+imgWidth+"  imgHeight : "+imgHeight);
        // A zero in any term would give a zero size or a divide by zero, so the view keeps its
        // layout size instead.
        if (screenWidth==0||imgWidth==0||imgHeight==0){
            return;
        }
        // The cast assumes each image view sits in a LinearLayout. Any other parent type throws
        // ClassCastException.
        lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = screenWidth;
            // Multiplying before dividing means integer division truncates only once. With
            // screenWidth 1080 and a 640x480 image, the height is 1080 * 480 / 640 = 810.
            lp.height = lp.width * imgHeight/imgWidth;
            imageView.setLayoutParams(lp);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                // Isauth is read from preferences on each click and defaults to "0". It is final
                // so the dialog callback below sees the same value.
                final String Isauth =  PrefsHelper.getStringOrDefault("Isauth","0");
                // "0" and "3" go through the exchange dialog, "1" opens CompleteInfoAct with the
                // item id, and "2" shows an in-progress toast. Any other value does nothing.
                if ("0".equals(Isauth)||"3".equals(Isauth)){
                    CustomDialog.showExchangetDialog(this, new CustomDialog.DialogItemClickListener1() {
                        @Override
                        public void confirm(int pId) {
                            // Only the "0" case starts RealAuthActivity. For "3", confirming
                            // performs no action in this callback.
                            if ("0".equals(Isauth)){
                                Intent intent = new Intent(GuoYuanInfoAct.this, RealAuthActivity.class);
                                startActivity(intent);
                            }else if ("1".equals(Isauth)){
                                ToastUtil.getInstance().show(GuoYuanInfoAct.this,"已认证成功！");
                            }else if ("2".equals(Isauth)){
                                ToastUtil.getInstance().show(GuoYuanInfoAct.this,"认证中...");
                            }
                        }
                    });
                }else if ("1".equals(Isauth)){
                    CompleteInfoAct.startCompleteInfoAct(mContext, "1", pid);
                }else if ("2".equals(Isauth)){
                    ToastUtil.getInstance().show(this,"认证中！");
                }
                break;
            default:
                break;
        }
    }
}
