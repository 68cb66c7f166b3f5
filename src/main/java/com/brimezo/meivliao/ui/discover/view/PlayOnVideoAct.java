/*
 * Plays one discover-feed video in a loop and overlays the poster's profile with follow, like,
 * gift, comment, share and report actions. onCreate reads the video path and DiscoverBean from the
 * intent and starts the VideoView. It then fires three requests: event detail, gift catalogue and
 * share image. The event-detail response sets the follow and like flags, the comment and gift
 * counts, and a mixed gift-and-comment list that a Timer-driven TimeTaskScroll runs through the
 * ListView every 20 ms. Network callbacks hand UI changes to mHandler by message code, and each
 * successful comment or gift calls getEventInfo again so the counts and the scrolling list are
 * rebuilt. The close button and onDestroy both cancel the timer work; money, outDialog, timer and
 * timeTaskScroll are shared between these paths.
 */
package com.brimezo.meivliao.ui.discover.view;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;
import com.brimezo.meivliao.ui.discover.bean.Discussinfo;
import com.brimezo.meivliao.ui.discover.bean.Dsinfo;
import com.brimezo.meivliao.ui.discover.bean.GiftDetail;
import com.brimezo.meivliao.ui.discover.bean.Giftinfo;
import com.brimezo.meivliao.ui.discover.bean.Likeinfo;
import com.brimezo.meivliao.ui.discover.bean.ViewurlInfo;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.ui.user.bean.GiftBean;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the VideoView's completion, prepared and touch listener, all wired in initVideoView, so
 * looping, hiding the loading dialog and hiding the controller happen here.
 */
public class PlayOnVideoAct extends UI implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnTouchListener {
    private VideoView videoView;
    private String path;
    /**
     * Playback position saved in onPause and restored in onResume; -1 means nothing to restore, so
     * the first onResume after onCreate leaves playback alone.
     */
    private int intPositionWhenPause = -1;
    private RelativeLayout rl_person;
    private RoundedImageView img_person;
    private TextView txt_age, txt_count, person_name;
    private Button btn_care;
    private ImageView img_like, img_gift, img_share, video_close, sex_img;
    private MediaController mediaController;
    private int videoWidth;
    private int videoHeight;
    private DataCache cache;
    /**
     * Copied from the event-detail response; only the text "1" counts as set, and mHandler message
     * 1 reads it to choose the follow button state.
     */
    private String isfollow;
    private String islike, isgift, isdiscuss;
    /**
     * Raw gift-catalogue JSON handed to GiftMenuDialog; while it is still null the gift button
     * does nothing.
     */
    private String giftlist;
    private EditText editView;
    private Context mContext;
    private RelativeLayout rl_video;
    private ListView listView;
    private List<Likeinfo> likeInfoList;
    private List<Giftinfo> giftInfoList;
    private List<Discussinfo> disIngoList;
    /**
     * Current like state, which decides whether a tap sends "unlike" or "like"; it changes only on
     * a successful like request or an event-detail refresh.
     */
    private boolean isLike;
    private GiftMenuDialog giftMenuDialog;
    private LinearLayout sex_layout;
    private JSONObject jsonObject;
    private DiscoverBean bean;
    private List<Object> scrollList;
    /**
     * Holds the profile dialog or the gift-success dialog, whichever was created last; handler
     * messages 2 and 1004 dismiss whatever it refers to at that moment.
     */
    private Dialog outDialog;
    private boolean isCared;
    /**
     * Coin balance as a whole number, truncated from the session string, so "12.8" becomes 12. It
     * is compared with a gift's price before sending and lowered after each successful gift.
     */
    private int money = 0;
    /**
     * Image address used by the share dialog; getShareImgUrl replaces it with the decrypted server
     * response when that call succeeds.
     */
    private String shareUrl = "https://share.example";

    /**
     * Starts the player for one video. The bean travels as a Serializable extra and onCreate reads
     * it back with getSerializableExtra, so it must be non-null and carry user info.
     */
    public static void start(Context context, String url, DiscoverBean bean) {
        Intent intent = new Intent(context, PlayOnVideoAct.class);
        intent.putExtra("path", url);
        intent.putExtra("discoverBean", bean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vedio);
        mContext = this;
        cache = DataCache.getInstance(mContext);
        rl_video = findViewById(R.id.rl_video);
        // Both extras are required: bean is dereferenced right away by initView and the requests
        // below, and path is parsed into the video URI.
        path = getIntent().getStringExtra("path");
        bean = (DiscoverBean) getIntent().getSerializableExtra("discoverBean");
        initView();
        initVideoView();
        // These three requests run independently. Their callbacks fill the flags, giftlist and
        // shareUrl that the click handlers read later, so a tap before they return sees the
        // initial values.
        getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
        getGiftData("2");
        getShareImgUrl(bean.getUserinfo().getUserid(), "pic");
        // The float parse followed by an int cast truncates the session balance; a balance string
        // that is not numeric throws here and aborts onCreate.
        money = (int) Float.parseFloat(UserSession.getInstance().getMoney());
        // The loading dialog stays up until onPrepared reports the video is ready, or until
        // onDestroy dismisses it.
        LoadingDialog.show(this);
    }

    private void initView() {
        listView = findViewById(R.id.listView);
        video_close = findViewById(R.id.video_close);
        video_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tears down the controller, the video, the scroll task and the timer before
                // finishing, so the 20 ms task stops touching the ListView at once. onPause and
                // onDestroy check videoView for null, which this path leaves behind.
                if (mediaController != null) {
                    mediaController.removeAllViews();
                    mediaController = null;
                }
                if (videoView != null) {
                    videoView.stopPlayback();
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

        img_share = findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        rl_person = findViewById(R.id.rl_person);
        img_person = findViewById(R.id.img_person);
        person_name = findViewById(R.id.person_name);
        sex_layout = findViewById(R.id.sex_layout);
        sex_img = findViewById(R.id.sex_img);
        txt_age = findViewById(R.id.txt_age);
        txt_count = findViewById(R.id.txt_count);
        btn_care = findViewById(R.id.btn_care);
        Dsinfo userinfo = bean.getUserinfo();
        // Sex "1" selects the pink avatar ring, badge and age colour; any other value, including
        // null, falls to the blue set.
        if ("1".equals(userinfo.getSex())) {
            rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
            sex_img.setImageResource(R.drawable.img_women_age);
            sex_layout.setBackgroundResource((R.drawable.tuo_yuan2));
            txt_age.setTextColor(getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
            sex_img.setImageResource(R.drawable.img_men_age);
            sex_layout.setBackgroundResource((R.drawable.tuo_yuan3));
            txt_age.setTextColor(getResources().getColor(R.color.gg_blue_can));
        }
        txt_age.setText(userinfo.getAge());
        // The icon field is stored encrypted and is decrypted through the session before the image
        // loader fetches it.
        String icon = UserSession.getInstance().decrypt(userinfo.getIcon());
        ImageLoader.getInstance().displayImage(icon, img_person);
        img_person.setScaleType(ImageView.ScaleType.FIT_XY);
        img_person.setCornerRadius(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(35));
        img_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile dialog opens only while the viewer does not follow the poster.
                // isCared turns true when the event detail reports a follow or a follow request
                // succeeds.
                if (!isCared) {
                    showCareSomeOne(mContext, bean);
                }
            }
        });
        person_name.setText(userinfo.getNickname());
        String reviews = bean.getReviews();
        String gifts = bean.getGifts();
        // Initial counts come from the feed bean; getEventInfo later overwrites this text with
        // counts computed from the fresh detail response.
        txt_count.setText("评论" + reviews + "/礼物" + gifts);

        img_like = findViewById(R.id.img_like);
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request mode follows the local flag; the flag and the icon change only when
                // the server call succeeds, so a failed request leaves both as they were.
                if (isLike) {
                    PrasieSomeOne(mContext, bean.getUserinfo().getUserid(), bean.getId(), "unlike");
                } else {
                    PrasieSomeOne(mContext, bean.getUserinfo().getUserid(), bean.getId(), "like");
                }
            }
        });

        img_gift = findViewById(R.id.img_gift);
        img_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GiftMenuDialog needs the catalogue JSON, so the button is inert until
                // getGiftData or its cache path has set giftlist. A new dialog is built on each
                // tap and given the current balance.
                if (giftlist != null) {
                    giftMenuDialog = new GiftMenuDialog(PlayOnVideoAct.this, Gravity.BOTTOM, giftlist);
                    giftMenuDialog.setRechargeMoney(money);
                    giftMenuDialog.setOnItemClickListener(new GiftMenuDialog.OnItemClickListener() {
                        @Override
                        public void onClick(final GiftBean bean, int con) {
                            // Compares the balance with one unit's integer price. When the balance
                            // is lower, the pay dialog asks for that price; otherwise sendGift
                            // runs with the chosen count con turned into a string.
                            if (money < Integer.parseInt(bean.getPrice())) {
                                DialogHelper.showPayDialog(PlayOnVideoAct.this, Integer.parseInt(bean.getPrice()), "金币不足", new DialogHelper.DialogPayListener() {
                                    @Override
                                    public void paySuccess() {
                                        // After a payment the local balance is reread from the
                                        // session, so the next comparison uses the new amount.
                                        money = (int) Float.parseFloat(UserSession.getInstance().getMoney());
                                    }

                                    @Override
                                    public void payShowExg(String msg) {
                                        ToastUtil.show(PlayOnVideoAct.this, msg);
                                    }
                                });
                            } else {
                                // PlayOnVideoAct.this.bean names the video's DiscoverBean, because
                                // the callback parameter bean here is the chosen GiftBean.
                                sendGift(PlayOnVideoAct.this.bean.getUserinfo().getUserid(), "2", bean, con + "", PlayOnVideoAct.this.bean.getId());
                            }
                        }

                        @Override
                        public void goRecharge() {
                            // Opens the recharge screen and finishes this one, so the video is not
                            // resumed on return.
                            RechargeMoneyAct2.start(PlayOnVideoAct.this, "1");
                            finish();
                        }
                    });
                    giftMenuDialog.show();
                }
            }
        });
        editView = findViewById(R.id.editView);
        editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only IME_NULL, which the framework passes when the action comes from the enter
                // key, triggers sending; other editor actions are ignored. Returning false leaves
                // the event to the default handling.
                if (i == EditorInfo.IME_NULL) {
                    String content = editView.getText().toString().trim();
                    if (!AppUiUtils.isEmptyOrNull(content)) {
                        sendContent(bean.getId(), bean.getUserinfo().getUserid(), content);
                    } else {
                        ToastUtil.show(mContext, "发表评论不能为空");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Wires this activity as listener, sizes the view, then sets the URI and calls start.
     * VideoView keeps start as its target state and begins playback once preparation finishes. Any
     * exception is printed and swallowed.
     */
    public void initVideoView() {
        try {
            videoView = (VideoView) findViewById(R.id.videoView);
            mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            // The controller is attached but hidden, and onTouch hides it again on every touch, so
            // no playback controls appear.
            mediaController.setVisibility(View.GONE);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnTouchListener(this);
            // Any flag other than 1 sizes the view to the display's pixel size and centres it.
            setVideoViewLayoutParams(2);
            videoView.setFocusable(true);
            Uri uri = Uri.parse(path);
            videoView.setVideoURI(uri);
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据传入的参数来设置VideoView的布局
    public void setVideoViewLayoutParams(int flag) {
        // Flag 1 stretches the view over its RelativeLayout parent by matching both dimensions and
        // pinning all four edges; every other flag uses the display size in the else branch.
        if (1 == flag) { // 全屏
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            //设置VideoView和RelativeLayout的上下左右4个边距为0
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            //完成布局参数的增加
            videoView.setLayoutParams(layoutParams);
        } else {
            // The display metrics give the screen in pixels, for example 1080 by 2340. Those
            // numbers become both videoWidth and videoHeight and the view's fixed layout size.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.videoHeight = dm.heightPixels;
            this.videoWidth = dm.widthPixels;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.videoWidth, this.videoHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinds and restarts on every completion, so the video loops until the activity closes.
        videoView.seekTo(0);
        videoView.start(); // 循环播放视频
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes from the position captured in onPause and resets the marker to -1, so a later
        // resume without a pause does not seek again.
        if (intPositionWhenPause >= 0) {
            videoView.seekTo(intPositionWhenPause);
            intPositionWhenPause = -1;
            videoView.start();
        }
    }

    /**
     * Loads the post's detail for this viewer and rebuilds all state derived from it: follow and
     * like flags, comment and gift counts, and the scrolling list. It runs at start and again
     * after each successful comment or gift.
     */
    public void getEventInfo(String newsid, String newsuserid) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("newsid", newsid);
            obj.put("newsuserid", newsuserid);
            HttpClient.getInstance().post(this, ApiPaths.NEWS_INFO, obj, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    Gson gson = new Gson();
                    try {
                        // The parsed response goes into the shared jsonObject field, which
                        // getGiftData also overwrites with its own response.
                        jsonObject = new JSONObject(response);
                        isfollow = jsonObject.optString("Isfollow"); // 是否关注
                        if ("1".equals(isfollow)) {
                            isCared = true;
                        } else {
                            isCared = false;
                        }
                        // optString yields text, so these hold "1" or some other string; mHandler
                        // message 1 reads islike to set isLike and the like icon.
                        islike = jsonObject.optString("Islike"); // 是否点赞
                        isgift = jsonObject.optString("Isgift"); // 是否赠送礼物
                        isdiscuss = jsonObject.optString("Isdiscuss"); // 是否评论
                        String json1 = jsonObject.optString("Likeinfo");
                        likeInfoList = gson.fromJson(json1, new TypeToken<List<Likeinfo>>() {
                        }.getType());
                        String json2 = jsonObject.optString("Giftinfo");
                        int gifts = 0;
                        int discusses = 0;
                        List<Giftinfo> tempList = null;
                        // optString returns the text "null" when the field is JSON null, so that
                        // text is excluded before the gift array is parsed.
                        if (json2 != null && !"null".equals(json2)) {
                            giftInfoList = gson.fromJson(json2, new TypeToken<List<Giftinfo>>() {
                            }.getType());
                            if (giftInfoList != null && giftInfoList.size() > 0) {
                                tempList = new ArrayList<>();
                                // Each Giftinfo is one sender with a list of GiftDetail. This
                                // flattens it to one Giftinfo per detail that carries the sender's
                                // profile. Two senders with two details and one detail give three
                                // entries, so gifts becomes 3.
                                for (Giftinfo giftinfo : giftInfoList) {
                                    Logger.getInstance().info("giftInfoList------------------" + giftinfo.getGift().size());
                                    for (GiftDetail detail : giftinfo.getGift()) {
                                        Logger.getInstance().info("GiftDetail------------------" + detail.toString());
                                        Giftinfo giftinfo1 = new Giftinfo();
                                        giftinfo1.setUserid(giftinfo.getUserid());
                                        giftinfo1.setNickname(giftinfo.getNickname());
                                        giftinfo1.setAge(giftinfo.getAge());
                                        giftinfo1.setIcon(giftinfo.getIcon());
                                        giftinfo1.setSex(giftinfo.getSex());
                                        giftinfo1.setGiftDetail(detail);
                                        tempList.add(giftinfo1);
                                    }

                                }
                                gifts = tempList.size();
                            }
                        }
                        String json3 = jsonObject.optString("Discussinfo");
                        // The comment count is the parsed list's size; if parsing yields null, the
                        // count stays 0.
                        if (json3 != null) {
                            disIngoList = gson.fromJson(json3, new TypeToken<List<Discussinfo>>() {
                            }.getType());
                            if (disIngoList != null) {
                                discusses = disIngoList.size();
                            }
                        }
                        // Counts shown here come from the response and replace the feed bean's
                        // numbers set in initView.
                        txt_count.setText("评论" + discusses + "/礼物" + gifts);
                        // The scroll list is rebuilt from the flattened gifts and the comments
                        // before message 1 updates the follow and like widgets.
                        getListScrollData(tempList);
                        mHandler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String response) {

                }

                @Override
                protected void onError(String msg) {
                    // On failure only a toast appears, and the flags, counts and scroll list keep
                    // their previous values.
                    ToastUtil.show(mContext, "获取数据失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds scrollList for TimeTaskScroll and restarts its timer. When both lists have items,
     * they are interleaved gift then comment, with a String entry after each round. When only one
     * side has items, each item is followed by a String entry. With neither, the list holds one
     * String entry and no timer starts.
     */
    private void getListScrollData(List<Giftinfo> tempGifList) {
        if (scrollList == null) {
            scrollList = new ArrayList<>();
        } else {
            scrollList.clear();
        }
        // Both the flattened gifts and the comments are non-empty here, so the interleaving loop
        // runs.
        if (tempGifList != null && tempGifList.size() > 0 && disIngoList != null && disIngoList.size() > 0) {
            Logger.getInstance().info("tempList.size() : " + tempGifList.size() + "  disIngoList.size() : " + disIngoList.size());
            int size = tempGifList.size();
            int size1 = disIngoList.size();
            int i = 0;
            // Runs as many rounds as the longer list. With gifts G0, G1, G2 and comment D0: round
            // 0 adds G0, D0 and an entry; round 1 adds G1 and an entry; round 2 adds G2 and an
            // entry. Then 3 is below neither 3 nor 1, so the loop breaks with seven items.
            while (true) {
                Logger.getInstance().info("index : " + i);
                if (i < tempGifList.size()) {
                    scrollList.add(tempGifList.get(i));
                }
                if (i < disIngoList.size()) {
                    scrollList.add(disIngoList.get(i));
                }
                // A new String object is appended after each round's items, so every round in the
                // mixed list ends with one.
                String end = new String();
                scrollList.add(end);
                i++;
                if (i < size || i < size1) {
                    continue;
                }
                Logger.getInstance().info("break : ");
                break;
            }
        } else if (disIngoList != null && disIngoList.size() > 0) {
            for (Discussinfo info : disIngoList) {
                scrollList.add(info);
                String end = new String();
                scrollList.add(end);
            }
        } else if (tempGifList != null && tempGifList.size() > 0) {
            for (Giftinfo info : tempGifList) {
                scrollList.add(info);
                String end = new String();
                scrollList.add(end);
            }
        } else {
            String end = new String();
            scrollList.add(end);
        }
        // Any earlier timer and task are cancelled first. getEventInfo can run several times, and
        // each run would otherwise leave an older task scrolling the same ListView.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeTaskScroll != null) {
            timeTaskScroll.cancel();
            timeTaskScroll = null;
        }
        // The scroller starts only when there is at least one gift or comment. It receives the
        // shared scrollList and the poster's nickname.
        if ((tempGifList != null && tempGifList.size() > 0) || (disIngoList != null && disIngoList.size() > 0)) {
            timer = new Timer();
            timeTaskScroll = new TimeTaskScroll(this, listView, scrollList, bean.getUserinfo().getNickname());
            // First run after 20 ms, then every 20 ms on the Timer's own thread.
            timer.schedule(timeTaskScroll, 20, 20);
        }
    }

    /**
     * Set by getListScrollData and cancelled by the close button, by the next rebuild and by
     * onDestroy.
     */
    Timer timer = null;
    TimeTaskScroll timeTaskScroll = null;
    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there. Codes: 1 after event detail, 2 follow success, 3 and 4 like on and off, 1002 gift
     * sent, 1003 send failed, 1004 close the success dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A followed poster gets a disabled button with smaller text. Otherwise the
                    // button is enabled, and a tap calls onTakeCare directly without opening the
                    // profile dialog.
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
                                onTakeCare(mContext, bean.getUserinfo().getUserid());
                            }
                        });

                    }
                    // The like icon and isLike follow the server's Islike flag, replacing any
                    // local toggle made since the last refresh.
                    if ("1".equals(islike)) {
                        isLike = true;
                        img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_s));
                    } else {
                        isLike = false;
                        img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_n));
                    }
                    break;
                // Follow succeeded: dismisses outDialog if set, then fixes the button in the same
                // followed state that message 1 uses.
                case 2:
                    if (outDialog != null)
                        outDialog.dismiss();

                    btn_care.setText("已关注");
                    btn_care.setEnabled(false);
                    btn_care.setTextSize(9);
                    break;
                case 3:
                    // Codes 3 and 4 only swap the like icon; the request callback that posts them
                    // sets isLike itself.
                    img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_s));
                    break;
                case 4:
                    img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_n));
                    break;
                case 1003://余额不足弹窗
                    // msg.obj carries the integer total computed in sendGift's onError; a
                    // successful payment rereads the balance from the session.
                    DialogHelper.showPayDialog(mContext, (Integer) msg.obj, "金币不足哦，无法发送", new DialogHelper.DialogPayListener() {
                        @Override
                        public void paySuccess() {
                            money = (int) Float.parseFloat(UserSession.getInstance().getMoney());
                        }

                        @Override
                        public void payShowExg(String msg) {
                            ToastUtil.show(mContext, msg);

                        }
                    });

                    break;
                case 1002://发送礼物成功弹窗
                    // msg.obj is the sent GiftBean and msg.arg1 is the number of units sent.
                    GiftBean bean = (GiftBean) msg.obj;
                    String price = bean.getPrice();
                    // The unit price times the gift count is taken off the local balance and
                    // written back to the session, so later checks and the gift menu see the new
                    // balance.
                    money = money - Integer.parseInt(price) * msg.arg1;
                    // With price "10", count 3 and money 100, money becomes 70 and "70" is saved
                    // to the session.
                    UserSession.getInstance().setMoney(money + "");
                    // The gift's picture address is decrypted inside showSuccessDialog before
                    // loading.
                    showSuccessDialog(mContext, bean.getPicurl());
                    break;
                case 1004://关闭发送礼物成功弹窗
                    // Posted 1800 ms after the success dialog opens; it dismisses outDialog only
                    // if it is still showing, whichever dialog the field then refers to.
                    if (outDialog != null && outDialog.isShowing()) {
                        outDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Builds the poster's profile card in outDialog from the feed bean: avatar, name, age and sex
     * styling, verification mark, level, VIP badge and post title. It adds buttons for home page,
     * private chat, follow, report and close. Nothing happens once the activity is finishing.
     */
    public void showCareSomeOne(final Context context, DiscoverBean bean) {
        if (isFinishing()) return;
        final Dsinfo info = bean.getUserinfo();
        outDialog = new Dialog(context, R.style.MyDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.event_care_dialog, null);
        RelativeLayout rl_person = contentView.findViewById(R.id.rl_person);
        RoundedImageView icon_person = contentView.findViewById(R.id.img_person);
        TextView name_person = contentView.findViewById(R.id.name_personal);
        ImageView my_proving = contentView.findViewById(R.id.my_proving);
        LinearLayout sex_layout = contentView.findViewById(R.id.sex_layout_1);
        ImageView sex_img = contentView.findViewById(R.id.sex_img_1);
        TextView txt_age = contentView.findViewById(R.id.txt_age_1);
        TextView txt_lv = contentView.findViewById(R.id.txt_lv_1);
        ImageView person_right = contentView.findViewById(R.id.person_right);
        name_person.setText(info.getNickname());
        txt_age.setText(info.getAge());
        String sex = info.getSex();
        String icon = UserSession.getInstance().decrypt(info.getIcon());
        icon_person.setCornerRadius(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(72));
        icon_person.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(icon, icon_person);
        // Same styling rule as initView: sex "1" is pink, anything else is blue.
        if ("1".equals(sex)) {
            rl_person.setBackground(context.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
            sex_img.setImageResource(R.drawable.img_women_age);
            sex_layout.setBackgroundResource((R.drawable.tuo_yuan2));
            txt_age.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_person.setBackground(context.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
            sex_img.setImageResource(R.drawable.img_men_age);
            sex_layout.setBackgroundResource((R.drawable.tuo_yuan3));
            txt_age.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
        }
        // Only "0" hides the verification mark; any other value, including null, shows it.
        if ("0".equals(info.getIsauth())) {
            my_proving.setVisibility(View.GONE);
        } else {
            my_proving.setVisibility(View.VISIBLE);
        }
        txt_lv.setText("LV." + info.getLevel());
        String isvip = info.getIsvip();
        person_right.setVisibility(View.VISIBLE);
        // Each of "4", "3", "2" and "1" selects its own badge drawable; any other value hides the
        // badge view.
        if ("4".equals(isvip)) {
            person_right.setImageResource(R.drawable.icon_mvp);
        } else if ("3".equals(isvip)) {
            person_right.setImageResource(R.drawable.img_diamond_right);
        } else if ("2".equals(isvip)) {
            person_right.setImageResource(R.drawable.img_gold_right);
        } else if ("1".equals(isvip)) {
            person_right.setImageResource(R.drawable.img_silver_right);
        } else {
            person_right.setVisibility(View.GONE);
        }
        TextView txt_title = contentView.findViewById(R.id.txt_title);
        txt_title.setText(bean.getTitle());
        outDialog.setContentView(contentView);
        TextView mBtnOK = contentView.findViewById(R.id.btn_ok);//关注

        TextView txt_home = contentView.findViewById(R.id.txt_home);//他的主页
        TextView txt_chat = contentView.findViewById(R.id.txt_chat);//私聊
        TextView txt_jubao = contentView.findViewById(R.id.txt_jubao);//举报
        ImageView img_colse = contentView.findViewById(R.id.img_colse);//关闭
        txt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.dismiss();
                PersonActivity.startPersonInfoAct(context, info.getUserid());
            }
        });
        txt_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.dismiss();
                // The chat session account is a fixed prefix followed by the poster's user id.
                SessionHelper.startP2PSession(context, "bingo" + info.getUserid());
            }
        });
        // The follow button casts context back to PlayOnVideoAct, so this dialog must be built
        // with this activity as context, as the avatar click does through mContext.
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.dismiss();
                ((PlayOnVideoAct) context).onTakeCare(context, info.getUserid());
            }
        });
        txt_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.dismiss();
                report();
            }
        });
        img_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.dismiss();
            }
        });
        // Tapping outside or pressing back closes it; outDialog still refers to it afterwards.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * Sends a follow request for userid. On success, message 2 updates the button and isCared
     * stops the avatar from opening the profile dialog again. The context parameter is used only
     * for the success toast.
     */
    public void onTakeCare(final Context context, String userid) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("followedid", userid);
            HttpClient.getInstance().post(this, ApiPaths.USER_FOLLOW_SET, obj, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    mHandler.sendEmptyMessage(2);
                    ToastUtil.getInstance().showToast(context, "关注成功！");
                    isCared = true;
                }

                @Override
                protected void onCache(String response) {

                }

                @Override
                protected void onError(String msg) {
                    ToastUtil.getInstance().showToast(mContext, "关注失败！");
                }
            });
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mContext, "关注失败！");
            e.printStackTrace();
        }
    }

    /**
     * Sends mode "like" or "unlike" for the post sceneid to the poster touserid. On success, the
     * matching handler message swaps the icon and isLike is set. On error only a toast appears, so
     * the state stays as it was.
     */
    public void PrasieSomeOne(final Context context, String touserid, String sceneid, final String mode) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("touserid", touserid);
            obj.put("sceneid", sceneid);
            obj.put("mode", mode);
            HttpClient.getInstance().post(this, ApiPaths.NEWS_LIKE_INFO, obj, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    if ("like".equals(mode)) {
                        mHandler.sendEmptyMessage(3);
                        ToastUtil.getInstance().showToast(context, "点赞成功！");
                        isLike = true;
                    } else if ("unlike".equals(mode)) {
                        mHandler.sendEmptyMessage(4);
                        isLike = false;
                        ToastUtil.getInstance().showToast(context, "取消点赞成功！");
                    }
                }

                @Override
                protected void onCache(String response) {

                }

                @Override
                protected void onError(String msg) {
                    if ("like".equals(mode)) {
                        ToastUtil.getInstance().showToast(context, "点赞失败！");
                    } else if ("unlike".equals(mode)) {
                        ToastUtil.getInstance().showToast(context, "取消点赞失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a comment on the post. On success the input is cleared and getEventInfo reloads, so
     * the new comment enters the counts and the scrolling list.
     */
    public void sendContent(String newsid, String touserid, String content) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("newsid", newsid);
            obj.put("touserid", touserid);
            obj.put("content", content);
            HttpClient.getInstance().post(this, ApiPaths.NEWS_DISCUSS_INFO, obj, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    editView.setText("");
                    ToastUtil.show(mContext, "发表评论成功");
                    getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
                }

                @Override
                protected void onCache(String response) {

                }

                @Override
                protected void onError(String msg) {
                    ToastUtil.show(mContext, "发表评论失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the share image for the poster, with category "pic" from onCreate. The whole
     * response body is decrypted into shareUrl; on error only a log line is written and shareUrl
     * keeps its value.
     */
    public void getShareImgUrl(String userid, String category) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userid", userid);
            obj.put("category", category);
            HttpClient.getInstance().post(this, ApiPaths.USER_SHARE_SET, obj, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    shareUrl = UserSession.getInstance().decrypt(response);
                }

                @Override
                protected void onCache(String response) {

                }

                @Override
                protected void onError(String msg) {
                    Logger.getInstance().info("getShareImgUrl errorMsg : " + msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<String> removeDuplicate(List<String> list) {
        LinkedHashSet set = new LinkedHashSet<String>(list.size());
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * Loads the gift catalogue with a conditional request that sends the stored modification
     * marker from preferences, or an empty default. onSuccess stores the new marker and the fresh
     * Giftlist, and onCache takes the copy saved under GIFT_LIST_MESSAGE.
     */
    public void getGiftData(String category) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("category", category);
            HttpClient.getInstance().postWithModifiedSince(this, ApiPaths.GIFT_LIST_INFO, obj, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    // The new marker is read from UserSession.getExtra() and saved before the body
                    // is parsed, so it is stored even if parsing then fails.
                    PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_GIFT, UserSession.getInstance().getExtra());

                    try {
                        jsonObject = new JSONObject(response);
                        giftlist = jsonObject.optString("Giftlist");
                        // optString returns non-null text, so each parsed response is cached under
                        // GIFT_LIST_MESSAGE for the onCache path.
                        if (giftlist != null) {
                            cache.put("GIFT_LIST_MESSAGE", giftlist);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String response) {
                    String str = cache.get("GIFT_LIST_MESSAGE");
                    // The cached copy replaces giftlist only when it is neither null nor empty.
                    if (!AppUiUtils.isEmptyOrNull(str)) {
                        giftlist = str;
                    }
                }

                @Override
                protected void onError(String msg) {
                    ToastUtil.getInstance().showToast(mContext, "获取礼物列表失败");
                }
            }, PrefsHelper.getStringOrDefault(PrefsHelper.LAST_MODIFIED_GIFT, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends number units of one gift to userid in the given scene for post sceneid. On success it
     * reloads the event detail, closes the gift menu, posts 1002 so the balance drops and the
     * success dialog shows, then refreshes the gift-wall cache. On error it posts 1003 with the
     * total price.
     */
    public void sendGift(final String userid, String scene, final GiftBean bean, final String number, String sceneid) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("scene", scene);
            obj.put("touserid", userid);
            obj.put("giftid", bean.getGiftid());
            obj.put("number", number);
            obj.put("sceneid", sceneid);
            Logger.getInstance().info("sendGift------obj : " + obj.toString());
            HttpClient.getInstance().post(this, ApiPaths.GIFT_SEND_INFO, obj, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    getEventInfo(PlayOnVideoAct.this.bean.getId(), PlayOnVideoAct.this.bean.getUserinfo().getUserid());
                    if (giftMenuDialog != null && giftMenuDialog.isShowing()) {
                        giftMenuDialog.dismiss();
                    }
                    Message message = new Message();
                    message.what = 1002;
                    message.obj = bean;
                    // number was built from an int in the gift menu, so parseInt gets a plain
                    // decimal; arg1 carries it to the handler's balance calculation.
                    message.arg1 = Integer.parseInt(number);
                    mHandler.sendMessage(message);
                    //获取个人中心礼物墙信息
                    HttpClient.getInstance().post(PlayOnVideoAct.this, ApiPaths.USER_GIFT_WALL_SET, new JSONObject(), new ApiCallback() {
                        @Override
                        protected void onSuccess(String response) {
                            // The Giftwall array is stored in DataCache as JSON text under
                            // GIFTWALL. The Viewurl object's height, status, title and url are
                            // copied into a ViewurlInfo stored under BANNER.
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
                            String wall = com.alibaba.fastjson.JSONObject.toJSONString(jsonObject.getJSONArray("Giftwall"));
                            DataCache.getInstance(mContext).put("GIFTWALL", wall);
                            com.alibaba.fastjson.JSONObject pubbanner = jsonObject.getJSONObject("Viewurl");
                            ViewurlInfo viewurlInfo = new ViewurlInfo();
                            viewurlInfo.setHeight(pubbanner.getString("height"));
                            viewurlInfo.setStatus(pubbanner.getString("status"));
                            viewurlInfo.setTitle(pubbanner.getString("title"));
                            viewurlInfo.setUrl(pubbanner.getString("url"));
                            DataCache.getInstance(mContext).put("BANNER", viewurlInfo);
                        }

                        @Override
                        protected void onCache(String response) {

                        }

                        @Override
                        protected void onError(String msg) {

                        }
                    });
                }

                @Override
                protected void onCache(String response) {

                }

                @Override
                protected void onError(String msg) {
                    // Any failure of the send call is handled as a shortfall. The total is the
                    // float price times the count, truncated, so price "9.5" and number "2" give
                    // 19; an unparsable value sends 0. Message 1003 then opens the pay dialog for
                    // that amount.
                    Message message = new Message();
                    try {
                        int price = (int) (Float.parseFloat(bean.getPrice()) * Integer.parseInt(number));
                        message.obj = price;
                    } catch (NumberFormatException e) {
                        message.obj = 0;
                    }
                    message.what = 1003;
                    mHandler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the sent gift's picture in a new outDialog and schedules message 1004 to close it
     * after 1800 ms. Nothing happens once the activity is finishing.
     */
    public void showSuccessDialog(Context context, String url) {
        if (isFinishing()) return;
        if (outDialog != null) {
            outDialog = null;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.send_gift_success, null);
        ImageView gift_success = contentView.findViewById(R.id.gift_success);
        String icon = UserSession.getInstance().decrypt(url);
        ImageLoader.getInstance().displayImage(icon, gift_success);
        outDialog.setContentView(contentView);
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
        // The cancel listener clears outDialog, so a 1004 arriving after the user closed the
        // dialog finds null and does nothing.
        outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (outDialog != null) {
                    outDialog.cancel();
                    outDialog = null;
                }
            }
        });
        mHandler.sendEmptyMessageDelayed(1004, 1800);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.getInstance().error("发生未知错误");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.getInstance().error("媒体服务器死机");
                break;
            default:
                Logger.getInstance().error("onError+" + what);
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Logger.getInstance().error("文件或网络相关的IO操作错误");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Logger.getInstance().error("比特流编码标准或文件不符合相关规范");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Logger.getInstance().error("操作超时");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Logger.getInstance().error("比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                break;
            default:
                Logger.getInstance().error("onError+" + extra);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        LoadingDialog.dismiss(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the video hides the controller again; returning false does not consume
        // the touch, so it continues to the VideoView.
        mediaController.setVisibility(View.GONE);
        return false;
    }

    /**
     * Opens the report choice dialog. The chosen menu id maps to classid "1" through "5" and is
     * posted for the poster, followed by a success or failure toast. An id outside the five leaves
     * cls at its initial value, and the request is still sent.
     */
    public void report() {
        CustomDialog.ShowDialogReport(this, new CustomDialog.DialogItemClickListener1() {
            @Override
            public void confirm(int position) {
                String cls = "";
                switch (position) {
                    case R.id.report01:
                        cls = "1";
                        break;
                    case R.id.report02:
                        cls = "2";
                        break;
                    case R.id.report03:
                        cls = "3";
                        break;
                    case R.id.report04:
                        cls = "4";
                        break;
                    case R.id.report05:
                        cls = "5";
                        break;
                    default:
                        break;
                }
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("touserid", bean.getUserinfo().getUserid());
                    obj.put("classid", cls);
                    HttpClient.getInstance().post(PlayOnVideoAct.this, ApiPaths.USER_REPORT_SET_ALT, obj, new ApiCallback() {
                        @Override
                        protected void onSuccess(String response) {
                            ToastUtil.getInstance().showToast(PlayOnVideoAct.this, "举报成功");
                        }

                        @Override
                        protected void onCache(String response) {

                        }

                        @Override
                        protected void onError(String msg) {
                            ToastUtil.getInstance().showToast(PlayOnVideoAct.this, "举报失败");
                        }
                    });
                } catch (Exception e) {
                    ToastUtil.getInstance().showToast(PlayOnVideoAct.this, "举报失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a share sheet anchored to the bottom of the screen at full width, with two targets.
     * Each target checks that its app package is installed, shares shareUrl as an image through
     * the share SDK with umShareListener, then closes the sheet.
     */
    public void showShareDialog() {
        if (isFinishing()) return;
        // This local outDialog shadows the field, so handler messages 2 and 1004 and onDestroy
        // never touch the share sheet.
        final Dialog outDialog = new Dialog(this, R.style.MyDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.wchat_weibo_share, null);
        outDialog.setContentView(contentView);
        RelativeLayout wchat_layout = contentView.findViewById(R.id.wchat_layout);
        RelativeLayout weibo_layout = contentView.findViewById(R.id.weibo_layout);
        wchat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(mContext, "com.tencent.mm")) {
                    ToastUtil.show(mContext, "您还没有安装微信APP");
                    return;
                }
                // shareUrl is trimmed here because it can come straight from the decrypted server
                // response.
                UMImage image = new UMImage(PlayOnVideoAct.this, shareUrl.trim());
                new ShareAction(PlayOnVideoAct.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(umShareListener).share();
                outDialog.cancel();
            }
        });
        weibo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(mContext, "com.sina.weibo")) {
                    ToastUtil.show(mContext, "您还没有安装新浪微博APP");
                    return;
                }
                UMImage image = new UMImage(PlayOnVideoAct.this, shareUrl.trim());
                new ShareAction(PlayOnVideoAct.this).setPlatform(SHARE_MEDIA.SINA).withMedia(image).setCallback(umShareListener).share();
                outDialog.cancel();
            }
        });
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        // Width and height are set through the window attributes before show, so the sheet spans
        // the screen width and wraps its content height.
        WindowManager.LayoutParams attributes = outDialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        outDialog.getWindow().setAttributes(attributes); // 设置大小

        Window dialogWindow = outDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        outDialog.show();
    }

    /**
     * Receives share outcomes and shows a toast for success, failure or cancel; onStart does
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show(mContext, "分享成功");
            Logger.getInstance().info("分享成功 platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show(mContext, "分享失败");
            if (t != null) {
                Logger.getInstance().info("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show(mContext, "分享取消");
            Logger.getInstance().info("onCancel  分享取消");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Forwards activity results to UMShareAPI so the share SDK can report the result to
     * umShareListener after the target app returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Saves the current position and pauses so onResume can seek back. This is skipped when
        // the close button has already cleared videoView.
        super.onPause();
        if (videoView != null) {
            intPositionWhenPause = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /**
     * Cancels OkGo requests registered under this activity as tag and closes the dialogs this
     * screen tracks. It also stops the scroll timer and task in case the close button was not
     * used, so the 20 ms task stops after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        DialogHelper.dismissDialog();
        if (giftMenuDialog != null && giftMenuDialog.isShowing()) {
            giftMenuDialog.dismiss();
        }

        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }
        LoadingDialog.dismiss(this);

        if (videoView != null) {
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
        System.gc();  // 提醒系统及时回收
        super.onDestroy();
    }
}
