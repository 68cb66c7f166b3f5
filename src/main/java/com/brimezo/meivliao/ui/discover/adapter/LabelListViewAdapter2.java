/*
 * Shows rows of up to four selectable labels, one CheckBox per string in a row, and hides the
 * boxes a row has no string for. Checked state and a randomly picked colour index are kept per row
 * and slot in checkList and colorIdx, which stateOf grows together on demand. bindState writes
 * them back onto recycled boxes before getView attaches fresh listeners. A user check is refused
 * with a toast while the host-set selected count is at least 1; otherwise it is reported through
 * TextCallback and styled, and an uncheck restores the hollow style and is reported too.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 自定义listviewAdapter
 * 
 */
public class LabelListViewAdapter2 extends BaseAdapter {

	//图片的id
	private int[] drawableIds = {R.drawable.personal_tuo_yuan_blue_1,R.drawable.personal_tuo_yuan_zise_1,
			R.drawable.personal_tuo_yuan_pink_1,R.drawable.personal_tuo_yuan_huang_1};

	/**
	 * Parallel to drawableIds: one random index from 0 to 3 picks both the text colour here and
	 * the matching background there.
	 */
	private int[] colors = {R.color.gg_blue_can,R.color.gg_zise_can,R.color.gg_pink_can,R.color.gg_yellow_main};
	/**
	 * Each inner list is one row of label strings; only its first four entries are shown.
	 */
	private List<List<String>> mList;
	private Context context;
	private LayoutInflater inflater;
	private Random random = new Random();
	//存储checkbox的选中状态
	private List<List<Boolean>> checkList;
	//存储选中checkbox的颜色下标
	private List<int[]> colorIdx = new ArrayList<int[]>();
	/**
	 * Must be set through setTextCallback before any box is toggled, because every listener calls
	 * it without a null check.
	 */
	private TextCallback textcallback = null;
	/**
	 * Count of choices already made, supplied by the host through setSelected; the adapter never
	 * changes it, so any value of 1 or more blocks every new check until the host lowers it.
	 */
	private int selected = 0;
	public void setSelected(int selected) {
		this.selected = selected;
	}

	public LabelListViewAdapter2(Context context, List<List<String>> mList) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = mList;
	}

	@Override
	public int getCount() {
		if(mList != null){
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		List<String> list = mList.get(position);
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = this.inflater.inflate(
					R.layout.personal_label_gridview_item, null);
			viewHold.judge_content01 = (CheckBox) convertView
					.findViewById(R.id.judge_content01);
			viewHold.judge_content02 = (CheckBox) convertView
					.findViewById(R.id.judge_content02);
			viewHold.judge_content03 = (CheckBox) convertView
					.findViewById(R.id.judge_content03);
			viewHold.judge_content04 = (CheckBox) convertView
					.findViewById(R.id.judge_content04);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		
		//设置数据
		if(list!= null){
			// All four boxes are made visible again first, because a recycled row may have had
			// some hidden for a shorter list.
			viewHold.judge_content01.setVisibility(View.VISIBLE);//文案1
			viewHold.judge_content02.setVisibility(View.VISIBLE);//文案2
			viewHold.judge_content03.setVisibility(View.VISIBLE);//文案3
			viewHold.judge_content04.setVisibility(View.VISIBLE);//文案4


			if (list.size() >= 1) {
				viewHold.judge_content01.setText(list.get(0));
				// bindState detaches the listener left from the row this view last showed and
				// restores this slot's stored state, so restoring fires no callback; the new
				// listener is attached only afterwards.
				bindState(viewHold.judge_content01, position, 1);
				// Final copy so the anonymous listener can reach this row's boxes.
				final ViewHold viewHolds = viewHold;
				viewHold.judge_content01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked){
							//选中事件
							if (selected >=1){//判断已经选中的个数
								ToastUtil.showToast(context,"最多只能选择1个聊天能力！");
								// The listener is removed around the forced uncheck so the revert
								// does not run the else branch, which would store false and call
								// onReduceListen for a check that never counted.
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(false);
								buttonView.setOnCheckedChangeListener(this);
								return;
							}
							// Slot numbers passed to the callback are 1-based, while checkList and
							// colorIdx use 0 to 3.
							textcallback.onSumListen(position,1);
							// nextInt(4) yields 0 to 3, a valid index into both colors and
							// drawableIds.
							int i = random.nextInt(4);
							// Recording the state and colour lets bindState redraw this box the
							// same way after scrolling; for example colour 2 is redrawn with
							// colors[2] and drawableIds[2].
							stateOf(position).set(0, true); colorIdx.get(position)[0] = i;
							viewHolds.judge_content01.setTextColor(context.getResources().getColor(colors[i]));
							viewHolds.judge_content01.setBackgroundResource(drawableIds[i]);
						}else {
							// Unchecking returns to the hollow background and grey text and clears
							// the stored flag; the stored colour index is left and is overwritten
							// on the next check.
							viewHolds.judge_content01.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHolds.judge_content01.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							//反选减少个数通知
							stateOf(position).set(0, false);
							textcallback.onReduceListen(position,1);
						}
					}
				});

			} else {
				// A row with no first string hides this box.
				viewHold.judge_content01.setVisibility(View.GONE);
			}

			// The remaining three slots follow the same pattern with list indices 1 to 3 and
			// callback slots 2 to 4.
			if (list.size() >= 2) {
				viewHold.judge_content02.setText(list.get(1));
				bindState(viewHold.judge_content02, position, 2);
				final ViewHold viewHolds = viewHold;
				viewHold.judge_content02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked){
							//选中事件
							if (selected >=1){//判断已经选中的个数
								ToastUtil.showToast(context,"最多只能选择1个聊天能力！");
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(false);
								buttonView.setOnCheckedChangeListener(this);
								return;
							}
							textcallback.onSumListen(position,2);
							int i = random.nextInt(4);
							stateOf(position).set(1, true); colorIdx.get(position)[1] = i;
							viewHolds.judge_content02.setTextColor(context.getResources().getColor(colors[i]));
							viewHolds.judge_content02.setBackgroundResource(drawableIds[i]);
						}else {
							viewHolds.judge_content02.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHolds.judge_content02.setTextColor(context.getResources().getColor(R.color.col_cccccc));
							//反选减少个数通知
							stateOf(position).set(1, false);
							textcallback.onReduceListen(position,2);
						}
					}
				});

			} else {
				viewHold.judge_content02.setVisibility(View.GONE);
			}

			if (list.size() >= 3) {
				viewHold.judge_content03.setText(list.get(2));
				bindState(viewHold.judge_content03, position, 3);
				final ViewHold viewHolds = viewHold;
				viewHold.judge_content03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked){
							//选中事件
							if (selected >=1){//判断已经选中的个数
								ToastUtil.showToast(context,"最多只能选择1个聊天能力！");
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(false);
								buttonView.setOnCheckedChangeListener(this);
								return;
							}
							textcallback.onSumListen(position,3);
							int i = random.nextInt(4);
							stateOf(position).set(2, true); colorIdx.get(position)[2] = i;
							viewHolds.judge_content03.setTextColor(context.getResources().getColor(colors[i]));
							viewHolds.judge_content03.setBackgroundResource(drawableIds[i]);
						}else {
							viewHolds.judge_content03.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHolds.judge_content03.setTextColor(context.getResources().getColor(R.color.col_cccccc));

							//反选减少个数通知
							stateOf(position).set(2, false);
							textcallback.onReduceListen(position,3);
						}
					}
				});

			} else {
				viewHold.judge_content03.setVisibility(View.GONE);
			}
			if (list.size() >= 4) {
				viewHold.judge_content04.setText(list.get(3));
				bindState(viewHold.judge_content04, position, 4);
				final ViewHold viewHolds = viewHold;
				viewHold.judge_content04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked){
							//选中事件
							if (selected >=1){//判断已经选中的个数
								ToastUtil.showToast(context,"最多只能选择1个聊天能力！");
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(false);
								buttonView.setOnCheckedChangeListener(this);
								return;
							}
							textcallback.onSumListen(position,4);
							int i = random.nextInt(4);
							stateOf(position).set(3, true); colorIdx.get(position)[3] = i;
							viewHolds.judge_content04.setTextColor(context.getResources().getColor(colors[i]));
							viewHolds.judge_content04.setBackgroundResource(drawableIds[i]);
						}else {
							viewHolds.judge_content04.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
							viewHolds.judge_content04.setTextColor(context.getResources().getColor(R.color.col_cccccc));

							//反选减少个数通知
							stateOf(position).set(3, false);
							textcallback.onReduceListen(position,4);
						}
					}
				});

			} else {
				viewHold.judge_content04.setVisibility(View.GONE);
			}
		}

		
		
		return convertView;
	}
	
	/**
	 * Creates checkList on first use and pads it with all-false rows, adding a zeroed colour array
	 * to colorIdx for each, until the requested row exists, so both lists always have the same
	 * length. Example: a first call with position 3 adds four rows and returns the fourth.
	 */
	private List<Boolean> stateOf(int position) {
		if (checkList == null) {
			checkList = new ArrayList<List<Boolean>>();
		}
		while (checkList.size() <= position) {
			checkList.add(new ArrayList<Boolean>(Arrays.asList(false, false, false, false)));
			colorIdx.add(new int[4]);
		}
		return checkList.get(position);
	}

	private void bindState(CheckBox box, int position, int index) {
		// Detaching first keeps the setChecked below from reporting a change through the listener
		// left on this box.
		box.setOnCheckedChangeListener(null);
		// The box's prior state decides whether styling must be undone: a box still checked from
		// another row and now unchecked gets the hollow look back, while one already unchecked
		// keeps its current style.
		boolean was = box.isChecked();
		boolean checked = stateOf(position).get(index - 1);
		box.setChecked(checked);
		if (checked) {
			// A stored checked slot gets the same colour index it was given when the user checked
			// it.
			int i = colorIdx.get(position)[index - 1];
			box.setTextColor(context.getResources().getColor(colors[i]));
			box.setBackgroundResource(drawableIds[i]);
		} else if (was) {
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
	 * Implemented by the host to keep its own count; each call gets the row position and the
	 * 1-based slot. Reverts and state restores never reach it, as the listener is detached during
	 * both.
	 */
	public interface TextCallback {
		//添加
        public void onSumListen(int position,int index);
		//减少
		public void onReduceListen(int position,int index);
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

}
