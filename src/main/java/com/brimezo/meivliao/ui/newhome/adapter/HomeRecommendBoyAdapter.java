/*
 * Binds home recommendation entries to cards that show an avatar, nickname, value figure, age,
 * auth badge, ability line and online indicator, plus a chat-mode button whose icon and tap action
 * both follow the entry's chatway. Tapping a card toggles a hidden action panel. selectPosition
 * records the one card whose panel is open, and each bind sets every card's panel from it, so at
 * most one panel is shown. Text chat opens a P2P session directly, while voice and video taps go
 * to the PhoneCall listener given to setCallListener.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomePushResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.demo.session.SessionHelper;

import java.util.List;

public class HomeRecommendBoyAdapter extends RecyclerView.Adapter<HomeRecommendBoyAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list, held by reference; updateData clears and refills this same instance, so
     * the caller sees the change too.
     */
    private List<HomePushResponse.ListBean> mList;
    /**
     * Built once and reused for every avatar load: use_head is shown while loading and when a load
     * fails.
     */
    private RequestOptions options;
    /**
     * Receives voice and video taps; while it is null those taps do nothing.
     */
    PhoneCall phoneCall;
    /**
     * Adapter position of the card whose action panel is open, or -1 when none is open.
     */
    private int selectPosition = -1;

    public HomeRecommendBoyAdapter(Context context, List<HomePushResponse.ListBean> list) {
        this.mContext = context;
        this.mList = list;
        options = new RequestOptions();
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_recommend_boy, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final int position = i;
        final HomePushResponse.ListBean info = mList.get(position);
        // The raw icon field is run through UserSession.decrypt, and Glide loads the result.
        String icon = UserSession.getInstance().decrypt(info.getIcon());

        Glide.with(mContext).load(icon).apply(options).into(holder.ivHeader);
        // Concatenating "" means a null nickname is shown as the text "null".
        holder.tvName.setText(info.getNickname() + "");

        Glide.with(mContext).load(Integer.valueOf(R.drawable.ic_home_value)).into(holder.ivValue);
        holder.tvValue.setText(info.getGoddessval());
        // An online value of "0" selects the online icon and green dot; any other value selects
        // the offline pair.
        if (info.getOnline().equals("0")) {
            holder.ivOnline.setImageResource(R.drawable.ic_home_online);
            holder.ivOnline1.setImageResource(R.drawable.iv_green_point);
        } else {
            holder.ivOnline.setImageResource(R.drawable.ic_home_online_no);
            holder.ivOnline1.setImageResource(R.drawable.iv_gray_point);
        }
        holder.tvAge.setText(info.getAge());
        // The constant-first equals means a null isauth does not throw; it just hides the badge.
        if ("1".equals(info.getIsauth())) {
            holder.ivAuth.setVisibility(View.VISIBLE);
        } else {
            holder.ivAuth.setVisibility(View.GONE);
        }
        holder.tvAbility.setText(info.getAbility());
        // Unknown chatway values fall back to the message icon, which matches the text branch of
        // the click handler below.
        switch (info.getChatway()) {
            case "text":
                holder.ivDo.setImageResource(R.drawable.ic_home_msg);
                break;
            case "voice":
                holder.ivDo.setImageResource(R.drawable.ic_home_audio);
                break;
            case "video":
                holder.ivDo.setImageResource(R.drawable.ic_home_video);
                break;
            default:
                holder.ivDo.setImageResource(R.drawable.ic_home_msg);
                break;
        }

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActivity.startPersonInfoAct(mContext, info.getUserid());
            }
        });

        // The toggle is decided from the holder's current panel visibility, and the last bind set
        // that visibility from selectPosition, so the two agree.
        holder.flContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.flDo.getVisibility() == View.VISIBLE) {
                    holder.flDo.setVisibility(View.GONE);
                    selectPosition = -1;
                } else {
                    selectPosition = position;
                    holder.flDo.setVisibility(View.VISIBLE);
                }
                // The full rebind is what closes the previously open card. For example, with card
                // 2 open, tapping card 5 sets selectPosition to 5, and rebinding card 2 hides its
                // panel at the end of its bind. Tapping card 5 again resets selectPosition to -1.
                notifyDataSetChanged();
            }
        });

        holder.ivDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This switch mirrors the icon choice above, so the button does what its icon
                // shows.
                switch (info.getChatway()) {
                    case "text":
                        // The P2P session account is the user id with the fixed "bingo" prefix.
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

        // This runs on every bind, so a recycled holder does not keep the open panel of the row it
        // showed before.
        if (selectPosition == position) {
            holder.flDo.setVisibility(View.VISIBLE);
        } else {
            holder.flDo.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHeader;
        private ImageView ivAuth;
        private ImageView ivOnline;
        private ImageView ivOnline1;
        private ImageView ivValue;
        private ImageView ivDo;
        private TextView tvName;
        private TextView tvValue;
        private CardView flContent;
        private TextView tvAge;
        private TextView tvAbility;
        private FrameLayout flDo;


        public ViewHolder(View view) {
            super(view);
            flContent = (CardView) view.findViewById(R.id.fl_content);
            ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            ivValue = (ImageView) view.findViewById(R.id.iv_value);
            tvValue = (TextView) view.findViewById(R.id.tv_value);
            ivOnline = (ImageView) view.findViewById(R.id.iv_online);
            flDo = (FrameLayout) view.findViewById(R.id.fl_do);
            ivDo = (ImageView) view.findViewById(R.id.iv_do);
            ivOnline1 = (ImageView) view.findViewById(R.id.iv_online1);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            ivAuth = (ImageView) view.findViewById(R.id.iv_auth);
            tvAbility = (TextView) view.findViewById(R.id.tv_ability);
        }
    }

    /**
     * Replaces the contents in place and redraws all rows. selectPosition is not reset, so an open
     * index carries over to whichever entry now sits at that position.
     */
    public void updateData(List<HomePushResponse.ListBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host to start voice or video calls for the tapped entry.
     */
    public interface PhoneCall {

        void videoCall(HomePushResponse.ListBean item);

        void audioCall(HomePushResponse.ListBean item);
    }

    public void setCallListener(PhoneCall phoneCall) {
        this.phoneCall = phoneCall;
    }
}
