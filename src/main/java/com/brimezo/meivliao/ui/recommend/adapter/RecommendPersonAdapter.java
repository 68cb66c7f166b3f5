/*
 * Binds CardInfo items to recommend_people_item rows in a list. For each row it decrypts the
 * display image, avatar and voice URLs through UserSession and loads the images. It also fills the
 * name, sign, level, age and sex styling, the auth tag and the VIP badge. Voice playback happens
 * outside this adapter: rows with an .mp3 voice send taps to the play and stop listeners that the
 * owner registers. The shared isS and p fields choose the single row that shows the animated voice
 * icon. They are changed through the constructor or setShow, and setShow redraws the list.
 */
package com.brimezo.meivliao.ui.recommend.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.adapter.BaseListAdapter;
import com.brimezo.meivliao.bean.CardInfo;
import com.brimezo.meivliao.common.OnViewClickListener;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.GifView;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.Random;

public class RecommendPersonAdapter extends BaseListAdapter<CardInfo> {

    /**
     * Both listeners are called without a null check, so the owner must set them before a voice
     * icon can be tapped.
     */
    private OnViewClickListener mediaPlayClickListener;
    private OnViewClickListener mediaStopClickListener;

    /**
     * A single generator is shared by all rows, and a background colour is drawn on every bind.
     */
    private Random random = new Random();
    /**
     * There are four backgrounds, matching the nextInt(4) bound in getView.
     */
    private int[] drawables = new int[]{R.drawable.abc_oval_gg_blue, R.drawable.abc_oval_gg_pink, R.drawable.abc_oval_gg_yellow, R.drawable.abc_oval_gg_zise};

    private MediaPlayer mp;
    /**
     * Together, isS and p mark one position as playing. When isS is true, only row p shows the
     * GifView.
     */
    private boolean isS;//是否播放动画
    private int p;

    public RecommendPersonAdapter(Context context, boolean isShow, int playPosition) {
        super(context);
        this.isS = isShow;
        this.p = playPosition;
    }

    /**
     * notifyDataSetChanged re-runs getView for the visible rows. The previously playing row
     * switches back to the static icon, and row playPosition switches to the animation.
     */
    public void setShow(boolean isShow, int playPosition) {
        this.isS = isShow;
        this.p = playPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardInfo item = mList.get(position);
        ViewHold viewHold = null;
        // Views are looked up only for new rows and cached in the tag; recycled rows reuse the
        // cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_people_item, null);
            viewHold = new ViewHold();

            viewHold.rl_round = (RelativeLayout) convertView.findViewById(R.id.rl_round);
            viewHold.txt_kong = (TextView) convertView.findViewById(R.id.txt_kong);
            viewHold.gy_self_img = (ImageView) convertView.findViewById(R.id.gy_self_img);
            viewHold.gy_head = (RoundedImageView) convertView.findViewById(R.id.gy_head);
            viewHold.gy_proving_tag = (ImageView) convertView.findViewById(R.id.gy_proving_tag);
            viewHold.gy_right = (ImageView) convertView.findViewById(R.id.gy_right);
            viewHold.sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
            viewHold.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            viewHold.txt_age_sex = (TextView) convertView.findViewById(R.id.txt_age_sex);
            viewHold.txt_lv = (TextView) convertView.findViewById(R.id.txt_lv);
            viewHold.gy_self_name = (TextView) convertView.findViewById(R.id.gy_self_name);
            viewHold.gy_content = (TextView) convertView.findViewById(R.id.gy_content);
            viewHold.gy_voice = (GifView) convertView.findViewById(R.id.gy_voice);
            viewHold.gy_voice_1 = (ImageView) convertView.findViewById(R.id.gy_voice_1);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Corner radius and scale are reapplied on every bind, whether the row view is new or
        // recycled.
        viewHold.gy_head.setCornerRadius(DensityUtil.dp2px(60.0F));
        viewHold.gy_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (item != null) {
            try {
                // txt_kong is visible only on the first row and hidden on every other one,
                // including recycled views.
                if (position == 0) {
                    viewHold.txt_kong.setVisibility(View.VISIBLE);
                } else {
                    viewHold.txt_kong.setVisibility(View.GONE);
                }
                // The image and icon fields are decrypted before being handed to ImageLoader.
                String displayString = UserSession.getInstance().decrypt(item.getDispaly());
                ImageLoader.getInstance().displayImage(displayString, viewHold.gy_self_img);
                String iconString = UserSession.getInstance().decrypt(item.getIcon());
                // The colour is picked again on every bind, so the same row can change colour when
                // it scrolls back into view.
                viewHold.rl_round.setBackground(mContext.getResources().getDrawable(drawables[random.nextInt(4)]));
                ImageLoader.getInstance().displayImage(iconString, viewHold.gy_head);
                viewHold.gy_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item.getUserid().equals(UserSession.getInstance().getUserId())){
                            PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                        }else{
                            PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                        }
                    }
                });
                //------------------------语音-----------------------
                String voiceUrl = UserSession.getInstance().decrypt(item.getVoicesign());
                // A voice is detected only by the ".mp3" substring; any other value hides both
                // voice views.
                final boolean hasVoice = voiceUrl.contains(".mp3");
                if (!hasVoice) {
                    viewHold.gy_voice.setVisibility(View.GONE);
                    viewHold.gy_voice_1.setVisibility(View.GONE);
                } else {
                    // The animation resource is set, but the views stay hidden here; the branch
                    // below picks which icon finally shows.
                    viewHold.gy_voice.setMovieResource(R.drawable.play_h);
                    viewHold.gy_voice.setVisibility(View.GONE);
                    viewHold.gy_voice_1.setVisibility(View.VISIBLE);
                    // The decrypted URL is stored in preferences under a key built from the list
                    // position. A recycled position overwrites the previous entry.
                    PrefsHelper.putString("VOCIE_" + position, voiceUrl);
                    viewHold.gy_voice_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the static icon reports this row's position to the play
                            // listener.
                            mediaPlayClickListener.onClick(v, position);
                        }
                    });
                    viewHold.gy_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the animated icon reports this row's position to the stop
                            // listener.
                            mediaStopClickListener.onClick(view,position);
                        }
                    });
                    // For example, after setShow(true, 3), only row 3 shows the animation, and
                    // every other row with a voice shows the static icon.
                    if(hasVoice && isS &&  p == position){
                        viewHold.gy_voice.setVisibility(View.VISIBLE);
                        viewHold.gy_voice_1.setVisibility(View.GONE);
                    }else{
                        viewHold.gy_voice.setVisibility(View.GONE);
                        viewHold.gy_voice_1.setVisibility(View.VISIBLE);
                    }
                }
                viewHold.gy_self_name.setText(item.getNickname());
                viewHold.gy_content.setText(item.getTxtsign());
                viewHold.txt_lv.setText("LV." + item.getLevel());
                viewHold.txt_age_sex.setText(item.getAge());
                // A sex value of "1" picks the women icon and pink style. Any other value,
                // including null, falls to the men style.
                if ("1".equals(item.getSex())) {
                    viewHold.sex_img.setImageResource(R.drawable.img_women_age);
                    viewHold.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                    viewHold.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    viewHold.sex_img.setImageResource(R.drawable.img_men_age);
                    viewHold.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                    viewHold.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                if ("1".equals(item.getIsauth())) {
                    viewHold.gy_proving_tag.setVisibility(View.VISIBLE);
                } else {
                    viewHold.gy_proving_tag.setVisibility(View.GONE);
                }
                // The value maps to a badge: "1" silver, "2" gold, "3" diamond, "4" MVP. Any other
                // value, including null, hides the badge.
                String vip = item.getIsvip();
                viewHold.gy_right.setVisibility(View.VISIBLE);
                if ("1".equals(vip)) {
                    viewHold.gy_right.setImageResource(R.drawable.img_silver_right);
                } else if ("2".equals(vip)) {
                    viewHold.gy_right.setImageResource(R.drawable.img_gold_right);
                } else if ("3".equals(vip)) {
                    viewHold.gy_right.setImageResource(R.drawable.img_diamond_right);
                } else if ("4".equals(vip)) {
                    viewHold.gy_right.setImageResource(R.drawable.icon_mvp);
                } else {
                    viewHold.gy_right.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }


    /**
     * A holder cached in each row view's tag, so recycled rows skip findViewById.
     */
    class ViewHold {
        ImageView gy_self_img, gy_proving_tag, gy_right, gy_img_age, sex_img, gy_lv;
        RoundedImageView gy_head;
        TextView gy_self_name, gy_content;
        TextView txt_kong, txt_lv, txt_age_sex;
        GifView gy_voice;
        ImageView gy_voice_1;
        LinearLayout sex_layout;
        RelativeLayout rl_round;
    }

    public void setMediaPlayClickListener(OnViewClickListener mediaPlayClickListener) {
        this.mediaPlayClickListener = mediaPlayClickListener;
    }

    public void setMediaStopClickListener(OnViewClickListener mediaStopClickListener) {
        this.mediaStopClickListener = mediaStopClickListener;
    }
}
