/*
 * Shows posts from followed users in a vertical list. Pages are requested through
 * HomeDynamicPresenter and come back through the HomeDynamicView callbacks. When the feed is
 * empty, recommended users appear in a horizontal strip; following one reloads page 0 and hides
 * the strip. Item actions from DynamicRecommendAdapter (follow, like, unlock, share, greeting,
 * report) go to the presenter, whose replies update the shared list and adapter, the Dynamic box,
 * or open pay and share dialogs. Greeting texts come from cached JSON in preferences or from the
 * presenter, and dialogs and tagged requests are torn down in onDestroyView.
 */
package com.brimezo.meivliao.ui.newhome;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomeDynamicResponse;
import com.brimezo.meivliao.bean.response.RecommendResponse;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.database.Entity.Dynamic;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;
import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.newhome.adapter.DynamicRecommendAdapter;
import com.brimezo.meivliao.ui.newhome.adapter.HomeRecommendDefaultAdapter;
import com.brimezo.meivliao.ui.newhome.presenter.HomeDynamicPresenter;
import com.brimezo.meivliao.ui.newhome.view.HomeDynamicView;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.CustomDialog;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.PersonHiDialog;
import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pull-to-refresh and load-more events arrive through the onRefresh and onLoadMore overrides, and
 * all server results come back through the HomeDynamicView methods below.
 */
public class HomeFollowFragment extends SmartFragment implements HomeDynamicView {

    private RecyclerView recycler;
    private LinearLayout llDefault;
    private TextView tvChange;
    private RecyclerView recyclerDefault;

    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with the feed adapter; it is mutated only here and the adapter is then
     * notified, so both always see the same items.
     */
    private List<DiscoverBean> list;
    /**
     * Remembers which bean sat at a position when a like was sent, so likeSuccess can find that
     * bean even if the list changed meanwhile.
     */
    private final Map<Integer, DiscoverBean> likedBeans = new HashMap<>();
    private DynamicRecommendAdapter adapter;
    /**
     * Last page actually loaded; it only advances in loadDynamic, so a failed load-more retries
     * the same page next time.
     */
    private int page = 0;
    private HomeDynamicPresenter mPresenter;
    private Box<Dynamic> dynamicBox;
    private RefreshLayout refreshLayout;
    /**
     * Greeting texts offered by the greeting dialog, filled from preferences or later by
     * loadChatList.
     */
    private List<String> chatList;
    private PersonHiDialog hiDialog;
    private Dialog reportDialog;
    private Dialog shareDialog;

    public static HomeFollowFragment newInstance() {
        HomeFollowFragment fragment = new HomeFollowFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_follow, container, false);
        // initView must run first so the list, adapter and box exist before any presenter reply
        // reaches loadDynamic or the like callbacks.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        mPresenter = new HomeDynamicPresenter(this);
        chatList = new ArrayList<>();
        // Cached greetings are a JSON object whose values are the texts; the keys are ignored and
        // only the values are kept, in iteration order.
        String chat = PrefsHelper.getString("key_chat_chat_hi");
        if (!AppUiUtils.isEmptyOrNull(chat)) {
            try {
                JSONObject object = new JSONObject(chat);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    String content = object.optString(next);
                    chatList.add(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Fetched texts arrive asynchronously through loadChatList and are appended to
            // chatList.
            mPresenter.getChatList();
        }
        // Loads the first page of the follow feed; the reply comes to loadDynamic or showError.
        mPresenter.getDynamic("follow", page);
    }

    private void initView(View view) {
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        llDefault = (LinearLayout) view.findViewById(R.id.ll_default);
        tvChange = (TextView) view.findViewById(R.id.tv_change);
        recyclerDefault = (RecyclerView) view.findViewById(R.id.recycler_default);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerDefault.setLayoutManager(manager);
        // The same box is handed to the adapter, so entries put here in lockSuccess are visible to
        // it on the next redraw.
        dynamicBox = ((BApplication) BApplication.context).getBoxStore().boxFor(Dynamic.class);
        list = new ArrayList<>();
        adapter = new DynamicRecommendAdapter(getContext(), list, dynamicBox);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new DynamicRecommendAdapter.OnItemClickListener() {
            @Override
            public void cancelFollow(String userid) {
                mPresenter.unfollow(userid);
            }

            @Override
            public void follow(String userid) {
                mPresenter.follow(userid);
            }

            @Override
            public void like(String userId, String dynamicId, String action, int position) {
                // Snapshot taken before the request, because the list may be refreshed or reloaded
                // before likeSuccess arrives.
                likedBeans.put(position, list.get(position));
                mPresenter.like(position, userId, dynamicId, action);
            }

            @Override
            public void unlock(DiscoverBean bean, String authorid, int position) {
                mPresenter.unlock(bean, authorid, position);
            }

            @Override
            public void share(String userid, String openpay) {
                mPresenter.share(userid);
            }

            @Override
            public void hi(String userid, String nickname, String icon) {
                hiDialog = new PersonHiDialog(getContext(), chatList, nickname, icon);
                hiDialog.setOnItemClick(new PersonHiDialog.OnItemClick() {
                    @Override
                    public void send(String chat) {
                        sendHiMessage(userid, chat);
                    }
                });
                hiDialog.show();
            }

            @Override
            public void report(String userid) {
                reportDialog = CustomDialog.ShowDialogReport(getContext(), new CustomDialog.DialogItemClickListener1() {
                    @Override
                    public void confirm(int itemCode) {
                        // An item id outside the five cases leaves reason empty, and the report is
                        // still sent with it.
                        String reason = "";
                        switch (itemCode) {
                            case R.id.report01:
                                reason = "1";
                                break;
                            case R.id.report02:
                                reason = "2";
                                break;
                            case R.id.report03:
                                reason = "3";
                                break;
                            case R.id.report04:
                                reason = "4";
                                break;
                            case R.id.report05:
                                reason = "5";
                                break;
                        }
                        mPresenter.report(reason, userid);
                    }
                });
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Settling is ignored, so the back-to-top state is updated when a fling starts or
                // stops, not while it coasts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Shows the back-to-top control once an item past index 4 is visible: last
                    // visible 5 gives true, 4 gives false.
                    if (layoutManager.findLastVisibleItemPosition() > 4) {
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
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadDefault();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // A refresh always restarts at page 0, which makes loadDynamic clear the list before
        // adding.
        page = 0;
        mPresenter.getDynamic("follow", page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Requests the next page without changing page; loadDynamic stores it only when the result
        // arrives.
        mPresenter.getDynamic("follow", page + 1);
    }

    @Override
    public void loadChatList(List<String> list) {
        if (list != null) {
            chatList.addAll(list);
        }

    }

    @Override
    public void lockError(DiscoverBean bean) {
        // The pay dialog is told the post's rate, which bean keeps as a string and is parsed to
        // int here.
        DialogHelper.showPayDialog(getContext(), Integer.parseInt(bean.getRates()), "金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
            @Override
            public void paySuccess() {

            }

            @Override
            public void payShowExg(String url) {
                ToastUtil.showToast(getContext(), url);
            }
        });
    }

    @Override
    public void lockSuccess(DiscoverBean bean, int position) {
        // Marks the post as unlocked in the local box; the full redraw then lets the adapter pick
        // that up.
        dynamicBox.put(new Dynamic(bean.getId()));
        adapter.notifyDataSetChanged();
        // Puts the unlocked item at the top edge of the list, since a full redraw can move the
        // view.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void showError(String errorMessage) {
        // Both animations are ended because the failing request may have come from either refresh
        // or load-more.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        ToastUtil.showToast(getContext(), errorMessage);
    }

    @Override
    public void followSuccess(String userid) {
        // Reloads from page 0 so the newly followed user's posts appear; page 0 also clears the
        // old list.
        mPresenter.getDynamic("follow", 0);
        llDefault.setVisibility(View.GONE);
    }

    @Override
    public void likeSuccess(String islike, int position) {
        // Position is the one captured when the like was sent. The item liked then is looked up
        // by that position, and only redrawn if it is still in the list.
        DiscoverBean bean = likedBeans.get(position);
        if (bean == null) {
            return;
        }
        if (islike.equals("like")) {
            // For example likes "12" with a "like" result becomes "13" and islike "1"; any other
            // result counts down to "11" and sets "0".
            bean.setLikes(String.valueOf(Integer.parseInt(bean.getLikes()) + 1));
            bean.setIslike("1");
        } else {
            bean.setLikes(String.valueOf(Integer.parseInt(bean.getLikes()) - 1));
            bean.setIslike("0");
        }
        int index = list.indexOf(bean);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void loadDynamic(int page, HomeDynamicResponse response) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        // The page from the reply becomes current; a load-more that returns nothing still advances
        // page.
        this.page = page;
        if (page == 0) {
            list.clear();
        }
        if (response.getList() != null && response.getList().size() > 0) {
            list.addAll(response.getList());
        }
        adapter.notifyDataSetChanged();
        // Recommendations are requested only when the whole list is empty, e.g. a refresh with no
        // results; an empty later page leaves them hidden.
        if (list.size() == 0) {
            mPresenter.loadDefault();
        } else {
            llDefault.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadDefault(RecommendResponse response) {
        // An empty or absent recommendation list leaves the strip as it was, hidden or showing the
        // earlier adapter.
        if (response.getRecommend() != null && response.getRecommend().size() > 0) {
            llDefault.setVisibility(View.VISIBLE);
            // A new adapter is built for every reply, so listeners from the previous one are
            // dropped.
            HomeRecommendDefaultAdapter adapter = new HomeRecommendDefaultAdapter(getContext(), response.getRecommend());
            recyclerDefault.setAdapter(adapter);
            adapter.setOnItemClickListener(new HomeRecommendDefaultAdapter.OnItemClickListener() {
                @Override
                public void delete(int position) {
                    // Removes the entry from the response's list only; no adapter notify is issued
                    // here.
                    response.getRecommend().remove(position);
                }

                @Override
                public void follow(RecommendResponse.RecommendBean bean, int position) {
                    // The follow reply reaches followSuccess, which reloads the feed and hides
                    // this strip.
                    mPresenter.follow(bean.getUserid());
                }
            });
        }
    }

    @Override
    public void showShare(String url) {
        showShareDialog(url);
    }

    /**
     * Shared by both share options below; it only toasts and logs the outcome of the share call.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(getContext(), "分享成功");
            Logger.getInstance().log("分享成功 platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(getContext(), "分享失败");
            if (t != null) {
                Logger.getInstance().log("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(getContext(), "分享取消");
            Logger.getInstance().log("onCancel  分享取消");
        }
    };

    public void showShareDialog(final String shareUrl) {
        // Stops before building the dialog when the host activity is already closing.
        if (getActivity().isFinishing()) {
            return;
        }
        // Kept in a field so onDestroyView can dismiss it if still showing.
        shareDialog = new Dialog(getContext(), R.style.MyDialog);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_do_share, null);
        shareDialog.setContentView(view);

        RelativeLayout wxShare = (RelativeLayout) view.findViewById(R.id.rl_wx);
        wxShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share is skipped with a toast when the checked package is absent.
                if (!DeviceUtils.isPackageInstalled(getContext(), "com.tencent.mm")) {
                    ToastUtil.showToast(getContext(), "您还没有安装微信APP");
                    return;
                }

                // The URL is trimmed because surrounding whitespace would be part of the image
                // address.
                UMImage image = new UMImage(getContext(), shareUrl.trim());//网络图片
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(image)
                        .setCallback(umShareListener)
                        .share();
                // The dialog is closed right after the share is started; the result comes to
                // umShareListener.
                shareDialog.cancel();
            }
        });

        RelativeLayout wcatGroupShare = (RelativeLayout) view.findViewById(R.id.wchat_group_layout);
        wcatGroupShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DeviceUtils.isPackageInstalled(getContext(), "com.tencent.mm")) {
                    ToastUtil.showToast(getContext(), "您还没有安装微信APP");
                    return;
                }

                UMImage image = new UMImage(getContext(), shareUrl.trim());//网络图片
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(image)
                        .setCallback(umShareListener)
                        .share();
                shareDialog.cancel();
            }
        });
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        // Full width, content height and bottom gravity make the dialog a bottom sheet.
        WindowManager.LayoutParams dlp = shareDialog.getWindow().getAttributes();
        dlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.getWindow().setAttributes(dlp);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        shareDialog.show();
    }

    private void sendHiMessage(String accId, String data) {
        IMMessage textMessage = null;
        // Text message to a one-to-one session whose id is the account id with a fixed prefix.
        textMessage = MessageBuilder.createTextMessage("bingo" + accId, SessionTypeEnum.P2P, data);
        // The stored sex value picks the limit check: "1" and "2" each pass their own code, with a
        // notice text only for "1".
        if (PrefsHelper.getString("sex").equals("1")) {
            AppHelper.checkChatLimit("1", getContext(), textMessage, "需认证或开通任意特权,才可免费畅聊");
        } else if (PrefsHelper.getString("sex").equals("2")) {
            AppHelper.checkChatLimit("2", getContext(), textMessage, "");
        } else {
            // For any other sex value, the message is handed to the limit check with code "3" only
            // when chatstatus is "1"; otherwise it is sent directly.
            if ("1".equals(PrefsHelper.getString("chatstatus"))) {
                AppHelper.checkChatLimit("3", getContext(), textMessage, "");
            } else {
                NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                // Success is toasted as soon as the send is issued, without waiting for any
                // delivery result.
                ToastUtil.getInstance().showShort(getContext(), "发送成功");

            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dialogs are dismissed here so none outlives the fragment's view and window.
        if (hiDialog != null && hiDialog.isShowing()) {
            hiDialog.dismiss();
        }
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // Drops pending OkGo requests tagged with this fragment, so their replies do not touch
        // views that are gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void goTop() {
        // The parent can call this before onCreateView has built the layout manager, hence the
        // null check.
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }
}
