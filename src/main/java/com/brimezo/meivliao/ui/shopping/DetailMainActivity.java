/*
 * Runs a product detail screen that swaps three fragments inside one container and offers share,
 * customer-service and order buttons. A loading dialog opened in onCreate stays up until initPro
 * supplies the product info, and every button does nothing until then because each path returns
 * early while proinfo is null. initPro also starts an asynchronous Glide load that draws the
 * product into shareImage. The share dialog reads that bitmap, and if it is not ready yet, a click
 * starts another load and closes the dialog. onDestroy recycles the bitmap and closes the open
 * dialogs.
 */
package com.brimezo.meivliao.ui.shopping;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.message.ProductAttachment;
import com.brimezo.meivliao.ui.shopping.bean.DetailBean;
import com.brimezo.meivliao.ui.shopping.fragment.EvaluationFragment;
import com.brimezo.meivliao.ui.shopping.fragment.ProductDetailFragment;
import com.brimezo.meivliao.ui.shopping.fragment.ProtectionFragment;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ImageUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class DetailMainActivity extends AppCompatActivity implements View.OnClickListener{

    private FrameLayout fragment;
    private LinearLayout llMenu;
    private TextView tvShare,tvService,tvCommit;
    private FragmentManager fragmentManager;
    /**
     * A transaction can be committed only once, so changeFragment begins a new one and overwrites
     * this field each time.
     */
    private FragmentTransaction fragmentTransaction;
    private ProductDetailFragment productDetailFragment;
    private EvaluationFragment evaluationFragment;
    private ProtectionFragment protectionFragment;
    /**
     * Index of the tab now shown: 0 and 1 both show productDetailFragment, 2 shows
     * evaluationFragment and 3 shows protectionFragment. It starts at 0 to match the fragment that
     * findView adds first.
     */
    private int currentItem = 0;

    private String proIcon;
    private DetailBean.ProinfoBean proinfo;
    private Bitmap shareImage;

    /**
     * Of these extras, onCreate reads only proicon, into proIcon. The others stay on the intent.
     */
    public static void startProduct(Context context, boolean isLimit, String productId, String countdown, String proicon) {
        Intent intent = new Intent(context, DetailMainActivity.class);
        intent.putExtra("isLimit", isLimit);
        intent.putExtra("productId", productId);
        intent.putExtra("countdown", countdown);
        intent.putExtra("proicon", proicon);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_main);
        // The dialog stays open until initPro or onDestroy dismisses it.
        LoadingDialog.show(this);
        findView();
        proIcon = getIntent().getStringExtra("proicon");
    }

    private void findView(){
        fragment = findViewById(R.id.fragment);
        llMenu = findViewById(R.id.ll_menu);
        tvShare = findViewById(R.id.tv_share);
        tvService = findViewById(R.id.tv_service);
        tvCommit = findViewById(R.id.tv_commit);

        //获取FragmentManager
        fragmentManager = getFragmentManager();
        //获取FragmentTransaction
        fragmentTransaction = fragmentManager.beginTransaction();
        // All three fragments are created here, but only the detail fragment is added now. The
        // other two are added the first time changeFragment selects them.
        productDetailFragment = new ProductDetailFragment();
        evaluationFragment = new EvaluationFragment();
        protectionFragment = new ProtectionFragment();
        //设置第一个fragment
        fragmentTransaction.add(R.id.fragment,productDetailFragment);
        fragmentTransaction.commit();

        tvShare.setOnClickListener(this);
        tvService.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    /**
     * Hides all three fragments, then shows the one for the position, adding it first if needed.
     * For example, going from 0 to 2 hides them all, adds evaluationFragment on the first visit,
     * shows it and commits, leaving currentItem at 2. A position outside 0 to 3 still updates
     * currentItem but leaves every fragment hidden.
     */
    public void changeFragment(int position){
        // A repeated position returns before anything changes, so moving between 0 and 1 is the
        // only way to call runDetailTop again on the same fragment.
        if (currentItem == position){
            return;
        }
        currentItem = position;
        //获取FragmentTransaction
        fragmentTransaction = fragmentManager.beginTransaction();
        if (productDetailFragment != null){
            fragmentTransaction.hide(productDetailFragment);
        }
        if (evaluationFragment != null){
            fragmentTransaction.hide(evaluationFragment);
        }
        if (protectionFragment != null){
            fragmentTransaction.hide(protectionFragment);
        }
        if (position == 0 || position == 1){
            if(!productDetailFragment.isAdded()){
                fragmentTransaction.add(R.id.fragment, productDetailFragment).show(productDetailFragment);
            }else {
                fragmentTransaction.show(productDetailFragment);
            }
            // Positions 0 and 1 differ only in the flag passed to runDetailTop, false for 0 and
            // true for 1. The call runs before this transaction is committed.
            if (position == 0){
                productDetailFragment.runDetailTop(false);
            }else if (position == 1){
                productDetailFragment.runDetailTop(true);
            }
        }else if (position == 2){
            if(!evaluationFragment.isAdded()){
                fragmentTransaction.add(R.id.fragment, evaluationFragment).show(evaluationFragment);
            }else {
                fragmentTransaction.show(evaluationFragment);
            }
        }else if (position == 3){
            if(!protectionFragment.isAdded()){
                fragmentTransaction.add(R.id.fragment, protectionFragment).show(protectionFragment);
            }else {
                fragmentTransaction.show(protectionFragment);
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_share:
                showShareDialog(true);
                break;
            case R.id.tv_service:
                // Before initPro runs there is no product to attach, so the click is ignored.
                if (proinfo == null){
                    return;
                }
                // Opens the chat with the fixed account "shop_support" and then sends that same
                // account a custom message. The message carries the product id, icon, name, price
                // and cost.
                SessionHelper.startP2PSession(this, "shop_support");
                ProductAttachment attachment = new ProductAttachment();
                attachment.setProductId(proinfo.getProid());
                attachment.setProductPic(proIcon);
                attachment.setProductName(proinfo.getProname());
                attachment.setProductPrice(proinfo.getProprice());
                attachment.setProductOldPrice(proinfo.getProcost());
                attachment.setIsShow("1");
                IMMessage imMessage = MessageBuilder.createCustomMessage("shop_support", SessionTypeEnum.P2P,attachment);
                NIMClient.getService(MsgService.class).sendMessage(imMessage,false);
                break;
            case R.id.tv_commit:
                // Same guard as the service button: the order dialog needs proinfo and proIcon.
                if (proinfo == null){
                    return;
                }
                DialogHelper.showGenerateOrders(this,proinfo,proIcon);
                break;
        }
    }

    /**
     * Kept as a field so the item listeners can cancel it and onDestroy can dismiss it. Each call
     * to showShareDialog replaces it with a new dialog.
     */
    private Dialog shareDialog;
    /**
     * isShowPoster decides whether the poster row is visible. The poster handler reopens this
     * dialog with false, so the row is hidden on the second showing.
     */
    private void showShareDialog(boolean isShowPoster){
        if (isFinishing() || proinfo == null){
            return;
        }
        shareDialog = new Dialog(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_product_share,null);
        shareDialog.setContentView(view);
        LinearLayout llWechat = view.findViewById(R.id.ll_wechat);
        LinearLayout llFriends = view.findViewById(R.id.ll_friends);
        LinearLayout llQq = view.findViewById(R.id.ll_qq);
        LinearLayout llPoster = view.findViewById(R.id.ll_poster);
        if (isShowPoster){
            llPoster.setVisibility(View.VISIBLE);
        }else {
            llPoster.setVisibility(View.GONE);
        }
        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat and Moments both share through WeChat, so both handlers check the same
                // package before sharing.
                if (!DeviceUtils.isPackageInstalled(DetailMainActivity.this,"com.tencent.mm")){
                    ToastUtil.showToast(DetailMainActivity.this,"您还没有安装微信APP");
                    return;
                }

                try {
                    // createShareImage fills shareImage asynchronously, so if it is still null the
                    // dialog is cancelled and nothing is shared until the image is ready.
                    if(shareImage == null){
                        createShareImage();
                        shareDialog.cancel();
                        return;
                    }
                    // Shares the cached bitmap through Umeng. The success, failure or cancel toast
                    // comes later from umShareListener.
                    UMImage image = new UMImage(DetailMainActivity.this, shareImage);
                    new ShareAction(DetailMainActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                    shareDialog.cancel();
                } catch (Exception e) {
                    ToastUtil.showToast(DetailMainActivity.this,"请打开读写权限后再试试");
                }
            }
        });
        // Same steps as the WeChat handler, but the target is WEIXIN_CIRCLE.
        llFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(DetailMainActivity.this,"com.tencent.mm")){
                    ToastUtil.showToast(DetailMainActivity.this,"您还没有安装微信APP");
                    return;
                }
                try {
                    if(shareImage == null){
                        createShareImage();
                        shareDialog.cancel();
                        return;
                    }
                    UMImage image = new UMImage(DetailMainActivity.this, shareImage);
                    new ShareAction(DetailMainActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                    shareDialog.cancel();
                } catch (Exception e) {
                    ToastUtil.showToast(DetailMainActivity.this,"请打开读写权限后再试试");
                }
            }
        });
        // Same steps with the QQ package check and the QQ platform. Unlike the two WeChat
        // handlers, this one also cancels the dialog when an exception occurs.
        llQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(DetailMainActivity.this,"com.tencent.mobileqq")){
                    ToastUtil.showToast(DetailMainActivity.this,"您还没有安装QQ App");
                    return;
                }
                try {
                    if(shareImage == null){
                        createShareImage();
                        shareDialog.cancel();
                        return;
                    }
                    UMImage image = new UMImage(DetailMainActivity.this, shareImage);
                    new ShareAction(DetailMainActivity.this).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                    shareDialog.cancel();
                } catch (Exception e) {
                    ToastUtil.showToast(DetailMainActivity.this,"请打开读写权限后再试试");
                    shareDialog.cancel();
                }
            }
        });
        llPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same asynchronous image load as the share paths, so nothing is saved or
                // shown until the load has finished.
                if(shareImage == null){
                    createShareImage();
                    shareDialog.cancel();
                    return;
                }
                // Saves the bitmap, closes this dialog and shows the poster preview. It then opens
                // a new share dialog without the poster row, so shareDialog now refers to that new
                // dialog.
                ImageUtils.saveImage(DetailMainActivity.this,shareImage);
                shareDialog.cancel();
                DialogHelper.showProductDialog(DetailMainActivity.this,shareImage);
                showShareDialog(false);
            }
        });
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);

        android.view.WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Together with BOTTOM gravity, the dialog
        // spans the full width at the bottom and is only as tall as its content.
        lp.width = -1;
        lp.height = -2;
        shareDialog.getWindow().setAttributes(lp);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        shareDialog.show();
    }

    /**
     * Each call builds a new ShareView and starts a new Glide load of proIcon, tied to this
     * activity's lifecycle. shareImage is set only inside onResourceReady, so it stays null until
     * the load succeeds, and a load that never delivers leaves it null for the next click to
     * retry. The callback reads proinfo, so it must be set before this runs, as initPro and the
     * share dialog's null check ensure.
     */
    private void createShareImage(){
        ShareView shareView = new ShareView(this);
        Glide.with(this).load(proIcon).into(new SimpleTarget<Drawable>(){
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                shareView.setInfo(resource,proinfo.getProname(),proinfo.getProprice(),proinfo.getProcost(),proinfo.getProexpress());
                Bitmap bitmap = shareView.createImage();
                shareImage = bitmap;
            }
        });
    }

    /**
     * Turns each share result into a toast and a log line. onStart is left empty.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showTip("分享成功");
            Logger.getInstance().log("分享成功"+" platform"+platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            showTip("分享失败");
            if(t!=null){
                Logger.getInstance().log("throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            showTip("分享取消");
            Logger.getInstance().log("分享取消");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    private void showTip(String detail) {
        ToastUtil.showToast(this, detail);
    }

    /**
     * Disables the order button, greys it and replaces its label so no further orders can be
     * started from this screen.
     */
    public void stopSale(){
        tvCommit.setEnabled(false);
        tvCommit.setBackgroundColor(getResources().getColor(R.color.col_cccccc));
        tvCommit.setText("活动已结束");
    }

    /**
     * proinfo is assigned before createShareImage because the image callback reads it. The loading
     * dialog opened in onCreate is closed here.
     */
    public void initPro(DetailBean.ProinfoBean proinfo){
        this.proinfo = proinfo;
        createShareImage();
        LoadingDialog.dismiss(this);
    }

    /**
     * The dialogs are closed before super.onDestroy so no window stays attached to the destroyed
     * activity. The bitmap is recycled only if it was created and is not recycled already.
     */
    @Override
    protected void onDestroy() {
        if (shareImage != null && !shareImage.isRecycled()){
            shareImage.recycle();
        }
        LoadingDialog.dismiss(this);
        if (shareDialog != null && shareDialog.isShowing()){
            shareDialog.dismiss();
        }
        super.onDestroy();
    }
}
