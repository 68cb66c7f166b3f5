/*
 * Shows recommended people as a swipeable card stack. People are fetched in pages of 20, and each
 * page is appended to a local list that is copied into a LuckCardAdapter. The fragment listens to
 * the stack's fling events: removing the top card drops it from both the adapter and the local
 * list, and every exit counts toward the next page request. A like tap on a card posts a follow
 * request for that user and reports the outcome with a toast.
 */
package com.brimezo.meivliao.ui.luck;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisPersonResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.cardView.SwipeFlingAdapterView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckCardFragment extends TFragment implements SwipeFlingAdapterView.onFlingListener {
	private SwipeFlingAdapterView swipeView;
	private LuckCardAdapter adapter;

	/**
	 * Mirrors the adapter's contents. It must lose its first entry whenever the top card goes, or
	 * the next setList would bring swiped cards back.
	 */
	private List<DisPersonResponse.PersonBean> newerList = new ArrayList<>();
	/**
	 * currentPage is sent as the offset, and total counts cards swiped out in either direction.
	 */
	private int currentPage = 0;
	private int total = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_luck_card, container, false);
		initView(view);
		loadData(currentPage);
		return view;
	}

	private void loadData(int page) {
		JSONObject param = new JSONObject();
		try {
			param.put("offset", page + "");
			param.put("limit", "20");
			// Requests the opposite sex: a stored "1" asks for "2", and anything else asks for
			// "1".
			if (PrefsHelper.getString("sex").equals("1")) {
				param.put("sex", "2");
			} else {
				param.put("sex", "1");
			}
			param.put("search", "recommend");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient.getInstance().post(ApiPaths.USER_PEOPLE, ApiPaths.USER_PEOPLE, param, new ApiCallback() {
			@Override
			protected void onSuccess(String result) {
				Log.i("XY", result);
				DisPersonResponse response = new Gson().fromJson(result,DisPersonResponse.class);
				if (response != null) {
					List<DisPersonResponse.PersonBean> list = response.getList();
					// An empty or missing list leaves the cards as they were.
					if(list != null && list.size()>0){
						newerList.addAll(list);
						adapter.setList(newerList);
					}
				}
			}

			@Override
			protected void onCache(String result) {

			}

			@Override
			protected void onError(String errorMsg) {

			}

			@Override
			public void onNetError() {

			}
		});
	}


	private void initView(View view) {
		swipeView = (SwipeFlingAdapterView) view.findViewById(R.id.swipe_view);
		swipeView.setFlingListener(this);
		adapter = new LuckCardAdapter(getContext());
		adapter.setItemOnClickListener(new LuckCardAdapter.ItemOnClickListener() {
			@Override
			public void takecare(String userdid) {
				takeCare(userdid);
			}
		});
		swipeView.setAdapter(adapter);
	}

	private void takeCare(String userdid) {
		try {
			JSONObject param = new JSONObject();
			param.put("followedid", userdid);
			// The request is tagged with this fragment, which lets onDestroy cancel it through
			// OkGo.
			HttpClient.getInstance().post(this, ApiPaths.USER_FOLLOW_SET, param, new ApiCallback() {
				@Override
				protected void onError(String errorMsg) {
					// Every error reported here is shown as the already-followed message.
					ToastUtil.getInstance().showError(getContext(), "已经关注过啦");
				}

				@Override
				protected void onCache(String result) {

				}

				@Override
				protected void onSuccess(String result) {
					ToastUtil.getInstance().showSuccess(getContext(), "关注成功！");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onDestroy() {
		OkGo.getInstance().cancelTag(this);
		super.onDestroy();
	}

	@Override
	public void removeFirstObjectInAdapter() {
		adapter.remove(0);
		if (newerList.size() > 0) {
			newerList.remove(0);
		}
	}

	@Override
	public void onLeftCardExit(Object dataObject) {
		total++;
		// Worked example: the 20th exit makes total 20, which meets (0 + 1) * 20, so currentPage
		// becomes 1 and page 1 is fetched. The next fetch comes at the 40th exit.
		if (total >= (currentPage + 1) * 20) {
			currentPage++;
			loadData(currentPage);
		}
	}

	@Override
	public void onRightCardExit(Object dataObject) {
		// Right exits count toward paging exactly as left exits do.
		total++;
		if (total >= (currentPage + 1) * 20) {
			currentPage++;
			loadData(currentPage);
		}
	}

	@Override
	public void onAdapterAboutToEmpty(int itemsInAdapter) {

	}

	@Override
	public void onScroll(float scrollProgressPercent, float angle) {

	}
}
