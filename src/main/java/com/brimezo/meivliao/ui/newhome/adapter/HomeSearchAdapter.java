/*
 * Lists user search results in a RecyclerView, one row per user. Each row shows an avatar, the
 * nickname with the search term highlighted, an age and sex badge, either the constellation or the
 * wealth and reward figures, and follow, online, voice and video controls. The constructor and
 * updateData copy beans into the adapter's own list, and onBindViewHolder reads one bean per row
 * and wires that row's click handlers. Voice and video taps check a chat-ban flag and the callee's
 * status, then compare balances against rates before saving the callee in UserSession and starting
 * an AVChatKit call. Recharge and follow requests go out through the ItemRechargeListener set with
 * onItemRechargeListener.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.SearchResponse;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeSearchAdapter extends RecyclerView.Adapter<HomeSearchAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Adapter-owned list, created here so the constructor and updateData can addAll into it
     * straight away.
     */
    private List<SearchResponse.ListBean> mList = new ArrayList<>();
    /**
     * Term to highlight in each nickname; updateData replaces it along with the list.
     */
    private String search;
    /**
     * Built once and shared by every Glide load: the default avatar shows while loading and on
     * error, and corners are rounded with radius 16 and no margin.
     */
    private RequestOptions options;
    /**
     * Null until onItemRechargeListener is called; the voice and video handlers check it before
     * asking for a recharge.
     */
    private ItemRechargeListener listener;
    /**
     * Copies the given list's elements, so later changes to the caller's list do not reach the
     * adapter until updateData is called.
     */
    public HomeSearchAdapter(Context context, List<SearchResponse.ListBean> list, String search){
        mContext = context;
        mList.addAll(list);
        this.search=search;

        options=new RequestOptions();
        options.error(R.drawable.use_head);
        options.placeholder(R.drawable.use_head);
        options.transform(new RoundedCornersTransformation(16, 0, RoundedCornersTransformation.CornerType.ALL));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchResponse.ListBean bean = mList.get(position);
        if (bean!=null){
            holder.tvNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the nickname opens a text session with the user, except for user ids
                    // "1", "2" and "3"; the session account is the id prefixed with "bingo".
                    if (!bean.getUserid().equals("1")&&!bean.getUserid().equals("2")&&!bean.getUserid().equals("3"))
                    {
                        SessionHelper.startP2PSession(mContext, "bingo" + bean.getUserid());
                    }
                }
            });
            //加载图片
            Glide.with(mContext)
                    .load(UserSession.getInstance().decrypt(bean.getIcon()))
                    .apply(options)
                    .into(holder.ivHeader);
            holder.ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens the profile screen. Only ids "1" and "2" are
                    // excluded here, so id "3" can open a profile but not a session.
                    if (!bean.getUserid().equals("1")&&!bean.getUserid().equals("2")){
                        PersonActivity.startPersonInfoAct(mContext,bean.getUserid());
                    }
                }
            });
            //设置颜色
            String content = bean.getNickname();
            SpannableString span = new SpannableString(content);
            // With search "li" and nickname "Alice", indexOf gives 1 and endIndex 3, so characters
            // 1 and 2 are coloured. A missing term gives -1, and an empty term gives 0 with
            // endIndex 0; both fail the check below and leave the nickname plain.
            int startIndex =bean.getNickname().indexOf(search);
            int endIndex =startIndex +search.length();
            if (startIndex>=0&&endIndex>startIndex){
                // Only the first match is coloured; later occurrences of the term stay plain.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9704")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.tvNickname.setText(span);
            //设置性别
            if (bean.getSex().equals("1")){
                // Sex "1" gets the girl icon and background and always shows the constellation;
                // any other value gets the boy style. Both branches set both visibilities, so a
                // recycled row never keeps the previous user's layout.
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.white_girl);
                // setCompoundDrawables draws nothing without bounds, so the drawable's minimum
                // size is set first.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.tvAge.setCompoundDrawables(drawable,null,null,null);
                holder.tvAge.setCompoundDrawablePadding(DensityUtil.dp2px(2));
                holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_girl);
                holder.tvConstellation.setVisibility(View.VISIBLE);
                holder.llBoy.setVisibility(View.GONE);
            }else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.white_boy);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.tvAge.setCompoundDrawables(drawable,null,null,null);
                holder.tvAge.setCompoundDrawablePadding(DensityUtil.dp2px(2));
                holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_boy);
                // In the boy style, the wealth and reward block replaces the constellation only
                // when neither value is the string "0".
                if (bean.getWealth().equals("0")||bean.getReward().equals("0")){
                    holder.tvConstellation.setVisibility(View.VISIBLE);
                    holder.llBoy.setVisibility(View.GONE);
                }else {
                    holder.tvConstellation.setVisibility(View.GONE);
                    holder.llBoy.setVisibility(View.VISIBLE);
                }
            }
            holder.tvAge.setText(bean.getAge());
            // The constellation text is filled on every bind, even when the branch above hides it.
            AppUiUtils.setZodiacSign(mContext,bean.getConstell(),holder.tvConstellation);
            holder.tvReward.setText(bean.getReward());
            //魅力
            holder.tvWeath.setText(bean.getWealth());
            //是否关注
            if (bean.getIsfollow().equals("1")){
                // The follow button is hidden when isfollow is "1" and shown for any other value.
                holder.ivFollow.setVisibility(View.GONE);
            }else {
                holder.ivFollow.setVisibility(View.VISIBLE);
            }
            if (bean.getOnline().equals("1")){
                // An online value of "1" selects the gray dot, and anything else selects the green
                // dot.
                holder.ivOnline.setImageResource(R.drawable.iv_gray_point);
            }else {
                holder.ivOnline.setImageResource(R.drawable.iv_green_point);
            }
            //视频、语音
            if (bean.getVistatus().equals("0")){
                // A status of "0" shows the button. The audio check below works the same way, and
                // both click handlers check the status again before calling.
                holder.ivVideo.setVisibility(View.VISIBLE);
            }else {
                holder.ivVideo.setVisibility(View.GONE);
            }
            if (bean.getVostatus().equals("0")){
                holder.ivAudio.setVisibility(View.VISIBLE);
            }else {
                holder.ivAudio.setVisibility(View.GONE);
            }
            holder.ivAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the stored chatstatus is "1", the stored chatforbid text is shown and
                    // no call is attempted.
                    if (PrefsHelper.getString("chatstatus").equals("1")){
                        ToastUtil.show(mContext,""+PrefsHelper.getString("chatforbid"));
                        return;
                    }
                    String vostatus=bean.getVostatus();
                    // An empty or non-"0" voice status stops here with a toast.
                    if (TextUtils.isEmpty(vostatus)||!vostatus.equals("0")){
                        ToastUtil.show(mContext,"对方暂未开启语音聊天");
                        return;
                    }
                    //判断语音聊扣费
                    if (PrefsHelper.getString("sex").equals("2")){
                        // When the stored own sex is "2", the caller's money must exceed the
                        // callee's voice rate. With money "5" and rate "5", 5 <= 5 holds, so
                        // recharge(5) is requested and no call starts; the int cast drops any
                        // fraction of the rate.
                        float myWealth = Float.parseFloat(UserSession.getInstance().getMoney());
                        float charge = Float.parseFloat(bean.getVorates());
                        if (myWealth<=charge){
                            if (listener!=null){
                                listener.recharge((int)charge);
                            }
                            return;
                        }
                    }else {
                        // Otherwise the callee's wealth is compared with the caller's own stored
                        // voice rate. If the wealth is not larger, a toast is shown and a text
                        // session opens instead of a call.
                        float yourWealth = Float.parseFloat(bean.getWealth());
                        float yourLikely = Float.parseFloat(PrefsHelper.getString("Vorates"));
                        if (yourWealth<=yourLikely){
                            //魅力币不够
                            if (PrefsHelper.getString("sex").equals("1")){
                                ToastUtil.show(mContext,"对方金币不足，去【赚佣金】发推荐套餐充币");
                            }else {
                                ToastUtil.show(mContext,"对方金币不够，无法接通");
                            }
                            SessionHelper.startP2PSession(mContext, "bingo" + bean.getUserid());
                            return;
                        }
                    }
                    //保存聊天用户
                    UserSession.getInstance().saveChatUser(bean.getUserid(),bean.getVostatus(),bean.getVorates(),
                            bean.getVistatus(),
                            bean.getVirates(),
                            bean.getSex(),
                            bean.getWealth());
                    // The callee's statuses, rates, sex and wealth are saved in UserSession before
                    // the audio call goes to the "bingo"-prefixed account, labelled with that
                    // account's display name.
                    AVChatKit.outgoingCall(mContext, "bingo"+bean.getUserid(), UserInfoHelper.getUserDisplayName("bingo" + bean.getUserid()), ChannelType.AUDIO.getValue());
                }
            });
            holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PrefsHelper.getString("chatstatus").equals("1")){
                        ToastUtil.show(mContext,""+PrefsHelper.getString("chatforbid"));
                        return;
                    }
                    String vistatus=bean.getVistatus();
                    if (TextUtils.isEmpty(vistatus)||!vistatus.equals("0")){
                        ToastUtil.show(mContext,"对方暂未开启视频聊天");
                        return;
                    }
                    //判断视频聊扣费
                    if (PrefsHelper.getString("sex").equals("2")){
                        // Video rates are scaled by 1.2 before the comparison, so a rate of 10
                        // needs a balance above about 12. The recharge amount is that product with
                        // its fraction dropped.
                        float myWealth = Float.parseFloat(UserSession.getInstance().getMoney());
                        double charge = Float.parseFloat(bean.getVirates())*1.2;
                        if (myWealth<=charge){
                            if (listener!=null){
                                listener.recharge((int)charge);
                            }
                            return;
                        }
                    }else {
                        float yourWealth = Float.parseFloat(bean.getWealth());
                        // The same 1.2 scaling applies to the caller's own stored video rate when
                        // checking the callee's wealth.
                        double yourLikely = Float.parseFloat(PrefsHelper.getString("Virates"))*1.2;
                        if (yourWealth<=yourLikely){
                            if (PrefsHelper.getString("sex").equals("1")){
                                ToastUtil.show(mContext,"对方金币不足，去【赚佣金】发推荐套餐充币");
                            }else {
                                ToastUtil.show(mContext,"对方金币不够，无法接通");
                            }
                            SessionHelper.startP2PSession(mContext, "bingo" + bean.getUserid());
                            return;
                        }
                    }
                    //保存聊天用户
                    UserSession.getInstance().saveChatUser(bean.getUserid(),bean.getVostatus(),bean.getVorates(),
                            bean.getVistatus(),
                            bean.getVirates(),
                            bean.getSex(),
                            bean.getWealth());
                    // The saved fields match the voice path; only the channel type differs.
                    AVChatKit.outgoingCall(mContext, "bingo"+bean.getUserid(), UserInfoHelper.getUserDisplayName("bingo" + bean.getUserid()), ChannelType.VIDEO.getValue());
                }
            });
            holder.ivFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row position captured at bind time together with the user id.
                    listener.follow(position,bean.getUserid());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Looks up each row view once per holder, so binding needs no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlContent;
        private ImageView ivOnline;
        private ImageView ivHeader;
        private ImageView ivFollow;
        private LinearLayout llInfo;
        private TextView tvNickname;
        private TextView tvAge;
        private TextView tvConstellation;
        private LinearLayout llBoy;
        private TextView tvWeath;
        private TextView tvReward;
        private ImageView ivAudio;
        private ImageView ivVideo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            ivOnline = (ImageView) itemView.findViewById(R.id.iv_online);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
            ivFollow = (ImageView) itemView.findViewById(R.id.iv_follow);
            llInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvConstellation = (TextView) itemView.findViewById(R.id.tv_constellation);
            llBoy = (LinearLayout) itemView.findViewById(R.id.ll_boy);
            tvWeath = (TextView) itemView.findViewById(R.id.tv_weath);
            tvReward = (TextView) itemView.findViewById(R.id.tv_reward);
            ivAudio = (ImageView) itemView.findViewById(R.id.iv_audio);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
        }
    }

    /**
     * Returns the internal list itself, not a copy; edits made through it are not announced to the
     * RecyclerView.
     */
    public List<SearchResponse.ListBean> getList(){
        return mList;
    }

    /**
     * Swaps in a new term and result set and rebinds every row, so highlights are recomputed for
     * the new term.
     */
    public void updateData(List<SearchResponse.ListBean> list,String search){
        this.search=search;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    public interface ItemRechargeListener {
        /**
         * Receives the rate used in the balance check (voice rate, or video rate times 1.2),
         * truncated to int.
         */
        void recharge(int remain);
        /**
         * Receives the bound row position and the user id of the tapped follow button.
         */
        void follow(int position,String tucheuserid);
    }
    public void onItemRechargeListener(ItemRechargeListener listener) {
        // Holds one listener; a second call replaces the first.
        this.listener = listener;
    }
}
