/*
 * Builds the ListView rows of a discussion from one mixed list in which Discussinfo items are
 * comments and DiscussSubset items are replies. Both kinds share one recycled row layout. Comments
 * get background #f8f8f8 and their content run through MoonUtil for face expressions. Replies get
 * background #f5f5f5, a left indent and text made of "回复", the replied-to nickname, a colon and
 * the content, and only the nickname part is a tappable link. Avatars and names open the author's
 * page, and a tap on the row or its text sends the row position to the OnclickReply given at
 * construction.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.discover.bean.DiscussSubset;
import com.brimezo.meivliao.ui.discover.bean.Discussinfo;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.DateUtils;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class SpeakListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy, so getCount and getView read the caller's current
     * contents each time they run; getCount treats null as empty.
     */
    private List<Object> mList;
    private OnclickReply onclickReply;
    /**
     * Reply text built for the most recent DiscussSubset row bound; each such bind makes a new one
     * before setting it.
     */
    private SpannableString msp;
    /**
     * Receives the position of a row whose background or text was tapped.
     */
    public interface OnclickReply {
        void onclickReply(int position);
    }

    public SpeakListAdapter(Context context,List<Object> list,OnclickReply onclickReply) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.onclickReply=onclickReply;
        this.mList = list;
    }

    @Override
    public int getCount() {
        if(mList != null) {
            return mList.size();
        }
        return 0;
    }


    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its ID.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        View v = null;
        if (convertView == null) {
            holder = new ViewHold();
            // Inflated with no parent; the holder is stored as the view's tag so a recycled view
            // skips the findViewById lookups.
            convertView = inflater.inflate(R.layout.speak_listview_item, null);
            holder.container_layout = (RelativeLayout) convertView.findViewById(R.id.container_layout);
            holder.rl_foucus =convertView.findViewById(R.id.rl_foucus);
            holder.foucus_person = convertView.findViewById(R.id.foucus_person);
            holder.person_name = (TextView) convertView.findViewById(R.id.person_name);
            holder.txt_sign = (TextView) convertView.findViewById(R.id.txt_sign);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.buttom_line=convertView.findViewById(R.id.buttom_line);
            convertView.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHold) v.getTag();
        }

        // Reset on every bind because views are recycled: a row that hid its line for an earlier
        // item would otherwise stay hidden.
        holder.buttom_line.setVisibility(View.VISIBLE);
        // A 35dp radius, converted to pixels.
        holder.foucus_person.setCornerRadius(DensityUtil.dp2px(35f));
        holder.foucus_person.setScaleType(ImageView.ScaleType.FIT_XY);
        // An item that is neither type gets only the shared settings above and the click listeners
        // below, and keeps whatever text the recycled view held.
        if (mList.get(position)instanceof Discussinfo){
            final Discussinfo data = (Discussinfo)mList.get(position);
            if (data!=null){
                holder.container_layout.setBackgroundColor(Color.parseColor("#f8f8f8"));
                // Padding goes back to zero because a recycled reply row may still carry the 30px
                // indent.
                holder.container_layout.setPadding(0,0,0,0);
                String icon = UserSession.getInstance().decrypt(data.getIcon());
                ImageLoader.getInstance().displayImage(icon,holder.foucus_person);
                holder.person_name.setText(data.getNickname());
                holder.person_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context,data.getUserid());
                    }
                });

                holder.foucus_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context,data.getUserid());
                    }
                });

                // Only "1" selects the pink oval; any other value, null included, selects blue.
                if ("1".equals(data.getSex())) {
                    holder.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                } else {
                    holder.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                }
                if(data.getContent() != null && data.getContent().length()>0) {
                    holder.txt_sign.setText(data.getContent());
                    // The text is set first and then read back, so MoonUtil works on exactly what
                    // the TextView holds.
                    MoonUtil.identifyFaceExpression(NimUIKitImpl.getContext(),holder.txt_sign,holder.txt_sign.getText().toString(),0);
                } else {
                    holder.txt_sign.setText("");
                }
                holder.txt_time.setText(DateUtils.formatRelativeTime(data.getDatetime()));
                // The size check keeps position + 1 inside the list for the last row. A comment
                // followed by a reply hides its bottom line, and replies always hide theirs: for
                // [comment, reply, reply, comment] only the final comment shows its line.
                if (mList.size()-1 >position){
                    if (mList.get(position+1)instanceof DiscussSubset){
                        holder.buttom_line.setVisibility(View.GONE);
                    }
                }
            }
        }else if (mList.get(position)instanceof DiscussSubset){
            final DiscussSubset data = (DiscussSubset) mList.get(position);
            if (data!=null){
                holder.container_layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
                holder.container_layout.setPadding(30,0,0,0);
                String icon = UserSession.getInstance().decrypt(data.getFromicon());
                ImageLoader.getInstance().displayImage(icon,holder.foucus_person);
                holder.person_name.setText(data.getFromnickname());
                holder.person_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context,data.getFromid());
                    }
                });

                holder.foucus_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context,data.getFromid());
                    }
                });

                if ("1".equals(data.getFromsex())) {
                    holder.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                } else {
                    holder.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                }
                // The clickable range starts at 2, right after the two-character "回复" prefix, and
                // runs for the nickname's length: for nickname "Ann" it covers 2 to 5, leaving the
                // colon and content plain.
                msp = new SpannableString("回复"+data.getTonickname()+":"+data.getContent());
                msp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //打开被回复用户的个人页
                        PersonActivity.startPersonInfoAct(context,data.getToid());
                    }
                }, 2, 2 + data.getTonickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置点击的颜色
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 2, 2 +data.getTonickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_sign.setText(msp);
                // Without LinkMovementMethod the ClickableSpan on the nickname would not receive
                // taps.
                holder.txt_sign.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txt_time.setText(DateUtils.formatRelativeTime(data.getDatetime()));
                holder.buttom_line.setVisibility(View.GONE);
            }
        }


        // Bound on every call with the captured position, so the callback gets the position the
        // row was last bound to.
        holder.container_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onclickReply.onclickReply(position);
            }
        });

        // The text view gets the same callback as the row background.
        holder.txt_sign.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onclickReply.onclickReply(position);
            }
        });

        return convertView;
    }

    /**
     * Views of one row, found once at inflation and reused through the view tag.
     */
    class ViewHold {
        TextView person_name;
        RelativeLayout rl_foucus;
        RoundedImageView foucus_person;
        RelativeLayout container_layout;
        TextView txt_time;
        TextView txt_sign;
        TextView buttom_line;
    }
}
