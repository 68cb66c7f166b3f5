/*
 * Shows a paged two-column list of HomeLikeResponse items as one child page of HomeFragment, with
 * an optional horizontal row of ability filters above it. The presenter loads pages and answers
 * through loadData or showError; the parent's refresh layout arrives in onRefresh or onLoadMore
 * and is kept so those answers can close its indicators. For sex "2" the filter row comes from a
 * JSON object read from preferences, or fetched through the presenter when nothing is stored, and
 * choosing a filter reloads from page 0. Scrolling past the first rows asks the parent to show its
 * back-to-top button.
 */
package com.brimezo.meivliao.ui.newhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomeLikeResponse;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.newhome.adapter.HomeAbilityAdapter;
import com.brimezo.meivliao.ui.newhome.adapter.HomeLikeAdapter;
import com.brimezo.meivliao.ui.newhome.presenter.HomeLikePresenter;
import com.brimezo.meivliao.ui.newhome.view.HomeLikeView;
import com.brimezo.meivliao.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLikeFragment extends SmartFragment implements HomeLikeView {

    private RecyclerView recycler;
    private RecyclerView recyclerAbility;
    private List<HomeLikeResponse.ListBean> mList;
    private HomeLikeAdapter adapter;
    /**
     * Last page confirmed by loadData. Load-more asks for page + 1 but this only changes when the
     * result arrives, so a failed load-more asks for the same page again.
     */
    private int page = 0;
    private GridLayoutManager layoutManager;
    private LinearLayout llEmpty;
    private ImageView ivStatus;
    private RefreshLayout refreshLayout;
    private HomeLikePresenter mPresenter;
    private String sex;
    /**
     * Filter value sent with every load: "" for sex other than "2", and for sex "2" null until a
     * filter is tapped.
     */
    private String ability;
    private String abilityJson;

    /**
     * Sex travels in the fragment arguments, so the system can restore it when it recreates the
     * fragment.
     */
    public static HomeLikeFragment newInstance(String sex) {
        HomeLikeFragment homeLikeFragment = new HomeLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sex", sex);
        homeLikeFragment.setArguments(bundle);
        return homeLikeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the recommend page layout, which holds both recycler views and the empty-state
        // views.
        View view = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        sex = getArguments().getString("sex");
        recyclerAbility = (RecyclerView) view.findViewById(R.id.recycler_ability);
        recyclerAbility.setVisibility(View.VISIBLE);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false);
        recyclerAbility.setLayoutManager(linearLayoutManager);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is checked only when scrolling stops or a drag starts, not on every
                // scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // The layout manager here is a grid, so the threshold is 8. Example: last
                    // visible position 9 shows the back-to-top button; position 8 hides it.
                    int size = layoutManager instanceof GridLayoutManager ? 8:4;
                    if (lastVisibleItemPosition > size) {
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof HomeFragment) {
                            ((HomeFragment) parentFragment).isBackTop(true);
                        }

                    } else {
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof HomeFragment) {
                            ((HomeFragment) parentFragment).isBackTop(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mPresenter = new HomeLikePresenter(this);
        if(sex.equals("2")){
            recyclerAbility.setVisibility(View.VISIBLE);
            //判断sp存储
            abilityJson = PrefsHelper.getStringOrDefault("key_chat_ability", "");
            // An empty stored value means no ability list is stored yet, so it is fetched through
            // the presenter and arrives in loadAbility.
            if (abilityJson == null || "".equals(abilityJson)){
                mPresenter.getAbility();
            }else {
                parseJsonData();
            }
        }else{
            recyclerAbility.setVisibility(View.GONE);
            ability = "";
        }
        // The first load asks for page 0 with the current filter, which is "" or still null at
        // this point.
        mList = new ArrayList<>();
        adapter = new HomeLikeAdapter(getContext(), mList);
        recycler.setAdapter(adapter);
        mPresenter.loadData(page,ability);
    }

    /**
     * Each key and value of the ability JSON object becomes one entry. Example:
     * {"k1":"v1","k2":"v2"} gives keys [k1,k2] and values [v1,v2] at matching positions. Malformed
     * JSON is caught and leaves the row without an adapter.
     */
    private void parseJsonData() {
        try {
            List<String> abilityKeyList = new ArrayList<>();
            List<String> abilityValueList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(abilityJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                abilityKeyList.add(key);
                abilityValueList.add(value);

            }
            HomeAbilityAdapter homeAbilityAdapter = new HomeAbilityAdapter(getContext(),abilityKeyList,abilityValueList);

            recyclerAbility.setAdapter(homeAbilityAdapter);
            homeAbilityAdapter.setItemClickListener(new HomeAbilityAdapter.ItemClickListener() {
                @Override
                public void onClick(String value) {
                    // The tapped value becomes the filter for later pages and refreshes, the list
                    // reloads from page 0, and the selection is reset to -1 so no highlight points
                    // into the replaced list.
                    ability = value;
                    mPresenter.loadData(0,ability);
                    adapter.setSelectPosition(-1);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Kept so loadData or showError can close this layout's refresh indicator.
        this.refreshLayout = refreshLayout;
        page = 0;
        mPresenter.loadData(page,ability);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // The page field is not changed here; loadData sets it from the page that actually loaded.
        mPresenter.loadData(page + 1,ability);
    }

    @Override
    public void goTop() {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void showError(String error) {
        // The layout is null on the first load, before any pull gesture has handed one in.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        ToastUtil.showToast(getContext(),error);
    }

    @Override
    public void loadData(int page, HomeLikeResponse data) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Page 0 clears the list first, so a refresh or filter change replaces the items; any
        // other page appends. Example: page 2 adds its items after pages 0 and 1. An empty or null
        // list still advances page.
        this.page = page;
        if (page == 0) {
            mList.clear();
        }
        if (data.getList() != null && data.getList().size() > 0) {
            mList.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadAbility(String ability) {
        // The JSON fetched by the presenter replaces the current value and is parsed into the
        // filter row.
        abilityJson = ability;
        parseJsonData();
    }

    @Override
    public void onDestroy() {
        // OkGo requests tagged with this fragment are cancelled before destruction, so late
        // answers do not reach destroyed views.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
