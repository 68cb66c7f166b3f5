/*
 * Builds and sends a new post: text plus either up to nine pictures or one video, with location,
 * an optional topic id and a price. The "tag" extra picks the mode: "1" for pictures and "2" for
 * video. Picker and capture results come back through onActivityResult, which rebuilds mList (the
 * grid's path list) and the cell count sum; mHandler applies the video grid refresh. right()
 * validates the text and calls sendUpPic or sendUpMovie. sendUpPic re-encodes the images on a
 * worker thread, may run an image check, then calls uploadPic.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.adapter.PublishPicActAdapter;
import com.brimezo.meivliao.ui.discover.bean.TopicInfo;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.ImageUtils;
import com.brimezo.meivliao.utils.PhotoStorage;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.censor.ContentChecker;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.wdiget.dialog.CustomDialog;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.DymanicRateSettingDialog;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.brimezo.meivliao.wdiget.listview.XListView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.business.session.activity.CaptureVideoActivity2;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PublishEventAct extends Activity implements XListView.IXListViewListener {

    private ImageView back_btn;
    private RelativeLayout location_layout;
    private TextView txt_location;
    private RelativeLayout moneyLayout;
    private TextView tv_postage;
    private EditText ed_content;
    private TextView edit_number;
    private GridView gridView;
    private TextView tv_tips;
    private RelativeLayout rl_publish;
    private TextView tv_title;

    private String from_Flag = "PublishEventAct";
    private Context context;
    private PublishPicActAdapter adapter;
    /**
     * Media last returned by the picker. It is passed back through selectionMedia so the gallery
     * reopens with these items preselected. In picture mode its paths are, in order, the
     * non-placeholder entries of mList.
     */
    private List<LocalMedia> selectList;
    private String tag;
    /**
     * Path chosen before the camera capture starts. onActivityResult copies it into videopath,
     * because the capture result intent itself is not read for a path.
     */
    private String videoFilePath;
    /**
     * The video that sendUpMovie uploads. Null or empty means no video is selected, and right()
     * refuses to publish in video mode.
     */
    private String videopath;
    /**
     * Data for the picture grid. An empty-string entry is the trailing "add" cell, and a video
     * path is held as the single entry in video mode.
     */
    private List<String> mList;
    /**
     * Cell count handed to adapter.setNo. 9 means the grid is full and has no add cell, so right()
     * sends mList unchanged instead of dropping its last entry.
     */
    private int sum;
    public static final int REQUEST_CODE_LOCTOPM = 39;
    public static final int REQUEST_CODE_VIDEO = 38;

    private TopicInfo topicInfo;
    private TextView publish;
    /**
     * Price sent as "rates". It stays "0" unless the price dialog returns a non-empty value, and
     * "0" is shown as the free label.
     */
    private String cost = "0";//默认为0免费

    /**
     * Puts the mode tag and an optional topic in the intent. onActivityResult calls tag.equals, so
     * callers must supply a non-null tag; TopicInfo travels as a Serializable extra.
     */
    public static void start(Context context, String tag, TopicInfo topicInfo) {
        Intent intent = new Intent(context, PublishEventAct.class);
        intent.putExtra("tag", tag);
        if (topicInfo != null) {
            intent.putExtra("topicInfo", topicInfo);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        tag = getIntent().getStringExtra("tag");
        topicInfo = (TopicInfo) getIntent().getSerializableExtra("topicInfo");
        context = PublishEventAct.this;
        //初始化
        selectList = new ArrayList<LocalMedia>();
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches only show the discard-confirmation dialog; the message reads
                // "topic" when a topic is present and "post" otherwise.
                if (topicInfo != null) {
                    DialogHelper.showCancleDialog(context, R.drawable.icon_pop_tips, "您的话题未发布，确定要放弃发布吗？", "继续发布", "放弃发布", true);
                } else {
                    DialogHelper.showCancleDialog(context, R.drawable.icon_pop_tips, "您的动态未发布，确定要放弃发布吗？", "继续发布", "放弃发布", true);

                }
            }
        });
        publish = findViewById(R.id.publish);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right();
            }
        });
        txt_location = findViewById(R.id.txt_location);
        location_layout = findViewById(R.id.location_layout);
        location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the "key_private_location" preference on, the picker is blocked, and the
                // same flag makes both upload methods send an empty location.
                if (PrefsHelper.getBoolean("key_private_location", false)) {
                    ToastUtil.show(context, "已设置隐藏位置，请在隐私中设置！");
                } else {
                    Intent intent = new Intent(PublishEventAct.this, LocationListActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOCTOPM);
                }

            }
        });
        // The placeholder text doubles as a marker: upload methods compare against
        // R.string.where_are_you and send an empty location when it matches.
        if (PrefsHelper.getBoolean("key_private_location", false)) {
            txt_location.setText(R.string.where_are_you);
        } else {
            if (UserSession.getInstance().getAddressInfo() != null && !"".equals(UserSession.getInstance().getAddressInfo())) {
                txt_location.setText(UserSession.getInstance().getAddressInfo());
            }
        }
        moneyLayout = findViewById(R.id.money_layout);
        tv_postage = findViewById(R.id.tv_postage);
        // Users whose sex value is "2" never see the price row, so their cost stays "0"; right()
        // also gates the same value on verification.
        if (UserSession.getInstance().getSex().equals("2")) {
            moneyLayout.setVisibility(View.GONE);
        } else {
            moneyLayout.setVisibility(View.VISIBLE);
        }
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built per click and kept in a field so onDestroy can dismiss
                // whichever one is showing.
                rateSettingDialog = new DymanicRateSettingDialog(PublishEventAct.this);
                rateSettingDialog.setClickItemListener(new DymanicRateSettingDialog.ClickItemListener() {
                    @Override
                    public void ok(String postage) {
                        // An empty result leaves the earlier price untouched; either way the
                        // dialog is closed.
                        if (!AppUiUtils.isEmptyOrNull(postage)) {
                            cost = postage;
                            if (cost.equals("0")) {
                                tv_postage.setText("免费");
                            } else {
                                tv_postage.setText(cost + "金币");
                            }
                        }
                        if (rateSettingDialog.isShowing()) {
                            rateSettingDialog.dismiss();
                        }
                    }
                });
                rateSettingDialog.show();
            }
        });
        rl_publish = findViewById(R.id.rl_publish);
        ed_content = findViewById(R.id.ed_content);
        edit_number = findViewById(R.id.edit_number);
        ed_content.addTextChangedListener(mTextWatcher);
        gridView = findViewById(R.id.pic_gridview);
        // In topic mode the topic title becomes the hint, and right() also prefixes it to the
        // posted text.
        if (topicInfo != null) {
            tv_title.setText("发布话题");
            ed_content.setHint(topicInfo.getTitle());
        }
        // The grid starts with one add cell: mList holds a single empty path and the adapter is
        // told one cell with add mode off.
        String emptyPath = new String();
        mList = new ArrayList<String>();
        mList.add(emptyPath);
        adapter = new PublishPicActAdapter(context, mList, 1, tag, false);
        adapter.setDiffernClick(new PublishPicActAdapter.OnDiffenteClick() {
            @Override
            public void setVideoClick(int position) {
                videoDialogPop();
            }

            @Override
            public void setPicClick(int position) {
                photoDialogPop();
            }

            @Override
            public void setVideoShowClick(int position) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT < 24) {
                    Logger.getInstance().log("setVideoShowClick  : 2");
                    intent.setDataAndType(Uri.parse("file://" + videopath), "video/mp4");
                    startActivity(intent);
                }
            }

            @Override
            public void delVideoClick(int position) {
                // Removing the video returns the grid to a lone add placeholder with one cell, and
                // leaves no video to publish.
                videopath = null;
                mList.clear();
                String emptyPath = new String();
                mList.add(emptyPath);
                adapter.setNo(1, false);// 数据有变化
                adapter.setList(mList);
            }

            @Override
            public void delPicClick(int position, int index) {
                // sum counts grid cells, including the add slot when present. After a deletion from
                // nine it is one below the cells of mList, which is rebuilt below with a fresh
                // trailing slot; publishing reads sum < 9 as that slot being there.
                sum--;
                if (position < selectList.size()) {
                    selectList.remove(position);
                }
                mList.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    mList.add(selectList.get(i).getPath());
                }
                String emptyPath = new String();
                mList.add(emptyPath);
                adapter.setNo(sum, true);// 数据有变化
                adapter.setList(mList);
            }
        });
        gridView.setAdapter(adapter);

        tv_tips = findViewById(R.id.tv_tips);


        SpannableString spannableString = new SpannableString("特别提醒:请勿上传暴露或黄赌毒动态,否则封停账号。想要收获更多的积分和系统推荐位，请点击查看《动态发布指南》");
        // Offsets 46 to 54 cover the last eight characters, the bracketed guide title, so editing
        // the text means recounting them; for example, the 54-character string ends at index 53.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4FDA35")), 46, 54, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The six session fields are joined with '#' and AES-encrypted with the login token as key
        // into hex; token and this sid are both appended to the guide URL's query.
        String key = UserSession.getInstance().getUserId() + "#" + UserSession.getInstance().getLoginPhone() + "#" + "Android" + "#" + AppUtils.getVersionName(this) + "#" + BApplication.channelCode + "#" + BApplication.appTag;
        String sid = CryptoUtils.aesEncryptHex(key, PrefsHelper.getString("Token"));
        String viewurlUrl = PrefsHelper.getStringOrDefault("host", "https://app.example") + "/dongtaiview/?token=" + PrefsHelper.getString("Token") +
                "&sid=" + sid;
        tv_tips.setText(spannableString);
        tv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title is added after a "$title=" marker on the same string rather than
                // as a query parameter; handleBannerUrl receives the combined value.
                AppUiUtils.handleBannerUrl(PublishEventAct.this, viewurlUrl + "$title=" + "动态发布指南");
            }
        });
    }



    /**
     * Required by XListView.IXListViewListener; this screen does nothing on refresh or load-more.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for the analytics agent is paired: started here and ended in onPause under
        // the same page name.
        MobclickAgent.onPageStart("SendNewsPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SendNewsPage");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are dropped so no grid refresh runs on a destroyed screen, and
        // HTTP requests tagged with this activity are cancelled before the dialogs are closed.
        mHandler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
        if (rateSettingDialog != null && rateSettingDialog.isShowing()) {
            rateSettingDialog.dismiss();
        }
        rateSettingDialog = null;
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            setLeftCount();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    };

    /**
     * Message 1 refreshes the grid with sum cells and the add cell on, 2 shows a single cell (the
     * video), and 3 reloads the location text from the session.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setNo(sum, true);// 数据有变化
                    adapter.setList(mList);
                    break;
                case 2:
                    adapter.setNo(1, true);// 数据有变化
                    adapter.setList(mList);
                    break;
                case 3:
                    if (UserSession.getInstance().getAddressInfo() != null && !"".equals(UserSession.getInstance().getAddressInfo())) {
                        txt_location.setText(UserSession.getInstance().getAddressInfo());
                    }
                    break;
            }
        }

        ;
    };

    private DymanicRateSettingDialog rateSettingDialog;

    //计算字数
    private void setLeftCount() {
        long inputCount = getInputCount();
        // The shown count is of trimmed text, so surrounding spaces are ignored: "  ab " shows "2/
        // 300".
        edit_number.setText(inputCount + "/ 300");
    }

    /**
     * 获取用户输入的字数
     */
    private long getInputCount() {
        return calculateLength(ed_content.getText().toString().trim());
    }

    /**
     * 计算字数，每个字符计一个字数
     */
    private long calculateLength(CharSequence c) {
        // Each UTF-16 unit adds one, so the result always equals c.length(); a character outside
        // the BMP, such as many emoji, counts as 2.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            len++;
        }
        return Math.round(len);
    }

    protected static final int REQUEST_PERMISSION = 103;

    /**
     * Requests storage and camera permissions, then lets the user pick camera or gallery. The
     * camera path captures one image; the gallery path allows up to nine compressed images with
     * the current selection preselected. Both answer through onActivityResult with CHOOSE_REQUEST,
     * and a denial does nothing.
     */
    public void photoDialogPop() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        String appName = AppUtils.getAppName(this);

        PermissionUtils.PermissionDialogConfig config = new PermissionUtils.PermissionDialogConfig(
                "提示", appName + "需要使用相机权限，以正常使用拍照、视频等功能。", "取消", "设置"
        );
        PermissionUtils.requestPermissions(this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                CustomDialog.ShowDialogCamera(PublishEventAct.this, new CustomDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String name) {
                        // The choice is matched against the string resource text, so the dialog
                        // label and R.string.take_pictuire must stay identical.
                        if (name.equals(getResources().getString(R.string.take_pictuire))) {

                            PictureSelector.create(PublishEventAct.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .enableCrop(false)// 是否裁剪 true or false
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            // 进入相册
                            PictureSelector.create(PublishEventAct.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(9)// 最大图片选择数量
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .isCamera(false)// 是否显示拍照按钮 ture or false
                                    .compress(true)// 是否压缩 true or false
                                    .enableCrop(false)// 是否裁剪 true or false
                                    .selectionMedia(selectList)// 是否传入已选图片
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    }
                });
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        }, permissions, true, config);
    }

    /**
     * Same permission flow as photoDialogPop. The "拍摄" label goes to the capture screen via
     * chooseVideoFromCamera; any other choice opens the gallery limited to one video, which
     * returns through CHOOSE_REQUEST.
     */
    private void videoDialogPop() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        String appName = AppUtils.getAppName(this);

        PermissionUtils.PermissionDialogConfig config = new PermissionUtils.PermissionDialogConfig(
                "提示", appName + "需要使用相机权限，以正常使用拍照、视频等功能。", "取消", "设置"
        );
        PermissionUtils.requestPermissions(this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                CustomDialog.ShowDialogVideo(PublishEventAct.this, new CustomDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String name) {
                        if (name.equals("拍摄")) {
                            chooseVideoFromCamera();
                        } else {
                            // 进入相册
                            PictureSelector.create(PublishEventAct.this)
                                    .openGallery(PictureMimeType.ofVideo())
                                    .maxSelectNum(1)// 最大选择数量
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .isCamera(false)// 是否显示拍照按钮 ture or false
                                    .enableCrop(false)// 是否裁剪 true or false
                                    .selectionMedia(selectList)// 是否传入已选图片
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    }
                });
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        }, permissions, true, config);

    }

    private void showTip(String str) {
        ToastUtil.show(context, str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent is treated as a cancelled capture. The path comes from videoFilePath,
        // which chooseVideoFromCamera set before launching.
        if (requestCode == REQUEST_CODE_VIDEO) {
            if (intent == null) {
                return;
            }
            videopath = videoFilePath;
            if (!AppUiUtils.isEmptyOrNull(videopath)) {
                mList.clear();
                mList.add(videopath);
                mHandler.sendEmptyMessage(2);
            }
        } else if (requestCode == REQUEST_CODE_LOCTOPM) {
            // A missing or empty location resets the text to the placeholder, which later uploads
            // as an empty location.
            if (intent == null || intent.getStringExtra("location") == null || "".equals(intent.getStringExtra("location"))) {

                txt_location.setText(R.string.where_are_you);
                return;
            } else {
                String location = intent.getStringExtra("location");
                if (location != null && !TextUtils.isEmpty(location)) {
                    // Literal "null" substrings are removed, so for example "Anull" becomes "A".
                    location = location.replace("null", "");
                }
                txt_location.setText("" + location);
                Logger.getInstance().log("选择位置返回 location  : " + location);
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The selection is replaced only when the picker returns items, so an empty result
            // keeps the earlier selection.
            List<LocalMedia> outMedias = PictureSelector.obtainMultipleResult(intent);
            if (outMedias.size() > 0) {
                selectList.clear();
                selectList.addAll(outMedias);
            }
            // With 1 to 8 pictures an add cell is appended and sum counts it: 3 pictures give
            // mList of 4 entries and sum 4. Exactly 9 pictures give no add cell, sum 9 and add
            // mode off.
            if (tag.equals("1")) {
                if (selectList.size() > 0 && selectList.size() < 9) {
                    mList.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        mList.add(selectList.get(i).getPath());
                    }
                    String emptyPath = new String();
                    mList.add(emptyPath);
                    sum = mList.size();
                    adapter.setNo(sum, true);// 数据有变化
                    adapter.setList(mList);
                } else if (selectList.size() == 9) {
                    mList.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        mList.add(selectList.get(i).getPath());
                    }
                    sum = 9;
                    adapter.setNo(sum, false);// 数据有变化
                    adapter.setList(mList);
                }
            } else if ("2".equals(tag)) {
                if (selectList.size() > 0) {
                    // The picker's mime type is an int code, hence the == comparison with
                    // PictureMimeType.ofVideo().
                    if (selectList.get(0).getMimeType() == PictureMimeType.ofVideo()) {
                        File mp4File = new File(selectList.get(0).getPath());
                        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A larger file clears
                        // the selection and returns before super.onActivityResult runs.
                        if (mp4File.length() > 10 * 1024L * 1024) {
                            ToastUtil.show(PublishEventAct.this, "视频文件过大，系统限制为10MB");
                            selectList.clear();
                            videoFilePath = null;
                            return;
                        }
                        videopath = selectList.get(0).getPath();
                        if (!AppUiUtils.isEmptyOrNull(videopath)) {
                            mList.clear();
                            mList.add(videopath);
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void right() {
        // Publishing for sex value "2" requires the "Isauth" preference to be "1"; otherwise a
        // dialog offers RealAuthActivity and nothing is sent.
        if (UserSession.getInstance().getSex().equals("2")) {
            if (!"1".equals(PrefsHelper.getStringOrDefault("Isauth", "0"))) {
                DialogHelper.showDialogPrivilegedOrPay(PublishEventAct.this, "您还未认证，请优先认证！温馨提示：认证加密信息不公开安全可靠，认证能享有特权提高交友约会成功率。", "取消", "马上认证", new DialogHelper.DialogItemClickListener() {
                    @Override
                    public void confirm(int position) {
                        DialogHelper.dismissDialog();
                        Intent intent = new Intent(PublishEventAct.this, RealAuthActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel(int position) {
                        DialogHelper.dismissDialog();
                    }
                });
                return;
            }
        }

        // Prefixing the topic title means a topic post passes the empty check even with no typed
        // text: title "旅行" plus "" gives "旅行", which is all CJK with length 2 and so passes every
        // check.
        String content = (topicInfo == null ? "" : topicInfo.getTitle()) + ed_content.getText().toString().trim();
        Logger.getInstance().log("发布图片 isGB2312 : " + isGB2312(content));
        Logger.getInstance().log("发布图片 isChar : " + isChar(content));
        // 发布选中的图片
        if (AppUiUtils.isEmptyOrNull(content)) {
            ToastUtil.getInstance().showToast(context, "请输入发布主题");
            return;
        } else if (isNumeric(content)) {
            ToastUtil.show(this, "发布的主题不能为纯数字");
            return;
        } else if (isChar(content) && content.length() < 6) {
            ToastUtil.show(this, "请详情描述发布的主题");
            return;
        } else if (isGB2312(content) && content.length() < 2) {
            ToastUtil.show(this, "请详情描述发布的主题");
            return;
        }
        if ("1".equals(tag)) { // 如果是图片
            // An empty first entry means the grid holds only the add cell, so no picture was
            // chosen.
            if (mList == null || mList.size() <= 0 || AppUiUtils.isEmptyOrNull(mList.get(0))) {
                ToastUtil.getInstance().showToast(context, "请选择至少一张图片");
                return;
            }
            // Below 9 the last entry is the add cell and is left out: mList ["a", "b", ""] with
            // sum 3 sends ["a", "b"].
            if (sum < 9) {
                List<String> tempList = new ArrayList<String>();
                for (int i = 0; i < mList.size() - 1; i++) {
                    tempList.add(mList.get(i));
                }
                sendUpPic(tempList, content);
            } else {
                sendUpPic(mList, content);
            }
        } else if ("2".equals(tag)) {
            // Video mode relies on videopath, not on the grid contents, to decide whether a video
            // exists.
            if (mList == null || mList.size() <= 0 || AppUiUtils.isEmptyOrNull(videopath)) {
                ToastUtil.getInstance().showToast(context, "请录制一段视频");
                return;
            }
            sendUpMovie(videopath, content);
        }
    }

    public void sendUpPic(final List<String> list, final String title) {
        // The loading dialog stays up through re-encoding, the optional check and the upload; each
        // exit path (error, rejection or success) dismisses it.
        LoadingDialog.show(PublishEventAct.this, "正在发布");
        // Decoding and re-encoding up to nine full-size pictures takes a while, so it runs off the
        // main thread; the check and the upload start back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // savePic skips files it cannot re-encode, so nList can be shorter than list, and
                // upload goes ahead with whatever remains.
                final List nList = savePic(list);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is sent once the screen has been left meanwhile.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Only when "newstatus" is "0" are the re-encoded files sent through
                        // ContentChecker under an id built from "dynamic_" and the current time.
                        // pass() uploads, and del() ends with a toast.
                        if (PrefsHelper.getString("newstatus").equals("0")) {
                            List fileList = new ArrayList<>();
                            for (String path : (List<String>) nList) {
                                fileList.add(ImageUtils.getImageFile(path));
                            }
                            ContentChecker.checkImages("dynamic_" + System.currentTimeMillis(), fileList, new ContentChecker.CheckCallback() {

                                @Override
                                public void pass() {
                                    if (!isFinishing() && !isDestroyed()) {
                                        uploadPic(nList, title);
                                    }
                                }

                                @Override
                                public void del() {
                                    if (!isFinishing() && !isDestroyed()) {
                                        LoadingDialog.dismiss(PublishEventAct.this);
                                        ToastUtil.show(PublishEventAct.this, "图片审核不通过，请更换后重试");
                                    }
                                }
                            });
                        } else {
                            uploadPic(nList, title);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the re-encoded paths joined with commas under "upfile[]", and the same key is given to
     * upload as the file field name. Longitude and latitude are joined with '$'. On success it
     * returns RESULT_OK to the caller and finishes. The catch only covers failures raised while
     * building or starting the request.
     */
    private void uploadPic(List<String> nList, String title) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("upfile[]", AppUiUtils.joinWithComma(nList));
            // 经纬度信息
            map.put("lnglat", UserSession.getInstance().getLongitude() + "$" + UserSession.getInstance().getLatitude());
            if (PrefsHelper.getBoolean("key_private_location", false)) {
                map.put("location", "");
            } else {
                if (txt_location.getText().toString().equals(getResources().getString(R.string.where_are_you))) {
                    map.put("location", "");
                } else {
                    map.put("location", txt_location.getText().toString());
                }
            }
            map.put("title", title);
            if (topicInfo != null) {//发布话题
                map.put("topicid", topicInfo.getId());
            }
            // cost is never cleared by this class, so "rates" is normally present, "0" for a free
            // post.
            if (!AppUiUtils.isEmptyOrNull(cost)) {
                map.put("rates", cost);
            }
            Logger.getInstance().log("发布动态--话题 ： " + map.toString());

            HttpClient.getInstance().upload(this, ApiPaths.NEWS_SEND_INFO, map, "upfile[]", new ApiCallback() {
                @Override
                protected void onError(String error) {
                    LoadingDialog.dismiss(PublishEventAct.this);
                    showTip("发布失败！" + error);
                }

                @Override
                protected void onSuccess(String result) {
                    Logger.getInstance().log("添加图片成功");
                    LoadingDialog.dismiss(PublishEventAct.this);
                    showTip("发布成功！");
                    setResult(RESULT_OK, new Intent());
                    finish();
                }

                @Override
                protected void onCache(String cache) {

                }
            });
        } catch (Exception e) {
            LoadingDialog.dismiss(this);
            Logger.getInstance().logError("PublishEventAct  发布失败！");
            showTip("发布失败！");
        }

    }

    /**
     * Builds the same form as uploadPic for one video path, but without the "lnglat" field. Unlike
     * sendUpPic, it shows the loading dialog itself and uploads immediately on the calling thread
     * without a content check.
     */
    public void sendUpMovie(final String temppath, final String title) {
        try {
            LoadingDialog.show(PublishEventAct.this, "正在发布");
            Map<String, String> map = new HashMap<String, String>();
            map.put("upfile[]", temppath);
            if (PrefsHelper.getBoolean("key_private_location", false)) {
                map.put("location", "");
            } else {
                if (txt_location.getText().toString().equals(getResources().getString(R.string.where_are_you))) {
                    map.put("location", "");
                } else {
                    map.put("location", txt_location.getText().toString());
                }
            }
            if (topicInfo != null) {//发布话题
                map.put("topicid", topicInfo.getId());
            }
            map.put("title", title);
            if (!AppUiUtils.isEmptyOrNull(cost)) {
                map.put("rates", cost);
            }

            HttpClient.getInstance().upload(this, ApiPaths.NEWS_SEND_INFO, map, "upfile[]", new ApiCallback() {
                @Override
                protected void onError(String error) {
                    LoadingDialog.dismiss(PublishEventAct.this);
                    Logger.getInstance().logError("发布失败！" + error);
                    showTip("发布失败！" + error);
                }

                @Override
                protected void onSuccess(String result) {
                    Logger.getInstance().log("添加视频成功");
                    LoadingDialog.dismiss(PublishEventAct.this);
                    showTip("发布成功！");
                    setResult(RESULT_OK, new Intent());
                    finish();
                }

                @Override
                protected void onCache(String cache) {

                }
            });
        } catch (Exception e) {
            LoadingDialog.dismiss(this);
            Logger.getInstance().logError("发布失败！");
            showTip("发布失败！");
        }

    }

    public List<String> savePic(List<String> list) {
        List<String> nList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            try {
                String url = list.get(i);
                url = "file://" + url;
                Bitmap b = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(url));
                String path = PhotoStorage.getStorageRoot() + "/bg_image/";
                File destDir = new File(path);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                String filename = System.currentTimeMillis() + ".jpg";
                File file = new File(destDir, filename);
                FileOutputStream os = new FileOutputStream(file);
                b.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
                b.recycle();
                String fileName = file.getAbsolutePath();
                nList.add(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nList;
    }

    /**
     * 验证是否纯数字
     */
    public static boolean isNumeric(String str) {
        // Scans from the end and returns true only when every character passes Character.isDigit,
        // which also accepts other Unicode digits such as full-width "１２". An empty string returns
        // true.
        int i = str.length();
        do {
            if (--i < 0) {
                return true;
            }
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    /**
     * 判断英文字母
     */
    public static boolean isChar(String str) {
        // True only when every character is an ASCII letter a–z or A–Z. An empty string returns
        // true.
        int i = str.length();
        do {
            if (--i < 0) {
                return true;
            }
            char ch = str.charAt(i);
            if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z'))
                return false;
        } while (true);

    }

    /**
     * 验证是否汉字
     */
    public static Boolean isGB2312(String str) {
        // A Unicode range test, U+4E00 to U+9FA5, one character at a time; it stops at the first
        // miss. An empty string keeps the initial true.
        Boolean flag = true;
        for (int i = 0; i < str.length(); i++) {
            flag = Pattern.matches("[\u4E00-\u9FA5]", str.substring(i, i + 1));
            if (!flag) {
                break;
            }
        }

        return flag;
    }

    protected void chooseVideoFromCamera() {
        // Nothing is launched when storage reports too little space for video.
        if (!StorageUtil.hasEnoughSpaceForWrite(this, StorageType.TYPE_VIDEO, true)) {
            return;
        }

        // A random UUID name under the temp storage type is recorded before the capture starts,
        // because onActivityResult reads the path from this field.
        videoFilePath = StorageUtil.getWritePath(this, StringUtil.get36UUID() + ".mp4", StorageType.TYPE_TEMP);
        CaptureVideoActivity2.start(this, videoFilePath, REQUEST_CODE_VIDEO);
    }

}
