/*
 * Builds a paged gift grid with a horizontal row of category tabs and a row of page dots.
 * setGiftAttr sets the grid size and parses a JSON object whose keys are tab names and whose
 * values are gift arrays. Each tab's gifts are sorted by price and padded with blank entries to
 * whole pages, then joined into one flat list. pagers holds the running end index of each tab in
 * that list; it maps tabs to pages both ways, so tapping a tab scrolls to its first page and a
 * page change selects its tab.
 */
package com.brimezo.meivliao.wdiget.GiftMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.user.bean.GiftBean;
import com.brimezo.meivliao.wdiget.GiftMenu.PagerGrid.PagerGridLayoutManager;
import com.brimezo.meivliao.wdiget.GiftMenu.PagerGrid.PagerGridSnapHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftMenuView extends LinearLayout implements PagerGridLayoutManager.PageListener {
	private RecyclerView tabIndicator,recyclerMenu;
	private LinearLayout llRadius;
	private IndicatorAdapter indicatorAdapter;
	private GiftAdapter giftAdapter;
	private PagerGridLayoutManager pagerGridLayoutManager;

	private List<String> tabStr = new ArrayList<>();
	/**
	 * Running cell count at the end of each tab, in tab order. Dividing an entry by num gives the
	 * page where the next tab starts.
	 */
	private List<Integer> pagers = new ArrayList<>();
	private List<GiftBean> totalList = new ArrayList<>();
	/**
	 * Index of the tab currently highlighted, compared in onPageSelect to avoid redundant updates.
	 */
	private int index = 0;
	private int rows = 2;
	private int columns = 4;
	/**
	 * Cells per page, recomputed as rows times columns in setGiftAttr.
	 */
	private int num = 8;
	private boolean isChangeBackground = false;

	public GiftMenuView(Context context) {
		super(context);
		 initView(context);
	}

	public GiftMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 initView(context);
	}

	public GiftMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 initView(context);
	}
	private Context mContext;
	private void initView(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.gift_menu, this);
		tabIndicator = view.findViewById(R.id.tab_indicator);
		recyclerMenu = view.findViewById(R.id.recycler_menu);
		llRadius = view.findViewById(R.id.ll_radius);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		tabIndicator.setLayoutManager(layoutManager);

	}

	//传入参数
	/***
	 *
	 * @param rows 行
	 * @param columns 列
	 * @param isChangeBackground 是否改变背景
	 */
	public void setGiftAttr(String value, int rows, int columns, boolean isChangeBackground){
		 this.rows = rows;
		 this.columns = columns;
		 // Every page calculation below divides by num, so rows and columns must both be positive.
		 this.num = rows * columns;
		 this.isChangeBackground = isChangeBackground;
		 initData(value);
	}

	private void initData(String values) {
		Gson gson = new Gson();
		List<List<GiftBean>> listIndicator = new ArrayList<>();
		// The shared lists are cleared so a repeated call rebuilds from scratch instead of
		// appending.
		tabStr.clear();
		pagers.clear();
		totalList.clear();
		index = 0;
		// If the JSON fails to parse, the tabs read so far are kept and loadView still runs with
		// them.
		try {

			JSONObject jsonObject = new JSONObject(values);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String keyStr = keys.next();
				tabStr.add(keyStr);
				String s = jsonObject.optString(keyStr);
				List<GiftBean> giftBeans = gson.fromJson(s, new TypeToken<List<GiftBean>>() {
				}.getType());
				Collections.sort(giftBeans, new order());
				listIndicator.add(giftBeans);
			}

			for (List<GiftBean> indicator : listIndicator) {
				// A tab whose size is a multiple of num needs no padding, for example 8 gifts with
				// num 8 fill exactly one page.
				if (indicator.size() % num == 0) {
					for (GiftBean data : indicator) {
						totalList.add(data);
					}
					int size = totalList.size();
					pagers.add(size);
				} else {

					// Example with num 8: a tab of 10 gifts gives 10 % 8 = 2, so 6 blank entries
					// are added and the tab fills 16 cells, two whole pages.
					int Counts = num - indicator.size() % num;
					for (GiftBean data : indicator) {
						totalList.add(data);
					}
					for (int i = 0; i < Counts; i++) {
						totalList.add(new GiftBean());
					}
					int size = totalList.size();
					pagers.add(size);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadView();
	}

	public class order implements Comparator<GiftBean>{

		@Override
		public int compare(GiftBean o1, GiftBean o2) {
			// Prices are parsed as integers; a non-numeric price throws NumberFormatException,
			// which is not caught here.
			return Integer.parseInt(o1.getPrice()) - Integer.parseInt(o2.getPrice());
		}
	}

	private void loadView() {
		// A new layout manager and new adapters are created on each call, replacing whatever
		// setGiftAttr built before.
		pagerGridLayoutManager = new PagerGridLayoutManager(rows, columns, 1);
		recyclerMenu.setLayoutManager(pagerGridLayoutManager);
		PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
		// attachToRecyclerView throws if a fling listener is already set, so clearing it lets
		// loadView run again on the same RecyclerView.
		recyclerMenu.setOnFlingListener(null);
		pageSnapHelper.attachToRecyclerView(recyclerMenu);

		LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
		tabIndicator.setOnFlingListener(null);
		linearSnapHelper.attachToRecyclerView(tabIndicator);
		indicatorAdapter = new IndicatorAdapter(mContext, tabStr);
		tabIndicator.setAdapter(indicatorAdapter);

		giftAdapter = new GiftAdapter(mContext, totalList,isChangeBackground);
		recyclerMenu.setAdapter(giftAdapter);

		pagerGridLayoutManager.setPageListener(this);

		indicatorAdapter.setOnItemClickListener(new IndicatorAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				if (position == 0){
					GiftMenuView.this.pagerGridLayoutManager.smoothScrollToPage(0);
				}else {
					// The page is where the previous tab ends. With pagers [16, 24] and num 8,
					// tapping tab 1 gives 16 / 8 = page 2.
					int page = pagers.get(position - 1) / num;
					GiftMenuView.this.pagerGridLayoutManager.smoothScrollToPage(page);
				}
			}
		});

		giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener() {
			@Override
			public void onClick(GiftBean bean) {
				if (listener != null){
					listener.onClick(bean);
				}
			}
		});


	}

	@Override
	public void onPageSizeChanged(int pageSize) {
		// 页数变化时调用
		llRadius.removeAllViews();
		// One non-clickable radio button per page, with the first one checked; onPageSelect moves
		// the check later.
		for (int i = 0; i < pageSize; i++) {
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			RadioButton rb = new RadioButton(mContext);
			layoutParams.leftMargin = 20;
			rb.setButtonDrawable(R.drawable.abc_background_indicator);
			rb.setLayoutParams(layoutParams);
			rb.setClickable(false);
			if (i == 0) {
				rb.setChecked(true);
			}
			llRadius.addView(rb);
		}
	}

	@Override
	public void onPageSelect(int pageIndex) {
		//选择切换时调用
		int tabIndex = 0;
		for (int i = 0; i < llRadius.getChildCount(); i++) {
			RadioButton childAt = (RadioButton) llRadius.getChildAt(i);
			if (i == pageIndex) {
				childAt.setChecked(true);
			} else {
				childAt.setChecked(false);
			}
		}
		// The owning tab is the first whose running end exceeds the page. With pagers [16, 24] and
		// num 8, page 2 needs 24 or more, so tab 1 is chosen.
		for (int i = 0; i < pagers.size(); i++) {
			int data = pagers.get(i);
			if (data >= (pageIndex+1) * num){
				tabIndex = i;
				break;
			}
		}
		// setSelectPosition does not call the tab listener, so syncing the tab here does not
		// trigger another scroll.
		if (tabIndex != index){
			index = tabIndex;
			tabIndicator.scrollToPosition(index);
			indicatorAdapter.setSelectPosition(index);
		}
	}

	public interface OnItemClickListener{
		void onClick(GiftBean bean);
	}

	public OnItemClickListener listener;

	//添加监听接口
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}



}
