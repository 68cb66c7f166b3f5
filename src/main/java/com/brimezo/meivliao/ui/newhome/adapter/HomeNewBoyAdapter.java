/*
 * Lists pushed user recommendations. Each row shows a rounded avatar, an online dot, the name,
 * age, verification badge and zodiac sign, and either the signature or the city; a tap on the row
 * opens the person page. The action icon and its tap both follow the entry's chatway. Text and
 * unknown values open a one-to-one chat directly, while video and voice go to an optional
 * PhoneCall callback. updateData swaps the list contents in place and redraws.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomePushResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.demo.session.SessionHelper;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class HomeNewBoyAdapter extends RecyclerView.Adapter<HomeNewBoyAdapter.ViewHolder> {

    private Context mContext;
    private List<HomePushResponse.ListBean> mList;
    private RequestOptions options;

    public HomeNewBoyAdapter(Context context, List<HomePushResponse.ListBean> list) {
        this.mContext = context;
        this.mList = list;
        // Every avatar is sized to 200 by 200 pixels with 6 dp rounded corners; use_head is the
        // placeholder and the error image.
        options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(6.0f))).override(200, 200);
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_boy, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HomePushResponse.ListBean recommend = mList.get(position);
        String iconUrl = UserSession.getInstance().decrypt(recommend.getIcon());
        Glide.with(mContext)
                .load(iconUrl)
                .apply(options)
                .into(holder.ivHeader);

        // Online "0" shows the green dot image and any other value shows the gray one.
        if (recommend.getOnline().equals("0")) {
            holder.ivOnline.setImageResource(R.drawable.iv_green_point);
        } else {
            holder.ivOnline.setImageResource(R.drawable.iv_gray_point);
        }
        // Appending "" makes a null nickname display as the text "null" rather than throwing.
        holder.tvName.setText(recommend.getNickname() + "");
        holder.tvAge.setText(recommend.getAge());

        // Comparing from the literal side puts a null isauth on the hidden-badge path.
        if ("1".equals(recommend.getIsauth())) {
            holder.ivAuth.setVisibility(View.VISIBLE);
        } else {
            holder.ivAuth.setVisibility(View.GONE);
        }

        AppUiUtils.setZodiacSign(mContext, recommend.getConstell(), holder.tvConstellation);

        // show the signature if there is one, otherwise the city
        if (TextUtils.isEmpty(recommend.getTxtSign())) {
            holder.tvSign.setVisibility(View.GONE);
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(recommend.getCity());
        } else {
            holder.tvSign.setVisibility(View.VISIBLE);
            holder.tvLocation.setVisibility(View.GONE);
            holder.tvSign.setText(recommend.getTxtSign());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the row except the action icon opens the profile for this
                // entry's user id.
                PersonActivity.startPersonInfoAct(mContext, recommend.getUserid());
            }
        });

        String chatway = recommend.getChatway();
        // Picks the icon: text and any unlisted value show the message icon, while video and voice
        // show their own icons.
        switch (chatway) {
            case "text":
                holder.ivDo.setImageResource(R.drawable.home_new_ic_msg);
                break;
            case "video":
                holder.ivDo.setImageResource(R.drawable.home_new_ic_video);
                break;
            case "voice":
                holder.ivDo.setImageResource(R.drawable.home_new_ic_audio);
                break;
            default:
                holder.ivDo.setImageResource(R.drawable.home_new_ic_msg);
                break;
        }

        holder.ivDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // chatway is read again at tap time and dispatched through the same cases as the
                // icon, so the action matches the icon shown. Video and voice do nothing when no
                // PhoneCall is registered.
                String chatway = recommend.getChatway();
                switch (chatway) {
                    case "text":
                        // The session id is the user id with the same fixed prefix the like list
                        // uses.
                        SessionHelper.startP2PSession(mContext, "bingo" + recommend.getUserid());
                        break;
                    case "video":
                        if (phoneCall != null) {
                            phoneCall.videoCall(recommend);
                        }
                        break;
                    case "voice":
                        if (phoneCall != null) {
                            phoneCall.audioCall(recommend);
                        }
                        break;
                    default:
                        SessionHelper.startP2PSession(mContext, "bingo" + recommend.getUserid());
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears and refills the list object passed to the constructor, so any other holder of that
     * reference sees the new contents. One full rebind follows.
     */
    public void updateData(List<HomePushResponse.ListBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivHeader;
        private ImageView ivOnline;
        private TextView tvName;
        private TextView tvAge;
        private ImageView ivAuth;
        private TextView tvConstellation;
        private TextView tvSign;
        private TextView tvLocation;
        private ImageView ivDo;

        public ViewHolder(View view) {
            super(view);
            ivHeader = view.findViewById(R.id.iv_header);
            ivOnline = view.findViewById(R.id.iv_online);
            tvName = view.findViewById(R.id.tv_name);
            tvAge = view.findViewById(R.id.tv_age);
            ivAuth = view.findViewById(R.id.iv_auth);
            tvConstellation = view.findViewById(R.id.tv_constellation);
            tvSign = view.findViewById(R.id.tv_sign);
            tvLocation = view.findViewById(R.id.tv_location);
            ivDo = view.findViewById(R.id.iv_do);
        }
    }

    /**
     * Optional receiver for video and voice taps. It is read at tap time, so it may be set after
     * binding.
     */
    PhoneCall phoneCall;

    public void setCallListener(PhoneCall phoneCall) {
        this.phoneCall = phoneCall;
    }

    /**
     * Both methods get the whole recommendation entry, not just its user id.
     */
    public interface PhoneCall {
        void videoCall(HomePushResponse.ListBean recommend);
        void audioCall(HomePushResponse.ListBean recommend);
    }
}
