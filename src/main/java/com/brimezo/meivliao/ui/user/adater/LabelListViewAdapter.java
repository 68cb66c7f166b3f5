/*
 * Shows each row as up to four label checkboxes, one per string in that row's list, and reports
 * checks and unchecks to a TextCallback. The checked state and the color picked for each box live
 * in checkedColors, keyed by row and slot. That map lets bindState redraw recycled row views
 * correctly before getView attaches fresh listeners. A check is refused while the externally
 * supplied selected count is 3 or more. The adapter never changes that count itself, so the caller
 * must keep it current with setSelected, for example from the callbacks.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LabelListViewAdapter extends BaseAdapter {
	/**
	 * Compared against 3 in every check listener; it stays 0 until setSelected is called.
	 */
	private int selected = 0;
	private Context context;
	private Random random;
	/**
	 * Indexed in parallel with colors by the same random value 0..3, so both arrays must keep four
	 * entries in matching order.
	 */
	private int[] drawableIds = {R.drawable.personal_tuo_yuan_blue_1, R.drawable.personal_tuo_yuan_zise_1, R.drawable.personal_tuo_yuan_pink_1, R.drawable.personal_tuo_yuan_huang_1};
	private int[] colors = {R.color.gg_blue_can, R.color.gg_zise_can, R.color.gg_pink_can, R.color.gg_yellow_main};
	private LayoutInflater inflater;
	private List<List<String>> mList;
	private List<List<Boolean>> checkList;
	/**
	 * Maps the slot key position * 4 + type (type 1..4) to the color index chosen when that box
	 * was checked; a key exists only while the box is checked. Because type never takes 0, keys
	 * never collide: row 0 slot 4 gives 4 and row 1 slot 1 gives 5.
	 */
	private Map<Integer, Integer> checkedColors = new HashMap<Integer, Integer>();

	public LabelListViewAdapter(Context context, List<List<String>> viewList) {
		super();
		random = new Random();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = viewList;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHold viewHold;
		View view = null;
		final List<String> mData = mList.get(position);
		// A new row view is inflated only when there is none to recycle; otherwise the holder
		// stored in its tag is reused, so every box's text, state and listener must be reset
		// below.
		if (convertView == null) {
			viewHold = new ViewHold();
			view = inflater.inflate(R.layout.personal_label_gridview_item, null);
			viewHold.judge_content01 = (CheckBox) view.findViewById(R.id.judge_content01);
			viewHold.judge_content02 = (CheckBox) view.findViewById(R.id.judge_content02);
			viewHold.judge_content03 = (CheckBox) view.findViewById(R.id.judge_content03);
			viewHold.judge_content04 = (CheckBox) view.findViewById(R.id.judge_content04);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
			view = convertView;
		}
		// With a null row list the recycled view keeps whatever labels, visibility and listeners
		// it last had.
		if (mData != null) {
			viewHold.judge_content01.setVisibility(View.VISIBLE);
			viewHold.judge_content02.setVisibility(View.VISIBLE);
			viewHold.judge_content03.setVisibility(View.VISIBLE);
			viewHold.judge_content04.setVisibility(View.VISIBLE);
			// Each slot is shown only when the row has that many strings; strings beyond the
			// fourth are never displayed.
			if (mData.size() >= 1) {
				viewHold.judge_content01.setText(mData.get(0));
				// Restores this slot's checked state and colors from checkedColors before the new
				// listener is attached.
				bindState(viewHold.judge_content01, position, 1);
				viewHold.judge_content01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// Refusing a check unchecks the box, which re-enters this listener
							// with isChecked false; nothing was stored for the key, so the remove
							// below returns null and onReduceListen is not called.
							if (selected >= 3) {
								ToastUtil.show(context, "最多只能选择3个聊天能力！");
								buttonView.setChecked(false);
							}else{
								// textcallback must be set through setTextCallback before the user
								// checks a box, since it is called here without a null check.
								textcallback.onSumListen(position, 1);
								// A fresh random color index 0..3 is picked on every check, so
								// unchecking and rechecking can change the color; for example num
								// 2 picks the third drawable and the third color.
								int num = random.nextInt(4);
								viewHold.judge_content01.setTextColor(context.getResources().getColor(colors[num]));
								viewHold.judge_content01.setBackgroundResource(drawableIds[num]);
								checkedColors.put(position * 4 + 1, num);
							}
						}else{
							viewHold.judge_content01.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHold.judge_content01.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							// Removing the key keeps checkedColors in step with the screen, so a
							// later rebind draws this box unchecked.
							if (checkedColors.remove(position * 4 + 1) != null) {
								textcallback.onReduceListen(position, 1);
							}
						}
					}
				});
			} else {
				viewHold.judge_content01.setVisibility(View.GONE);
			}
			if (mData.size() >= 2) {
				viewHold.judge_content02.setText(mData.get(1));
				bindState(viewHold.judge_content02, position, 2);
				viewHold.judge_content02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							if (selected >= 3) {
								ToastUtil.show(context, "最多只能选择3个聊天能力！");
								buttonView.setChecked(false);
							}else{
								textcallback.onSumListen(position, 2);
								int num = random.nextInt(4);
								viewHold.judge_content02.setTextColor(context.getResources().getColor(colors[num]));
								viewHold.judge_content02.setBackgroundResource(drawableIds[num]);
								checkedColors.put(position * 4 + 2, num);
							}
						}else{
							viewHold.judge_content02.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHold.judge_content02.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							if (checkedColors.remove(position * 4 + 2) != null) {
								textcallback.onReduceListen(position, 2);
							}
						}
					}
				});
			} else {
				viewHold.judge_content02.setVisibility(View.GONE);
			}
			if (mData.size() >= 3) {
				viewHold.judge_content03.setText(mData.get(2));
				bindState(viewHold.judge_content03, position, 3);
				viewHold.judge_content03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							if (selected >= 3) {
								ToastUtil.show(context, "最多只能选择3个聊天能力！");
								buttonView.setChecked(false);
							}else{
								textcallback.onSumListen(position, 3);
								int num = random.nextInt(4);
								viewHold.judge_content03.setTextColor(context.getResources().getColor(colors[num]));
								viewHold.judge_content03.setBackgroundResource(drawableIds[num]);
								checkedColors.put(position * 4 + 3, num);
							}
						}else{
							viewHold.judge_content03.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHold.judge_content03.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							if (checkedColors.remove(position * 4 + 3) != null) {
								textcallback.onReduceListen(position, 3);
							}
						}
					}
				});
			} else {
				viewHold.judge_content03.setVisibility(View.GONE);
			}
			if (mData.size() >= 4) {
				viewHold.judge_content04.setText(mData.get(3));
				bindState(viewHold.judge_content04, position, 4);
				viewHold.judge_content04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							if (selected >= 3) {
								ToastUtil.show(context, "最多只能选择3个聊天能力！");
								buttonView.setChecked(false);
							}else{
								textcallback.onSumListen(position, 4);
								int num = random.nextInt(4);
								viewHold.judge_content04.setTextColor(context.getResources().getColor(colors[num]));
								viewHold.judge_content04.setBackgroundResource(drawableIds[num]);
								checkedColors.put(position * 4 + 4, num);
							}
						}else{
							viewHold.judge_content04.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHold.judge_content04.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							if (checkedColors.remove(position * 4 + 4) != null) {
								textcallback.onReduceListen(position, 4);
							}
						}
					}
				});
			} else {
				viewHold.judge_content04.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * Restores a box from checkedColors: checked with its stored text color and background if the
	 * key exists, otherwise unchecked with the outline background and grey text.
	 */
	private void bindState(CheckBox box, int position, int type) {
		// Detaching first lets setChecked below run without invoking a listener left over from the
		// row this recycled view showed before, which would otherwise report a change for the
		// wrong position.
		box.setOnCheckedChangeListener(null);
		Integer num = checkedColors.get(position * 4 + type);
		box.setChecked(num != null);
		if (num != null) {
			box.setTextColor(context.getResources().getColor(colors[num]));
			box.setBackgroundResource(drawableIds[num]);
		} else {
			box.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
			box.setTextColor(context.getResources().getColor(R.color.col_cccccc));
		}
	}

	class ViewHold {
		CheckBox judge_content01;
		CheckBox judge_content02;
		CheckBox judge_content03;
		CheckBox judge_content04;
	}
	
	/**
	 * Receives (position, type) for each accepted check and each recorded uncheck, type being the
	 * 1-based slot within the row.
	 */
	private TextCallback textcallback = null;
 
	// 外部接口，监听 checkbox 的选中与取消
	public interface TextCallback {
		public void onSumListen(int position, int type);
		public void onReduceListen(int position, int type);
	}
	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}
}
