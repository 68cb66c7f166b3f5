/*
 * Shows one-time starter tasks and daily tasks, and lets the user either go and do a task or claim
 * its reward. initData posts to the task-list endpoint and, through showNewWithStatus and
 * showDayWithStatus, turns each server status into a button label, colour and background. onClick
 * reads that label back in clickWithStatus, so the label text is the state that decides whether a
 * tap calls doSomething or getMoney. A claim, a finished share and every onResume call initData
 * again, so the labels follow the server after the user comes back from another screen.
 * getShareImgUrl fills shareUrl and shareContent, which the share dialog and the copy option read
 * later.
 */
package com.brimezo.meivliao.ui.user.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.view.PublishEventAct;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.ui.user.bean.TaskListBean;
import com.brimezo.meivliao.ui.user.view.info.EditPersonalAct;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.ui.user.view.photo.PhotoGridActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.VerticalSwipeRefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own task buttons; every button bound in findView is routed through the single
 * onClick below.
 */
public class EarnMoneyActivity2 extends UI  implements View.OnClickListener {

    private ImageView backBtn;
    private VerticalSwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;
    private LinearLayout llNew,btnGift,btnChatAudio,btnChatVideo;
    private RelativeLayout rlAuth,rlPhoto,rlPay,rlRecorder,rlSign,rlDynamic,rlGift,rlChatAudio,rlChatVideo,rlShare;
    private TextView btnAuth,btnPhoto,btnPay,btnRecorder,
            btnSign,btnDynamic,tvGift,tvGiftHint,tvAudio,tvAudioHint,tvVideo,tvVideoHint,btnShare;


    /**
     * Kept as fields so onDestroy can dismiss whichever dialog is still showing.
     */
    private Dialog shareDialog,publishDialog;
    /**
     * Defaults used by the share dialog and the clipboard copy until getShareImgUrl replaces both
     * with the server's text and link.
     */
    private String shareUrl = "https://app.sample-chat.example", shareContent = "美V聊天，一切将在这里发生。";

    /**
     * Plain launcher with no extras; the screen loads everything it needs itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EarnMoneyActivity2.class);
        context.startActivity(intent);
    }

    /**
     * Builds the views, then starts the share-content request once; the task list is not requested
     * here because onResume, which runs after onCreate, loads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_money2);
        findView();
        // The empty-string prefix turns the stored id into a String for the request body; the
        // category sent from here is always "text".
        getShareImgUrl("" + PrefsHelper.getString("userid"), "text");
    }

    /**
     * Binds the rows and buttons, wires clicks and pull-to-refresh, and hides the voice and video
     * chat rows when the stored shield flag is "1".
     */
    private void findView(){
        backBtn=findViewById(R.id.back_btn);
        refreshLayout=findViewById(R.id.refreshLayout);
        scrollView=findViewById(R.id.scrollview);
        llNew=findViewById(R.id.ll_new);
        rlAuth=findViewById(R.id.rl_auth);
        btnAuth=findViewById(R.id.btn_auth);
        rlPhoto=findViewById(R.id.rl_photo);
        btnPhoto=findViewById(R.id.btn_photo);
        rlPay=findViewById(R.id.rl_pay);
        btnPay=findViewById(R.id.btn_pay);
        rlRecorder=findViewById(R.id.rl_recorder);
        btnRecorder=findViewById(R.id.btn_recorder);
        rlSign=findViewById(R.id.rl_sign);
        btnSign=findViewById(R.id.btn_sign);
        rlDynamic=findViewById(R.id.rl_dynamic);
        btnDynamic=findViewById(R.id.btn_dynamic);
        rlGift=findViewById(R.id.rl_gift);
        btnGift=findViewById(R.id.btn_gift);
        tvGift=findViewById(R.id.tv_gift);
        tvGiftHint=findViewById(R.id.tv_gift_hint);
        rlChatAudio=findViewById(R.id.rl_chat_audio);
        btnChatAudio=findViewById(R.id.btn_chat_audio);
        tvAudio=findViewById(R.id.tv_audio);
        tvAudioHint=findViewById(R.id.tv_audio_hint);
        rlChatVideo=findViewById(R.id.rl_chat_video);
        btnChatVideo=findViewById(R.id.btn_chat_video);
        tvVideo=findViewById(R.id.tv_video);
        tvVideoHint=findViewById(R.id.tv_video_hint);
        rlShare=findViewById(R.id.rl_share);
        btnShare=findViewById(R.id.btn_share);


        // Only the button views get listeners, not the surrounding rows, so a tap elsewhere on a
        // row does nothing.
        backBtn.setOnClickListener(this);
        btnAuth.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnRecorder.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        btnDynamic.setOnClickListener(this);
        btnGift.setOnClickListener(this);
        btnChatAudio.setOnClickListener(this);
        btnChatVideo.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        // A pull gesture reloads the whole task list; both callbacks of initData stop the spinner
        // again.
        refreshLayout.setScrollUpChild(scrollView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // Any value other than "1", including a missing one, leaves both chat rows visible.
        if("1".equals(PrefsHelper.getString("shield"))){
            rlChatAudio.setVisibility(View.GONE);
            rlChatVideo.setVisibility(View.GONE);
        }else{
            rlChatAudio.setVisibility(View.VISIBLE);
            rlChatVideo.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Reloads the task list on every return to this screen, for example after the auth, photo or
     * recharge screens opened by doSomething, so statuses changed there show up without a manual
     * refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EarnCoinsPage");
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EarnCoinsPage");
    }

    /**
     * Posts an empty body to the task-list endpoint and parses the reply with Gson into
     * TaskListBean; the starter block and the daily block are each handled only when present in
     * the reply.
     */
    private void initData(){
        JSONObject params = new JSONObject();
        HttpClient.getInstance().post(this, ApiPaths.USER_TASK_LIST_SET, params, new ApiCallback() {
            @Override
            protected void onError(String errorMsg) {
                ToastUtil.showShort(EarnMoneyActivity2.this,errorMsg+"");
                refreshLayout.setRefreshing(false);

            }

            @Override
            protected void onSuccess(String response) {
                // Stops the refresh spinner before parsing, so it also stops when the reply is
                // empty.
                refreshLayout.setRefreshing(false);
                // An empty or null reply leaves every widget as it was.
                if(!AppUiUtils.isEmptyOrNull(response)){
                    TaskListBean bean=new Gson().fromJson(response, TaskListBean.class);
                    if(bean!=null){
                        //新手任务
                        TaskListBean.NewBean newBean=bean.getNewX();
                        if(newBean!=null){
                            String video=newBean.getVideo();
                            String photo=newBean.getPhoto();
                            String onepay=newBean.getOnepay();
                            String voice=newBean.getVoice();
                            String txt=newBean.getTxt();

                            // When all five starter statuses equal "1" the whole starter block is
                            // hidden; otherwise each row is set on its own, so video "1" with
                            // photo "0" hides the auth row and shows 前往 on the photo button.
                            if(video.equals("1")&&photo.equals("1")&&
                                    onepay.equals("1")&&voice.equals("1")&&
                                    txt.equals("1")){
                                llNew.setVisibility(View.GONE);
                            }else {
                                // Each call pairs one starter status with its row and button;
                                // onClick later sends the same five keys, such as "onepay" or
                                // "txt", to clickWithStatus.
                                showNewWithStatus(video,rlAuth,btnAuth);
                                showNewWithStatus(photo,rlPhoto,btnPhoto);
                                showNewWithStatus(onepay,rlPay,btnPay);
                                showNewWithStatus(voice,rlRecorder,btnRecorder);
                                showNewWithStatus(txt,rlSign,btnSign);
                            }
                        }else {
                            // No starter block in the reply hides the whole section.
                            llNew.setVisibility(View.GONE);
                        }

                        //每日任务
                        TaskListBean.DayBean day=bean.getDay();
                        if(day!=null){
                            // Each daily field has the form status$progress, so "0$3" splits into
                            // ["0","3"]; the dollar sign is escaped because split takes a regular
                            // expression in which a bare $ is an end anchor.
                            String[] newsArry=day.getNews().split("\\$");
                            showDayWithStatus(newsArry,"news");

                            String[] giftArry=day.getGift().split("\\$");
                            showDayWithStatus(giftArry,"gift");

                            String[] voiceArry=day.getVoice().split("\\$");
                            showDayWithStatus(voiceArry,"audio");


                            String[] videoArry=day.getVideo().split("\\$");
                            // The key "vedio" must match the case labels in showDayWithStatus,
                            // onClick and doSomething exactly as written.
                            showDayWithStatus(videoArry,"vedio");

                            String[] shareArry=day.getShare().split("\\$");
                            showDayWithStatus(shareArry,"share");
                        }
                    }
                }
            }

            @Override
            protected void onCache(String response) {

            }
        });
    }


    /**
     * Maps one daily task's split status onto its widgets: "0" shows 前往 and, for gift, audio and
     * video, a red bold remaining count; "2" switches to the highlighted 领取 style; "1" to the grey
     * 已领取 style. Any other first element leaves the widgets unchanged. split always yields at
     * least one element, so index 0 exists; index 1 is read only for the progress hint.
     */
    private void showDayWithStatus(String[] arry,String category){
        switch (category){
            case "news":
                if(arry[0].equals("0")){
                    btnDynamic.setText("前往");
                }else if(arry[0].equals("2")){
                    btnDynamic.setText("领取");
                    btnDynamic.setTextColor(getResources().getColor(R.color.gg_titile));
                    btnDynamic.setBackgroundResource(R.drawable.earn_buk);
                }else if(arry[0].equals("1")){
                    btnDynamic.setText("已领取");
                    btnDynamic.setTextColor(getResources().getColor(R.color.gg_99));
                    btnDynamic.setBackgroundResource(R.drawable.earn_buk_hui);
                }
                break;
            case "gift":
                if(arry[0].equals("0")){
                    tvGift.setText("前往");
                    tvGiftHint.setVisibility(View.VISIBLE);

                    // A missing or non-numeric progress value counts as zero, so the hint then
                    // shows the full target.
                    int curr = 0;
                    try {
                        curr = Integer.parseInt(arry[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        curr=0;
                    }
                    // Five gifts is the target used here: progress 3 gives 还差2个礼物.
                    String ss="还差"+(5-curr)+"个礼物";
                    SpannableString styledText = new SpannableString(ss);
                    // The span covers only the number: two prefix characters, the digits, then a
                    // three-character suffix, so for 还差2个礼物 (length 6) extLength is 3 and only
                    // character 2 is coloured and bolded.
                    int extLength = ss.length()-3;
                    //颜色
                    if(extLength>2){
                        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),2,extLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new StyleSpan(Typeface.BOLD), 2, extLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    tvGiftHint.setText(styledText);


                }else if(arry[0].equals("2")){
                    tvGift.setText("领取");
                    tvGift.setTextColor(getResources().getColor(R.color.gg_titile));
                    tvGiftHint.setVisibility(View.GONE);
                    btnGift.setBackgroundResource(R.drawable.earn_buk);
                }else if(arry[0].equals("1")){
                    tvGift.setText("已领取");
                    tvGift.setTextColor(getResources().getColor(R.color.gg_99));
                    tvGiftHint.setVisibility(View.GONE);
                    btnGift.setBackgroundResource(R.drawable.earn_buk_hui);
                }
                break;
            case "audio":
                if(arry[0].equals("0")){
                    tvAudio.setText("前往");
                    tvAudioHint.setVisibility(View.VISIBLE);

                    int curr = 0;
                    try {
                        curr = Integer.parseInt(arry[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        curr=0;
                    }
                    // Ten minutes is the target used for voice chat: progress 4 gives 还差6分钟.
                    String ss="还差"+(10-curr)+"分钟";
                    SpannableString styledText = new SpannableString(ss);
                    // The suffix here is two characters, so for 还差6分钟 (length 5) the span runs
                    // from 2 to 3, and for 还差10分钟 (length 6) from 2 to 4, covering both digits.
                    int extLength = ss.length()-2;
                    if(extLength>2){
                        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),2,extLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new StyleSpan(Typeface.BOLD), 2, extLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    tvAudioHint.setText(styledText);

                }else if(arry[0].equals("2")){
                    tvAudio.setText("领取");
                    tvAudio.setTextColor(getResources().getColor(R.color.gg_titile));
                    tvAudioHint.setVisibility(View.GONE);
                    btnChatAudio.setBackgroundResource(R.drawable.earn_buk);
                }else if(arry[0].equals("1")){
                    tvAudio.setText("已领取");
                    tvAudio.setTextColor(getResources().getColor(R.color.gg_99));
                    tvAudioHint.setVisibility(View.GONE);
                    btnChatAudio.setBackgroundResource(R.drawable.earn_buk_hui);
                }
                break;
            case "vedio":
                if(arry[0].equals("0")){
                    tvVideo.setText("前往");
                    tvVideoHint.setVisibility(View.VISIBLE);

                    int curr = 0;
                    try {
                        curr = Integer.parseInt(arry[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        curr=0;
                    }
                    // Same ten-minute target and two-character suffix as the audio case, applied
                    // to the video widgets.
                    String ss="还差"+(10-curr)+"分钟";
                    SpannableString styledText = new SpannableString(ss);
                    int extLength = ss.length()-2;
                    if(extLength>2){
                        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),2,extLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new StyleSpan(Typeface.BOLD), 2, extLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    tvVideoHint.setText(styledText);

                }else if(arry[0].equals("2")){
                    tvVideo.setText("领取");
                    tvVideo.setTextColor(getResources().getColor(R.color.gg_titile));
                    tvVideoHint.setVisibility(View.GONE);
                    btnChatVideo.setBackgroundResource(R.drawable.earn_buk);
                }else if(arry[0].equals("1")){
                    tvVideo.setText("已领取");
                    tvVideo.setTextColor(getResources().getColor(R.color.gg_99));
                    tvVideoHint.setVisibility(View.GONE);
                    btnChatVideo.setBackgroundResource(R.drawable.earn_buk_hui);
                }
                break;
            case "share":
                // The share row also depends on a local flag that umShareListener sets after a
                // completed share: with status "0" or "2" the button reads 前往 until the flag is
                // true and 领取 after it, so the claim appears only once a share has finished.
                boolean isShare= PrefsHelper.getBoolean("earn_share",false);
                // Status "1" shows 已领取 whatever the flag says.
                if((arry[0].equals("0")||arry[0].equals("2"))&&!isShare){
                    btnShare.setText("前往");
                }else if((arry[0].equals("0")||arry[0].equals("2"))&&isShare){
                    btnShare.setText("领取");
                    btnShare.setTextColor(getResources().getColor(R.color.gg_titile));
                    btnShare.setBackgroundResource(R.drawable.earn_buk);
                }else if(arry[0].equals("1")){
                    btnShare.setText("已领取");
                    btnShare.setTextColor(getResources().getColor(R.color.gg_99));
                    btnShare.setBackgroundResource(R.drawable.earn_buk_hui);
                }
                break;
        }
    }

    /**
     * Sets one starter row from its status: "0" keeps the row with a 前往 label, "2" switches the
     * button to the highlighted 领取 style, and "1" or any other value hides the row.
     */
    private void showNewWithStatus(String status,RelativeLayout rlAll,TextView btn){
        switch (status){
            case "0":
                btn.setText("前往");
                break;
            case "1":
                rlAll.setVisibility(View.GONE);
                break;
            case "2":
                btn.setText("领取");
                btn.setTextColor(getResources().getColor(R.color.gg_titile));
                btn.setBackgroundResource(R.drawable.earn_buk);
                break;
            // Unknown statuses hide the row, so no button is left with a label that
            // clickWithStatus would not act on.
            default:
                rlAll.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each task button passes its current label and its category key to clickWithStatus; for gift,
     * audio and video the listener sits on the LinearLayout while the label is read from the
     * TextView inside it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_auth:
                clickWithStatus(btnAuth.getText().toString(),"video");
                break;
            case R.id.btn_photo:
                clickWithStatus(btnPhoto.getText().toString(),"photo");
                break;
            case R.id.btn_pay:
                clickWithStatus(btnPay.getText().toString(),"onepay");
                break;
            case R.id.btn_recorder:
                clickWithStatus(btnRecorder.getText().toString(),"voice");
                break;
            case R.id.btn_sign:
                clickWithStatus(btnSign.getText().toString(),"txt");
                break;
            case R.id.btn_dynamic:
                clickWithStatus(btnDynamic.getText().toString(),"news");
                break;
            case R.id.btn_gift:
                clickWithStatus(tvGift.getText().toString(),"gift");
                break;
            case R.id.btn_chat_audio:
                clickWithStatus(tvAudio.getText().toString(),"audio");
                break;
            case R.id.btn_chat_video:
                clickWithStatus(tvVideo.getText().toString(),"vedio");
                break;
            case R.id.btn_share:
                //分享
                clickWithStatus(btnShare.getText().toString(),"share");
                break;
        }
    }

    /**
     * Dispatches on the visible label, so it must match exactly the strings set by the two status
     * methods; 已领取 or any other text makes the tap do nothing.
     */
    private void clickWithStatus(String btnText,String category){
        switch (btnText){
            case "前往":
                doSomething(category);
                break;
            case "领取":
                getMoney(category);
                break;
        }
    }

    /**
     * Posts the category key to the collect endpoint; the keys are the same strings used by
     * doSomething, for example "vedio" for the video task.
     */
    private void getMoney(String category){
        JSONObject params = new JSONObject();
        try {
            params.put("category",category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(this, ApiPaths.USER_COLLECT_SET, params, new ApiCallback() {
            @Override
            protected void onError(String errorMsg) {
                ToastUtil.getInstance().showToast(EarnMoneyActivity2.this,"领取失败"+errorMsg);
            }

            @Override
            protected void onSuccess(String response) {
                ToastUtil.getInstance().showToast(EarnMoneyActivity2.this,"领取成功");
                // Reloading after a successful claim moves the button to the 已领取 style once the
                // server reports status "1".
                initData();
            }

            @Override
            protected void onCache(String response) {

            }
        });
    }

    /**
     * Opens the place where the task is done: the gift, voice chat and video chat tasks jump to
     * the main screen and close this one, while the others open on top of it and come back through
     * onResume.
     */
    private void doSomething(String category){
        switch (category){
            //前往真人视频认证
            case "video":
                // "0" or "3" opens verification, "2" only reports that it is in progress, and any
                // other stored value hides the auth row.
                String Isauth = PrefsHelper.getStringOrDefault("Isauth", "0");
                if ("0".equals(Isauth) || "3".equals(Isauth))
                    startActivity(new Intent(this, RealAuthActivity.class));
                else if ("2".equals(Isauth))
                    ToastUtil.getInstance().showToast(this, "认证中...");
                else
                    rlAuth.setVisibility(View.GONE);
                break;
            //前往上传照片
            case "photo":
                Intent gridIntent = new Intent(this, PhotoGridActivity.class);
                gridIntent.putExtra("userId", UserSession.getInstance().getUserId());
                startActivity(gridIntent);
                break;
            //前往充值
            case "onepay":
                RechargeMoneyAct2.start(this, "1");
                break;
            //我的心声
            case "voice":
                EditPersonalAct.startEditPersonalAct(this);
                break;
            //我的签名
            case "txt":
                EditPersonalAct.startEditPersonalAct(this);
                break;
            //发布动态
            case "news":
                showPublishChoose(EarnMoneyActivity2.this);
                break;
            //前往送礼物
            case "gift":
                MainActivity.startrun(this,1,0);
                finish();
                break;
            //前往聊天
            case "audio":
                MainActivity.startrun(this,2,0);
                finish();
                break;
            //前往聊天
            case "vedio":
                MainActivity.startrun(this,2,0);
                finish();
                break;
            //前往邀请
            case "share":
                showShareDialog();
                break;
        }

    }

    /**
     * 根据userid获取分享内容和url
     *
     * @param userid
     * @param category
     */
    public void getShareImgUrl(String userid, String category) {
        try {
            JSONObject params = new JSONObject();
            params.put("userid", userid);
            params.put("category", category);
            HttpClient.getInstance().post(this, ApiPaths.USER_SHARE_SET, params, new ApiCallback() {
                @Override
                protected void onError(String errorMsg) {
                    Logger.getInstance().log("getShareImgUrl errorMsg : " + errorMsg);
                }

                @Override
                protected void onSuccess(String response) {
                    // The reply is plain text, not JSON: everything before the first "http"
                    // becomes shareContent and the rest becomes shareUrl, while a reply without
                    // "http" keeps the defaults.
                    if (null == response) {
                        return;
                    }
                    if (!response.contains("http"))
                        return;
                    int pos = response.indexOf("http");
                    if (pos != -1) {
                        shareUrl = response.substring(pos);
                        shareContent = response.substring(0, pos);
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
     * Builds a new bottom dialog on each call; each app option checks that the target app package
     * is installed, shares a web link built from shareUrl and shareContent with the app logo as
     * thumbnail, and closes the dialog only when a share was started.
     */
    public void showShareDialog() {
        // Showing a dialog on an activity that is finishing can fail, so the call is dropped then.
        if (isFinishing()) return;

        shareDialog = new Dialog(this, R.style.MyDialog);
        View share_dialog_view = LayoutInflater.from(this).inflate(R.layout.earn_money_share, null);
        shareDialog.setContentView(share_dialog_view);
        RelativeLayout wchat_friend_layout = (RelativeLayout) share_dialog_view.findViewById(R.id.wchat_friend_layout);
        wchat_friend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(EarnMoneyActivity2.this, "com.tencent.mm")) {
                    ToastUtil.showShort(EarnMoneyActivity2.this, "您还没有安装微信APP");
                } else {
                    // Title and description both come from shareContent and the link from
                    // shareUrl, as last set by getShareImgUrl.
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(shareContent);
                    web.setThumb(new UMImage(EarnMoneyActivity2.this, R.drawable.app_logo));
                    web.setDescription(shareContent);
                    // The shared listener reports the outcome; only its success result unlocks the
                    // share claim.
                    new ShareAction(EarnMoneyActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                    shareDialog.cancel();
                }
            }
        });

        RelativeLayout wchat_group_layout = (RelativeLayout) share_dialog_view.findViewById(R.id.wchat_group_layout);
        wchat_group_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(EarnMoneyActivity2.this, "com.tencent.mm")) {
                    ToastUtil.showShort(EarnMoneyActivity2.this, "您还没有安装微信APP");
                } else {
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(shareContent);//标题
                    web.setThumb(new UMImage(EarnMoneyActivity2.this, R.drawable.app_logo));
                    web.setDescription(shareContent);//描述
                    new ShareAction(EarnMoneyActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                    shareDialog.cancel();
                }
            }
        });

        RelativeLayout sina_layout = (RelativeLayout) share_dialog_view.findViewById(R.id.sina_layout);
        sina_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option checks its own app package before sharing and, when it is missing,
                // only shows a toast and leaves the dialog open.
                if (!DeviceUtils.isPackageInstalled(EarnMoneyActivity2.this, "com.sina.weibo")) {
                    ToastUtil.showShort(EarnMoneyActivity2.this, "您还没有安装新浪微博APP");
                } else {
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(shareContent);//标题
                    web.setThumb(new UMImage(EarnMoneyActivity2.this, R.drawable.app_logo));
                    web.setDescription(shareContent);//描述
                    new ShareAction(EarnMoneyActivity2.this).setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                    shareDialog.cancel();
                }
            }
        });

        RelativeLayout qq_friend_layout = (RelativeLayout) share_dialog_view.findViewById(R.id.qq_friend_layout);
        qq_friend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(EarnMoneyActivity2.this, "com.tencent.mobileqq")) {
                    ToastUtil.showShort(EarnMoneyActivity2.this, "您还没有安装QQ App");
                } else {
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(shareContent);//标题
                    web.setThumb(new UMImage(EarnMoneyActivity2.this, R.drawable.app_logo));
                    web.setDescription(shareContent);//描述
                    new ShareAction(EarnMoneyActivity2.this).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                    shareDialog.cancel();
                }
            }
        });

        RelativeLayout qq_zone_layout = (RelativeLayout) share_dialog_view.findViewById(R.id.qq_zone_layout);
        qq_zone_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(EarnMoneyActivity2.this, "com.tencent.mobileqq")) {
                    ToastUtil.showShort(EarnMoneyActivity2.this, "您还没有安装QQ App");
                } else {
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(shareContent);//标题
                    web.setThumb(new UMImage(EarnMoneyActivity2.this, R.drawable.app_logo));
                    web.setDescription(shareContent);//描述
                    new ShareAction(EarnMoneyActivity2.this).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                    shareDialog.cancel();
                }
            }
        });

        RelativeLayout copy_url_layout = (RelativeLayout) share_dialog_view.findViewById(R.id.copy_url_layout);
        copy_url_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the link is copied, trimmed of surrounding whitespace; this option needs no
                // installed app.
                cmb.setText(shareUrl.trim());
                ToastUtil.showShort(EarnMoneyActivity2.this, "已复制到剪切板");
                shareDialog.cancel();
            }
        });

        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        // Gives the dialog a full-width, content-height window pinned to the bottom of the screen
        // with its own animation style.
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.getWindow().setAttributes(lp);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        shareDialog.show();

    }

    /**
     * Offers two publish modes: the picture option passes "1" and the video option "2" to
     * PublishEventAct, and both close the dialog before starting it.
     */
    public void showPublishChoose(final Context act_content) {
        if (isFinishing()) return;

        publishDialog = new Dialog(act_content, R.style.MyDialog);
        View choose_dialog_view = LayoutInflater.from(act_content).inflate(R.layout.publish_dailog_choose_or, null);
        publishDialog.setContentView(choose_dialog_view);

        ImageView choose_close = (ImageView) choose_dialog_view.findViewById(R.id.choose_close);
        choose_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
            }
        });

        LinearLayout btn_pic = (LinearLayout) choose_dialog_view.findViewById(R.id.btn_pic);
        btn_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
                PublishEventAct.start(act_content, "1", null);
            }
        });

        LinearLayout btn_video = (LinearLayout) choose_dialog_view.findViewById(R.id.btn_video);
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
                PublishEventAct.start(act_content, "2", null);

            }
        });
        publishDialog.setCanceledOnTouchOutside(true);
        publishDialog.setCancelable(true);
        publishDialog.show();
    }

    /**
     * A completed share stores the earn_share flag and reloads the list, which lets the share row
     * switch to 领取; errors and cancels only show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The flag lives in preferences, so it survives leaving and reopening this screen.
            PrefsHelper.putBoolean("earn_share",true);
            initData();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showShort(EarnMoneyActivity2.this, "分享失败");
            if (t != null)
                Logger.getInstance().log("throw:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShort(EarnMoneyActivity2.this, "分享取消");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Cancels OkGo requests registered under this activity as tag, then dismisses any open dialog
     * so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);

        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = null;

        if (null != publishDialog && publishDialog.isShowing()) {
            publishDialog.dismiss();
        }
        publishDialog = null;
        super.onDestroy();
    }
}
