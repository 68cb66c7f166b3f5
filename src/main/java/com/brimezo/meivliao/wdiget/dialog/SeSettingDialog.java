/*
 * Lets the user set the coin price others pay to view their private photos or private videos,
 * chosen on a wheel of fixed 10-coin steps. initData builds the steps and preselects the locally
 * stored price for the type, then init wires the wheel and buttons. OK sends the number through
 * setVoiceRate. A successful save stores the value locally, closes the dialog and starts the main
 * screen; the goddess level here changes only the buttons and no cap is checked.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessGradeActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.wheelView.OnWheelChangedListener;
import com.brimezo.meivliao.wdiget.wheelView.OnWheelScrollListener;
import com.brimezo.meivliao.wdiget.wheelView.WheelView;
import com.brimezo.meivliao.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SeSettingDialog extends Dialog {
	private Context context;
	private ImageView btn_close;
	private TextView btnCancel;
	private TextView btnOk;
	private TextView do_prompt;
	private TextView do_title;
	private ArrayList<String> arrProvinces = new ArrayList<String>();
	private String strProvince="免费";
	private WheelView wvProvince;
	private AddressTextAdapter provinceAdapter;
	private int maxsize=20;
	private int minsize=15;
	/**
	 * Only "sephoto" and "sevideo" pick a stored preference to preselect; the title and request
	 * key treat every value other than "sephoto" as video.
	 */
	private String rateType="";
	private String type="";
	private String coin="";
	public SeSettingDialog(Context mContext,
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
		
		// Ten steps of 10 coins give entries up to 100, the same figure init writes into coin and
		// the value logged below.
		int count=10;
		 
		 arrProvinces.add("免费");
		 Logger.getInstance().log("COUNT: "+(count*10));
		 for (int i = 1; i <=count; i++) {
			 
			 arrProvinces.add(10*i+ "金币");
		
		 }
		
		 // A stored price becomes entry text by appending the coin suffix, so "30" preselects the
		 // 30-coin entry; empty, missing or "0" selects free, and a value that is not a step is
		 // caught later by getProvinceItem.
		 if (rateType.equals("sephoto")) {
			 String sephoto=PrefsHelper.getStringOrDefault("Secretphoto", "0");
			 if (AppUiUtils.isEmptyOrNull(sephoto)||sephoto.equals("0")) {
				 strProvince="免费";
			 }else{
				 strProvince=sephoto+ "金币";
			 }
		} else if(rateType.equals("sevideo")){
			String sevideo=PrefsHelper.getStringOrDefault("Secretvideo", "0");
			if (AppUiUtils.isEmptyOrNull(sevideo)||sevideo.equals("0")) {
				strProvince="免费";
			}else{
				strProvince=sevideo+ "金币";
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
		do_title=(TextView) view.findViewById(R.id.do_title);
		if (rateType.equals("sephoto")) {
			do_title.setText("查看私密照片的资费");
		} else{
			do_title.setText("查看私密视频的资费");
		}
		// Goddess users get the close icon and a cancel button that opens the grade screen; the
		// prompt gets text but stays invisible, and type is never set here, so its level part is
		// empty.
		if(!"0".equals(PrefsHelper.getStringOrDefault("Goddess", "0"))){
			btn_close.setVisibility(View.VISIBLE);
			do_prompt.setVisibility(View.INVISIBLE);
			coin="100";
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
			// Ordinary users lose the close icon, and cancel simply closes the dialog.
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
		// If the stored price is not a step, the first lookup resets strProvince to free, so the
		// second lookup also lands on index 0 and the adapter and wheel agree.
		provinceAdapter = new AddressTextAdapter(context, arrProvinces, getProvinceItem(strProvince), maxsize, minsize);
		wvProvince.setVisibleItems(3);
		wvProvince.setViewAdapter(provinceAdapter);
		wvProvince.setCurrentItem(getProvinceItem(strProvince));
		wvProvince.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						// No cap is checked here; the listener only tracks the selection and
						// resizes rows.
						String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
						strProvince = currentText;
						setTextviewSize(currentText, provinceAdapter);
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
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Every user's choice is sent as is, the free entry becoming "0" and e.g. the
					// 40-coin entry becoming "40".
					if ("免费".equals(strProvince)) {
						setVoiceRate(context, "0");
					} else {
						setVoiceRate(
								context,
								strProvince
										.replace("金币", ""));
					}
	
				
			}
		});
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(view);
	}

	/**
	 * Exact text lookup into arrProvinces; a miss, such as a stored "15", returns index 0 and
	 * resets strProvince to free so the selection and the index match.
	 */
	public int getProvinceItem(String str) {
		int i = 0;
		int size = arrProvinces.size();
		for (i = 0; i < size; i++) {
			if (str.equals(arrProvinces.get(i))) {
				return i;
			}
		}
		strProvince="免费";
		return 0;
	}

	/**
	 * Marks the selected row by size: 20 for the row whose text equals the selection, 15 for the
	 * rest.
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
	 * Posts "sephoto" when rateType is "sephoto" and "sevideo" otherwise. On success it saves to
	 * Secretvideo for "sevideo" and to Secretphoto for any other type, closes the dialog, then
	 * starts the main screen; on error the dialog stays open.
	 */
	public void setVoiceRate(final Context context,String voiceRate) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			//判断是私密照片还是私密视频
			if (rateType.equals("sephoto")) {
				params.put("sephoto", voiceRate);
			}else{
				params.put("sevideo", voiceRate);
			}
			HttpClient.getInstance().upload(this,
					ApiPaths.USER_UPDATE_SET,
					params, "", new ApiCallback() {
						@Override
						protected void onSuccess(String result) {
							ToastUtil.getInstance().showToast(context, "设置资费成功");
							if (rateType.equals("sevideo")) {
								PrefsHelper.putString("Secretvideo", voiceRate);
							}else{
								PrefsHelper.putString("Secretphoto", voiceRate);
							}
							dissmisDialog();
							MainActivity.startrun(context, 1, 0);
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

	private void dissmisDialog() {
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * Wheel adapter over the price list: rows from item_birth_year with the entry text in
	 * tempValue.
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
			return "" + list.get(index);
		}
	}

}
