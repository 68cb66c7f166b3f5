/*
 * Runs the application flow for becoming a goddess. It shows the review state of four tasks:
 * profile, album, real-name verification and chat ability. It lets the user open each task's page
 * and then submits the application. Each onResume calls getGoddessCheck, whose response fills the
 * person, vauthen, photo and abilityJson fields and their labels. getGoddessSumit then uses those
 * same fields as its gate, while the chosen ability comes back through onActivityResult into
 * abilityId and abilityText. Once the stored Goddesstatus is "2", the form is hidden and only the
 * under-review panel stays.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.view.photo.PhotoGridActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONObject;

/**
 * 申请女神页
 */
public class GoddessApplyActivity extends UI implements View.OnClickListener {

    private TextView tv_title;
    private ImageView back_btn;


    /**
     * Integer forms of the status strings; they only pick the label in setPerson, setPhoto and
     * setVauthen, while submission compares the strings.
     */
    private int personCheck, photoCheck, vauthenCheck, abilityCheck;
    /**
     * Raw status strings from the check response; they stay null until the first response arrives,
     * so submission is refused until then.
     */
    private String person, photo, vauthen;
    /**
     * abilityJson is the ability data forwarded to GoddessAbilityActivity and must be non-empty
     * before submit; abilityId is what gets submitted; abilityText is what the ability row shows.
     */
    private String abilityJson = "", abilityId = "", abilityText = "";
    /**
     * Matched in onActivityResult to recognise the ability picker's result.
     */
    public static final int REQUEST_CODE_ABILITY = 1001;

    private RelativeLayout rl_personal, rl_photo, rl_video_auth, rl_review_chat, success_layout;

    private TextView personal_text, photo_text, video_auth_text, review_chat_text, success_text, btn_ok;
    private LinearLayout up_layout;

    /**
     * Launches with no extras; all state comes from preferences and the check request.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GoddessApplyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_apply);

        up_layout = findViewById(R.id.up_layout);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);

        rl_personal = findViewById(R.id.rl_personal);
        rl_photo = findViewById(R.id.rl_photo);
        rl_video_auth = findViewById(R.id.rl_video_auth);
        rl_review_chat = findViewById(R.id.rl_review_chat);
        personal_text = findViewById(R.id.personal_text);
        photo_text = findViewById(R.id.photo_text);
        video_auth_text = findViewById(R.id.video_auth_text);
        review_chat_text = findViewById(R.id.review_chat_text);
        btn_ok = findViewById(R.id.btn_ok);

        rl_personal.setOnClickListener(this);
        rl_photo.setOnClickListener(this);
        rl_video_auth.setOnClickListener(this);
        rl_review_chat.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        success_layout = findViewById(R.id.success_layout);
        success_text = findViewById(R.id.success_text);


        // Seeds ability state from preferences so a saved choice and the last fetched ability data
        // exist before the network check returns; if key_chat_ability is already stored, submit
        // gets past its first check at once.
        abilityJson = PrefsHelper.getStringOrDefault("key_chat_ability", "");
        abilityId = PrefsHelper.getString("goddesability_id");
        abilityText = PrefsHelper.getString("goddesability");

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_personal://个人资料
                EditPersonalAct.startEditPersonalAct(this);
                break;
            case R.id.rl_photo://相册
                // Opens the album for the signed-in user's id.
                PhotoGridActivity.startPhotoGridActivity(GoddessApplyActivity.this, UserSession.getInstance().getUserId());
                break;
            case R.id.rl_video_auth://实名认证
                // Isauth "0" or "3" opens RealAuthActivity, "1" and "2" only show a toast, and any
                // other value does nothing.
                String isAuth = PrefsHelper.getString("Isauth");
                if ("0".equals(isAuth) || "3".equals(isAuth)) {
                    Intent i = new Intent(this, RealAuthActivity.class);
                    startActivity(i);
                } else if ("1".equals(isAuth)) {
                    ToastUtil.show(this, "你已经认证成功！");
                } else if ("2".equals(isAuth)) {
                    ToastUtil.show(this, "认证中！");
                }
                break;
            case R.id.rl_review_chat://聊天服务时评
                Intent intent = new Intent(this, GoddessAbilityActivity.class);
                // Hands the last fetched ability data to the picker, which reports back under
                // REQUEST_CODE_ABILITY.
                intent.putExtra("abilityJson", abilityJson);
                startActivityForResult(intent, REQUEST_CODE_ABILITY);

                break;
            case R.id.btn_ok://提交申请
                getGoddessSumit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not inspected, so any returned Intent is taken; a missing extra leaves
        // abilityId null, which getGoddessSumit then rejects.
        if (requestCode == REQUEST_CODE_ABILITY) {
            if (data == null) {
                return;
            }
            abilityId = data.getStringExtra("abilityId");
            abilityText = data.getStringExtra("abilityText");
            review_chat_text.setText(abilityText);

            Logger.getInstance().log("onActivityResult abilityId :" + abilityId+"   abilityText:"+abilityText);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the profile, album or verification page
        // refreshes all status labels.
        getGoddessCheck(UserSession.getInstance().getUserId());


        // Goddesstatus "2" is written after a submission; it shows the success panel and hides the
        // back and submit buttons, the upper layout and all four task rows, the same switch both
        // submit callbacks perform.
        String goddesstatus = PrefsHelper.getString("Goddesstatus");
        if ("2".equals(goddesstatus)) {
            success_layout.setVisibility(View.VISIBLE);
            success_text.setText("审核中");
            tv_title.setText("审核中");
            up_layout.setVisibility(View.GONE);
            back_btn.setVisibility(View.GONE);
            btn_ok.setVisibility(View.GONE);
            rl_personal.setVisibility(View.GONE);
            rl_photo.setVisibility(View.GONE);
            rl_video_auth.setVisibility(View.GONE);
            rl_review_chat.setVisibility(View.GONE);
        }
    }


    /**
     * 获取申请认证信息
     */
    public void getGoddessCheck(String userid) {
        try {
            JSONObject param = new JSONObject();
            param.put("userid", userid);

            HttpClient.getInstance().post(this, ApiPaths.PHOTO_CHECK_INFO, param, new ApiCallback() {
                @Override
                protected void onError(String errorMsg) {
                    Logger.getInstance().log("onException errorMsg:" + errorMsg);
                }

                @Override
                protected void onSuccess(final String stringResponse) {
                    JSONObject response;
                    try {
                        response = new JSONObject(stringResponse);

                        Logger.getInstance().log(" onSuccess   : " + response.toString());

                        // optString yields "" for a missing key, so an absent status leaves its
                        // int field and label untouched. For example, {"person":"1"} sets
                        // personCheck to 1 and the label to 已完成. A non-numeric value makes
                        // parseInt throw, and the empty catch then skips every later step,
                        // including the ability refresh.
                        person = response.optString("person");
                        if (person != null && !"".equals(person)) {
                            personCheck = Integer.parseInt(person);
                            setPerson(personCheck);
                        }
                        vauthen = response.optString("vauthen");
                        if (vauthen != null && !"".equals(vauthen)) {
                            vauthenCheck = Integer.parseInt(vauthen);
                            setVauthen(vauthenCheck);
                        }
                        photo = response.optString("photo");
                        if (photo != null && !"".equals(photo)) {
                            photoCheck = Integer.parseInt(photo);
                            setPhoto(photoCheck);
                        }
                        // The ability row shows the picked text, or 去完成 when none has been chosen.
                        if (AppUiUtils.isEmptyOrNull(abilityText)) {

                            review_chat_text.setText("去完成");
                        } else {
                            review_chat_text.setText(abilityText);
                        }

                        // Stores the fetched ability data under key_chat_ability, the key onCreate
                        // reads back next time.
                        abilityJson = response.optString("ability");
                        PrefsHelper.putString("key_chat_ability", abilityJson);
                        Logger.getInstance().log("ability : " + abilityJson);
                    } catch (Exception e) {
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
     * 显示个人资料审核状态
     */
    private void setPerson(int position) {
        // Codes 0 to 3 map to 去完成, 已完成, 未通过 and 已通过; any other code leaves the label unchanged.
        switch (position) {
            case 0:
                personal_text.setText("去完成");
                break;
            case 1:
                personal_text.setText("已完成");
                break;
            case 2:
                personal_text.setText("未通过");
                break;
            case 3:
                personal_text.setText("已通过");
                break;
        }
    }

    /**
     * 显示相册审核状态
     */
    private void setPhoto(int position) {
        // Same mapping as setPerson, applied to the album label.
        switch (position) {
            case 0:
                photo_text.setText("去完成");
                break;
            case 1:
                photo_text.setText("已完成");
                break;
            case 2:
                photo_text.setText("未通过");
                break;
            case 3:
                photo_text.setText("已通过");
                break;
        }
    }

    /**
     * 显示实名认证审核状态
     */
    private void setVauthen(int position) {
        // Same mapping as setPerson, applied to the verification label.
        switch (position) {
            case 0:
                video_auth_text.setText("去完成");
                break;
            case 1:
                video_auth_text.setText("已完成");
                break;
            case 2:
                video_auth_text.setText("未通过");
                break;
            case 3:
                video_auth_text.setText("已通过");
                break;
        }
    }


    /**
     * 女神申请的提交
     */
    public void getGoddessSumit() {
        try {

            // Checks run in a fixed order and stop at the first failure with its own toast:
            // fetched ability data, then profile, verification and album, then a chosen ability
            // id. Each of the three statuses must equal exactly "1", so any other code, including
            // 3, is refused.
            if (abilityJson == null || "".equals(abilityJson)) {
                ToastUtil.show(this, "正在检测数据...");
                return;
            }
            if (person == null || !"1".equals(person)) {
                ToastUtil.show(this, "您的个人资料还不完善哦");
                return;
            }
            if (vauthen == null || !"1".equals(vauthen)) {
                ToastUtil.show(this, "您还没有实名认证哦");
                return;
            }
            if (photo == null || !"1".equals(photo)) {
                ToastUtil.show(this, "您还没有上传相册哦");
                return;
            }
            if (abilityId == null || "".equals(abilityId)) {
                ToastUtil.show(this, "您还没有选择聊天能力哦");
                return;
            }

            // The request body holds only abilityid.
            JSONObject param = new JSONObject();

            if (abilityId != null) {

                param.put("abilityid", abilityId);
            }


            HttpClient.getInstance().post(this, ApiPaths.USER_SUBMIT_SET, param, new ApiCallback() {
                @Override
                protected void onError(String errorMsg) {
                    // The error text is always toasted. If it contains 提交成功, 审核中 or 正在审核, the
                    // submission counts as accepted and the view switches to under review, as in
                    // onSuccess.
                    ToastUtil.show(GoddessApplyActivity.this, errorMsg);
                    if (errorMsg != null) {
                        if (errorMsg.contains("提交成功") || errorMsg.contains("审核中") || errorMsg.contains("正在审核")) {
                            PrefsHelper.putString("Goddesstatus", "2");
                            success_layout.setVisibility(View.VISIBLE);
                            success_text.setText("审核中");
                            tv_title.setText("审核中");
                            up_layout.setVisibility(View.GONE);
                            back_btn.setVisibility(View.GONE);
                            btn_ok.setVisibility(View.GONE);
                            rl_personal.setVisibility(View.GONE);
                            rl_photo.setVisibility(View.GONE);
                            rl_video_auth.setVisibility(View.GONE);
                            rl_review_chat.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                protected void onSuccess(final String stringResponse) {
                    // Persisting Goddesstatus "2" makes later onResume calls show the under-review
                    // view again.
                    PrefsHelper.putString("Goddesstatus", "2");
                    success_layout.setVisibility(View.VISIBLE);
                    success_text.setText("审核中");
                    tv_title.setText("审核中");
                    up_layout.setVisibility(View.GONE);
                    back_btn.setVisibility(View.GONE);
                    btn_ok.setVisibility(View.GONE);
                    rl_personal.setVisibility(View.GONE);
                    rl_photo.setVisibility(View.GONE);
                    rl_video_auth.setVisibility(View.GONE);
                    rl_review_chat.setVisibility(View.GONE);
                }

                @Override
                protected void onCache(String response) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        //销毁网络请求
        OkGo.getInstance().cancelTag(this);
        // Before this, pending OkGo requests carrying this activity as their tag are cancelled.
        super.onDestroy();
    }
}
