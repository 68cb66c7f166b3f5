/*
 * Shows a titleless dialog at full screen width that holds a gift grid, a recharge entry, and a
 * send button with a quantity picker. The embedded GiftMenuView parses the gift JSON passed to the
 * constructor and reports each tapped gift, which the dialog keeps in selectBean. Tapping the
 * quantity row toggles a list of fixed amounts; picking one stores it in count, updates the label
 * and hides the list. Send passes the kept gift and count to the registered listener, and the
 * recharge entry calls goRecharge.
 */
package com.brimezo.meivliao.wdiget.GiftMenu;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.user.bean.GiftBean;
import com.brimezo.meivliao.utils.ToastUtil;

public class GiftMenuDialog extends Dialog implements  View.OnClickListener {
	//上下文
	protected Context mContext;
	//dialog布局属性
	protected WindowManager.LayoutParams mLayoutParams;

	private View rootView;
	private GiftMenuView giftmenu;
	private RelativeLayout rechareLayout,giftCountLayout;
	private TextView rechargeMoney,giftCountText;
	private Button sendGift;
	private GiftBean selectBean;

	private LinearLayout llCount;
	/**
	 * Mirrors whether the quantity list is visible, so the toggle in onClick knows which way to
	 * flip it.
	 */
	private boolean isShowCount = false;
	private RelativeLayout layout1314,layout520,layout188,layout66,layout30,layout10,layout1;
	/**
	 * Defaults to 1 so a gift can be sent without opening the quantity list.
	 */
	private int count = 1;//礼物的个数
	private String value;

	public interface OnItemClickListener{
		void onClick(GiftBean bean,int count);
		void goRecharge();
	}
	public OnItemClickListener listener;
    /**
     * gravity places the window on screen; values is the gift JSON handed on to the grid.
     */
    public GiftMenuDialog(Context context, int gravity, String values) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置背景
		getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom_bg);
		mContext = context;
		final Window window = getWindow();
		mLayoutParams = window.getAttributes();
		window.setAttributes(mLayoutParams);
		// The window is widened to full width, its height fits the content, and its decor padding
		// is removed.
		if (mLayoutParams != null) {
			window.getDecorView().setPadding(0, 0, 0, 0);
			mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mLayoutParams.gravity = gravity;
		}
		// value must be set before initView runs, because initView passes it to setGiftAttr.
		value = values;
        initView(context);
	}

	private void initView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gift, null);
		setContentView(rootView);
		giftmenu = rootView.findViewById(R.id.giftmenu);
		// Two rows by four columns gives 8 cells per page, and switching on backgrounds makes the
		// chosen gift visibly highlighted.
		giftmenu.setGiftAttr(value,2,4,true);
		rechareLayout = rootView.findViewById(R.id.rechare_layout);
		rechargeMoney= rootView.findViewById(R.id.recharge_money);
		sendGift= rootView.findViewById(R.id.send_gift);

		giftCountLayout = rootView.findViewById(R.id.gift_count_layout);
		giftCountText = rootView.findViewById(R.id.gift_count_text);

		//弹窗数量
		llCount = rootView.findViewById(R.id.ll_count);
		layout1314 = rootView.findViewById(R.id.layout1314);
		layout520 = rootView.findViewById(R.id.layout520);
		layout188 = rootView.findViewById(R.id.layout188);
		layout66 = rootView.findViewById(R.id.layout66);
		layout30 = rootView.findViewById(R.id.layout30);
		layout10 = rootView.findViewById(R.id.layout10);
		layout1 = rootView.findViewById(R.id.layout1);

		rechareLayout.setOnClickListener(this);
		sendGift.setOnClickListener(this);
		giftCountLayout.setOnClickListener(this);

		layout1314.setOnClickListener(this);
		layout520.setOnClickListener(this);
		layout188.setOnClickListener(this);
		layout66.setOnClickListener(this);
		layout30.setOnClickListener(this);
		layout10.setOnClickListener(this);
		layout1.setOnClickListener(this);

		// A tapped gift is only remembered here; nothing is sent until the send button is pressed.
		giftmenu.setOnItemClickListener(new GiftMenuView.OnItemClickListener() {
			@Override
			public void onClick(GiftBean bean) {
				selectBean = bean;

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rechare_layout:
				if (listener != null){
					listener.goRecharge();
				}
				break;
			case R.id.send_gift:
				// Sending needs both a chosen gift and a listener; if either is missing, a toast
				// is shown instead. The choice stays after sending, so pressing again sends the
				// same gift and count.
				if (selectBean != null && listener != null){
					listener.onClick(selectBean,count);
				}else {
					ToastUtil.show(mContext, "你还没有选择礼物");
				}
				break;
			case R.id.gift_count_layout:
				// Each tap flips both the list's visibility and the flag, keeping the two in step.
				if (isShowCount) {
					llCount.setVisibility(View.GONE);
				} else {
					llCount.setVisibility(View.VISIBLE);
				}
				isShowCount = !isShowCount;
				break;
			// Each fixed-amount option hides the list and resets the flag, so the next tap on the
			// count row opens it again.
			case R.id.layout1314:
				llCount.setVisibility(View.GONE);
				isShowCount = false;
				count = 1314;
				giftCountText.setText("送1314个");
				break;
			case R.id.layout520:
				llCount.setVisibility(View.GONE);
				isShowCount = false;
				count = 520;
				giftCountText.setText("送520个");
				break;
			case R.id.layout188:
				llCount.setVisibility(View.GONE);
				isShowCount = false;
				count = 188;
				giftCountText.setText("送188个");
				break;
			case R.id.layout66:
				llCount.setVisibility(View.GONE);
				isShowCount = false;
				count = 66;
				giftCountText.setText("送66个");
				break;
			case R.id.layout30:
				llCount.setVisibility(View.GONE);
				isShowCount = false;
				count = 30;
				giftCountText.setText("送30个");
				break;
			case R.id.layout10:
				llCount.setVisibility(View.GONE);
				isShowCount = false;
				count = 10;
				giftCountText.setText("送10个");
				break;
			case R.id.layout1:
				llCount.setVisibility(View.GONE);
				isShowCount = false;
				count = 1;
				giftCountText.setText("送1个");
				break;
		}
	}

	public void setRechargeMoney(int money){
		// The guard skips the update if the view was not found in the layout; the amount follows a
		// fixed label.
		if (rechargeMoney != null){
			rechargeMoney.setText("充值： "+money);
		}
	}

	//添加监听接口
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}



}
