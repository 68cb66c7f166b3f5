/*
 * Binds one discovery card per person, covering avatar, name, age and sex badge, level,
 * verification and VIP marks, distance, online marker, call durations, signature, connection rate
 * and a chat button that opens a P2P session. The avatar URL is decrypted through UserSession.
 * Rows whose decrypted voice signature contains ".mp3" get a play button. Clicks on play or stop
 * pass the row position to the listeners set through setMediaPlayClickListener and
 * setMediaStopClickListener. setShow marks which row is playing and rebinds all rows, so only that
 * row shows the animated stop view. Nothing is shown until setList supplies data.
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
import com.brimezo.meivliao.bean.response.DisPersonResponse;
import com.brimezo.meivliao.common.OnViewClickListener;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.wdiget.GifView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.netease.nim.demo.session.SessionHelper;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DisPersonAdapter extends RecyclerView.Adapter<DisPersonAdapter.ViewHolder> {
    private List<DisPersonResponse.PersonBean> mList;
    private Context mContext;

    private RequestOptions options;

    /**
     * Replaces the rows with a copy of the given entries, creating the backing list on first use,
     * then redraws all rows.
     */
    public void setList(List<DisPersonResponse.PersonBean> list) {
        if(mList == null)
            mList = new ArrayList<>();
        else
            mList.clear();

        mList.addAll(list);
        notifyDataSetChanged();
    }

    public DisPersonAdapter(Context context,boolean isShow,int pos) {
        isS = isShow;
        p = pos;
        mContext = context;
        // All avatar requests share one option set: corners rounded by 8 dp, decoding overridden
        // to 200 by 200 pixels, and the default head drawable shown while loading and on error.
        options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(8f))).override(200,200);
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }


    /**
     * Marks row pos as playing when isShow is true. setShow(true, 2) makes row 2 show the stop
     * animation and every other voice row the play button; setShow(false, 2) shows play buttons
     * everywhere.
     */
    public void setShow(boolean isShow,int pos){
        isS = isShow;
        p  = pos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_person_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * These hold the playback state read by onBindViewHolder: isS says whether anything is
     * playing, and p says which position, so at most one row is marked.
     */
    private  boolean isS = false;
    private int p = 0;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DisPersonResponse.PersonBean item = mList.get(position);
        if(item!=null){

            // The icon field holds an encrypted value, which is decrypted before Glide loads it.
            String url = UserSession.getInstance().decrypt(item.getIcon());

            Glide.with(mContext).load(url) .apply(options).into( holder.dis_person);
            holder.person_name.setText(item.getNickname());
            holder.dis_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext,item.getUserid());
                }
            });
            String voiocesinr = "";
            // Only a non-empty voice signature is decrypted; otherwise the empty string keeps
            // hasVoice false and both voice views hidden.
            if(null != item.getVoicesign()&&!"".equals(item.getVoicesign())){
                voiocesinr = UserSession.getInstance().decrypt(item.getVoicesign());
            }

            boolean hasVoice = voiocesinr.contains(".mp3");
            if(!hasVoice){
                holder.gy_voice.setVisibility(View.GONE);
                holder.gy_voice_on.setVisibility(View.GONE);
            }else{
                // The animation source is set on every bind, before deciding which of the two
                // voice views is visible.
                holder.gy_voice_on.setMovieResource(R.drawable.play_h);
                holder.gy_voice_on.setVisibility(View.GONE);
                holder.gy_voice.setVisibility(View.VISIBLE);
                // Saves the decrypted voice URL under "VOCIE_" plus the position, the same
                // position the play and stop listeners receive; row 3 writes key "VOCIE_3".
                PrefsHelper.putString("VOCIE_"+position,voiocesinr);
                holder.gy_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaPlayClickListener.onClick(v,position);
                    }
                });
                holder.gy_voice_on.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaStopClickListener.onClick(v,position);
                    }
                });
                // hasVoice is true within this branch, so the stop view replaces the play button
                // only when playback is on and p equals this row.
                if(hasVoice&&isS&&p == position){
                    holder.gy_voice.setVisibility(View.GONE);
                    holder.gy_voice_on.setVisibility(View.VISIBLE);
                }else{
                    holder.gy_voice.setVisibility(View.VISIBLE);
                    holder.gy_voice_on.setVisibility(View.GONE);
                }
            }

            // Age text is shown as delivered; its colour is chosen below by sex.
            holder.txt_age_sex.setText(item.getAge());

            // Level gets the "LV." prefix, so level 5 reads "LV.5".
            holder.txt_lv.setText("LV."+item.getLevel());
            String sex_rp = item.getSex();

            // Sex "1" gets pink colours and the women icon; every other value, null included, gets
            // the blue set and the men icon.
            if ("1".equals(sex_rp)) {
                holder.line_color.setBackgroundColor(mContext.getResources().getColor(R.color.gg_pink_can));
                holder.sex_img.setImageResource(R.drawable.img_women_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txt_age_sex.setTextColor(mContext.getResources()
                        .getColor(R.color.gg_pink_can));
            } else {
                holder.line_color.setBackgroundColor(mContext.getResources().getColor(R.color.gg_blue_can));
                holder.sex_img.setImageResource(R.drawable.img_men_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txt_age_sex.setTextColor(mContext.getResources()
                        .getColor(R.color.gg_blue_can));
            }

            //是否认证
            String isauth = item.getIsauth();
            // The verification tag shows only for code "1" and is hidden for anything else, null
            // included.
            if("1".equals(isauth)){
                holder.proving_tag.setVisibility(View.VISIBLE);
            }else{
                holder.proving_tag.setVisibility(View.GONE);
            }

            //会员标识
            String isvip = item.getIsvip();
            // The VIP badge is made visible first, then given one of four icons for codes "1" to
            // "4", and hidden for any other code, null included.
            holder.one_right.setVisibility(View.VISIBLE);
            if("1".equals(isvip)){
                holder.one_right.setImageResource(R.drawable.img_silver_right);
            }else if("2".equals(isvip)){
                holder.one_right.setImageResource(R.drawable.img_gold_right);
            }else if("3".equals(isvip)){
                holder.one_right.setImageResource(R.drawable.img_diamond_right);
            }else if("4".equals(isvip)){
                holder.one_right.setImageResource(R.drawable.icon_mvp);
            }else{
                holder.one_right.setVisibility(View.GONE);
            }

            holder.txt_time.setTextColor(mContext.getResources().getColor(R.color.gg_99));
            // Without a distance the field turns INVISIBLE rather than GONE, so it still keeps its
            // space in the layout.
            if(item.getDistance()!=null&&!"".equals(item.getDistance())){
                holder.txt_time.setText(item.getDistance()+"");
                holder.txt_time.setVisibility(View.VISIBLE);
            }else{
                holder.txt_time.setVisibility(View.INVISIBLE);
            }
            // An ontime containing two separate '-' characters, each after the first character,
            // hides the online marker; "在线" shows it. The marker is hidden first, so any other
            // value, including null, leaves it hidden.
            holder.is_onlien.setVisibility(View.INVISIBLE);
            if(item.getOntime()!=null&&!"".equals(item.getOntime())){
                // With "ab-cd-ef" the first '-' is at 2 and the last at 5, both past index 0 and
                // different, so the marker stays hidden; "-ab" fails because its only '-' is at
                // index 0.
                if(item.getOntime().indexOf("-")>0&&item.getOntime().lastIndexOf("-")>0&&
                        item.getOntime().indexOf("-")!=item.getOntime().lastIndexOf("-")){
                    holder.is_onlien.setVisibility(View.INVISIBLE);
                }else if("在线".equals(item.getOntime())){
                    holder.is_onlien.setVisibility(View.VISIBLE);
                }
            }

            holder.chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is stored under "chatuser_userid" before the chat opens, and the
                    // session account passed is the literal "bingo" followed by the user id.
                    PrefsHelper.putString("chatuser_userid",item.getUserid());
                    SessionHelper.startP2PSession(mContext, "bingo" + item.getUserid());
                }
            });
            // A zero video duration swaps the video row for the signature row; INVISIBLE rather
            // than GONE keeps the card height the same either way.
            if (item.getVideocalltime() == 0) {
                holder.video_layout.setVisibility(View.INVISIBLE);
                holder.sign_layout.setVisibility(View.VISIBLE);
            } else {
                holder.video_layout.setVisibility(View.VISIBLE);
                holder.sign_layout.setVisibility(View.INVISIBLE);
            }
            // The voice duration row hides on its own, only when its value is zero, without
            // affecting the signature row.
            if (item.getVoicecalltime() == 0) {
                holder.voice_layout.setVisibility(View.INVISIBLE);
            } else {
                holder.voice_layout.setVisibility(View.VISIBLE);
            }

            String voice = "";
            String video = "";
            // Sex "1" uses the 接通时长 prefix and everyone else 拨通时长, each followed by the minutes
            // and 分钟; a video duration of 5 gives the prefix, 5, then 分钟.
            if ("1".equals(sex_rp))
            {
                // 女
                video = "接通时长" + item.getVideocalltime() + "分钟";
                voice = "接通时长" + item.getVoicecalltime() + "分钟";
                holder.txt_video.setText(video);
                holder.txt_voice.setText(voice);

            }
            else
            {
                // 男
                video =  "拨通时长" + item.getVideocalltime() + "分钟";
                voice =  "拨通时长" + item.getVoicecalltime() + "分钟";
                holder.txt_video.setText(video);
                holder.txt_voice.setText(voice);
            }
            holder.txt_sign.setText(item.getTxtsign() + "");
            // The connection rate is visible only when it is non-empty and the sex code is not
            // "2". Its "接通率" text is set in every case, even while hidden.
            String calsuccesstate = item.getCallsuccesrate();
            if (AppUiUtils.isEmptyOrNull(calsuccesstate)) {
                holder.connection_rate.setVisibility(View.GONE);
            } else if(item.getSex().equals("2")){
                holder.connection_rate.setVisibility(View.GONE);
            }else{
                holder.connection_rate.setVisibility(View.VISIBLE);
            }
            holder.connection_rate.setText("接通率"+calsuccesstate);

        }
        // A tap anywhere on the card background also opens the profile page.
        holder.rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext,item.getUserid());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_bg,rl_person;
        public ImageView dis_person,proving_tag,one_right;
        public TextView person_name, txt_age_sex, txt_lv, txt_sign, txt_time;
        public GifView  gy_voice_on;
        public ImageView  gy_voice,is_onlien;
        public TextView line_color;
        public LinearLayout sex_layout;
        public ImageView sex_img;
        public LinearLayout voice_layout, video_layout,sign_layout;
        public TextView txt_video, txt_voice,connection_rate;
        public ImageView chat;


        public ViewHolder(View itemView) {
            super(itemView);
            rl_bg = itemView.findViewById(R.id.rl_bg);
            rl_person = itemView.findViewById(R.id.rl_person);

            dis_person = itemView.findViewById(R.id.dis_person);
            person_name = itemView.findViewById(R.id.person_name);
            proving_tag = itemView.findViewById(R.id.proving_tag);
            one_right = itemView.findViewById(R.id.one_right);
            txt_age_sex = itemView.findViewById(R.id.txt_age_sex);
            txt_lv = itemView.findViewById(R.id.txt_lv);
            txt_sign = itemView.findViewById(R.id.txt_sign);
            txt_time = itemView.findViewById(R.id.txt_time);
            gy_voice_on = itemView.findViewById(R.id.gy_voice_on);
            gy_voice = itemView.findViewById(R.id.gy_voice);
            line_color = itemView.findViewById(R.id.line_color);
            sex_layout = itemView.findViewById(R.id.sex_layout);
            sex_img = itemView.findViewById(R.id.sex_img);
            is_onlien = itemView.findViewById(R.id.is_onlien);
            voice_layout = itemView.findViewById(R.id.ll_voice);
            txt_voice = itemView.findViewById(R.id.txt_voice);
            video_layout = itemView.findViewById(R.id.ll_video);
            txt_video = itemView.findViewById(R.id.txt_video);
            chat = itemView.findViewById(R.id.iv_chat);
            connection_rate = itemView.findViewById(R.id.tv_connection_rate);
            sign_layout = itemView.findViewById(R.id.ll_sign);
        }
    }

    /**
     * Both listeners receive the tapped view and the row position, which also keys the stored
     * voice URL.
     */
    private OnViewClickListener mediaPlayClickListener, mediaStopClickListener;

    public void setMediaPlayClickListener(OnViewClickListener mediaPlayClickListener) {
        this.mediaPlayClickListener = mediaPlayClickListener;
    }

    public void setMediaStopClickListener(OnViewClickListener mediaStopClickListener) {
        this.mediaStopClickListener = mediaStopClickListener;
    }
}
