/*
 * A message-only dialog built on BaseDialog. The constructor inflates message_dialog and returns
 * it from createContentView, and the setters fill its message view as plain text or parsed HTML.
 * The convenience constructors chain through this(context, canNotCancel) and then call the
 * inherited title, button, visibility and listener setters. When canNotCancel is true,
 * outside-touch cancel is turned off and the back and search keys are swallowed.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.content.Context;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brimezo.meivliao.R;

public class MessageDialog extends BaseDialog {
	private View contentView;

	private TextView tvMessage;

	public MessageDialog(Context context) {
		super(context);
		// Inflated up front so that tvMessage exists before any setter runs, including the setters
		// called by the chained constructors.
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.message_dialog, null);
		tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
	}

	public MessageDialog(Context context, boolean canNotCancel) {
		this(context);
		this.canNotCancel = canNotCancel;
		if (canNotCancel) {
			setCanceledOnTouchOutside(false);
		} else {
			setCanceledOnTouchOutside(true);
		}
	}
	
	@Override
	public View createContentView() {
		return contentView;
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
	}

	public void setMessage(String message, boolean isHtml) {
		if (isHtml) {
			tvMessage.setText(Html.fromHtml(message));	
		} else {
			tvMessage.setText(message);	
		}
	}

	public void setTextViewGravity(int gravity) {
		tvMessage.setGravity(gravity);
	}

	public MessageDialog(Context context, String message, String btn1Text, android.view.View.OnClickListener btn1Listener) {
		// Passes false, so outside taps cancel this single-button form and the back and search
		// keys go to the default handling.
		this(context, false);
		setMessage(message);
		setBtn1Text(btn1Text);
		setBtn2Visible(false);
		setBtn1ClickListener(btn1Listener);
	}

	public MessageDialog(Context context, boolean canNotCancel, String title, String message, String btn1Text,
			String btn2Text, boolean showBtn1, boolean showBtn2, android.view.View.OnClickListener btn1Listener,
			android.view.View.OnClickListener btn2Listener) {
		this(context, canNotCancel);
		setTitle(title);
		setMessage(message);
		setBtn1Text(btn1Text);
		setBtn2Text(btn2Text);
		setBtn1Visible(showBtn1);
		setBtn2Visible(showBtn2);
		setBtn1ClickListener(btn1Listener);
		setBtn2ClickListener(btn2Listener);
	}

	private boolean canNotCancel;

	public void setCanNotCancel(boolean canNotCancel) {
		this.canNotCancel = canNotCancel;
		if (canNotCancel) {
			setCanceledOnTouchOutside(false);
		} else {
			setCanceledOnTouchOutside(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks these keys as handled, so they skip the superclass handling; other
		// keys, or any key when canNotCancel is false, fall through to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) && canNotCancel) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
