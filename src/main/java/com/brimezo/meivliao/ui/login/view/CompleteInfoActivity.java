/*
 * Collects an avatar, a sex and a nickname, checks them on the device, asks the server about the
 * nickname, screens text and image content, then uploads the profile and opens the main screen.
 * The avatar path arrives in filepath from onActivityResult after the picker runs, and the radio
 * listener keeps sex current; both are read when the confirm button is pressed. Control then
 * passes from onClick to testnickname, to the text check in its error callback, and on to
 * sendPersonalHeader, which runs the image check and then the upload. Only a failed nickname
 * request continues the flow; a successful one is reported as a duplicate name.
 */
package com.brimezo.meivliao.ui.login.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.SimpleTextWatcher;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.DateUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.ImageUtils;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.utils.censor.ContentChecker;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.wdiget.dialog.CustomDialog;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善注册资料：头像、性别、昵称
 */
public class CompleteInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Clicking either the avatar image or its label opens the photo picker; the image is later
	 * filled with the circle-cropped result.
	 */
	private ImageView regiter_header;
	private TextView tv_regiter_header;
	private RadioGroup sex_check;
	private RadioButton radioButton1, radioButton2;
	private EditText nick_name;
	private TextView btn_ok;
	/**
	 * Server sex code, empty until a radio button is checked; onClick rejects submission while it
	 * is empty.
	 */
	private String sex = "";
	private Context mContext;
	/**
	 * Path of the cropped and compressed avatar. It stays null until onActivityResult accepts a
	 * picture, and onClick refuses to submit while it is empty.
	 */
	private String filepath;
	/**
	 * Kept so onDestroy can dismiss the camera or gallery chooser if it is still showing.
	 */
	private Dialog dialogCamera;

	public static void start(Context context) {
		Intent intent = new Intent(context, CompleteInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete);
		mContext = this;
		initView();
	}

	private void initView() {
		regiter_header = (ImageView) findViewById(R.id.regiter_header);
		tv_regiter_header = (TextView) findViewById(R.id.tv_regiter_header);
		regiter_header.setOnClickListener(this);
		tv_regiter_header.setOnClickListener(this);
		nick_name = (EditText) findViewById(R.id.nick_name);
		sex_check = (RadioGroup) findViewById(R.id.sex_check);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		sex_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				// The first button maps to "2" and the second to "1", matching the
				// saved-preference check further down, where "1" selects radioButton2.
				switch (group.getCheckedRadioButtonId()) {
					case R.id.radioButton1:
						sex = "2";
						break;
					case R.id.radioButton2:
						sex = "1";
						break;
					default:
						sex = "";
				}
			}
		});
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		nick_name.addTextChangedListener(phoneTextWatcherImpl);
		// With an openid saved, saved sex and nickname are loaded. Calling check() fires the
		// listener above, so the sex field is set without a user tap.
		if (!"".equals(PrefsHelper.getStringOrDefault("login_openid", ""))) {//有openid时带出已有资料
			// This local shadows the field; a missing value defaults to "1", which selects the
			// second button.
			String sex = PrefsHelper.getStringOrDefault("sex", "1");
			if (sex.equals("1")) {
				sex_check.check(R.id.radioButton2);
			} else {
				sex_check.check(R.id.radioButton1);
			}
			// setText triggers the length watcher, so a saved nickname longer than 8 characters is
			// cut here as well.
			nick_name.setText(PrefsHelper.getString("login_nickname") + "");
		}
	}

	/**
	 * Caps the trimmed nickname at 8 characters. For example, 10 typed characters become the first
	 * 8, and the cursor moves to the end. The nested setText calls this watcher again, but the
	 * text is then at most 8 long, so it does not repeat.
	 */
	private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			String content = nick_name.getText().toString().trim();
			if (content.length() > 8) {
				ToastUtil.show(mContext, "您输入的昵称过长！");
				nick_name.setText(content.substring(0, 8));
				nick_name.setSelection(nick_name.getText().toString().length());
			}
		}
	};

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				// Drops rapid repeat taps so the nickname request is not sent twice.
				if (AppHelper.isFastClick()) return;
				String picPath = filepath;
				Logger.getInstance().info("picPath: " + picPath);
				String nickName = nick_name.getText().toString().trim();
				// Checks run in order: avatar, sex, empty name, length over 8, all digits. Only
				// the first failure is shown.
				if (TextUtils.isEmpty(picPath)) {
					ToastUtil.show(this, "请选择个人头像！");
					return;
				}
				if (TextUtils.isEmpty(sex)) {
					ToastUtil.show(this, "请选择性别！");
					return;
				}
				if (TextUtils.isEmpty(nickName)) {
					ToastUtil.show(this, "请输入昵称！");
					return;
				}
				if (nickName.length() > 8) {
					ToastUtil.show(this, "您输入的昵称过长！");
					return;
				}
				if (isNumeric(nickName)) {
					ToastUtil.show(this, "昵称不能是纯数字！");
					return;
				}
				Logger.getInstance().info("注册信息：picPath = " + picPath + "  sex = " + sex + "  nickName = " + nickName);
				/**
				 * 发送完善的信息:
				 */
				testnickname(nickName, picPath);
				break;
			case R.id.regiter_header:
			case R.id.tv_regiter_header:
				// Storage and camera access are requested together, because the picker may either
				// take a photo or read the gallery.
				String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
				String appName = AppUtils.getAppName(CompleteInfoActivity.this);
				PermissionUtils.PermissionDialogConfig permissionDialogConfig = new PermissionUtils.PermissionDialogConfig("提示", appName + "需要使用相机权限，以正常使用拍照、视频等功能。", "取消", "设置");
				PermissionUtils.requestPermissions(this, new PermissionCallback() {
							@Override
							public void permissionGranted(@NonNull String[] permissions) {
								dialogCamera = CustomDialog.ShowDialogCamera2(CompleteInfoActivity.this, new CustomDialog.DialogItemClickListener() {
									@Override
									public void confirm(String str) {
										// The chooser returns the label of the tapped item.
										// Matching the take-photo string opens the camera, and any
										// other item opens the gallery.
										if (str.equals(getResources().getString(R.string.take_pictuire))) {
											PictureSelector.create((Activity) mContext)
													.openCamera(PictureMimeType.ofImage())
													.enableCrop(true)
													.withAspectRatio(1, 1)// 裁剪比例
													.scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
													.isDragFrame(false)// 是否可拖动裁剪框(固定)
													.showCropGrid(false)
													.compress(true)//压缩true or false
													.forResult(PictureConfig.CHOOSE_REQUEST);
										} else {
											PictureSelector.create((Activity) mContext)
													.openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
													.maxSelectNum(1)// 最大图片选择数量
													.isCamera(false)
													.enableCrop(true)
													.withAspectRatio(1, 1)// 裁剪比例
													.scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
													.isDragFrame(false)// 是否可拖动裁剪框(固定)
													.showCropGrid(false)
													.compress(true)//压缩true or false
													.forResult(PictureConfig.CHOOSE_REQUEST);
										}
									}
								});
							}

							@Override
							public void permissionDenied(@NonNull String[] permissions) {
							}
						},
						permissions,
						true,
						permissionDialogConfig);
				break;
		}
	}

	private void testnickname(String nickname, String picPath) {
		// Saves the current compact timestamp under login_cudtime before the request is sent.
		PrefsHelper.putString("login_cudtime", DateUtils.getCompactTimestamp());
		final String openid = PrefsHelper.getString("login_openid");
		String codeFace;
		if (!AppUiUtils.isEmptyOrNull(openid))//有openid
		{
			// The signature source is the device UDID, a fixed separator, and then the openid, or
			// the saved phone number when no openid exists. Its MD5 hex is sent as "sig".
			codeFace =  DeviceUtils.getDeviceUdid(BApplication.context) + "*ER12YT*" + openid;//生成sig
		} else {//没有登录
			String phone = PrefsHelper.getString("login_phone");
			codeFace = DeviceUtils.getDeviceUdid(BApplication.context) + "*ER12YT*" + phone;
		}
		final JSONObject params = new JSONObject();
		try {
			params.put("nickname", nickname);
			params.put("sig", CryptoUtils.md5Hex(codeFace));
			HttpClient
					.getInstance()
					.post(this, ApiPaths.USER_TEST_NICKNAME_INFO, params, new ApiCallback() {
						@Override
						protected void onSuccess(final String data) {
							ToastUtil.show(CompleteInfoActivity.this, "存在同名昵称");
						}

						@Override
						protected void onCache(final String data) {
						}

						@Override
						protected void onError(final String errorMessage) {
							ContentChecker.checkText("login_" + System.currentTimeMillis(), nickname, new ContentChecker.CheckCallback() {
								@Override
								public void pass() {
									// The checker answers asynchronously, so the activity may
									// already be finishing; it then does nothing.
									if (isFinishing() || isDestroyed()) {
										return;
									}
									sendPersonalHeader(picPath, sex, nickname);
								}

								@Override
								public void del() {
									if (isFinishing() || isDestroyed()) {
										return;
									}
									ToastUtil.show(CompleteInfoActivity.this, "包含敏感信息，请修改后重试");
								}
							});
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Scans from the last character back and returns false at the first non-digit. "1234" gives
	 * true and "12a4" gives false. An empty string also gives true, but onClick rejects empty
	 * names before it calls this.
	 */
	public static boolean isNumeric(String str) {
		int i = str.length();
		while (--i >= 0) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// requestCode and resultCode are not checked. Any result that the picker library can parse
		// is handled, and a cancelled pick yields no items.
		List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
		if (selectList != null && selectList.size() > 0) {
			final LocalMedia localMedia = selectList.get(0);
			if (localMedia != null) {
				// A picture that was not both cropped and compressed is ignored, and any earlier
				// filepath is kept.
				if (localMedia.isCut() && localMedia.isCompressed()) {
					filepath = localMedia.getCompressPath();
					Glide.with(this).load(filepath)
							.apply(new com.bumptech.glide.request.RequestOptions().circleCrop())
							.into(regiter_header);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels pending OkGo requests tagged with this activity, so their callbacks do not reach
		// a destroyed screen.
		OkGo.getInstance().cancelTag(this);   // cancel
		// Dismissing the chooser here keeps its window from outliving the activity.
		if (dialogCamera != null && dialogCamera.isShowing()) {
			dialogCamera.dismiss();
		}
		LoadingDialog.dismiss(this);
		super.onDestroy();
	}

	/**
	 * 发送完善的信息
	 *
	 * @param picPath
	 * @param nickName
	 */
	public void sendPersonalHeader(final String picPath, final String sex, final String nickName) {
		try {
			// The loading dialog shown here is dismissed on each exit: oversize file, image
			// rejection, upload success or error, or an exception.
			LoadingDialog.show(this);
			final File file = new File(picPath);
			// The limit is 5 × 1024 × 1024 = 5,242,880 bytes. A missing file reports length 0 and
			// passes this check.
			if (file.length() > 5 * 1024 * 1024) {
				ToastUtil.show(mContext, "图片过大，请重新选择");
				LoadingDialog.dismiss(this);
				return;
			}
			List<String> entries = new ArrayList<>();
			// The single avatar is wrapped as an image entry for the image content checker. The
			// upload starts only after pass().
			entries.add(ImageUtils.buildImageEntry(file.getPath()));
			ContentChecker.checkImages("login_" + System.currentTimeMillis(), entries, new ContentChecker.CheckCallback() {
				@Override
				public void pass() {
					final Map<String, String> params = new HashMap<>();
					// The upload sends the local path under "pic" and names "pic" as the file
					// field, alongside sex and nickname.
					params.put("pic", file.getPath());
					params.put("sex", sex + "");
					params.put("nickname", nickName);
					HttpClient
							.getInstance()
							.upload(CompleteInfoActivity.this, ApiPaths.USER_UPDATE_SET, params, "pic", new ApiCallback() {


								@Override
								protected void onSuccess(final String response) {
									LoadingDialog.dismiss(CompleteInfoActivity.this);
									// Saved locally so the prefill in initView shows the new
									// values next time.
									PrefsHelper.putString("sex", sex);
									PrefsHelper.putString("login_nickname", nickName);
									// Clears the picker's cached crop and compress files once the
									// upload no longer needs them.
									PictureFileUtils.deleteCacheDirFile(CompleteInfoActivity.this);
									MainActivity.start(CompleteInfoActivity.this);
								}

								@Override
								protected void onError(final String errorMessage) {
									LoadingDialog.dismiss(CompleteInfoActivity.this);
									ToastUtil.show(CompleteInfoActivity.this, errorMessage);
								}

								@Override
								protected void onCache(final String data) {
								}
							});
				}

				@Override
				public void del() {
					if (isFinishing() || isDestroyed()) {
						return;
					}
					LoadingDialog.dismiss(CompleteInfoActivity.this);
					ToastUtil.show(CompleteInfoActivity.this, "图片审核不通过，请更换后重试");
				}
			});

		} catch (Exception e) {
			LoadingDialog.dismiss(this);
		}
	}

}
