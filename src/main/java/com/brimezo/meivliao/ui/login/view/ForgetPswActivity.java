/*
 * Resets a password from a phone number, an SMS code and a new password. LoginPresenter carries
 * out both requests and reports back through the ILoginView callbacks below. The device UDID is
 * read once in onCreate and sent with both the code request and the reset. Text watchers only warn
 * while the user types, and onClick enforces the actual rules. A successful code request starts a
 * 60-second countdown that locks the phone field and the code button until it ends or is
 * cancelled.
 */
package com.brimezo.meivliao.ui.login.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.SimpleTextWatcher;
import com.brimezo.meivliao.ui.login.presenter.LoginPresenter;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

/**
 * 忘记密码
 */
public class ForgetPswActivity extends UI implements View.OnClickListener, ILoginView {
	private ImageView back_btn;
	private EditText et_phone, et_chek, et_psw;
	private TextView btn_ok, btn_checkno, phone_line, line_check, pwd_line;
	/**
	 * Live countdown, or null; cancelTimer resets it so at most one runs.
	 */
	private CountDownTimer mCountTimer;
	private LoginPresenter presenter;
	private String udid;
	Context mContext;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		mContext = this;
		presenter = new LoginPresenter(this, this);
		udid = DeviceUtils.getDeviceUdid(this);
		initView();
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		phone_line = (TextView) findViewById(R.id.phone_line);
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean b) {
				if (b) {
					phone_line.setBackgroundColor(Color.parseColor("#cfced3"));
				} else {
					phone_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
				}
			}
		});
		et_chek = (EditText) findViewById(R.id.et_chek);
		line_check = (TextView) findViewById(R.id.line_check);
		et_chek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean b) {
				if (b) {
					line_check.setBackgroundColor(Color.parseColor("#cfced3"));
				} else {
					line_check.setBackgroundColor(Color.parseColor("#F0F0F0"));
				}
			}
		});
		et_psw = (EditText) findViewById(R.id.et_psw);
		pwd_line = (TextView) findViewById(R.id.pwd_line);
		et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean b) {
				if (b) {
					pwd_line.setBackgroundColor(Color.parseColor("#cfced3"));
				} else {
					pwd_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
				}
			}
		});
		et_phone.addTextChangedListener(phoneTextWatcherImpl);
		et_chek.addTextChangedListener(checkNoTextWatcherImpl);
		et_psw.addTextChangedListener(newPswTextWatcherImpl);

		btn_checkno = (TextView) findViewById(R.id.btn_checkno);
		btn_checkno.setOnClickListener(this);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			String phone = et_phone.getText().toString().trim();
			// Exactly 11 characters enables the code button. More than 11 disables it and shows a
			// toast. Fewer leave it as it was.
			if (phone.length() == 11) {
				btn_checkno.setEnabled(true);
				btn_checkno.setTextColor(Color.parseColor("#FE9B00"));
			} else if (phone.length() > 11) {
				btn_checkno.setEnabled(false);
				btn_checkno.setTextColor(getResources().getColor(R.color.gg_99));
				ToastUtil.show(mContext, "请输入正确的手机号码！");
			}
		}
	};
	private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			String code = et_chek.getText().toString().trim();
			// Warns only; it does not cut the text, and onClick does not check the code length.
			if (code.length() > 6) {
				ToastUtil.show(mContext, "请输入正确的验证码！");
			}
		}
	};
	private SimpleTextWatcher newPswTextWatcherImpl = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			String content = et_psw.getText().toString().trim();
			// Warns only; onClick enforces the 6 to 12 range.
			if (content.length() > 12) {
				ToastUtil.show(mContext, "密码长度6-12位！");
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the countdown before teardown, so its ticks do not touch views after destroy.
		cancelTimer();
		OkGo.getInstance().cancelTag(this);   // cancel
		super.onDestroy();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.btn_checkno:
				String phone = et_phone.getText().toString().trim();
				// Checked again here because the watcher does not disable the button when the
				// number is too short.
				if (AppUiUtils.isEmptyOrNull(phone) || phone.length() != 11) {
					ToastUtil.show(mContext, "请输入正确的手机号");
					return;
				}
				// 获取验证码：
				Logger.getInstance().info("btn_checkno  获取验证码");
				// Kept disabled until showError re-enables it or the countdown's onFinish restores
				// it.
				btn_checkno.setEnabled(false);     // 不让点击
				presenter.getCheckNum(1, phone, udid);
				break;
			case R.id.btn_ok:
				String phone1 = et_phone.getText().toString().trim();
				String chekCode = et_chek.getText().toString().trim();
				String newpsw = et_psw.getText().toString().trim();
				if (AppUiUtils.isEmptyOrNull(phone1)) {
					ToastUtil.show(mContext, "请输入手机号");
					return;
				}
				if (phone1.length() != 11) {
					ToastUtil.show(mContext, "请输入正确的手机号码");
					return;
				}
				if (AppUiUtils.isEmptyOrNull(chekCode)) {
					ToastUtil.show(mContext, "请输入验证码");
					return;
				}
				if (TextUtils.isEmpty(newpsw)) {
					ToastUtil.show(mContext, "请输入密码");
					return;
				}
				// Lengths 6 to 12 pass; for example, "abc12" (5) and a 13-character entry both
				// fail.
				if (newpsw.length() < 6 || newpsw.length() > 12) {
					ToastUtil.show(mContext, "请输入正确的密码");
					return;
				}
				presenter.findNewPsw(udid, phone1, chekCode, newpsw);
				break;
		}
	}

	protected void startTimer() {
		cancelTimer();
		// Runs for 60,000 ms with 1,000 ms ticks, so the button shows the remaining whole seconds.
		mCountTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(final long millisUntilFinished) {
				btn_checkno.setText(millisUntilFinished / 1000 + "s");
				btn_checkno.setTextColor(Color.parseColor("#999999"));
				btn_checkno.setClickable(false);
				// The phone field stays locked while the code is pending, so the number cannot
				// change before the reset.
				et_phone.setEnabled(false);
			}
			@Override
			public void onFinish() {
				btn_checkno.setText("获取验证码");
				btn_checkno.setTextColor(Color.parseColor("#C3C4CA"));
				btn_checkno.setClickable(true);
				btn_checkno.setEnabled(true);
				et_phone.setEnabled(true);
			}
		}.start();
	}
	private void cancelTimer() {
		if (mCountTimer != null) {
			// cancel() alone does not call onFinish, so it is called first to restore the button
			// text and re-enable the phone field.
			mCountTimer.onFinish();
			mCountTimer.cancel();
			mCountTimer = null;
		}
	}

	@Override
	public void showError(final String errorMessage) {
		// Re-enables the code button that onClick disabled, so the user can request again after a
		// failure.
		btn_checkno.setEnabled(true);
		ToastUtil.show(this,errorMessage);
	}

	@Override
	public void dismissLoading() {
		LoadingDialog.dismiss(this);
	}

	/**
	 * Opens the login screen and closes this one, so Back does not return to the reset form.
	 */
	@Override
	public void showSuccess() {
		LoadingDialog.dismiss(this);
		ToastUtil.show(this,"重置密码成功，请牢记新密码");
		LoginActivity.start(ForgetPswActivity.this);
		finish();
	}

	@Override
	public void showCode() {
		// Any earlier countdown is cancelled inside startTimer, so a repeat request restarts at 60
		// seconds.
		startTimer();
		ToastUtil.show(this,"获取成功");
	}
}
