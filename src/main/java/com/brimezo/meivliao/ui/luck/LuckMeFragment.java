/*
 * Shows the signed-in user's own profile page: avatar, nickname and ID read from preferences, plus
 * a menu whose boy or girl sections are hidden according to the stored sex. Every menu entry
 * shares one click handler that switches on the view ID and opens the matching screen, passing the
 * user ID or the balances as needed. The balances are read again on each resume so the wallet
 * screens get current values. The profile header is reloaded after a matching result from the edit
 * screen.
 */
package com.brimezo.meivliao.ui.luck;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.pay.view.OpenSpecialRightAct;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.ui.user.view.EarnMoneyActivity2;
import com.brimezo.meivliao.ui.user.view.FaceActivity;
import com.brimezo.meivliao.ui.user.view.FeetOnActivity2;
import com.brimezo.meivliao.ui.user.view.PurseManActivity;
import com.brimezo.meivliao.ui.user.view.PurseWomanActivity;
import com.brimezo.meivliao.ui.user.view.UserSettingActivity;
import com.brimezo.meivliao.ui.user.view.info.EditPersonalAct;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.ui.user.view.photo.PhotoGridActivity;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LuckMeFragment extends TFragment implements View.OnClickListener {

    /**
     * Request code used to open the profile editor. onActivityResult compares the returned code
     * with it before reloading the header.
     */
    public static final int REQUEST_CODE_EDIT = 2;//编辑资料

    private CircleImageView ivHeader;
    private TextView tvName;
    private TextView tvId;
    private TextView tvEdit;
    private LinearLayout llMenuBoy;
    private TextView tvEarn;
    private TextView tvPhotoBoy;
    private TextView tvWalletBoy;
    private TextView tvRecharge;
    private LinearLayout llMenuGirl;
    private TextView tvWalletGirl;
    private TextView tvPhotoGirl;
    private TextView tvAuthGirl;
    private TextView tvFootGirl;
    private LinearLayout llBoySetting;
    private LinearLayout llVip;
    private LinearLayout llAuthBoy;
    private LinearLayout llFootBoy;
    private LinearLayout llBeauty;
    private View llBeautyLine;
    private LinearLayout llSerivce;
    private LinearLayout llSetting;

    /**
     * Read once in onCreate and passed to the profile and photo screens.
     */
    private String userid;
    /**
     * money, point and income are filled in onResume and passed to the wallet screens.
     */
    private float money;
    private float point;
    private float income;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userid = PrefsHelper.getString("userid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luck_me, container, false);
        initView(view);
        loadUser();
        return view;
    }

    private void loadUser() {
        // The stored icon goes through UserSession.decrypt before ImageLoader shows it in the
        // round header.
        String url = UserSession.getInstance().decrypt(PrefsHelper.getString("login_icon"));
        ImageLoader.getInstance().displayImage(url, ivHeader);
        tvName.setText(PrefsHelper.getString("login_nickname"));
        // The ID shown is read from preferences again rather than taken from the userid field.
        tvId.setText("ID:" + PrefsHelper.getString("userid"));
    }



    private void initView(View view) {
        ivHeader = (CircleImageView)view. findViewById(R.id.iv_header);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvId = (TextView) view.findViewById(R.id.tv_id);
        tvEdit = (TextView) view.findViewById(R.id.tv_edit);
        llMenuBoy = (LinearLayout) view.findViewById(R.id.ll_menu_boy);
        tvEarn = (TextView) view.findViewById(R.id.tv_earn);
        tvPhotoBoy = (TextView) view.findViewById(R.id.tv_photo_boy);
        tvWalletBoy = (TextView) view.findViewById(R.id.tv_wallet_boy);
        tvRecharge = (TextView) view.findViewById(R.id.tv_recharge);
        llMenuGirl = (LinearLayout) view.findViewById(R.id.ll_menu_girl);
        tvWalletGirl = (TextView) view.findViewById(R.id.tv_wallet_girl);
        tvPhotoGirl = (TextView) view.findViewById(R.id.tv_photo_girl);
        tvAuthGirl = (TextView) view.findViewById(R.id.tv_auth_girl);
        tvFootGirl = (TextView) view.findViewById(R.id.tv_foot_girl);
        llBoySetting = (LinearLayout) view.findViewById(R.id.ll_boy_setting);
        llVip = (LinearLayout)view. findViewById(R.id.ll_vip);
        llAuthBoy = (LinearLayout) view.findViewById(R.id.ll_auth_boy);
        llFootBoy = (LinearLayout) view.findViewById(R.id.ll_foot_boy);
        llBeauty = (LinearLayout) view.findViewById(R.id.ll_beauty);
        llBeautyLine = view.findViewById(R.id.ll_beauty_line);
        llSerivce = (LinearLayout)view. findViewById(R.id.ll_serivce);
        llSetting = (LinearLayout)view. findViewById(R.id.ll_setting);

        // A stored sex of "1" hides the boy menu and settings block. Any other value hides the
        // girl menu and the beauty entry along with its divider line.
        if (PrefsHelper.getString("sex").equals("1")) {//为女的时候
            llBoySetting.setVisibility(View.GONE);
            llMenuBoy.setVisibility(View.GONE);
        } else {//为男的时候
            llMenuGirl.setVisibility(View.GONE);
            llBeauty.setVisibility(View.GONE);
            llBeautyLine.setVisibility(View.GONE);
        }

        // Every clickable entry routes to onClick below, so a new entry needs both a listener here
        // and a case there.
        ivHeader.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvEarn.setOnClickListener(this);
        tvPhotoBoy.setOnClickListener(this);
        tvWalletBoy.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        tvWalletGirl.setOnClickListener(this);
        tvPhotoGirl.setOnClickListener(this);
        tvAuthGirl.setOnClickListener(this);
        tvFootGirl.setOnClickListener(this);
        llVip.setOnClickListener(this);
        llAuthBoy.setOnClickListener(this);
        llFootBoy.setOnClickListener(this);
        llBeauty.setOnClickListener(this);
        llSerivce.setOnClickListener(this);
        llSetting.setOnClickListener(this);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Each value is parsed on its own, so text that is not a number sets only that value to 0.
        // For example, a point of "abc" gives 0 while money and income still parse.
        try {
            money = Float.parseFloat(UserSession.getInstance().getMoney());
        } catch (NumberFormatException e) {
            money = 0f;
        }
        try {
            point = Float.parseFloat(PrefsHelper.getString("point"));
        } catch (NumberFormatException e) {
            point = 0f;
        }
        try {
            income = Float.parseFloat(PrefsHelper.getString("income"));
        } catch (NumberFormatException e) {
            income = 0f;
        }
    }

    @Override
    public void onClick(View view) {
        // Boy and girl entries that do the same job share a case and fall through to one action.
        switch (view.getId()) {
            case R.id.iv_header:
                PersonActivity.startPersonInfoAct(getContext(), userid);
                break;
            case R.id.tv_edit:
                startActivityForResult(new Intent(getContext(), EditPersonalAct.class), REQUEST_CODE_EDIT);
                break;
            case R.id.tv_earn:
                EarnMoneyActivity2.start(getContext());
                break;
            case R.id.tv_photo_boy:
            case R.id.tv_photo_girl:
                PhotoGridActivity.startPhotoGridActivity(getContext(), userid);
                break;
            case R.id.tv_wallet_boy:
                // The men's wallet gets type "2" with money and point, while the women's wallet
                // gets type "1" and also income.
                PurseManActivity.start(getContext(), "2", money, point);
                break;
            case R.id.tv_recharge:
                RechargeMoneyAct2.start(getContext(), "1");
                break;
            case R.id.tv_wallet_girl:
                PurseWomanActivity.start(getContext(), "1", money, point,income);
                break;
            case R.id.tv_auth_girl:
            case R.id.ll_auth_boy:
                // A missing auth status counts as "0". States "0" and "3" open real-name
                // verification, "1" and "2" only show a toast, and any other value does nothing.
                String isAuth = PrefsHelper.getStringOrDefault("Isauth", "0");
                if ("0".equals(isAuth) || "3".equals(isAuth)) {
                    startActivity(new Intent(getActivity(), RealAuthActivity.class));
                } else if ("1".equals(isAuth)) {
                    ToastUtil.showInfo(getContext(), "你已经认证成功！");
                } else if ("2".equals(isAuth)) {
                    ToastUtil.showInfo(getContext(), "认证中！");
                }
                break;
            case R.id.tv_foot_girl:
            case R.id.ll_foot_boy:
                FeetOnActivity2.startFeetOnAct(getContext());
                break;
            case R.id.ll_vip:
                OpenSpecialRightAct.start(getContext(), "2", "3");
                break;
            case R.id.ll_beauty:
                // Storage, camera and microphone permissions are requested together. The face
                // screen opens only from the granted callback, and denial does nothing here.
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO

                };
                String appName = AppUtils.getAppName(getActivity());
                // The explanation dialog names the app in both the camera and the microphone
                // sentences.
                PermissionUtils.PermissionDialogConfig dialogConfig = new PermissionUtils.PermissionDialogConfig("提示",
                        appName + "需要使用相机权限，以正常使用拍照、视频等功能。" + "\n"
                                + appName + "需要使用麦克风权限，以正常使用语音等功能。",
                        "取消", "设置");
                PermissionUtils.requestPermissions(getActivity(), new PermissionCallback() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        FaceActivity.start(getContext());
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                    }
                }, permissions, true, dialogConfig);
                break;
            case R.id.ll_setting:
                UserSettingActivity.start(getContext());
                break;
            case R.id.ll_serivce:
                // The session flag is cleared before the chat with the fixed service account
                // opens.
                UserSession.getInstance().flag = false;
                SessionHelper.startP2PSession(getContext(), "bingo2");
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header is redrawn from preferences only when the result code equals
        // REQUEST_CODE_EDIT; other results leave it as it was.
        if (resultCode == REQUEST_CODE_EDIT) {
            loadUser();
        }
    }
}
