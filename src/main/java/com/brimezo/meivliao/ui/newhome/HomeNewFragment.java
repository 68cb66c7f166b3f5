/*
 * Shows a paged feed of recommended users, either as a two-column grid with a greeting button
 * (when the "sex" argument is "1") or as a one-column list with audio and video call buttons.
 * HomePushPresenter fetches pages of the "new" feed and answers through loadPush, showError and
 * loadChatList, which fill the shared item lists and the greeting phrase list. onRefresh and
 * onLoadMore move the page counter and keep the RefreshLayout so the callbacks can stop its
 * animations. Call buttons store the tapped user in UserSession, then doAudio or doVideo check
 * stored preference values before starting a call, showing a toast or opening a pay dialog.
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
import com.brimezo.meivliao.bean.response.HomePushResponse;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.newhome.adapter.HomeNewBoyAdapter;
import com.brimezo.meivliao.ui.newhome.adapter.HomeNewGirlAdapter;
import com.brimezo.meivliao.ui.newhome.presenter.HomePushPresenter;
import com.brimezo.meivliao.ui.newhome.view.HomePushView;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.PersonHiDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements HomePushView so the presenter can deliver results here; refresh and load-more events
 * arrive through the overridden onRefresh and onLoadMore.
 */
public class HomeNewFragment extends SmartFragment implements HomePushView {
    private RecyclerView recycler;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * girlList and boyList always receive the same items in loadPush, but only the one matching
     * the chosen adapter is shown.
     */
    private List<HomePushResponse.ListBean> girlList;
    private List<HomePushResponse.ListBean> boyList;
    private HomeNewGirlAdapter girlAdapter;
    private HomeNewBoyAdapter boyAdapter;
    /**
     * Stays null until the first onRefresh or onLoadMore, so the first load started from initData
     * finds it null and the callbacks must null-check it.
     */
    private RefreshLayout refreshLayout;
    private HomePushPresenter mPresenter;
    /**
     * Zero-based page index: reset to 0 on refresh and incremented on load-more; page 0 makes
     * loadPush replace rather than append.
     */
    private int page=0;
    private LinearLayout llEmpty;
    private String sex;
    private PersonHiDialog hiDialog;
    /**
     * Greeting phrases offered by PersonHiDialog, filled either from preferences in initData or by
     * loadChatList.
     */
    private List<String> chatList;
    private ImageView ivStatus;

    /**
     * Stores sex in the arguments Bundle, which initView reads back to choose the layout and
     * adapter.
     */
    public static HomeNewFragment newInstance(String sex) {
        HomeNewFragment fragment=new HomeNewFragment();
        Bundle bundle=new Bundle();
        bundle.putString("sex",sex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home_recommend,container,false);
        // initView runs first so sex, the lists and the adapters exist before any presenter
        // callback can use them.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        mPresenter=new HomePushPresenter(this);
        // First request always asks for page 0 of the "new" feed.
        mPresenter.getPushList("new",page);
        chatList=new ArrayList<>();
        // The saved value is a JSON object whose values, not keys, become phrases in iteration
        // order; for example {"a":"Hello","b":"Hi"} yields ["Hello","Hi"].
        String chatHi= PrefsHelper.getString("key_chat_chat_hi");
        if(!AppUiUtils.isEmptyOrNull(chatHi)){
            try{
                JSONObject object=new JSONObject(chatHi);
                Iterator<String> iterator=object.keys();
                while (iterator.hasNext()){
                    String key=iterator.next();
                    String value=object.optString(key);
                    chatList.add(value);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // Phrases are fetched only when nothing is stored; loadChatList appends the result.
            mPresenter.getChatList();
        }
    }

    private void initView(View view) {
        sex=getArguments().getString("sex");
        girlList=new ArrayList<>();
        boyList=new ArrayList<>();
        recycler=view.findViewById(R.id.recycler);
        llEmpty=view.findViewById(R.id.ll_empty);
        ivStatus=view.findViewById(R.id.iv_status);
        // Any value other than "1" falls through to the list with call buttons.
        if (sex.equals("1")){
            layoutManager=new GridLayoutManager(getContext(),2, RecyclerView.VERTICAL,false);
            recycler.setLayoutManager(layoutManager);
            girlAdapter=new HomeNewGirlAdapter(getContext(),girlList);
            recycler.setAdapter(girlAdapter);
            girlAdapter.setHiListener(new HomeNewGirlAdapter.HiListener() {
                @Override
                public void hi(HomePushResponse.ListBean bean) {
                    // The dialog is given the tapped user's nickname and icon plus the current
                    // phrase list.
                    hiDialog=new PersonHiDialog(getContext(),chatList,bean.getNickname(),bean.getIcon());
                    hiDialog.setOnItemClick(new PersonHiDialog.OnItemClick() {
                        @Override
                        public void send(String content) {
                            sendHiMessage(bean.getUserid(),content);
                        }
                    });
                    hiDialog.show();
                }
            });
        }else{
            layoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
            recycler.setLayoutManager(layoutManager);
            boyAdapter=new HomeNewBoyAdapter(getContext(),boyList);
            recycler.setAdapter(boyAdapter);
            boyAdapter.setCallListener(new HomeNewBoyAdapter.PhoneCall() {
                @Override
                public void audioCall(HomePushResponse.ListBean bean) {
                    // The tapped user's rates, sex and wealth are stored before the call checks;
                    // the account passed on is the user id prefixed with "bingo", the same form
                    // sendHiMessage uses.
                    UserSession.getInstance().saveChatUser(bean.getUserid(),"0",bean.getVorates(),"0",bean.getVirates(),bean.getSex(),bean.getWealth());
                    doAudio("bingo"+bean.getUserid(),bean.getVorates());
                }

                @Override
                public void videoCall(HomePushResponse.ListBean bean) {
                    UserSession.getInstance().saveChatUser(bean.getUserid(),"0",bean.getVorates(),"0",bean.getVirates(),bean.getSex(),bean.getWealth());
                    doVideo("bingo"+bean.getUserid(),bean.getVirates());
                }
            });

        }
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Tell the parent whether to show the "back to top" button
                if(newState==RecyclerView.SCROLL_STATE_IDLE||newState==RecyclerView.SCROLL_STATE_DRAGGING){
                    if(layoutManager instanceof GridLayoutManager){
                        // The grid reports "back to top" once the last visible position exceeds 8,
                        // e.g. position 9 (the tenth item) gives true; the list below uses a
                        // threshold of 4.
                        if(((GridLayoutManager)layoutManager).findLastVisibleItemPosition()>8){
                            // Only a parent of type HomeFragment is told; any other parent gets no
                            // update.
                            Fragment fragment=getParentFragment();
                            if(fragment instanceof HomeFragment){
                                ((HomeFragment)fragment).isBackTop(true);
                            }
                        }else{
                            Fragment fragment=getParentFragment();
                            if(fragment instanceof HomeFragment){
                                ((HomeFragment)fragment).isBackTop(false);
                            }
                        }
                    }else if(layoutManager instanceof LinearLayoutManager){
                        if(((LinearLayoutManager)layoutManager).findLastVisibleItemPosition()>4) {
                            Fragment fragment=getParentFragment();
                            if(fragment instanceof HomeFragment){
                                ((HomeFragment)fragment).isBackTop(true);
                            }
                        }else{
                            Fragment fragment=getParentFragment();
                            if(fragment instanceof HomeFragment){
                                ((HomeFragment)fragment).isBackTop(false);
                            }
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

    /**
     * Builds a peer-to-peer text message, then branches on the user's own stored sex: "1" and "2"
     * go through AppHelper.checkChatLimit with modes "1" and "2", while any other value uses mode
     * "3" when chatstatus is "1" and otherwise sends directly.
     */
    private void sendHiMessage(String userid, String content){
        IMMessage msg= MessageBuilder.createTextMessage("bingo"+userid, SessionTypeEnum.P2P,content);

        if(PrefsHelper.getString("sex").equals("1")){
            AppHelper.checkChatLimit("1",getContext(),msg,"需认证或开通任意特权,才可免费畅聊");
        }else if(PrefsHelper.getString("sex").equals("2")){
            AppHelper.checkChatLimit("2",getContext(),msg,"");
        }else{
            boolean havePrivi="1".equals(PrefsHelper.getString("chatstatus"));
            if (havePrivi) {
                AppHelper.checkChatLimit("3",getContext(),msg,"");
            }else{
                // The second argument false sends it as a new message rather than a resend;
                // success is toasted right after the call is made.
                NIMClient.getService(MsgService.class).sendMessage(msg, false);
                ToastUtil.getInstance().showSuccess(getContext(),"发送成功");
            }
        }
    }

    /**
     * Refuses calls when the stored own sex equals the stored chatuser_sex; vrate is used only on
     * the branch where own sex is not "1".
     */
    private void doVideo(String account, String vrate){
        if(PrefsHelper.getString("sex").equals(PrefsHelper.getString("chatuser_sex"))){
            ToastUtil.showToast(getContext(),"抱歉，同性不允许音视频通话");
            return;
        }
        if(PrefsHelper.getString("sex").equals("1")){
            // When own sex is "1", the call starts only if chatuser_money is strictly greater than
            // the stored Virates value; both strings go through Float.parseFloat, which throws on
            // non-numeric text.
            if(Float.parseFloat(PrefsHelper.getString("chatuser_money"))>Float.parseFloat(PrefsHelper.getString("Virates"))){
                AVChatKit.outgoingCall(getActivity(), account, UserInfoHelper.getUserDisplayName(account), ChannelType.VIDEO.getValue());
            }else {
                ToastUtil.showToast(getActivity(),"对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        }else {
            float micon = Float.parseFloat( UserSession.getInstance().getMoney());
            // Default rate of 10 applies when vrate is not an integer, e.g. "10.5" or null keeps
            // 10.
            int tempVr = 10;
            try {
                tempVr = Integer.parseInt(vrate);
            }catch (NumberFormatException e){
            }

            // A rate of 0 skips the balance check entirely, which also avoids dividing by zero
            // below.
            if(tempVr==0) {
                AVChatKit.outgoingCall(getActivity(), account, UserInfoHelper.getUserDisplayName(account), ChannelType.VIDEO.getValue());
            }else if((micon/tempVr)>2){
                AVChatKit.outgoingCall(getActivity(), account, UserInfoHelper.getUserDisplayName(account), ChannelType.VIDEO.getValue());
            }else{
                // The pay dialog is given twice the rate, e.g. 20 for rate 10.
                DialogHelper.showPayDialog(getActivity(), tempVr * 2, "抱歉！您的金币不足需要充值金币才能与对方视频聊天哦！", new DialogHelper.DialogPayListener() {
                    @Override
                    public void paySuccess() {
                    }
                    @Override
                    public void payShowExg(String s) {
                        // Any message the pay dialog reports is shown as a toast.
                        ToastUtil.showToast(getContext(), s);
                    }
                });
            }
        }
    }


    /**
     * Same gender and balance checks as doVideo, but against the stored Vorates value and with
     * audio as the channel type.
     */
    private void doAudio(String account, String arate){
        if(PrefsHelper.getString("sex").equals(PrefsHelper.getString("chatuser_sex"))){
            ToastUtil.showToast(getContext(),"抱歉，同性不允许音视频通话");
            return;
        }
        if(PrefsHelper.getString("sex").equals("1")){
            if(Float.parseFloat(PrefsHelper.getString("chatuser_money"))>Float.parseFloat(PrefsHelper.getString("Vorates"))){
                AVChatKit.outgoingCall(getActivity(), account, UserInfoHelper.getUserDisplayName(account), ChannelType.AUDIO.getValue());
            }else {
                ToastUtil.showToast(getActivity(),"对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        }else {
            float micon = Float.parseFloat( UserSession.getInstance().getMoney());
            // Default rate of 5 is used when arate is not an integer.
            int tempAr = 5;
            try {
                tempAr = Integer.parseInt(arate);
            }catch (NumberFormatException e){
            }

            if(tempAr==0) {
                AVChatKit.outgoingCall(getActivity(), account, UserInfoHelper.getUserDisplayName(account), ChannelType.AUDIO.getValue());
            }else if(micon>tempAr){
                AVChatKit.outgoingCall(getActivity(), account, UserInfoHelper.getUserDisplayName(account), ChannelType.AUDIO.getValue());
            }else{
                DialogHelper.showPayDialog(getActivity(), tempAr, "抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！", new DialogHelper.DialogPayListener() {
                    @Override
                    public void paySuccess() {

                    }
                    @Override
                    public void payShowExg(String s) {
                        ToastUtil.showToast(getContext(), s);
                    }
                });
            }
        }
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout=refreshLayout;
        page=0;
        mPresenter.getPushList("new",page);

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout=refreshLayout;
        // The counter is incremented before the request so the presenter receives the next page
        // index.
        page++;
        mPresenter.getPushList("new",page);
    }

    @Override
    public void showError(String msg) {
        // Both animations are stopped because this callback does not know whether a refresh or a
        // load-more failed.
        if (refreshLayout!=null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        ToastUtil.showToast(getContext(),msg);

    }

    @Override
    public void loadPush(int page, HomePushResponse response) {
        if (refreshLayout!=null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if(page==0){
            girlList.clear();
            boyList.clear();
        }
        List<HomePushResponse.ListBean> list=response.getList();
        // A null or empty page marks no more data, including on refresh: a refresh returning no
        // items clears both lists, sets no-more-data and shows the empty view.
        if(list!=null&&list.size()>0){
            girlList.addAll(list);
            boyList.addAll(list);
        }else{
            if(refreshLayout!=null){
                refreshLayout.setNoMoreData(true);
            }
        }
        // Only the adapter created in initView is notified, and the empty view follows that
        // adapter's list size.
        if(sex.equals("1")){
            girlAdapter.notifyDataSetChanged();
            if(girlList.size()==0){
                llEmpty.setVisibility(View.VISIBLE);
            }else{
                llEmpty.setVisibility(View.GONE);
            }
        }else{
            boyAdapter.notifyDataSetChanged();
            if(boyList.size()==0){
                llEmpty.setVisibility(View.VISIBLE);
            }else{
                llEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadChatList(List<String> list) {
        // A null list is ignored; otherwise phrases are appended after any already present.
        if(list!=null){
            chatList.addAll(list);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing an open greeting dialog keeps it from outliving the fragment's view.
        if(hiDialog!=null&&hiDialog.isShowing()){
            hiDialog.dismiss();
        }
        // Cancels pending OkGo requests tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void goTop() {
        // layoutManager is null before onCreateView, so the call does nothing then;
        // scrollToPosition jumps without animation.
        if(layoutManager!=null){
            layoutManager.scrollToPosition(0);
        }
    }
}
