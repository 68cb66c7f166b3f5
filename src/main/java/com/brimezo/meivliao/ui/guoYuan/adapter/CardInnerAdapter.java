/*
 * Binds a list of CardInfo users to card rows for an AdapterView. Each row shows picture, name,
 * signature, level, age with a sex-coloured badge, verification and VIP marks, and follow state.
 * The adapter owns its list: setList copies entries into it, clear and remove edit it, and each of
 * these calls notifyDataSetChanged. Tapping the picture opens the profile, and the gift and chat
 * buttons start their screens directly. The two follow icons report the row position to listeners
 * set from outside, so the caller decides what following does.
 */
package com.brimezo.meivliao.ui.guoYuan.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.CardInfo;
import com.brimezo.meivliao.common.OnViewClickListener;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.info.SendGiftActivity;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.demo.session.SessionHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardInnerAdapter extends BaseAdapter {
    private Context mContext;

    public ArrayList<CardInfo> mList;
    private OnViewClickListener onTakeCareClickListener;
    private OnViewClickListener canaleTakeCareClickListener;
    private int cardWidth;
    private int cardHeight;

    /**
     * Card size is screen size less fixed margins in dp. At density 3 on a 1080x2160 screen, width
     * is 1080 - 108 = 972 px and height is 2160 - 1014 = 1146 px.
     */
    public CardInnerAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<CardInfo>();

        //计算卡片宽高
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float density = dm.density;
        cardWidth = (int) (dm.widthPixels - 36 * density);
        cardHeight = (int) (dm.heightPixels - 169 * 2 * density);

    }

    /**
     * Entries are copied into mList instead of keeping the caller's list, so later changes to that
     * list do not reach the adapter. A null list empties the adapter.
     */
    public void setList(List<CardInfo> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        } else {
            mList = new ArrayList<CardInfo>();
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Positions out of range, including -1, are ignored and no refresh is sent.
     */
    public void remove(int position) {
        if (position > -1 && position < mList.size()) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CardInfo getItem(int position) {
        return mList == null || mList.size() == 0 ? null : mList.get(position);
    }

    /**
     * Ids are positions, so an item's id changes when a row before it is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardInfo item = getItem(position);
        final ViewHolder holder;
        // New rows keep their ViewHolder in the tag, so recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.card_new_item, parent, false);

            holder = new ViewHolder();

            convertView.setTag(holder);

            holder.portraitView = (ImageView) convertView.findViewById(R.id.portrait);
            holder.nameView = (TextView) convertView.findViewById(R.id.one_name);
            holder.one_proving = (ImageView) convertView.findViewById(R.id.one_proving);
            holder.one_right = (ImageView) convertView.findViewById(R.id.one_right);
            holder.sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
            holder.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            holder.txt_age = (TextView) convertView.findViewById(R.id.txt_age);
            holder.txt_lv = (TextView) convertView.findViewById(R.id.txt_lv);
            holder.one_title = (TextView) convertView.findViewById(R.id.one_title);
            holder.tv_gift = (TextView) convertView.findViewById(R.id.tv_gift);
            holder.tv_talk = (TextView) convertView.findViewById(R.id.tv_talk);
            holder.send_gift = (RelativeLayout) convertView.findViewById(R.id.send_gift);
            holder.have_talk = (RelativeLayout) convertView.findViewById(R.id.have_talk);
            holder.check_attention = convertView.findViewById(R.id.check_attention);
            holder.check_attention_1 = convertView.findViewById(R.id.check_attention_1);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled row still shows the previous
        // user. An exception anywhere in this block is printed, and the row is returned partly
        // bound.
        try {
            holder.tv_gift.setVisibility(View.VISIBLE);
            holder.tv_talk.setVisibility(View.VISIBLE);
            holder.tv_gift.setText("送礼");
            holder.tv_talk.setText("聊天");
            // The display field goes through UserSession.decrypt before it is used as the image
            // URL.
            String picUrl = UserSession.getInstance().decrypt(item.getDispaly());
            ImageLoader.getInstance().displayImage(picUrl, holder.portraitView);
            holder.portraitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                }
            });
            holder.nameView.setText(item.getNickname());
            holder.one_title.setText(item.getTxtsign());
            holder.txt_lv.setText("LV." + item.getLevel());
            holder.txt_age.setText(item.getAge());
            // Sex "1" gets the women badge and pink age text; any other value, null included, gets
            // the men badge and blue text.
            if ("1".equals(item.getSex())) {
                holder.sex_img.setImageResource(R.drawable.img_women_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
            } else {
                holder.sex_img.setImageResource(R.drawable.img_men_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
            }

            if ("1".equals(item.getIsauth())) {
                holder.one_proving.setVisibility(View.VISIBLE);
            } else {
                holder.one_proving.setVisibility(View.GONE);
            }
            //1-4 分别为银、金、钻石、mvp
            String isvip = item.getIsvip();
            holder.one_right.setVisibility(View.VISIBLE);
            if ("4".equals(isvip)) {
                holder.one_right.setImageResource(R.drawable.icon_mvp);
            } else if ("3".equals(isvip)) {
                holder.one_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("2".equals(isvip)) {
                holder.one_right.setImageResource(R.drawable.img_gold_right);
            } else if ("1".equals(isvip)) {
                holder.one_right.setImageResource(R.drawable.img_silver_right);
            } else {
                holder.one_right.setVisibility(View.GONE);
            }
            Logger.getInstance().log("是否关注 ：" + item.getAttention());
            // Follow state is compared as the string "true". Followed users see check_attention,
            // whose tap goes to the cancel listener; all others see check_attention_1, whose tap
            // goes to the follow listener.
            if ("true".equals(item.getAttention())) {
                holder.check_attention.setVisibility(View.VISIBLE);
                holder.check_attention_1.setVisibility(View.GONE);
            } else {
                holder.check_attention.setVisibility(View.GONE);
                holder.check_attention_1.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every bind, so a recycled row reports its current
            // position.
            holder.check_attention_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTakeCareClickListener.onClick(v, position);
                }
            });
            holder.check_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    canaleTakeCareClickListener.onClick(v, position);
                }
            });
            holder.send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type;
                    // type is "1" when the card is the logged-in user and "2" otherwise. The gift
                    // screen gets the decrypted icon field, not the display picture shown on the
                    // card.
                    if (UserSession.getInstance().getUserId().equals(item.getUserid())) {
                        type = "1";
                    } else {
                        type = "2";
                    }
                    String picUrl = UserSession.getInstance().decrypt(item.getIcon());
                    SendGiftActivity.startSendGiftAct(mContext, type, item.getUserid(), item.getNickname(),
                            item.getSex(), picUrl, "1", "");
                }
            });
            holder.have_talk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The partner's id is saved under chatuser_userid before the P2P session opens
                    // with the prefixed account.
                    PrefsHelper.putString("chatuser_userid", item.getUserid());
                    SessionHelper.startP2PSession(mContext, "bingo" + item.getUserid());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * The follow click calls this listener directly, so it has to be set before a follow icon is
     * tapped.
     */
    public void setOnTakeCareClickListener(OnViewClickListener listener) {
        onTakeCareClickListener = listener;
    }

    /**
     * The cancel-follow click calls this listener directly, so it has to be set before a followed
     * icon is tapped.
     */
    public void setcancleTakeCareClickListener(OnViewClickListener listener) {
        canaleTakeCareClickListener = listener;
    }

    /**
     * Caches the child views of one card row and is stored in that row's tag.
     */
    class ViewHolder {
        ImageView portraitView;// 头像
        TextView nameView;// 名字
        ImageView one_proving;// 验证
        ImageView one_right;
        LinearLayout sex_layout;
        ImageView sex_img;
        TextView txt_age;
        TextView txt_lv;
        TextView one_title;
        TextView tv_gift;//送礼
        TextView tv_talk;//聊天
        RelativeLayout send_gift;
        RelativeLayout have_talk;
        ImageView check_attention;

        ImageView check_attention_1;


    }
}
