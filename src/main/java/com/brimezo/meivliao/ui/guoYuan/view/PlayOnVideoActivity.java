/*
 * Plays one video post full screen and lets the viewer act on it: unlock a paid video, follow the
 * poster, like it, send gifts, comment, report the poster and share an image. onCreate reads the
 * post details from the launch extras and builds the views. It then starts several requests: the
 * poster's profile, the post's event info, the gift catalog and the share image. Their callbacks
 * write into shared fields such as isfollow, islike, giftlist, money and shareUrl, and post
 * message codes to mHandler, which applies the matching view changes. The coin balance is kept
 * twice, in the money field and in UserSession, and gifts and unlocks update both. An unlocked
 * post id is saved in an ObjectBox Dynamic box, so later visits skip the paywall.
 */
package com.brimezo.meivliao.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.UserResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Dynamic;
import com.brimezo.meivliao.database.Entity.Dynamic_;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.bean.Discussinfo;
import com.brimezo.meivliao.ui.discover.bean.GiftDetail;
import com.brimezo.meivliao.ui.discover.bean.Giftinfo;
import com.brimezo.meivliao.ui.discover.bean.Likeinfo;
import com.brimezo.meivliao.ui.discover.bean.ViewurlInfo;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.ui.user.bean.GiftBean;
import com.brimezo.meivliao.ui.user.presenter.InfoPresenter;
import com.brimezo.meivliao.ui.user.view.info.IUserInfoView;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.GiftMenu.GiftMenuDialog;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.brimezo.meivliao.wdiget.TimeTaskScroll;
import com.brimezo.meivliao.wdiget.dialog.CustomDialog;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import io.objectbox.Box;

import org.json.JSONException;
import org.json.JSONObject;

//播放视频
public class PlayOnVideoActivity extends UI implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnTouchListener, IUserInfoView {

    /**
     * Holds the last response parsed by getEventInfo or getGiftData; each successful call
     * overwrites the other's result.
     */
    private JSONObject jsonObject;
    private ImageView video_close;//关闭按钮
    private RelativeLayout rl_person;
    private RoundedImageView img_person;
    private TextView person_name;
    private LinearLayout sex_layout;
    private ImageView sex_img;
    private TextView txt_age;
    /**
     * Raw "Isfollow" value from the event info; handler case 1 treats "1" as already followed and
     * anything else, including an empty string, as not followed.
     */
    private String isfollow;
    private Button btn_care;
    /**
     * Filled from "Islike" in the event info; handler case 1 turns it into the isLike flag and the
     * matching icon.
     */
    private String islike;//是否点过赞
    private ImageView img_like;//点赞按钮
    private String isgift;
    private ImageView img_gift;//送礼按钮
    private String isdiscuss;
    private EditText editView;//输入文本框
    /**
     * The three lists are parsed from the event info response; disIngoList is also read by
     * getListScrollData to build the scrolling feed.
     */
    private List<Likeinfo> likeInfoList;
    private List<Giftinfo> giftInfoList;
    private List<Discussinfo> disIngoList;
    /**
     * Local like state. It is set from the server flag in handler case 1 and flipped by
     * PrasieSomeOne on success; a tap sends "unlike" while it is true and "like" while it is
     * false.
     */
    private boolean isLike;
    /**
     * Gift catalog JSON text, taken from the cache or the network in getGiftData; while it is null
     * the gift button does nothing.
     */
    private String giftlist;
    private GiftMenuDialog giftMenuDialog;
    private RelativeLayout rl_video;
    private  Context mContext;
    /**
     * Per-context DataCache that keeps the gift catalog under "GIFT_LIST_MESSAGE" between visits.
     */
    private DataCache cache;

    /**
     * Stores every argument as a string extra under the key onCreate reads back, so a null
     * argument arrives as null; cost "0", empty or null means the video is free.
     */
    public static void start(Context context, String videoUrl, String userId, String newsid, String sex,
                             String age, String icon, String nickname, String cost, String Thumbnail) {
        Intent intent = new Intent(context, PlayOnVideoActivity.class);
        intent.putExtra("path", videoUrl);
        intent.putExtra("userId", userId);
        intent.putExtra("newsid", newsid);
        intent.putExtra("sex", sex);
        intent.putExtra("age", age);
        intent.putExtra("icon", icon);
        intent.putExtra("nickname", nickname);
        intent.putExtra("cost", cost);
        intent.putExtra("Thumbnail", Thumbnail);
        context.startActivity(intent);
    }

    private VideoView videoView;

    private MediaController mediaController;

    private String videoPath;

    private int videoHeight;

    private int videoWidth;

    /**
     * Playback position saved by onPause; -1 means nothing is saved, and onResume resets it to -1
     * after seeking so the same position is never restored twice.
     */
    private int intPositionWhenPause = -1;
    private String userId;
    private String age;
    private String newsid;
    private String icon;
    private String nickname;
    private String sex;
    private ImageView img_share;
    private InfoPresenter presenter;
    /**
     * True once the poster is followed, either from the event info or after onTakeCare succeeds;
     * the avatar only opens the follow dialog while it is false.
     */
    private boolean isCared;
    private FrameLayout videoMarkFrame;
    private ImageView ivVideoMark;

    //判断是否付过金币
    private Box<Dynamic> dynamicBox;

    /**
     * The single slot shared by the follow dialog and the gift-success dialog; handler cases 2 and
     * 1004 and onDestroy dismiss whichever dialog it holds at that moment.
     */
    private Dialog outDialog;
    private Userinfo userinfo;
    private String cost;
    private String Thumbnail;
    /**
     * Working copy of the coin balance, read from UserSession in onCreate. Gift checks compare
     * against it, handler case 1002 and unlock lower it, and each paySuccess callback reloads it
     * from the session.
     */
    private float money = 0;
    /**
     * Replaced with the decrypted response of getShareImgUrl when that request succeeds; both
     * share buttons use whatever value it holds when tapped.
     */
    private String shareUrl = "https://app.example";

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so callbacks
     * post codes here to change views on that thread. The codes are: 1 event info loaded, 2 follow
     * done, 3 liked, 4 like removed, 1002 gift sent, 1003 gift failed and 1004 close dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Case 1 follows a successful getEventInfo. An already followed poster gets a
                    // disabled button with smaller text; otherwise the button is enabled and wired
                    // to onTakeCare.
                    if ("1".equals(isfollow)) {
                        btn_care.setText("已关注");
                        btn_care.setTextSize(9);
                        btn_care.setEnabled(false);
                    } else {
                        btn_care.setText("关注");
                        btn_care.setEnabled(true);
                        btn_care.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onTakeCare(mContext ,userId);
                            }
                        });
                    }
                    // Syncs isLike with the server flag so the next tap on the like button sends
                    // the opposite mode.
                    if ("1".equals(islike)) {
                        isLike = true;
                        img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_s));
                    } else {
                        isLike = false;
                        img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_n));
                    }
                    break;
                case 2:
                    // Case 2 follows a successful onTakeCare. It closes the follow dialog if one
                    // exists and locks the button in the same followed state case 1 uses.
                    if (outDialog != null)
                        outDialog.dismiss();
                    btn_care.setText("已关注");
                    btn_care.setEnabled(false);
                    btn_care.setTextSize(9);
                    break;
                case 3:
                    img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_s));
                    break;
                case 4:
                    img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_n));
                    break;
                case 1002:
                    // Subtracts the unit price times the count in arg1, and the price must parse as an integer. A
                    // price such as "5.5" throws NumberFormatException here on the main thread.
                    GiftBean giftBean = (GiftBean) msg.obj;
                    String price = giftBean.getPrice();
                    // Example: price "10" and arg1 3 take money from 100.0 to 70.0, and the
                    // session then stores "70.0".
                    money = money - Integer.parseInt(price) * msg.arg1;
                    UserSession.getInstance().setMoney(money + "");
                    showSuccessDialog(mContext, giftBean.getPicurl());

                    break;
                case 1003:
                    // Case 1003 comes from sendGift's onError with the total gift cost as an int
                    // in obj; a successful top-up reloads money from the session.
                    DialogHelper.showPayDialog(mContext, (int) msg.obj, "金币不足哦，无法发送", new DialogHelper.DialogPayListener() {
                        @Override
                        public void paySuccess() {
                            PlayOnVideoActivity.this.money = Float.parseFloat(UserSession.getInstance().getMoney());
                        }

                        @Override
                        public void payShowExg(String msg) {
                            ToastUtil.showShort(mContext, msg);
                        }
                    });
                    break;
                case 1004:
                    // Case 1004 is posted 1800 ms after showSuccessDialog. It dismisses the dialog
                    // that outDialog holds at that moment, and only if that dialog is still
                    // showing.
                    if (null != outDialog && outDialog.isShowing()) {
                        outDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vedio);
        presenter = new InfoPresenter(this);
        // The box must exist before initVideoView, which queries it to decide whether the paywall
        // mask is shown.
        dynamicBox = ((BApplication) BApplication.context).getBoxStore().boxFor(Dynamic.class);
        mContext = this;
        cache = DataCache.get(this);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        // 初始化数据
        videoPath = getIntent().getStringExtra("path");

        userId = getIntent().getStringExtra("userId");
        newsid = getIntent().getStringExtra("newsid");
        sex = getIntent().getStringExtra("sex");
        age = getIntent().getStringExtra("age");
        icon = getIntent().getStringExtra("icon");
        nickname = getIntent().getStringExtra("nickname");
        cost = getIntent().getStringExtra("cost");
        Thumbnail = getIntent().getStringExtra("Thumbnail");


        // initView reads sex, age, icon, nickname and cost, so the extras must be read first.
        // initView must also run before initVideoView, which changes the visibility of
        // videoMarkFrame that initView looks up.
        initView();
        // The result arrives in loadUserInfo; until then userinfo is null and the follow dialog
        // falls back to its default values.
        presenter.getOtherPersonInfo(userId, "userinfo");
        // 初始化播放器控件
        initVideoView();

        getEventInfo(newsid, userId);

        // Float.parseFloat throws here if the session balance is null or not numeric.
        money = Float.parseFloat(UserSession.getInstance().getMoney());
        // 总礼物
        // 获取上次请求礼物列表更新的时间
        getGiftData("2");
        // Fetches the share image address in the background; shareUrl keeps its initial value
        // until this request succeeds.
        getShareImgUrl(userId, "pic");

        // This loading dialog is closed in onPrepared once the video is ready, or in onDestroy.
        LoadingDialog.show(this);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        video_close = (ImageView) findViewById(R.id.video_close);
        video_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the controller, stops playback and cancels the scroll timer before
                // finishing. Setting the fields to null lets the null checks in onPause and
                // onDestroy skip them.
                if (mediaController != null) {
                    mediaController.removeAllViews();
                    mediaController = null;
                }

                if (videoView != null) {
                    videoView.stopPlayback();  //停止回放视频文件
                    videoView = null;
                }
                if (timeTaskScroll != null) {
                    timeTaskScroll.cancel();
                    timeTaskScroll = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                finish();
            }
        });

        videoMarkFrame = (FrameLayout) findViewById(R.id.video_mark_frame);
        ivVideoMark = (ImageView) findViewById(R.id.iv_video_mark);
        videoMarkFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //付费
                String msg = "将收取" + cost + "金币查看该视频";
                // Confirming calls unlock, which charges the cost and removes the mask on success;
                // cancelling leaves the mask in place and the video paused.
                DialogHelper.showDialogPrivilegedOrPay(PlayOnVideoActivity.this, msg, "取消", "金币查看", new DialogHelper.DialogItemClickListener() {
                    @Override
                    public void confirm(int tag) {
                        unlock();
                    }

                    @Override
                    public void cancel(int tag) {
                    }
                });
            }
        });

        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        rl_person = (RelativeLayout) findViewById(R.id.rl_person);
        img_person = (RoundedImageView) findViewById(R.id.img_person);
        person_name = (TextView) findViewById(R.id.person_name);
        sex_layout = (LinearLayout) findViewById(R.id.sex_layout);
        sex_img = (ImageView) findViewById(R.id.sex_img);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_count = (TextView) findViewById(R.id.txt_count);
        btn_care = (Button) findViewById(R.id.btn_care);
        // Sex "1" selects the pink styling; any other value, including null, selects the blue one.
        if ("1".equals(sex)) {
            rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
            sex_img.setImageResource(R.drawable.img_women_age);
            sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
            txt_age.setTextColor(getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
            sex_img.setImageResource(R.drawable.img_men_age);
            sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
            txt_age.setTextColor(getResources().getColor(R.color.gg_blue_can));
        }
        txt_age.setText(age);
        // The icon extra goes through UserSession.decrypt before it is loaded, as the thumbnail
        // and gift pictures do elsewhere.
        ImageLoader.getInstance().displayImage(UserSession.getInstance().decrypt(icon), img_person);
        img_person.setScaleType(ImageView.ScaleType.FIT_XY);
        img_person.setCornerRadius(DensityUtil.dp2px(35.0F));
        img_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the poster is followed, the avatar no longer opens the follow dialog.
                if (!isCared) {
                    showCareSomeOne(mContext);
                }
            }
        });
        person_name.setText(nickname);

        img_like = (ImageView) findViewById(R.id.img_like);
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode comes from the local isLike flag, which PrasieSomeOne flips only after
                // the server accepts the change.
                if (isLike) {
                    PrasieSomeOne(mContext, userId, newsid, "unlike");
                } else {
                    PrasieSomeOne(mContext, userId, newsid, "like");
                }
            }
        });

        img_gift = (ImageView) findViewById(R.id.img_gift);
        img_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until getGiftData has filled giftlist from the cache or the network; a
                // new GiftMenuDialog is built on every tap.
                if (giftlist != null) {
                    giftMenuDialog = new GiftMenuDialog(PlayOnVideoActivity.this, Gravity.BOTTOM, giftlist);
                    // The balance is truncated for the menu, so 99.9 coins shows as 99.
                    giftMenuDialog.setRechargeMoney((int) money);
                    giftMenuDialog.setOnItemClickListener(new GiftMenuDialog.OnItemClickListener() {
                        @Override
                        public void onClick(GiftBean bean, int num) {
                            // A balance below the gift's price opens the top-up prompt instead of
                            // sending; otherwise sendGift posts the chosen count, and the balance
                            // is lowered later in handler case 1002.
                            if (PlayOnVideoActivity.this.money < Integer.parseInt(bean.getPrice())) {
                                DialogHelper.showPayDialog(PlayOnVideoActivity.this, Integer.parseInt(bean.getPrice()), "金币不足", new DialogHelper.DialogPayListener() {
                                    @Override
                                    public void paySuccess() {
                                        money = (int) Float.parseFloat(UserSession.getInstance().getMoney());
                                    }

                                    @Override
                                    public void payShowExg(String msg) {
                                        ToastUtil.showShort(mContext, msg);
                                    }
                                });
                            } else {
                                sendGift(userId, "2", bean, num + "", newsid);
                            }
                        }

                        @Override
                        public void goRecharge() {
                            RechargeMoneyAct2.start(PlayOnVideoActivity.this, "1");
                            finish();
                        }
                    });
                    giftMenuDialog.show();
                }
            }
        });

        editView = (EditText) findViewById(R.id.editView);
        editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_UNSPECIFIED, value 0, sends a comment, and the text is trimmed
                // first. Returning false leaves the key event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String discuss = editView.getText().toString().trim();
                    if (!AppUiUtils.isEmptyOrNull(discuss)) {
                        sendContent(newsid, userId, discuss);
                    } else {
                        ToastUtil.showShort(mContext, "发表评论不能为空");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Asks the server to charge cost coins to view this post, with sceneid "10". Any error is
     * treated as a shortage and opens the top-up prompt. On success the balance is lowered, the
     * mask is hidden, playback starts and the post id is saved.
     */
    private void unlock() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("touserid", userId);
            jsonObject.put("cost", cost);
            jsonObject.put("sceneid", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(this, ApiPaths.USER_DECODE_SET, jsonObject, new ApiCallback() {
            @Override
            protected void onError(String response) {
                // The prompt amount truncates cost, so "12.5" becomes 12; a non-numeric cost
                // throws here.
                DialogHelper.showPayDialog(PlayOnVideoActivity.this, (int) Float.parseFloat(cost), "金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
                    @Override
                    public void paySuccess() {
                        money = (int) Float.parseFloat(UserSession.getInstance().getMoney());
                    }

                    @Override
                    public void payShowExg(String msg) {
                        ToastUtil.showShort(mContext, msg);
                    }
                });
            }

            @Override
            protected void onCache(String response) {

            }

            @Override
            protected void onSuccess(String response) {
                // Example: a session balance of "50" and cost "20" give 30.0, which is written
                // back as "30.0" and copied into money.
                float monneyFloat = Float.parseFloat(UserSession.getInstance().getMoney()) - Float.parseFloat(cost);
                UserSession.getInstance().setMoney(monneyFloat + "");
                money = monneyFloat;
                videoMarkFrame.setVisibility(View.GONE);
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
                // Saving the post id makes initVideoView skip the mask on later visits, since it
                // finds a Dynamic with this id.
                dynamicBox.put(new Dynamic(newsid));
            }
        });
    }

    /**
     * These view callbacks are left empty; this screen shows loading through LoadingDialog in
     * onCreate and onPrepared.
     */
    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void checkNewVersions() {
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void loadUserInfo(UserResponse rep) {
        // Fills userinfo, which the follow dialog uses for badges and level and the chat button
        // needs before it opens a session.
        userinfo = rep.getUserinfo();
    }

    /**
     * 初始化videoView
     */
    public void initVideoView() {
        // Attaches a hidden controller, registers this activity for completion, prepared and touch
        // events, sizes the view to the screen and sets the URI. It then plays the video or shows
        // the paywall mask. Any exception thrown here is only printed, so the screen stays up
        // without playback.
        try {
            videoView = (VideoView) findViewById(R.id.videoView);
            mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            mediaController.setVisibility(View.GONE);
            // 设置播放监听
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnTouchListener(this);
            // 设置视频比例
            setVideoViewLayoutParams(2);
            videoView.setFocusable(true);
            Uri uri = Uri.parse(videoPath);
            videoView.setVideoURI(uri);

            // Looks for a saved unlock for this post; the result is null when the viewer has never
            // paid for it on this device.
            Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, newsid).build().findFirst();
            // The mask is shown only for a paid, locked post. For example, cost "5" with no saved
            // record shows the thumbnail and pauses, while cost "0", empty or null plays at once.
            if (!AppUiUtils.isEmptyOrNull(cost) && !cost.equals("0") && dynamic == null) {
                videoMarkFrame.setVisibility(View.VISIBLE);
                String url = UserSession.getInstance().decrypt(Thumbnail);
                ImageLoader.getInstance().displayImage(url, ivVideoMark);
                videoView.pause();
            } else {
                videoMarkFrame.setVisibility(View.GONE);
                videoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置播放器视频大小
     *
     * @param videoRatio 视频大小
     */
    public void setVideoViewLayoutParams(int videoRatio) {
        if (1 == videoRatio) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // 放到当前屏幕的中间
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(layoutParams);
        } else {
            DisplayMetrics dm;
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            videoHeight = dm.heightPixels;
            videoWidth = dm.widthPixels;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            // 放到当前屏幕的中间
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放结束时回到视频初始位置
        videoView.seekTo(0);
        // Restarting after seeking to 0 makes the video loop for as long as the screen is open.
        videoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the position onPause saved; on the first resume the value is still -1, so
        // nothing happens.
        if (intPositionWhenPause >= 0) {
            videoView.seekTo(intPositionWhenPause);
            intPositionWhenPause = -1;
        }
    }

    private TextView txt_count;
    private ListView listView;
    private List<Object> scrollList;
    /**
     * The timer and its task drive the scrolling gift and comment feed. They are replaced on each
     * refresh and cancelled by the close button and in onDestroy.
     */
    TimeTaskScroll timeTaskScroll = null;
    Timer timer = null;

    /**
     * 动态详细信息界面
     */
    public void getEventInfo(String newsid, String newsuserid) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("newsid", newsid);
            requestJson.put("newsuserid", newsuserid);

            HttpClient.getInstance().post(this, ApiPaths.EVENT_INFO, requestJson, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    ToastUtil.showShort(mContext, "获取数据失败");
                }

                @Override
                protected void onCache(String response) {
                }

                @Override
                protected void onSuccess(String response) {
                    Gson gson = new Gson();
                    try {
                        jsonObject = new JSONObject(response);
                        isfollow = jsonObject.optString("Isfollow");
                        // isCared mirrors the follow flag so the avatar tap knows whether to open
                        // the follow dialog.
                        if ("1".equals(isfollow)) {
                            isCared = true;
                        } else {
                            isCared = false;
                        }
                        islike = jsonObject.optString("Islike");
                        isgift = jsonObject.optString("Isgift");
                        isdiscuss = jsonObject.optString("Isdiscuss");

                        String liksString = jsonObject.optString("Likeinfo");
                        likeInfoList = gson.fromJson(liksString, new TypeToken<List<Likeinfo>>() {
                        }.getType());
                        List<Giftinfo> tempList = null;
                        int giftNum = 0;
                        String giftString = jsonObject.optString("Giftinfo");
                        // optString returns the text "null" for a JSON null, so this check skips
                        // both that value and a failed parse.
                        if (null != giftString && !"null".equals(giftString)) {
                            giftInfoList = gson.fromJson(giftString, new TypeToken<List<Giftinfo>>() {
                            }.getType());
                            if (null != giftInfoList && giftInfoList.size() > 0) {
                                tempList = new ArrayList<>();
                                // Flattens the gift data: each GiftDetail gets its own Giftinfo
                                // that carries the sender's fields. Two senders with 3 and 1 gifts
                                // give 4 entries and giftNum 4.
                                for (Giftinfo giftinfo : giftInfoList) {
                                    Logger.getInstance().log("giftInfoList------------------" + giftinfo.getGift().size());
                                    for (GiftDetail giftDetail : giftinfo.getGift()) {
                                        Logger.getInstance().log("GiftDetail------------------" + giftDetail.toString());
                                        Giftinfo info = new Giftinfo();
                                        info.setUserid(giftinfo.getUserid());
                                        info.setNickname(giftinfo.getNickname());
                                        info.setAge(giftinfo.getAge());
                                        info.setIcon(giftinfo.getIcon());
                                        info.setSex(giftinfo.getSex());
                                        info.setGiftDetail(giftDetail);
                                        tempList.add(info);
                                    }
                                }
                                giftNum = tempList.size();
                            }
                        }
                        int discussNum = 0;
                        String disInString = jsonObject.optString("Discussinfo");
                        if (null != disInString) {
                            disIngoList = gson.fromJson(disInString, new TypeToken<List<Discussinfo>>() {
                            }.getType());
                            if (null != disIngoList) {
                                discussNum = disIngoList.size();
                            }
                        }
                        // For example, 2 comments and 4 gifts show "评论2/礼物4".
                        txt_count.setText("评论" + discussNum + "/礼物" + giftNum);
                        // tempList stays null when the post has no gifts; getListScrollData
                        // handles that case.
                        getListScrollData(tempList);
                        mHandler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the feed the scroll task shows: gifts and comments, each followed by an empty String
     * entry. When both lists have items, step i adds gift i, then comment i, then a blank, until
     * the longer list runs out.
     */
    private void getListScrollData(List<Giftinfo> tempList) {
        if (scrollList == null) {
            scrollList = new ArrayList<>();
        } else {
            scrollList.clear();
        }
        if (null != tempList && tempList.size() > 0 && null != disIngoList && disIngoList.size() > 0) {
            Logger.getInstance().log("tempList.size() : " + tempList.size() + "  disIngoList.size() : " + disIngoList.size());
            // Example: 3 gifts and 1 comment give max 3. The steps add g0, d0, blank; then g1,
            // blank; then g2, blank, which is 7 entries.
            int max = Math.max(tempList.size(), disIngoList.size());
            // The loop has no condition and ends only at the break once i reaches max - 1; both
            // lists are non-empty in this branch, so max is at least 1.
            for (int i = 0; ; i++) {
                Logger.getInstance().log("index : " + i);
                if (i < tempList.size()) {
                    scrollList.add(tempList.get(i));
                }
                if (i < disIngoList.size()) {
                    scrollList.add(disIngoList.get(i));
                }

                scrollList.add(new String());
                if (i >= max - 1) {
                    Logger.getInstance().log("break : ");
                    break;
                }
            }
        } else {
            if (null != disIngoList && disIngoList.size() > 0) {
                for (Discussinfo discussinfo : disIngoList) {
                    scrollList.add(discussinfo);
                    scrollList.add(new String());
                }
            } else {
                if (null != tempList && tempList.size() > 0) {
                    for (Giftinfo giftinfo : tempList) {
                        scrollList.add(giftinfo);
                        scrollList.add(new String());
                    }
                } else {
                    // With no gifts and no comments the list holds one blank, and no timer is
                    // started below.
                    scrollList.add(new String());
                }
            }
        }

        // Cancelling the old timer first keeps refreshes from sendContent and sendGift from
        // stacking several scroll tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timeTaskScroll != null) {
            timeTaskScroll.cancel();
            timeTaskScroll = null;
        }
        if ((null != tempList && tempList.size() > 0) || (null != disIngoList && disIngoList.size() > 0)) {
            timer = new Timer();
            timeTaskScroll = new TimeTaskScroll(this, listView, scrollList, nickname);
            // The task first runs after 100 ms and then every 100 ms on the Timer's own thread; it
            // starts only when there is at least one gift or comment.
            timer.schedule(timeTaskScroll, 100, 100);
        }
    }

    /**
     * 显示取消关注和关注的框
     *
     * @param context
     */
    public void showCareSomeOne(Context context) {
        if (isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);

        View root = LayoutInflater.from(context).inflate(R.layout.event_care_dialog, null);
        RelativeLayout rl_person = (RelativeLayout) root.findViewById(R.id.rl_person);
        RoundedImageView circleImg_event_icon = (RoundedImageView) root.findViewById(R.id.img_person);
        TextView personal_name = (TextView) root.findViewById(R.id.name_personal);
        ImageView my_proving = (ImageView) root.findViewById(R.id.my_proving);
        LinearLayout sex_layout = (LinearLayout) root.findViewById(R.id.sex_layout_1);
        ImageView sex_img = (ImageView) root.findViewById(R.id.sex_img_1);
        TextView txt_age = (TextView) root.findViewById(R.id.txt_age_1);
        TextView txt_lv = (TextView) root.findViewById(R.id.txt_lv_1);
        ImageView img_person_right = (ImageView) root.findViewById(R.id.person_right);

        // These defaults apply while userinfo has not loaded: no real-person badge, level "LV.0"
        // and no VIP icon.
        String name = nickname;
        String levelString = "0";
        String ageString = age;
        String imgIconUrl = UserSession.getInstance().decrypt(icon);
        String isauthString = "0";
        String mvpString = "0";
        personal_name.setText(name);
        txt_age.setText(ageString);
        circleImg_event_icon.setCornerRadius(DensityUtil.dp2px(72.0F));
        circleImg_event_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(imgIconUrl, circleImg_event_icon);

        // 性别相关
        if ("1".equals(sex)) {
            rl_person.setBackground(context.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
            sex_img.setImageResource(R.drawable.img_women_age);
            sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
            txt_age.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_person.setBackground(context.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
            sex_img.setImageResource(R.drawable.img_men_age);
            sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
            txt_age.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
        }
        if (userinfo != null) {
            isauthString = userinfo.getIsauth();
            levelString = userinfo.getLevel() + "";
            mvpString = userinfo.getIsvip();
        }

        // 获取的真人认证信息
        if ("0".equals(isauthString)) {
            my_proving.setVisibility(View.GONE);
        } else {
            my_proving.setVisibility(View.VISIBLE);
        }
        txt_lv.setText("LV." + levelString);
        // VIP等级标识
        img_person_right.setVisibility(View.VISIBLE);
        // VIP values "4" to "1" each select a badge image; any other value, including null, hides
        // the badge.
        if ("4".equals(mvpString)) {
            img_person_right.setImageResource(R.drawable.icon_mvp);
        } else if ("3".equals(mvpString)) {
            img_person_right.setImageResource(R.drawable.img_diamond_right);
        } else if ("2".equals(mvpString)) {
            img_person_right.setImageResource(R.drawable.img_gold_right);
        } else if ("1".equals(mvpString)) {
            img_person_right.setImageResource(R.drawable.img_silver_right);
        } else {
            img_person_right.setVisibility(View.GONE);
        }
        ((TextView) root.findViewById(R.id.txt_title)).setText("");
        outDialog.setContentView(root);
        TextView btn_ok = (TextView) root.findViewById(R.id.btn_ok);
        TextView txt_home = (TextView) root.findViewById(R.id.txt_home);
        TextView txt_chat = (TextView) root.findViewById(R.id.txt_chat);
        TextView txt_jubao = (TextView) root.findViewById(R.id.txt_jubao);
        ImageView img_colse = (ImageView) root.findViewById(R.id.img_colse);
        txt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
                PersonActivity.startPersonInfoAct(mContext, userId);
            }
        });
        txt_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
                // The chat opens only after the profile has loaded. It saves the poster's call
                // settings to the session, then starts a one-to-one session with the account made
                // by prefixing userId with "bingo".
                if (null != userinfo) {
                    UserSession.getInstance().saveChatUser(userId, userinfo.getVostatus(), userinfo.getVorates(),
                            userinfo.getVistatus(), userinfo.getVirates(), userinfo.getSex(), userinfo.getMoney());
                    SessionHelper.startP2PSession(context, "bingo" + userId);
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
                ((PlayOnVideoActivity) context).onTakeCare(context, userId);
            }
        });
        txt_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
                report();
            }
        });
        img_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
            }
        });
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * 关注某人
     *
     * @param context
     * @param userId
     */
    public void onTakeCare(final Context context, String userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("followedid", userId);
            HttpClient.getInstance().post(this, ApiPaths.USER_FOLLOW_SET, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    ToastUtil.getInstance().show(mContext, "关注失败！");
                }

                @Override
                protected void onCache(String response) {
                }

                @Override
                protected void onSuccess(String response) {
                    mHandler.sendEmptyMessage(2);
                    ToastUtil.getInstance().show(context, "关注成功！");
                    isCared = true;
                }
            });
        } catch (Exception e) {
            ToastUtil.getInstance().show(mContext, "关注失败！");
            e.printStackTrace();
        }
    }

    /**
     * 新闻点赞
     *
     * @param context
     * @param userId
     * @param eventId 动态的id
     */
    public void PrasieSomeOne(final Context context, String userId, String eventId, final String mode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("touserid", userId);
            jsonObject.put("sceneid", eventId);
            jsonObject.put("mode", mode);
            HttpClient.getInstance().post(this, ApiPaths.NEWS_LIKE_INFO, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    if ("like".equals(mode)) {
                        ToastUtil.getInstance().show(context, "点赞失败！");
                    } else if ("unlike".equals(mode)) {
                        ToastUtil.getInstance().show(context, "取消点赞失败");
                    }
                }

                @Override
                protected void onSuccess(String response) {
                    if ("like".equals(mode)) {
                        mHandler.sendEmptyMessage(3);
                        ToastUtil.getInstance().show(context, "点赞成功！");
                        isLike = true;
                    } else if ("unlike".equals(mode)) {
                        mHandler.sendEmptyMessage(4);
                        isLike = false;
                        ToastUtil.getInstance().show(context, "取消点赞成功！");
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
     * 动态评论
     *
     * @param eventId
     * @param userId
     * @param content//评论信息
     */
    public void sendContent(final String eventId, String userId, String content) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("newsid", eventId);
            jsonObject.put("touserid", userId);
            jsonObject.put("content", content);
            HttpClient.getInstance().post(this, ApiPaths.NEWS_DISCUSS_INFO, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    ToastUtil.showShort(mContext, "发表评论失败");
                }

                @Override
                protected void onCache(String response) {
                }

                @Override
                protected void onSuccess(String response) {
                    editView.setText("");
                    ToastUtil.showShort(mContext, "发表评论成功");
                    getEventInfo(eventId, PlayOnVideoActivity.this.userId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the share image address for the user and category; success stores the decrypted
     * response in shareUrl, and failures are silent.
     */
    public void getShareImgUrl(String userid, String category) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userid);
            jsonObject.put("category", category);

            HttpClient.getInstance().post(this, ApiPaths.USER_SHARE_SET, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String msg) {

                }

                @Override
                protected void onCache(String msg) {
                }

                @Override
                protected void onSuccess(String msg) {
                    shareUrl = UserSession.getInstance().decrypt(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //从服务器获取礼物的数据
    public void getGiftData(String category) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("category", category);
            HttpClient.getInstance().post(PlayOnVideoActivity.this, ApiPaths.GIFT_LIST_INFO, requestJson, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    ToastUtil.getInstance().show(mContext, "获取礼物列表失败");
                }

                @Override
                protected void onCache(String msg) {
                    String giftlistString = cache.getAsString("GIFT_LIST_MESSAGE");
                    if (!AppUiUtils.isEmptyOrNull(giftlistString) && !giftlistString.equals("{}")) {
                        giftlist = giftlistString;
                    } else {
                        PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_GIFT, "");
                    }
                }

                @Override
                protected void onSuccess(String msg) {
                    // The session's extra value is stored as the new last-modified marker before
                    // the body is parsed, so it is kept even if parsing fails.
                    PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_GIFT, UserSession.getInstance().getExtra());
                    try {
                        jsonObject = new JSONObject(msg);
                        String giftlist1 = jsonObject.optString("Giftlist");
                        if (!AppUiUtils.isEmptyOrNull(giftlist1)) {
                            cache.put("GIFT_LIST_MESSAGE", giftlist1);
                            giftlist = giftlist1;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, PrefsHelper.getStringOrDefault(PrefsHelper.LAST_MODIFIED_GIFT, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //送礼
    public void sendGift(String toUserId, String scene, final GiftBean bean, final String num, String newsid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("scene", scene);
            jsonObject.put("touserid", toUserId);
            jsonObject.put("giftid", bean.getGiftid());
            jsonObject.put("number", num);
            jsonObject.put("sceneid", newsid);
            Logger.getInstance().log("sendGift------obj : " + jsonObject.toString());
            HttpClient.getInstance().post(PlayOnVideoActivity.this, ApiPaths.GIFT_SEND_INFO, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    ToastUtil.getInstance().show(mContext, "送礼礼物失败");
                    Message message = new Message();
                    try {
                        // Example: price "10" and num "3" give 30; a price that cannot be parsed
                        // falls back to 0.
                        message.obj = (int) (Float.parseFloat(bean.getPrice()) * Integer.parseInt(num));
                    } catch (NumberFormatException e) {
                        message.obj = 0;
                    }
                    message.what = 1003;
                    mHandler.sendMessage(message);
                }

                @Override
                protected void onCache(String msg) {
                }

                @Override
                protected void onSuccess(String msg) {
                    getEventInfo(PlayOnVideoActivity.this.newsid, userId);
                    Message message = new Message();
                    message.obj = bean;
                    // num was built from an int in the gift menu, so this parse succeeds.
                    message.arg1 = Integer.parseInt(num);
                    message.what = 1002;
                    mHandler.sendMessage(message);

                    // 重新获取礼物墙以更新
                    HttpClient.getInstance().post(PlayOnVideoActivity.this, ApiPaths.USER_GIFT_WALL_SET, new JSONObject(), new ApiCallback() {
                        @Override
                        protected void onError(String msg) {

                        }

                        @Override
                        protected void onSuccess(String msg) {
                            // This response uses fastjson: the "Giftwall" array is cached again as
                            // JSON text, and the "Viewurl" fields are copied into a ViewurlInfo
                            // stored as an object.
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(msg);
                            String Giftwall = com.alibaba.fastjson.JSONObject.toJSONString(jsonObject.getJSONArray("Giftwall"));
                            DataCache.get(mContext).put("GIFTWALL", Giftwall);
                            com.alibaba.fastjson.JSONObject bannerJson = jsonObject.getJSONObject("Viewurl");
                            ViewurlInfo viewurlInfo = new ViewurlInfo();
                            viewurlInfo.setHeight(bannerJson.getString("height"));
                            viewurlInfo.setStatus(bannerJson.getString("status"));
                            viewurlInfo.setTitle(bannerJson.getString("title"));
                            viewurlInfo.setUrl(bannerJson.getString("url"));
                            DataCache.get(mContext).putObject("BANNER", viewurlInfo);
                        }

                        @Override
                        protected void onCache(String msg) {
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 送礼成功后，显示成功对话框
     */
    public void showSuccessDialog(Context context, String Picurl) {
        if (isFinishing()) {
            return;
        }
        if (null != outDialog) {
            outDialog = null;
        }
        outDialog = new Dialog(context, R.style.MyDialog);

        View root = LayoutInflater.from(context).inflate(R.layout.send_gift_success, null);
        ImageView gift_success = (ImageView) root.findViewById(R.id.gift_success);
        String giftUrl = UserSession.getInstance().decrypt(Picurl);
        ImageLoader.getInstance().displayImage(giftUrl, gift_success);
        outDialog.setContentView(root);
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
        // On cancel the field is cleared so later checks of outDialog do not act on this dismissed
        // dialog.
        outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != outDialog) {
                    outDialog.cancel();
                    outDialog = null;
                }
            }
        });

        //1.8秒后消失
        mHandler.sendEmptyMessageDelayed(1004, 1800);
    }

    /*
     * 错误处理
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.getInstance().logError("媒体服务器死机");
                break;
            // The literal 1 is the value of MediaPlayer.MEDIA_ERROR_UNKNOWN.
            case 1:
                Logger.getInstance().logError("发生未知错误");
                break;
            default:
                Logger.getInstance().logError("onError+" + what);
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Logger.getInstance().logError("文件或网络相关的IO操作错误");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Logger.getInstance().logError("比特流编码标准或文件不符合相关规范");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Logger.getInstance().logError("比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Logger.getInstance().logError("操作超时");
                break;
            default:
                Logger.getInstance().logError("onError+" + extra);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Closes the loading dialog from onCreate; whether playback starts is decided in
        // initVideoView, not here.
        LoadingDialog.dismiss(PlayOnVideoActivity.this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keeps the controller hidden on every touch; returning false lets the view's own touch
        // handling run afterwards.
        if (mediaController != null) {
            mediaController.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * 举报信息
     */
    public void report() {
        CustomDialog.ShowDialogReport(this, new CustomDialog.DialogItemClickListener1() {
            @Override
            public void confirm(int tag) {
                String classId = "";
                switch (tag) {
                    case R.id.report01:
                        classId = "1";
                        break;
                    case R.id.report02:
                        classId = "2";
                        break;
                    case R.id.report03:
                        classId = "3";
                        break;
                    case R.id.report04:
                        classId = "4";
                        break;
                    case R.id.report05:
                        classId = "5";
                        break;
                    default:
                        break;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("touserid", userId);
                    jsonObject.put("classid", classId);
                    HttpClient.getInstance().post(PlayOnVideoActivity.this, ApiPaths.USER_REPORT_SET_ALT, jsonObject, new ApiCallback() {
                        @Override
                        protected void onError(String msg) {
                            ToastUtil.getInstance().show(PlayOnVideoActivity.this, "举报失败");
                        }

                        @Override
                        protected void onCache(String response) {

                        }

                        @Override
                        protected void onSuccess(String msg) {
                            ToastUtil.getInstance().show(PlayOnVideoActivity.this, "举报成功");
                        }
                    });
                } catch (Exception e) {
                    ToastUtil.getInstance().show(PlayOnVideoActivity.this, "举报失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a full-width share sheet at the bottom of the screen. Each option checks that its app
     * package is installed and shows a toast if it is not, leaving the sheet open. Otherwise it
     * shares shareUrl as an image through ShareAction and closes the sheet.
     */
    public void showShareDialog() {
        if (isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View root = LayoutInflater.from(PlayOnVideoActivity.this).inflate(R.layout.wchat_weibo_share, null);
        dialog.setContentView(root);
        // 微信分享
        RelativeLayout wchatLayout = (RelativeLayout) root.findViewById(R.id.wchat_layout);
        wchatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(mContext, "com.tencent.mm")) {
                    ToastUtil.showShort(mContext, "您还没有安装微信APP");
                } else {
                    // shareUrl is trimmed before use because it comes from decrypting a server
                    // response.
                    UMImage image = new UMImage(PlayOnVideoActivity.this, shareUrl.trim());
                    ShareAction shareAction = new ShareAction(PlayOnVideoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(image)
                            .setCallback(umShareListener);                  // 设置回调监听
                    shareAction.share();
                    dialog.cancel();
                }
            }
        });

        RelativeLayout weiboLayout = (RelativeLayout) root.findViewById(R.id.weibo_layout);
        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(mContext, "com.sina.weibo")) {
                    ToastUtil.showShort(mContext, "您还没有安装新浪微博APP");
                } else {
                    UMImage image = new UMImage(PlayOnVideoActivity.this, shareUrl.trim());
                    ShareAction shareAction = new ShareAction(PlayOnVideoActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(image)
                            .setCallback(umShareListener);                  // 设置回调监听
                    shareAction.share();
                    dialog.cancel();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // The width and height are set after setContentView, so the sheet spans the screen width
        // and fits its content.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);

        dialog.show();
    }

    /**
     * Every outcome restarts the video if it is not playing, since leaving for the share app runs
     * onPause, which pauses it.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShort(mContext, "分享成功");
            Logger.getInstance().log("分享成功 platform" + platform);
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showShort(mContext, "分享失败");
            if (!videoView.isPlaying()) {
                videoView.start();
            }
            if (t != null) {
                Logger.getInstance().log("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShort(mContext, "分享取消");
            Logger.getInstance().log("onCancel  分享取消");
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to UMShareAPI so the share library can deliver its callbacks
        // to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position before pausing so onResume can seek back to it.
        if (videoView != null) {
            // 暂停播放
            intPositionWhenPause = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending OkGo requests tagged with this activity, then dismisses any open dialogs
        // so none outlives the window.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(PlayOnVideoActivity.this);
        DialogHelper.dismissDialog();
        if (giftMenuDialog != null && giftMenuDialog.isShowing()) {
            giftMenuDialog.dismiss();
        }
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }
        if (videoView != null) {
            videoView = null;
        }

        // Cancelling the timer stops its thread, so the scroll task no longer touches the list
        // after the screen is gone.
        if (timeTaskScroll != null) {
            timeTaskScroll.cancel();
            timeTaskScroll = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        System.gc();

        super.onDestroy();
    }
}
