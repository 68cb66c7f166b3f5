/*
 * Binds home recommendation entries to cards that show an avatar, online dot, nickname, age, VIP
 * badge, level, two labelled values and a chat-mode button. The button's icon and tap action both
 * follow the entry's chatway: text or unknown values open a P2P chat session, while voice and
 * video go to the PhoneCall listener given to setCallListener. A tap elsewhere on the card opens
 * the user's profile.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomePushResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.demo.session.SessionHelper;

import java.util.List;

public class HomeRecommendGirlAdapter extends RecyclerView.Adapter<HomeRecommendGirlAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list, held by reference; the adapter only reads it.
     */
    private List<HomePushResponse.ListBean> mList;
    private RequestOptions options;
    /**
     * Receives voice and video taps; while it is null those taps do nothing.
     */
    PhoneCall phoneCall;

    public HomeRecommendGirlAdapter(Context context, List<HomePushResponse.ListBean> list) {
        this.mContext = context;
        this.mList = list;
        options = new RequestOptions();
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_recommend_girl, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final HomePushResponse.ListBean info = mList.get(i);
        // The raw icon field is run through UserSession.decrypt, and Glide loads the result with
        // the use_head fallback options.
        String icon = UserSession.getInstance().decrypt(info.getIcon());

        Glide
                .with(mContext)
                .load(icon)
                .apply(options)
                .into(holder.ivHeader);
        // An online value of "0" shows the green dot; any other value shows the gray one.
        if (info.getOnline().equals("0")) {
            holder.ivOnline.setImageResource(R.drawable.iv_green_point);
        } else {
            holder.ivOnline.setImageResource(R.drawable.iv_gray_point);
        }
        holder.tvName.setText(info.getNickname() + "");
        holder.tvAge.setText(info.getAge());
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout stays the same for
        // VIP and non-VIP entries.
        if ("0".equals(info.getIsvip())) {
            holder.ivVip.setVisibility(View.INVISIBLE);
        } else {
            holder.ivVip.setVisibility(View.VISIBLE);
        }
        // Level and the two values get fixed text prefixes; a null field prints as "null" through
        // string concatenation.
        holder.tvLv.setText("LV."+info.getLevel());
        holder.tvValue1.setText("财富值:"+info.getWealth());
        holder.tvValue2.setText("快乐值:"+info.getReward());
        // The whole card opens the profile, but taps on ivDo are handled by that view's own
        // listener below.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActivity.startPersonInfoAct(mContext, info.getUserid());
            }
        });
        // Unknown chatway values fall back to the message icon, which matches the default branch
        // of the click handler.
        switch (info.getChatway()) {
            case "text":
                holder.ivDo.setImageResource(R.drawable.ic_home_recommend_boy_msg);
                break;
            case "voice":
                holder.ivDo.setImageResource(R.drawable.ic_home_recommend_boy_audio);
                break;
            case "video":
                holder.ivDo.setImageResource(R.drawable.ic_home_recommend_boy_video);
                break;
            default:
                holder.ivDo.setImageResource(R.drawable.ic_home_recommend_boy_msg);
                break;
        }

        holder.ivDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (info.getChatway()) {
                    case "text":
                        // The P2P session account is the user id with the fixed "bingo" prefix,
                        // the same as in the boy adapter.
                        SessionHelper.startP2PSession(mContext, "bingo" + info.getUserid());
                        break;
                    case "voice":
                        if (phoneCall != null)
                            phoneCall.audioCall(info);
                        break;
                    case "video":
                        if (phoneCall != null)
                            phoneCall.videoCall(info);
                        break;
                    default:
                        SessionHelper.startP2PSession(mContext, "bingo" + info.getUserid());
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHeader;
        private ImageView ivOnline;
        private ImageView ivVip;
        private ImageView ivDo;
        private TextView tvValue1;
        private TextView tvValue2;
        private TextView tvName;
        private TextView tvAge;
        private TextView tvLv;

        public ViewHolder(View view) {
            super(view);
            ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            ivOnline = (ImageView) view.findViewById(R.id.iv_online);
            tvValue1 = (TextView) view.findViewById(R.id.tv_value1);
            tvValue2 = (TextView) view.findViewById(R.id.tv_value2);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivVip = (ImageView) view.findViewById(R.id.iv_vip);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvLv = (TextView) view.findViewById(R.id.tv_lv);
            ivDo = (ImageView) view.findViewById(R.id.iv_do);
        }
    }

    public interface PhoneCall {

        void videoCall(HomePushResponse.ListBean item);

        void audioCall(HomePushResponse.ListBean item);
    }

    /**
     * Replaces any earlier listener; passing null turns off voice and video taps.
     */
    public void setCallListener(PhoneCall phoneCall) {
        this.phoneCall = phoneCall;
    }
}
