/*
 * Shows a vertical feed of video posts and lets the user act on each one. The fragment builds the
 * list and its adapter, then asks HomeDynamicPresenter for page 0 of the "video" posts. The
 * presenter answers through the HomeDynamicView callbacks, such as loadDynamic, likeSuccess,
 * lockSuccess and showError, which change the shared list and redraw the adapter. Item actions
 * from the adapter go to the presenter or open dialogs, and greetings are sent as NetEase IM text
 * messages. Pull-to-refresh reloads page 0 and load-more asks for the next page, while share links
 * go out through a bottom dialog to WeChat via the Umeng share SDK.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
 * The presenter answers each request through one of the HomeDynamicView methods below. The shared
 * list field is the adapter's backing data, so each change to it must be followed by a notify call
 * on the adapter.
 */
public class HomeVideoFragment extends SmartFragment implements HomeDynamicView {
    private RecyclerView recycler;
    private LinearLayout llEmpty;
    private ImageView ivStatus;
    private LinearLayoutManager layoutManager;
    private List<DiscoverBean> list;
    /**
     * The index of the last page that loadDynamic received. It only moves forward when a response
     * arrives, so a load-more that fails asks for the same page again next time.
     */
    private int page = 0;

    private HomeDynamicPresenter mPresenter;
    private Box<Dynamic> dynamicBox;
    /**
     * Captured from the most recent refresh or load-more gesture, and null until the first one. A
     * result or an error uses it to stop the spinner.
     */
    private RefreshLayout refreshLayout; //刷新状态的控制器
    private DynamicRecommendAdapter adapter;

    private PersonHiDialog hiDialog;
    private Dialog reportDialog;
    private List<String> chatList; //聊天列表
    /**
     * Maps an adapter position to the bean that was at that position when its like was sent, so
     * likeSuccess can update that bean even if the list has changed since.
     */
    private final Map<Integer, DiscoverBean> likedBeans = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_video, container, false);
        // initView must run first, because initData's requests can call back into loadDynamic,
        // which needs the list and adapter to exist.
        initView(view);
        initData();
        return view;
    }

    /**
     * Fills the greeting choices used by the hi dialog, then asks for the first page of videos.
     */
    private void initData() {
        mPresenter =new HomeDynamicPresenter(this);
        chatList =new ArrayList<>();
        // A stored JSON object is read only for its values, one greeting per key, and the key
        // names are ignored. If parsing fails partway, the greetings read so far stay, and the
        // presenter is not asked for a list.
        String hiStr= PrefsHelper.getString("key_chat_chat_hi");
        if(!AppUiUtils.isEmptyOrNull(hiStr)){
            try {
                JSONObject jsonObject=new JSONObject(hiStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String role = iterator.next();
                    String chatStr=jsonObject.optString(role);
                    chatList.add(chatStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // With nothing stored, the greetings arrive later through loadChatList.
            mPresenter.getChatList();
        }
        mPresenter.getDynamic("video",page);
    }

    private void initView(View view) {
        recycler= (RecyclerView) view.findViewById(R.id.recycler);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        ivStatus = (ImageView) view.findViewById(R.id.iv_status);

        layoutManager =new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // The same ObjectBox box is handed to the adapter here and written to by lockSuccess when
        // a post is unlocked.
        dynamicBox = ((BApplication) BApplication.context).getBoxStore().boxFor(Dynamic.class);
        list=new ArrayList<>();
        adapter=new DynamicRecommendAdapter(getContext(),list,dynamicBox);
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
            public void like(String userId, String dynamicId, String action, final int position) {
                // The bean is recorded before the request, because the presenter only reports back
                // the position.
                likedBeans.put(position, list.get(position));
                mPresenter.like(position, userId, dynamicId,action);
            }

            @Override
            public void unlock(DiscoverBean bean, String dynamicId, int position) {
                mPresenter.unlock(bean,dynamicId,position);
            }

            @Override
            public void share(String userid, String type) {
                mPresenter.share(userid);
            }

            @Override
            public void hi(String userid, String nickname, String icon) {
                // A new dialog is built for each greeting, using whatever chatList holds at that
                // moment, so greetings that arrive later only show in later dialogs.
                hiDialog = new PersonHiDialog(getContext(),chatList,nickname,icon);
                hiDialog.setOnItemClick(new PersonHiDialog.OnItemClick() {
                    @Override
                    public void send(String msg) {
                        sendHiMessage(userid, msg);
                    }
                });
                hiDialog.show();
            }

            @Override
            public void report(String userid) {
                reportDialog = CustomDialog.ShowDialogReport(getContext(), new CustomDialog.DialogItemClickListener1() {
                    @Override
                    public void confirm(int type) {
                        // Each report option id maps to a code from "1" to "5". An id outside
                        // these cases leaves the code empty, and the empty code is still passed to
                        // report.
                        String str="";
                        switch (type){
                            case R.id.report01:
                                str="1";
                                break;
                            case R.id.report02:
                                str="2";
                                break;
                            case R.id.report03:
                                str="3";
                                break;
                            case R.id.report04:
                                str="4";
                                break;
                            case R.id.report05:
                                str="5";
                                break;
                        }
                        mPresenter.report(str,userid);
                    }
                });
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when scrolling stops or a drag begins, not while a fling
                // settles. For example, if the last visible item is index 5 (the sixth item), the
                // parent is asked to show back-to-top.
                if(newState==RecyclerView.SCROLL_STATE_IDLE||newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastPosition > 4) {
                        //位置大于4时显示回到顶部
                        Fragment fragment=getParentFragment();
                        if(fragment instanceof HomeFragment){
                            ((HomeFragment)fragment).isBackTop(true);
                        }
                    } else {
                        Fragment fragment=getParentFragment();
                        if(fragment instanceof HomeFragment){
                            ((HomeFragment)fragment).isBackTop(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // page is reset here before the request, so a load-more that starts before this refresh
        // returns still builds on page 0.
        this.refreshLayout =refreshLayout;
        page=0;
        mPresenter.getDynamic("video",page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout =refreshLayout;
        // page itself is not changed here. loadDynamic stores the page it is given when the
        // response arrives.
        mPresenter.getDynamic("video",page+1);
    }

    @Override
    public void loadDefault(RecommendResponse response) {

    }

    @Override
    public void loadChatList(List<String> chatlist) {
        if(chatlist!=null){
            chatList.addAll(chatlist);
        }
    }

    @Override
    public void lockError(DiscoverBean bean) {
        // The unlock price is read from bean.getRates(), which must be an integer string, or
        // parseInt throws before the pay dialog appears.
        DialogHelper.showPayDialog(getContext(), Integer.parseInt(bean.getRates()), "金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
            @Override
            public void payShowExg(String text) {
                ToastUtil.showToast(getContext(),text);
            }

            @Override
            public void paySuccess() {

            }
        });
    }

    @Override
    public void lockSuccess(DiscoverBean bean, int position) {
        // Records the unlocked post's id in the box the adapter was given. The whole list is then
        // redrawn and scrolled so that the unlocked item sits at the top edge.
        dynamicBox.put(new Dynamic(bean.getId()));
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(position,0);
    }
    @Override
    public void showError(String msg) {
        // Both the refresh and the load-more spinner are stopped, since the error might belong to
        // either gesture.
        if(refreshLayout !=null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void likeSuccess(String action, int position) {
        // Position is the one captured when the like was sent. The item liked then is looked up
        // by that position, and only redrawn if it is still in the list.
        DiscoverBean bean=likedBeans.get(position);
        if(bean==null){
            return;
        }
        if(action.equals("like")){
            // Likes are kept as strings and parsed to count. For example, "12" becomes "13" with
            // islike "1" for "like", and any other action gives "11" with islike "0".
            int likes=Integer.parseInt(bean.getLikes())+1;
            bean.setLikes(String.valueOf(likes));
            bean.setIslike("1");
        }else{
            int likes=Integer.parseInt(bean.getLikes())-1;
            bean.setLikes(String.valueOf(likes));
            bean.setIslike("0");
        }
        int index=list.indexOf(bean);
        if(index>=0){
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void loadDynamic(int page,HomeDynamicResponse response) {
        if(refreshLayout !=null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        this.page =page;
        if(page == 0){
            list.clear();
        }
        if(response.getList()!=null&&response.getList().size()>0){
            list.addAll(response.getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void followSuccess(String userid) {

    }

    @Override
    public void showShare(String url) {
        //分享OK
         showShareDialog(url);
    }

    private Dialog shareDialog; //分享弹出框
    /**
     * Does nothing once the host activity is finishing, so no dialog is attached to a closing
     * window. Otherwise it shows a full-width dialog anchored at the bottom with two WeChat
     * targets.
     */
    public void showShareDialog(final String shareUrl) {
        if (getActivity().isFinishing()) {
            return;
        }
        shareDialog = new Dialog(getContext(), R.style.MyDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_do_share, null);
        shareDialog.setContentView(view);      //这里的view是自定义弹出框样式
        //微信号好友
        RelativeLayout wchatLayout = (RelativeLayout) view.findViewById(R.id.rl_wx);
        wchatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat package check comes before any share is built. Without WeChat the
                // dialog stays open and a toast explains why.
                if (!DeviceUtils.isPackageInstalled(getContext(), "com.tencent.mm")) {
                    ToastUtil.showToast(getContext(), "您还没有安装微信APP");
                    return;
                }
                // The share URL is trimmed and sent as an image. The dialog is cancelled right
                // after the share starts, while the result comes back through umShareListener.
                UMImage image = new UMImage(getContext(), shareUrl.trim());
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(umShareListener).share();
                shareDialog.cancel();
            }
        });
        //微信朋友圈
        RelativeLayout wchatGroupLayout = (RelativeLayout) view.findViewById(R.id.wchat_group_layout);
        wchatGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(getContext(), "com.tencent.mm")) {
                    ToastUtil.showToast(getContext(), "您还没有安装微信APP");
                    return;
                }
                UMImage image = new UMImage(getContext(), shareUrl.trim());
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).setCallback(umShareListener).share();
                shareDialog.cancel();
            }
        });
        //点击外围关闭
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.getWindow().setAttributes(layoutParams);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);  //添加动画
        shareDialog.show();
    }

    /**
     * Shared by both share targets. It turns the Umeng result into a toast and a log line, and
     * onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(getContext(), "分享成功");
            Logger.getInstance().log("分享成功" + " platform" + platform);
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
            Logger.getInstance().log("onCancel " + " 分享取消");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    private void sendHiMessage(String userid,String msg) {
        // The recipient account is the user id with a fixed prefix. The message is built once and
        // then either sent directly or handed to AppHelper.checkChatLimit.
        IMMessage message = MessageBuilder.createTextMessage("bingo" + userid, SessionTypeEnum.P2P, msg);
        // Sex "1" checks the limit with mode "1" and a tip, and sex "2" uses mode "2" with no tip.
        // For any other value, chatstatus "1" selects mode "3". Otherwise the message goes
        // straight to the IM service and the success toast shows without waiting for delivery.
        if (PrefsHelper.getString("sex").equals("1")) {
            String verifyTip="";
                verifyTip = "需认证或开通任意特权,才可免费畅聊";
            AppHelper.checkChatLimit("1", getContext(), message, verifyTip);
        } else {
            if (PrefsHelper.getString("sex").equals("2")) {
                AppHelper.checkChatLimit("2", getContext(), message, "");
            } else {
                if ("1".equals(PrefsHelper.getString("chatstatus"))) {
                    AppHelper.checkChatLimit("3", getContext(), message, "");
                } else {
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                    ToastUtil.getInstance().show(getContext(), "发送成功");
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hiDialog != null && hiDialog.isShowing()) {
            hiDialog.dismiss();
        }
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void goTop() {
        // layoutManager is only set in onCreateView, so a call before the view exists does
        // nothing.
        if(layoutManager !=null){
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * No arguments are put in a bundle, so all state comes from onCreateView and the presenter's
     * callbacks.
     */
    public static HomeVideoFragment newInstance() {
        HomeVideoFragment fragment=new HomeVideoFragment();
        return fragment;
    }
}
