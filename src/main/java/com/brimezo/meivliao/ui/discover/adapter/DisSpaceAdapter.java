/*
 * Binds a RecyclerView list in which each row holds one or two user cards, taken from a list of
 * lists of DisChatResponse.ChatBean supplied through updateData. onBindViewHolder fills each card
 * with avatar, name, age, label, distance, online mark, call availability and rates. It sends card
 * taps to PersonActivity and call icon taps to the PhoneCall callback given at construction.
 * Tapping an avatar toggles that user's chat panel. The chosen user id is kept in selectUser,
 * shared by every row, and a full rebind then shows the panel only on the card whose user id
 * matches it.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisChatResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DisSpaceAdapter extends RecyclerView.Adapter<DisSpaceAdapter.ViewHolder> {

    /**
     * Used for Glide loads, resource colors and starting PersonActivity from the click listeners.
     */
    private Context mContext;
    private RequestOptions options;
    /**
     * Receives the user id of the card whose voice or video icon was tapped; the adapter only
     * forwards the id and starts no call itself.
     */
    private PhoneCall phoneCall;
    /**
     * Null until the first updateData call, and getItemCount reports 0 while it is. Each inner
     * list is one row and is read at index 0 and, when its size is 2, also at index 1.
     */
    private List<List<DisChatResponse.ChatBean>> mList;
    /**
     * User id of the card whose chat panel is open, or empty when none is. There is one value for
     * the whole adapter, so opening a panel on one card closes any other panel once all rows are
     * rebound.
     */
    private String selectUser = "";

    /**
     * Implemented by the host screen to start a voice or video call with the given user id.
     */
    public interface PhoneCall {
        public void videoCall(String userID);
        public void voiceCall(String userID);
    }

    public DisSpaceAdapter(Context mContext, PhoneCall phoneCall) {
        this.mContext = mContext;
        this.phoneCall = phoneCall;
        // Built once and reused for every avatar load: corners rounded by 3dp converted to pixels,
        // images decoded at 400x400, and use_head shown while loading and on error.
        options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(3.0F))).override(400, 400);
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_space_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // One row: a list of one or two users, first card at index 0 and second card at index 1.
        final List<DisChatResponse.ChatBean> item = mList.get(position);
        // Both panels start hidden so a recycled holder does not carry over a panel opened for the
        // row it showed before; the selectUser check below reopens the right one.
        holder.chat_layout1.setVisibility(View.GONE);
        holder.chat_layout2.setVisibility(View.GONE);
        // Listeners are set on every bind so they capture this row's item; a recycled holder would
        // otherwise act on the users of the row it showed earlier.
        holder.head_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible panel means this card is the selected one, so the tap clears the
                // selection; otherwise this card's user becomes selected. Example: with selectUser
                // "a", a tap on the card of user "b" sets it to "b", and the rebind closes the
                // panel of "a".
                if( holder.chat_layout1.getVisibility() == View.VISIBLE ) {
                    holder.chat_layout1.setVisibility(View.GONE);
                    selectUser="";
                } else {
                    selectUser = item.get(0).getUserid();
                    holder.chat_layout1.setVisibility(View.VISIBLE);
                }
                // Rebinds all rows so every card checks its panel against the new selectUser
                // value.
                notifyDataSetChanged();
            }
        });
        holder.head_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( holder.chat_layout2.getVisibility() == View.VISIBLE ) {
                    holder.chat_layout2.setVisibility(View.GONE);
                    selectUser = "";
                } else {
                    selectUser = item.get(1).getUserid();
                    holder.chat_layout2.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
            }
        });
        if( item != null ) {
            // On every rebind the panel is opened only when this card's user id equals selectUser,
            // which keeps at most one open panel per user across the list.
            if( selectUser.equals(item.get(0).getUserid())) {
                holder.chat_layout1.setVisibility(View.VISIBLE);
            } else {
                holder.chat_layout1.setVisibility(View.GONE);
            }
            if( item.size() == 2 ) {
                if( selectUser.equals(item.get(1).getUserid())) {
                    holder.chat_layout2.setVisibility(View.VISIBLE);
                } else {
                    holder.chat_layout2.setVisibility(View.GONE);
                }

                // A two-entry row shows both card slots.
                holder.item_layout01.setVisibility(View.VISIBLE);
                holder.item_layout02.setVisibility(View.VISIBLE);
                // 用户头像1
                String sxx = UserSession.getInstance().decrypt(item.get(0).getDispaly());
                Glide.with(mContext).load(sxx).apply(options).into(holder.head_image1);
                holder.person_name1.setText(item.get(0).getNickname());
                holder.txt_age1.setText(item.get(0).getAge());
                holder.lable_text1.setText(" "+item.get(0).getAbility());
                // Sex value "1" picks the women icon, the tuo_yuan2 background and pink age text;
                // any other value, including null, picks the men set.
                if( "1".equals(item.get(0).getSex())) {
                    holder.sex_img1.setImageResource(R.drawable.img_women_age);
                    holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan2);
                    holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    holder.sex_img1.setImageResource(R.drawable.img_men_age);
                    holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan3);
                    holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                // 用户头像2
                String ssx = UserSession.getInstance().decrypt(item.get(1).getDispaly());
                Glide.with(mContext).load(ssx).apply(options).into(holder.head_image2);
                holder.person_name2.setText(item.get(1).getNickname());
                holder.txt_age2.setText(item.get(1).getAge());
                holder.lable_text2.setText(" "+item.get(1).getAbility());
                if( "1".equals(item.get(1).getSex())) {
                    holder.sex_img2.setImageResource(R.drawable.img_women_age);
                    holder.sex_layout2.setBackgroundResource(R.drawable.tuo_yuan2);
                    holder.txt_age2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    holder.sex_img2.setImageResource(R.drawable.img_men_age);
                    holder.sex_layout2.setBackgroundResource(R.drawable.tuo_yuan3);
                    holder.txt_age2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                // A null distance leaves the TextView unchanged instead of setting empty text.
                if( item.get(0).getDistance() != null ) {
                    holder.distance01.setText(item.get(0).getDistance());
                }
                if( item.get(1).getDistance() != null ) {
                    holder.distance02.setText(item.get(1).getDistance());
                }
                // 上下线标识 0-在线
                if( "0".equals(item.get(0).getOnline())) {
                    holder.online01.setVisibility(View.VISIBLE);
                } else {
                    holder.online01.setVisibility(View.GONE);
                }
                if( "0".equals(item.get(1).getOnline())) {
                    holder.online02.setVisibility(View.VISIBLE);
                } else {
                    holder.online02.setVisibility(View.GONE);
                }
            } else if( item.size() == 1 ){

                holder.item_layout01.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the second slot's space in the layout instead
                // of collapsing it.
                holder.item_layout02.setVisibility(View.INVISIBLE);
                // 用户头像1
                String sxx = UserSession.getInstance().decrypt(item.get(0).getDispaly());
                Glide.with(mContext).load(sxx).apply(options).into(holder.head_image1);
                holder.person_name1.setText(item.get(0).getNickname());
                holder.txt_age1.setText(item.get(0).getAge());
                holder.lable_text1.setText(" "+item.get(0).getAbility());
                if( "1".equals(item.get(0).getSex())) {
                    holder.sex_img1.setImageResource(R.drawable.img_women_age);
                    holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan2);
                    holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    holder.sex_img1.setImageResource(R.drawable.img_men_age);
                    holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan3);
                    holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                if( item.get(0).getDistance() != null ) {
                    holder.distance01.setText(item.get(0).getDistance());
                }
                // 上下线标识 0-在线
                if( "0".equals(item.get(0).getOnline())) {
                    holder.online01.setVisibility(View.VISIBLE);
                } else {
                    holder.online01.setVisibility(View.GONE);
                }
            }
            // Call availability and rates for the first card are set for both row sizes. A status
            // of "0" shows the voice or video entry, and any other value hides it.
            if( "0".equals(item.get(0).getVostatus())) {
                holder.voice_chat1.setVisibility(View.VISIBLE);
            } else {
                holder.voice_chat1.setVisibility(View.GONE);
            }
            if( "0".equals(item.get(0).getVistatus())) {
                holder.video_chat1.setVisibility(View.VISIBLE);
            } else {
                holder.video_chat1.setVisibility(View.GONE);
            }
            // Rate text is written first and then replaced when the rate is "0". For example, rate
            // "0" gives "语音：免费", while rate "5" stays "语音：5金币/分钟".
            holder.voice_rate1.setText("语音："+item.get(0).getVorates()+"金币/分钟");
            holder.video_rate1.setText("视频："+item.get(0).getVirates()+"金币/分钟");
            if( "0".equals(item.get(0).getVorates())) {
                holder.voice_rate1.setText("语音："+"免费");
            }
            if( "0".equals(item.get(0).getVirates())) {
                holder.video_rate1.setText("视频："+"免费");
            }
            // The second card's call entries and rates are only filled when the row has two users.
            if( item.size() == 2 ) {
                if( "0".equals(item.get(1).getVostatus())) {
                    holder.voice_chat2.setVisibility(View.VISIBLE);
                } else {
                    holder.voice_chat2.setVisibility(View.GONE);
                }
                if( "0".equals(item.get(1).getVistatus())) {
                    holder.video_chat2.setVisibility(View.VISIBLE);
                } else {
                    holder.video_chat2.setVisibility(View.GONE);
                }
                holder.voice_rate2.setText("语音："+item.get(1).getVorates()+"金币/分钟");
                holder.video_rate2.setText("视频："+item.get(1).getVirates()+"金币/分钟");
                if( "0".equals(item.get(1).getVorates())) {
                    holder.voice_rate2.setText("语音："+"免费");
                }
                if( "0".equals(item.get(1).getVirates())) {
                    holder.video_rate2.setText("视频："+"免费");
                }
            }
            // Tapping the bottom area of a card opens that user's profile through
            // PersonActivity.startPersonInfoAct.
            holder.buttom_layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity.startPersonInfoAct(mContext, item.get(0).getUserid());
                }
            });
            holder.buttom_layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity.startPersonInfoAct(mContext, item.get(1).getUserid());
                }
            });
            // Call icons forward the card's user id to the PhoneCall host: voice icons go to
            // voiceCall and video icons go to videoCall.
            holder.voice_phone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneCall.voiceCall(item.get(0).getUserid());
                }
            });
            holder.voice_phone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneCall.voiceCall(item.get(1).getUserid());
                }
            });
            holder.video_phone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneCall.videoCall(item.get(0).getUserid());
                }
            });
            holder.video_phone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneCall.videoCall(item.get(1).getUserid());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero before the first updateData, while mList is still null.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Replaces the whole content. The list is created on first use and cleared on later calls,
     * then filled with the given rows. The outer list is copied, so adding or removing rows in the
     * caller's list later does not reach the adapter, but the inner lists are shared.
     */
    public void updateData( List<List<DisChatResponse.ChatBean>> list ) {
        if( mList == null ) {
            mList = new ArrayList<List<DisChatResponse.ChatBean>>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        // Full refresh, since both the row count and the row contents may change.
        this.notifyDataSetChanged();
    }

    /**
     * Holds the views of both card slots, suffix 1 or 01 for the first entry and 2 or 02 for the
     * second, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout item_layout01,item_layout02;
        public LinearLayout buttom_layout1,buttom_layout2;
        public ImageView head_image1;
        public TextView person_name1;
        public LinearLayout sex_layout1;
        public ImageView sex_img1;
        public TextView txt_age1;
        public TextView lable_text1;

        public ImageView head_image2;
        public TextView person_name2;
        public LinearLayout sex_layout2;
        public ImageView sex_img2;
        public TextView txt_age2;
        public TextView lable_text2;

        public TextView distance01, distance02;

        public RelativeLayout chat_layout1,chat_layout2;
        public LinearLayout voice_chat1, voice_chat2;
        public LinearLayout video_chat1, video_chat2;
        public TextView voice_rate1, video_rate1;
        public TextView voice_rate2, video_rate2;
        public ImageView voice_phone1, voice_phone2;
        public ImageView video_phone1, video_phone2;
        public ImageView online01, online02;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each cast must match the view type declared in chat_space_item, or the cast throws
            // ClassCastException when the holder is created.
            item_layout01 = (RelativeLayout) itemView.findViewById(R.id.item_layout01);
            item_layout02 = (RelativeLayout) itemView.findViewById(R.id.item_layout02);
            buttom_layout1 = (LinearLayout) itemView.findViewById(R.id.buttom_layout1);
            buttom_layout2 = (LinearLayout) itemView.findViewById(R.id.buttom_layout2);
            head_image1 = (ImageView) itemView.findViewById(R.id.head_image1);
            person_name1 = (TextView) itemView.findViewById(R.id.person_name1);
            sex_layout1 = (LinearLayout) itemView.findViewById(R.id.sex_layout1);
            sex_img1 = (ImageView) itemView.findViewById(R.id.sex_img1);
            txt_age1 = (TextView) itemView.findViewById(R.id.txt_age1);
            lable_text1 = (TextView) itemView.findViewById(R.id.lable_text1);
            head_image2 = (ImageView) itemView.findViewById(R.id.head_image2);
            person_name2 = (TextView) itemView.findViewById(R.id.person_name2);
            sex_layout2 = (LinearLayout) itemView.findViewById(R.id.sex_layout2);
            sex_img2 = (ImageView) itemView.findViewById(R.id.sex_img2);
            txt_age2 = (TextView) itemView.findViewById(R.id.txt_age2);
            lable_text2 = (TextView) itemView.findViewById(R.id.lable_text2);
            distance01 = (TextView) itemView.findViewById(R.id.distance01);
            distance02 = (TextView) itemView.findViewById(R.id.distance02);
            chat_layout1 = (RelativeLayout) itemView.findViewById(R.id.chat_layout1);
            chat_layout2 = (RelativeLayout) itemView.findViewById(R.id.chat_layout2);
            voice_chat1 = (LinearLayout) itemView.findViewById(R.id.voice_chat1);
            voice_chat2 = (LinearLayout) itemView.findViewById(R.id.voice_chat2);
            video_chat1 = (LinearLayout) itemView.findViewById(R.id.video_chat1);
            video_chat2 = (LinearLayout) itemView.findViewById(R.id.video_chat2);
            voice_rate1 = (TextView) itemView.findViewById(R.id.voice_rate1);
            video_rate1 = (TextView) itemView.findViewById(R.id.video_rate1);
            voice_rate2 = (TextView) itemView.findViewById(R.id.voice_rate2);
            video_rate2 = (TextView) itemView.findViewById(R.id.video_rate2);
            voice_phone1 = (ImageView) itemView.findViewById(R.id.voice_phone1);
            voice_phone2 = (ImageView) itemView.findViewById(R.id.voice_phone2);
            video_phone1 = (ImageView) itemView.findViewById(R.id.video_phone1);
            video_phone2 = (ImageView) itemView.findViewById(R.id.video_phone2);
            online01 = (ImageView) itemView.findViewById(R.id.online01);
            online02 = (ImageView) itemView.findViewById(R.id.online02);
        }
    }
}
