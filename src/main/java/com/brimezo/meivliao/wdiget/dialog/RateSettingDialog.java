/*
 * Lets the user pick a per-call price for voice or video calls from a wheel and saves it to the
 * server. onCreate must run initData before init, because initData builds the price list and the
 * preselected text that init hands to the wheel. The wheel listener keeps strProvince in step with
 * the shown row. The OK button turns that text into a number for setVoiceRate, which posts it and,
 * on success, caches it locally and broadcasts it. The stored goddess level sets both how many
 * prices exist and the cap checked while scrolling.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.view.info.GoddessGradeActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessTurnActivity;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.wheelView.OnWheelChangedListener;
import com.brimezo.meivliao.wdiget.wheelView.OnWheelScrollListener;
import com.brimezo.meivliao.wdiget.wheelView.WheelView;
import com.brimezo.meivliao.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RateSettingDialog extends Dialog {
	private Context context;
	private ImageView btn_close;
	private TextView btnCancel;
	private TextView btnOk;
	private TextView do_prompt;
	/**
	 * Wheel entries in display order: index 0 is always the free entry, then prices as text with
	 * the coin suffix; getProvinceItem and the adapter both index into this list.
	 */
	private ArrayList<String> arrProvinces = new ArrayList<String>();
	/**
	 * Text of the selected entry, not a number; initData, getProvinceItem and the wheel listener
	 * rewrite it, and the OK handler strips the suffix to get the price.
	 */
	private String strProvince="免费";
	private WheelView wvProvince;
	private AddressTextAdapter provinceAdapter;
	/**
	 * Text sizes given to the adapter for the selected and other rows; setTextviewSize uses the
	 * same 20 and 15 as literals, so change both together.
	 */
	private int maxsize=20;
	private int minsize=15;
	private String goddess;
	private GradeShowDialog gradeShowDialog;
	private String rateType="";
	private String type="";
	/**
	 * Price cap for the goddess level as a decimal string; it stays empty for non-goddess users
	 * and for levels outside 1 to 5, which sends the wheel listener to its fixed threshold of 10.
	 */
	private String coin="";
	public RateSettingDialog(Context mContext,
			String rateType) {
		super(mContext, R.style.MyDialog);
		this.context=mContext;
		this.rateType = rateType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		init();
	}

	private void initData() {
		goddess = PrefsHelper.getStringOrDefault("Goddess", "0");
		String voicerate=PrefsHelper.getString("Vorates");
		String videorate=PrefsHelper.getString("Virates");
		// Number of priced entries at 5 coins per step: levels 1 to 5 top out at 30, 40, 60, 80
		// and 150, the same caps init writes into coin; level "0" keeps 30 entries (150 coins) and
		// any other level gets a single 5-coin entry.
		int count= 30;
		if (!goddess.equals("0")) {
			if(goddess.equals("1")){
				count=6;
			}else if(goddess.equals("2")){
				count=8;
			}else if(goddess.equals("3")){
				count=12;
			}else if(goddess.equals("4")){
				count=16;
			}else if(goddess.equals("5")){
				count=30;
			}else{
				count=1;
			}
		}
		
		 arrProvinces.add("免费");
		 // Entry i is 5*i coins, so i = 3 adds the text for 15; a stored rate preselects only when
		 // it equals one of these multiples exactly.
		 for (int i = 1; i <=count; i++) {
			 arrProvinces.add(5*i+ "金币");
			 // getString may return null for an unset key, so the stored value is only passed to equals.
			 if(rateType.equals("video")&&(5*i+"").equals(videorate)){
				 strProvince=5*i+ "金币";
			 }else if(rateType.equals("voice")&&(5*i+"").equals(voicerate)){
				 strProvince=5*i+ "金币";
			 }else if(rateType.equals("sephoto")){
				 strProvince=5*i+ "金币";
			 }else if(rateType.equals("sevideo")){
				 strProvince=5*i+ "金币";
			 }
			}
		
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_do_complete_or_not, null);
		btn_close = (ImageView) view.findViewById(R.id.btn_close);
		btnCancel = (TextView) view.findViewById(R.id.btn_cancle);
		btnOk = (TextView) view.findViewById(R.id.btn_ok);
		do_prompt=(TextView) view.findViewById(R.id.do_prompt);
		// Goddess users get the close icon, a prompt naming their cap, and a cancel button that
		// opens the grade screen instead of closing.
		if(!"0".equals(goddess)){
			btn_close.setVisibility(View.VISIBLE);
			do_prompt.setVisibility(View.VISIBLE);
			if(goddess.equals("1")){
				type="普通";
				coin="30";
			}else if(goddess.equals("2")){
				type="铜牌";
				coin="40";
			}else if(goddess.equals("3")){
				type="银牌";
				coin="60";
			}else if(goddess.equals("4")){
				type="金牌";
				coin="80";
			}else if(goddess.equals("5")){
				type="皇冠";
				coin="150";
			}
			btnCancel.setText("设置更多资费");
			do_prompt.setText("您是"+type+"女神设置资费最高为"+coin+"金币");
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 跳转女神等级
					GoddessGradeActivity.start(context);
				}
			});
		}else{
			// Ordinary users have no close icon, so cancel is their button for leaving, as back
			// and outside taps are disabled at the end of init.
			btn_close.setVisibility(View.GONE);
			do_prompt.setVisibility(View.GONE);
			btnCancel.setOnClickListener(new View.OnClickListener() {
         		@Override
				public void onClick(View v) {
					dissmisDialog();
				}
			});
		}
		

		wvProvince = (WheelView) view.findViewById(R.id.gold_select);
		// strProvince is always taken from arrProvinces in initData, so both lookups find the same
		// index and the adapter's highlighted row matches the wheel position.
		provinceAdapter = new AddressTextAdapter(context, arrProvinces, getProvinceItem(strProvince), maxsize, minsize);
		wvProvince.setVisibleItems(3);
		wvProvince.setViewAdapter(provinceAdapter);
		wvProvince.setCurrentItem(getProvinceItem(strProvince));
		wvProvince.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
						strProvince = currentText;
						setTextviewSize(currentText, provinceAdapter);
						// While the grade dialog is up, wheel changes still update the selection
						// but do not queue another show.
						if(gradeShowDialog!=null&&gradeShowDialog.isShowing()){
							return;
						}
						// The suffix is stripped and the number parsed: a level-1 goddess (cap 30)
						// choosing 35 triggers the grade dialog, while users with no cap trigger
						// it at 10 or more. It shows after 500 ms via a Handler on the calling
						// thread's looper, and one GradeShowDialog is created lazily and reused.
						if(!"免费".equals(strProvince)){
							if (coin!=null&&!"".equals(coin)) {
								if(Integer.parseInt(strProvince.replace("金币", ""))>Integer.parseInt(coin)){
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											if(gradeShowDialog==null){
												gradeShowDialog=new GradeShowDialog(context);
											}
											gradeShowDialog.show();
										}
									}, 500);
								}
							}else{
								if(Integer.parseInt(strProvince.replace("金币", ""))>=10){
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											if(gradeShowDialog==null){
												gradeShowDialog=new GradeShowDialog(context);
											}
											gradeShowDialog.show();
										}
									}, 500);
								}
							}
						}
					
					}
				});
		
		wvProvince.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {

				String currentText = (String) provinceAdapter.getItemText(wheel
						.getCurrentItem());
				setTextviewSize(currentText, provinceAdapter);
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmisDialog();
			}
		});
		// Goddess users save whatever is selected, the free entry becoming "0". Ordinary users can
		// save only free or 5 coins; anything above 5, e.g. 10, opens the goddess application
		// screen and nothing is sent.
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"0".equals(goddess)) {
					if ("免费".equals(strProvince)) {
						setVoiceRate(context, "0");
					} else {
						setVoiceRate(
								context,
								strProvince
										.replace("金币", ""));
					}
				} else {
					if ("免费".equals(strProvince)) {
						setVoiceRate(context, "0");
					} else {
						if(Integer.parseInt(strProvince.replace("金币",""))>5){
							//去申请女神
							GoddessTurnActivity.start(context);
						}else{
							setVoiceRate(context, strProvince.replace("金币", ""));
						}
					}
	
				}
			}
		});
		// Back and outside taps cannot dismiss the dialog, so the buttons and a successful save
		// decide when it closes.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(view);
	}

	/**
	 * Returns the position of str in arrProvinces by exact text match; on a miss it returns 0, the
	 * free entry, and also sets strProvince to the 5-coin text.
	 */
	public int getProvinceItem(String str) {
		int i = 0;
		int size = arrProvinces.size();
		for (i = 0; i < size; i++) {
			if (str.equals(arrProvinces.get(i))) {
				return i;
			}
		}
		strProvince="5金币";
		return 0;
	}

	/**
	 * Walks the views the adapter currently holds, sizing the one whose text equals the selection
	 * at 20 and all others at 15; matching by text works because every entry is unique.
	 */
	public void setTextviewSize(String curriteItemText,
			AddressTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(20);
			} else {
				textvew.setTextSize(15);
			}
		}
	}

	/**
	 * Sends the price as "virates" when rateType is "video" and as "vorates" for any other type.
	 * Only on success is the value written to the matching preference, broadcast with the
	 * "voice_rate" extra and the dialog closed; on error the dialog stays open for another try.
	 */
	public void setVoiceRate(final Context context,String voiceRate) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			//判断是视频通话还是语音通话
			if (rateType.equals("video")) {
				params.put("virates", voiceRate);
			}else{
				params.put("vorates", voiceRate);
			}
			
			HttpClient.getInstance().upload(this,
					ApiPaths.USER_UPDATE_SET,
					params, "", new ApiCallback() {
						@Override
						protected void onSuccess(String result) {
							ToastUtil.getInstance().showToast(context, "设置资费成功");
							Intent intent = new Intent("com.brimezo.meivliao.ACTION_SET_VOICE_RATE");
							if (rateType.equals("video")) {
								PrefsHelper.putString("Virates", voiceRate);
							}else{
								PrefsHelper.putString("Vorates", voiceRate);
							}
							intent.putExtra("voice_rate", voiceRate);
							context.sendBroadcast(intent);
							dissmisDialog();
						}

						@Override
						protected void onCache(String result) {

						}

						@Override
						protected void onError(String errorMsg) {
							Logger.getInstance().log(
									"onException errorMsg : "
											+ errorMsg);
							ToastUtil.getInstance().showToast(context, "设置资费失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks isShowing first, as both the button paths and the success callback can reach here.
	 */
	private void dissmisDialog() {
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * Wheel adapter over the price list, inflating item_birth_year rows and writing each entry
	 * into the tempValue text view.
	 */
	private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
		ArrayList<String> list;

		protected AddressTextAdapter(Context context, ArrayList<String> list,
				int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0, currentItem,
					maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Concatenation makes the result a String, which the wheel listeners rely on when they
			// cast it back.
			return "" + list.get(index);
		}
	}

}
