/*
 * Shows a user's photos full screen, starting at the index passed in, and lets the viewer like,
 * unlike or send a gold gift for the photo on screen. start packs the list, start index, source
 * flag and target user id into the Intent. onCreate loads the locally stored liked and locked
 * picture ids, then initVIew builds the pager and initData binds the counters and buttons to the
 * selected PicBean. Request callbacks update that bean, PhotoStorage and the session balance, then
 * post message codes to mhandler, which redraws the counts and icons. On leaving, a broadcast is
 * sent when a gift or like change may need other screens to refresh.
 */
package com.brimezo.meivliao.ui.user.view.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.adapter.ImagePagerAdapter;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.bean.PicBean;
import com.brimezo.meivliao.utils.PhotoStorage;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.viewpager.BounceBackViewPager;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

public class ShowBigImgActivity extends UI {
    /**
     * Intent extra keys shared by start and onCreate; both sides must use the same constants.
     */
    private static final String TAG_POSITION = "tag_position";
    private static final String TAG_IMGS = "tag_imags";
    private static final String TAG_ID = "tag_id";
    private static final String FlAG_FROM = "flag_from";
    private ArrayList<PicBean> imgList;

    private ImagePagerAdapter picturePagerAdapter;
    private BounceBackViewPager viewPager;
    private TextView count_photo;
    private ImageView back_btn;
    private TextView txt_like,txt_gift;
    private LinearLayout gift_click;
    private ImageView check_gift,check_like,check_like_ok;
    private Context mContext;
    private PicBean bean;
    private String touserid;
    /**
     * Index of the shown photo, read once from the Intent; it does not change later, because
     * swiping is disabled in initVIew.
     */
    private int mPosition = 0;
    /**
     * Set only after a like request succeeds; left() reads it, together with isCancle, to decide
     * whether to broadcast.
     */
    private boolean isClisk;
    private boolean isCancle;

    private String from;
    /**
     * Snapshots of PhotoStorage lists, re-read after each successful change so that later checks
     * in initData see the new state.
     */
    private ArrayList<String> likePicIcList;
    private ArrayList<String> jsonPicIdList;


    /**
     * position must be a valid index into imgList, because initData calls get on it. A from value
     * of "1" blocks gifting and liking. touserid is sent with every request.
     */
    public static void start(Context context,ArrayList<PicBean> imgList,int position,String from,String touserid){
        Intent intent = new Intent();
        intent.setClass(context, ShowBigImgActivity.class);
        intent.putExtra(TAG_IMGS, imgList);
        intent.putExtra(TAG_POSITION, position);
        intent.putExtra(FlAG_FROM, from);
        intent.putExtra(TAG_ID, touserid);
        context.startActivity(intent);
    }



    // 1: gift sent, 2: liked, 3: like cancelled
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        // Counts gift messages handled; used as the shown total only when the bean has no gift
        // count string.
        private int count;

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    count++;
                    if (bean != null && bean.getGift() != null){
                        // The count is kept as a string on the bean, so it is parsed, raised by
                        // one and written back. For example "5" becomes "6", in both the view and
                        // the bean.
                        int mcount = 1 +Integer.parseInt( bean.getGift());
                        txt_gift.setText(mcount+"");
                        bean.setGift(mcount+"");
                    }else{
                        txt_gift.setText(count+"");
                        bean.setGift(count+"");
                    }
                    check_gift.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_photo_gift_ok));
                    break;
                case 2:
                    // The boolean overload sets the liked flag, while the String overload below
                    // stores the like count; the two are separate fields on the bean.
                    bean.setLike(true);
                    if (bean != null && bean.getLike() != null){
                        // For example a like count of "3" shows and stores "4", and the filled
                        // like icon replaces the empty one.
                        int mcount = 1 +Integer.parseInt( bean.getLike());
                        txt_like.setText(mcount+"");
                        bean.setLike(mcount+"");
                    }else{
                        txt_like.setText("1");
                    }
                    check_like.setVisibility(View.GONE);
                    check_like_ok.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    bean.setLike(false);
                    if (bean != null && bean.getLike() != null){
                        // The reverse of case 2. For example "4" drops to "3", and the empty like
                        // icon is shown again.
                        int mcount = -1 +Integer.parseInt( bean.getLike());
                        txt_like.setText(mcount+"");
                        bean.setLike(mcount+"");
                    }else{
                        txt_like.setText("0");
                    }
                    check_like.setVisibility(View.VISIBLE);
                    check_like_ok.setVisibility(View.GONE);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_photo);
        mContext = this;

        // Both lists must be loaded before initVIew, because initData checks likePicIcList to pick
        // the like icon.
        likePicIcList =  PhotoStorage.readLikedPicIds();
        jsonPicIdList =  PhotoStorage.readLockedPicIds();

        // The cast relies on start having stored an ArrayList of PicBean under TAG_IMGS.
        imgList = (ArrayList<PicBean>) getIntent().getSerializableExtra(TAG_IMGS);
        from = getIntent().getStringExtra(FlAG_FROM);
        touserid = getIntent().getStringExtra(TAG_ID);
        initVIew();
    }

    private void initVIew() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        count_photo = (TextView) findViewById(R.id.count_photo);
        txt_like = (TextView) findViewById(R.id.txt_like);
        txt_gift = (TextView) findViewById(R.id.txt_gift);
        check_gift = (ImageView) findViewById(R.id.check_gift);
        gift_click = (LinearLayout) findViewById(R.id.gift_click);
        check_like = (ImageView) findViewById(R.id.check_like);
        check_like_ok = (ImageView) findViewById(R.id.check_like_ok);

        ArrayList<String> imgArray = new ArrayList<>();
        // Only the large image URL of each photo goes to the adapter, in list order, so a pager
        // page index equals its imgList index.
        for (PicBean bean : imgList){
            imgArray.add(bean.getLarge());
        }
        picturePagerAdapter = new ImagePagerAdapter(this, imgArray);

        viewPager = (BounceBackViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(picturePagerAdapter);
        viewPager.setCurrentItem(getIntent().getIntExtra(TAG_POSITION, 0), false);
        // Swiping is turned off so that the page on screen always stays the one at mPosition,
        // which is the bean the buttons act on.
        viewPager.setCanScroll(false);
        mPosition = getIntent().getIntExtra(TAG_POSITION, 0);
        initData(mPosition);

    }

    /**
     * Binds the views to imgList[position]. Each call sets new click listeners, which replace the
     * ones from any earlier call.
     */
    private void initData(int position) {

        bean = imgList.get(position);
        // A photo counts as liked if either the bean's flag is set or its picid is in the locally
        // stored liked list.
        if (bean.isLike() || likePicIcList.contains(bean.getPicid())){
            check_like.setVisibility(View.GONE);
            check_like_ok.setVisibility(View.VISIBLE);
        }else{
            check_like.setVisibility(View.VISIBLE);
            check_like_ok.setVisibility(View.GONE);
        }
        if (bean.isGift()){
            check_gift.setImageResource(R.drawable.user_photo_gift_ok);
        }else{
            check_gift.setImageResource(R.drawable.user_photo_gift_no);
        }
        int size = imgList.size();
        // Shown as a 1-based position out of the total. For example index 2 of 5 photos shows
        // "3/5".
        count_photo.setText((position + 1) + "/" + size);
        txt_like.setText(bean.getLike());
        txt_gift.setText(bean.getGift());

        gift_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was opened with from "1", a warning toast is shown instead of
                // the gift dialog.
                if (from.equals("1")){
                    ToastUtil.show(ShowBigImgActivity.this,getResources().getString(R.string.reward_warn));
                    return;
                }
                DialogHelper.showDialogSendGold(ShowBigImgActivity.this, null, new DialogHelper.DialogClickListener() {
                    @Override
                    public void confirm(int rewardGold, Object coastGlod) {
                        // The dialog hands back the cost as a String. The balance and the cost are
                        // both parsed as floats for the comparison: with a balance of "10" and a
                        // cost of "20" the pay dialog opens, otherwise the gift is sent.
                        String userMoney = UserSession.getInstance().getMoney();
                        String coastStr = (String) coastGlod;
                        if (Float.parseFloat(userMoney) < Float.parseFloat(coastStr)) {
                            // The cast truncates a fractional cost before it is passed to the pay
                            // dialog.
                            DialogHelper.showPayDialog(ShowBigImgActivity.this, (int)Float.parseFloat(coastStr), "金币不足", new DialogHelper.DialogPayListener() {
                                @Override
                                public void payShowExg(String msg) {
                                    ToastUtil.show(ShowBigImgActivity.this,msg);
                                }

                                @Override
                                public void paySuccess() {

                                }
                            });
                        }else {
                            sendMoney(bean.getPicid(), coastStr,false);
                        }

                    }
                });
            }
        });
        check_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A from value of "1" makes a tap on like do nothing, without a message.
                if (from.equals("1")) return;
                attentionPersonal(bean.getPicid());
            }
        });
        check_like_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filled icon is visible only when the photo is liked, so a tap on it sends an
                // unlike request.
                cancleAttentionPersonal(bean.getPicid());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void left() {
        // The broadcast also fires when the bean was already marked gifted on entry, not only when
        // a gift was sent here.
        super.left();

        if (bean.isGift() || isClisk || isCancle){
            Intent intent = new Intent("com.brimezo.meivliao.ACTION_GIFT_LIKE");
            sendBroadcast(intent);
        }
    }

    /**
     * A false isOpenLock is the gift path: counter update and gifted flag. A true value records
     * picid as locked and rebinds the current page.
     */
    public void sendMoney(final String picid, final String cost, final boolean isOpenLock) {
        try {
            // Any failure while building the JSON is caught below, and no request is sent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("picid", picid);
            jsonObject.put("touserid", touserid);
            jsonObject.put("cost", cost);
            HttpClient.getInstance().post(ShowBigImgActivity.this, ApiPaths.PHOTO_ENJOY_INFO, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    // On error the failure is only logged; the balance and counters stay as they
                    // were.
                    Logger.getInstance().logError(""+msg);
                }

                @Override
                protected void onSuccess(String response) {
                     // The stored balance is lowered locally by the cost only after the server
                     // reports success, for example 100 - 20 leaves "80". Both values are parsed
                     // as decimals here, so a fractional balance is kept.
                     String userGlod = new BigDecimal(UserSession.getInstance().getMoney()).subtract(new BigDecimal(cost)).toPlainString();
                     UserSession.getInstance().setMoney("" + userGlod);
                     DialogHelper.dismissDialog();
                    if (!isOpenLock) {
                        ToastUtil.getInstance().showToast(mContext, "送礼成功");

                        // The message makes mhandler raise the gift count on the UI thread.
                        // setGift(true) then switches the flag that left() checks.
                        mhandler.sendEmptyMessage(1);
                        bean.setGift(true);
                    } else {
                        ToastUtil.getInstance().showToast(mContext, "支付成功");
                        // The stored locked list is re-read and the adapter refreshed, so that
                        // initData redraws the current page with the new state.
                        PhotoStorage.lockPhoto(picid);
                        jsonPicIdList = PhotoStorage.readLockedPicIds();
                        count_photo.setText((mPosition + 1) + "/" + imgList.size());
                        picturePagerAdapter.notifyDataSetChanged();
                        initData(mPosition);
                    }
                }

                @Override
                protected void onCache(String response) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends a like for the photo to the like endpoint with category "like". The local state
     * changes only in onSuccess.
     */
    public void attentionPersonal(final String picid) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("picid", picid);
            jsonObject.put("touserid", touserid);
            jsonObject.put("category","like");
            Logger.getInstance().log("点赞 ： "+jsonObject.toString());
            HttpClient.getInstance().post(ShowBigImgActivity.this, ApiPaths.PHOTO_LIKE_INFO, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    Logger.getInstance().log("点赞 onError ： "+msg);
                    ToastUtil.getInstance().showToast(mContext, "点赞失败");
                }

                @Override
                protected void onSuccess(String response) {
                    ToastUtil.getInstance().showToast(mContext, "点赞成功");
                    // The count update goes through the handler (code 2). The liked id is stored
                    // so that a later initData still shows it as liked.
                    mhandler.sendEmptyMessage(2);
                    PhotoStorage.updateLikedPic(picid,true);
                    likePicIcList = PhotoStorage.readLikedPicIds();
                    isClisk = true;
                }

                @Override
                protected void onCache(String response) {

                }
            });
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mContext, "点赞失败");
            e.printStackTrace();
        }
    }

    /**
     * Same endpoint as attentionPersonal, but with category "unlike". On success the stored liked
     * id is removed and handler code 3 lowers the count.
     */
    public void cancleAttentionPersonal(final String picid) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("picid", picid);
            jsonObject.put("touserid", touserid);
            jsonObject.put("category","unlike");
            Logger.getInstance().log("取消点赞 ： "+jsonObject.toString());
            HttpClient.getInstance().post(ShowBigImgActivity.this, ApiPaths.PHOTO_LIKE_INFO, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    // The error text from the callback is shown to the user as it is.
                    ToastUtil.getInstance().showToast(mContext, msg);
                }

                @Override
                protected void onSuccess(String response) {
                    ToastUtil.getInstance().showToast(mContext, "取消点赞成功");
                    PhotoStorage.updateLikedPic(picid,false);
                    likePicIcList = PhotoStorage.readLikedPicIds();
                    mhandler.sendEmptyMessage(3);
                    isCancle = true;

                }

                @Override
                protected void onCache(String response) {

                }
            });
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mContext, "取消点赞失败");
            e.printStackTrace();
        }
    }







    @Override
    protected void onDestroy() {
        // Cancels the OkGo requests tagged with this activity, so that pending callbacks do not
        // update views after the screen is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

}
