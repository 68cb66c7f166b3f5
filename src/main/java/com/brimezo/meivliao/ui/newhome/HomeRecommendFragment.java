/*
 * Shows a two-column grid of pushed user entries fetched page by page through HomePushPresenter,
 * and starts AVChatKit audio or video calls to them after balance checks. The "sex" argument picks
 * one of two adapters once in initView; both backing lists receive every page, but only the chosen
 * adapter is notified. initData sends the first request for page 0 behind a loading dialog,
 * onRefresh and onLoadMore reuse the same presenter, and loadPush or showError close the dialog
 * and end the refresh state. Scroll state is reported to a parent HomeFragment through isBackTop,
 * and goTop jumps the grid back to its first item.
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
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomePushResponse;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.newhome.adapter.HomeRecommendBoyAdapter;
import com.brimezo.meivliao.ui.newhome.adapter.HomeRecommendGirlAdapter;
import com.brimezo.meivliao.ui.newhome.presenter.HomePushPresenter;
import com.brimezo.meivliao.ui.newhome.view.HomePushView;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendFragment extends SmartFragment implements HomePushView {

    /**
     * Stays null until the first onRefresh or onLoadMore call, so the initial load from initData
     * never touches it; every use is null-checked.
     */
    private RefreshLayout refreshLayout;
    private RecyclerView recycler;
    private LinearLayout llEmpty;
    private ImageView ivStatus;

    private HomePushPresenter mPresenter;

    /**
     * Both lists are filled with the same entries in loadPush, but only the one matching the
     * adapter chosen by sex is ever displayed.
     */
    private List<HomePushResponse.ListBean> girlList;
    private List<HomePushResponse.ListBean> boyList;
    private HomeRecommendBoyAdapter boyAdapter;
    private HomeRecommendGirlAdapter girlAdapter;
    private GridLayoutManager layoutManager;
    private String sex;
    /**
     * Index of the last requested page; 0 means the first page, and loadPush clears the lists when
     * it receives page 0.
     */
    private int page = 0;

    /**
     * The sex value is stored under "sex" in the arguments, and initView reads it back; the value
     * "1" selects the girl adapter.
     */
    public static HomeRecommendFragment newInstance(String sex) {
        HomeRecommendFragment homeRecommendFragment = new HomeRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sex", sex);
        homeRecommendFragment.setArguments(bundle);
        return homeRecommendFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Must run after initView, because loadPush writes to the lists and notifies the adapters that
     * initView creates.
     */
    private void initData() {
        LoadingDialog.show(getContext());
        mPresenter = new HomePushPresenter(this);
        mPresenter.getPushList("push", page);
    }

    private void initView(View view) {
        // The fragment must be created through newInstance; otherwise getArguments() returns null
        // here.
        sex = getArguments().getString("sex");

        girlList = new ArrayList<>();
        boyList = new ArrayList<>();

        recycler = view.findViewById(R.id.recycler);
        llEmpty = view.findViewById(R.id.ll_empty);
        ivStatus = view.findViewById(R.id.iv_status);

        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        // The adapter is chosen once per view, so loadPush repeats the same sex check to notify
        // the matching adapter.
        if (sex.equals("1")) {
            girlAdapter = new HomeRecommendGirlAdapter(getContext(), girlList);
            recycler.setAdapter(girlAdapter);

            girlAdapter.setCallListener(new HomeRecommendGirlAdapter.PhoneCall() {
                @Override
                public void audioCall(HomePushResponse.ListBean bean) {
                    // Saves the tapped entry's data in UserSession first; doAudio then compares
                    // values it reads from PrefsHelper under the chat-user keys.
                    UserSession.getInstance().saveChatUser(bean.getUserid(), "0", bean.getVorates(), "0", bean.getVirates(), bean.getSex(), bean.getWealth());
                    // The call target account id is the entry's user id with the "bingo" prefix
                    // added.
                    doAudio("bingo" + bean.getUserid(), bean.getVorates());
                }

                @Override
                public void videoCall(HomePushResponse.ListBean bean) {
                    UserSession.getInstance().saveChatUser(bean.getUserid(), "0", bean.getVorates(), "0", bean.getVirates(), bean.getSex(), bean.getWealth());
                    doVideo("bingo" + bean.getUserid(), bean.getVirates());
                }
            });
        } else {
            boyAdapter = new HomeRecommendBoyAdapter(getContext(), boyList);
            recycler.setAdapter(boyAdapter);

            boyAdapter.setCallListener(new HomeRecommendBoyAdapter.PhoneCall() {
                @Override
                public void audioCall(HomePushResponse.ListBean bean) {
                    UserSession.getInstance().saveChatUser(bean.getUserid(), "0", bean.getVorates(), "0", bean.getVirates(), bean.getSex(), bean.getWealth());
                    doAudio("bingo" + bean.getUserid(), bean.getVorates());
                }

                @Override
                public void videoCall(HomePushResponse.ListBean bean) {
                    UserSession.getInstance().saveChatUser(bean.getUserid(), "0", bean.getVorates(), "0", bean.getVirates(), bean.getSex(), bean.getWealth());
                    doVideo("bingo" + bean.getUserid(), bean.getVirates());
                }
            });
        }

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_SETTLING is ignored, so the flag updates when a fling stops or when
                // a new drag begins.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Positions are zero-based, so the flag becomes true once the tenth item
                    // (position 9) or any later one is the last visible item.
                    if (layoutManager.findLastVisibleItemPosition() > 8) {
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
        });
    }

    private void doVideo(String accId, String virates) {
        // Stops with a toast when the stored "sex" equals the stored "chatuser_sex"; no call is
        // attempted.
        if (PrefsHelper.getString("sex").equals(PrefsHelper.getString("chatuser_sex"))) {
            ToastUtil.showToast(getActivity(), "抱歉，同性不允许音视频通话");
            return;
        }

        // When the local sex is "1", the check uses the stored chat-user balance and the "Virates"
        // preference, and the virates parameter is not used.
        if (PrefsHelper.getString("sex").equals("1")) {
            float chatuserMoney = Float.parseFloat(PrefsHelper.getString("chatuser_money"));
            float VoratesMoney = Float.parseFloat(PrefsHelper.getString("Virates"));
            if (chatuserMoney > VoratesMoney) {
                AVChatKit.outgoingCall(getActivity(), accId, UserInfoHelper.getUserDisplayName(accId), ChannelType.VIDEO.getValue());
            } else {
                ToastUtil.showToast(getActivity(), "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        } else {
            // The fallback rate of 10 is kept when virates cannot be parsed as an integer.
            float money = Float.parseFloat(UserSession.getInstance().getMoney());
            int value = 10;
            try {
                value = Integer.parseInt(virates);
            } catch (NumberFormatException e) {
            }

            // A zero rate goes straight to the call and skips the balance check.
            if (value == 0) {
                AVChatKit.outgoingCall(getActivity(), accId, UserInfoHelper.getUserDisplayName(accId), ChannelType.VIDEO.getValue());
            } else {
                // The balance must exceed twice the rate: money 30 with rate 10 gives 3 and calls,
                // while money 20 gives exactly 2 and falls through to the pay dialog.
                if ((money / value) > 2) {
                    AVChatKit.outgoingCall(getActivity(), accId, UserInfoHelper.getUserDisplayName(accId), ChannelType.VIDEO.getValue());
                } else {
                    // The amount offered is value * 2, which is the least balance the check above
                    // needs; paySuccess does nothing, so the user has to start the call again.
                    DialogHelper.showPayDialog(getActivity(), value * 2, "抱歉！您的金币不足需要充值金币才能与对方视频聊天哦！",
                            new DialogHelper.DialogPayListener() {
                                @Override
                                public void paySuccess() {

                                }

                                @Override
                                public void payShowExg(String msg) {
                                    ToastUtil.showToast(getContext(), msg);
                                }
                            });
                }
            }
        }
    }

    private void doAudio(String accId, String vorates) {
        if (PrefsHelper.getString("sex").equals(PrefsHelper.getString("chatuser_sex"))) {
            ToastUtil.showToast(getActivity(), "抱歉，同性不允许音视频通话");
            return;
        }

        // Mirrors doVideo, but compares against the "Vorates" preference and starts an AUDIO
        // channel.
        if (PrefsHelper.getString("sex").equals("1")) {
            float chatuserMoney = Float.parseFloat(PrefsHelper.getString("chatuser_money"));
            float VoratesMoney = Float.parseFloat(PrefsHelper.getString("Vorates"));
            if (chatuserMoney > VoratesMoney) {
                AVChatKit.outgoingCall(getActivity(), accId, UserInfoHelper.getUserDisplayName(accId), ChannelType.AUDIO.getValue());
            } else {
                ToastUtil.showToast(getActivity(), "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        } else {
            float money = Float.parseFloat(UserSession.getInstance().getMoney());
            // The fallback rate of 5 is kept when vorates cannot be parsed as an integer.
            int value = 5;
            try {
                value = Integer.parseInt(vorates);
            } catch (NumberFormatException e) {
            }

            if (value == 0) {
                AVChatKit.outgoingCall(getActivity(), accId, UserInfoHelper.getUserDisplayName(accId), ChannelType.AUDIO.getValue());
            } else {
                // Audio needs only more than one unit of rate: money 6 with rate 5 calls, while
                // money 5 opens the pay dialog for 5.
                if (money > value) {
                    AVChatKit.outgoingCall(getActivity(), accId, UserInfoHelper.getUserDisplayName(accId), ChannelType.AUDIO.getValue());
                } else {
                    DialogHelper.showPayDialog(getActivity(), value, "抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！",
                            new DialogHelper.DialogPayListener() {
                                @Override
                                public void paySuccess() {

                                }

                                @Override
                                public void payShowExg(String msg) {
                                    ToastUtil.showToast(getContext(), msg);
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Remembers the layout so that loadPush or showError can finish its refresh animation
        // later.
        this.refreshLayout = refreshLayout;
        // Resetting to 0 makes loadPush clear both lists before adding the new page.
        page = 0;
        mPresenter.getPushList("push", page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // The page number goes up before the request; loadPush receives the page number back as
        // its own parameter.
        page++;
        mPresenter.getPushList("push", page);
    }

    @Override
    public void showError(String err) {
        LoadingDialog.dismiss(getContext());
        // Both finish calls are made because it is not tracked whether a refresh or a load-more is
        // pending.
        if (null != refreshLayout) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        ToastUtil.showToast(getContext(), err);
    }

    @Override
    public void loadChatList(List<String> list) {
    }

    @Override
    public void loadPush(int page, HomePushResponse response) {
        LoadingDialog.dismiss(getContext());
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (page == 0) {
            girlList.clear();
            boyList.clear();
        }

        List<HomePushResponse.ListBean> list = response.getList();
        // An empty or null page adds nothing and marks the layout as having no more data; on the
        // initial load refreshLayout is still null, so that marker is skipped.
        if (null != list && list.size() > 0) {
            girlList.addAll(list);
            boyList.addAll(list);
        } else {
            if (refreshLayout != null) {
                refreshLayout.setNoMoreData(true);
            }
        }

        // Only the adapter created in initView is non-null, so the same sex check picks which one
        // to notify.
        if (sex.equals("1")) {
            girlAdapter.notifyDataSetChanged();
            // The empty view is shown when the list is empty and hidden again once data arrives.
            if (girlList.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llEmpty.setVisibility(View.GONE);
            }
        } else {
            boyAdapter.notifyDataSetChanged();
            if (boyList.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the loading dialog so it cannot outlive the view if a request is still in
        // flight.
        LoadingDialog.dismiss(getContext());
        super.onDestroyView();
        // Cancels any OkGo requests tagged with this fragment, so no responses arrive after the
        // view is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void goTop() {
        // layoutManager is created only in initView, so calls made before the view exists are
        // ignored; scrollToPosition jumps without animating.
        if (null != layoutManager) {
            layoutManager.scrollToPosition(0);
        }
    }
}
