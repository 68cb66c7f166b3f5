/*
 * Shows people found by a search in a RecyclerView. Each row gets the person's avatar, an "ID:"
 * label, the nickname and pink or blue styling chosen by the sex field, and tapping the row opens
 * that person's page through PersonActivity. The current search text is kept beside the list and
 * used at bind time to colour the first place it occurs in the nickname and in the ID label.
 * updateData replaces both the list and the search text together and redraws every row.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisPersonResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    /**
     * The adapter's own list, filled with addAll from the list passed in, so adding to or removing
     * from the caller's list does not change what this adapter shows until updateData runs.
     */
    private List<DisPersonResponse.PersonBean> mList = new ArrayList<>();
    /**
     * Text to highlight; null or empty turns highlighting off for every row.
     */
    private String search;
    private Context mContext;


    public SearchAdapter(Context context,List<DisPersonResponse.PersonBean> list,String search) {
        this.mContext = context;
        mList.addAll(list);
        this.search = search;
    }

    @NonNull
    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_person_search_item, parent, false);
        return new SearchAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchAdapter.ViewHolder holder, int position) {
        final DisPersonResponse.PersonBean bean= mList.get(position);

        if (bean!=null){
            // The listener is set again on every bind, so a recycled row always opens the person
            // bound to it now rather than an earlier one.
            holder.rlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!bean.getUserid().equals("1")&&!bean.getUserid().equals("2")){//ID为1和2的用户不打开个人页
                        PersonActivity.startPersonInfoAct(mContext,bean.getUserid());
                    }
                }
            });
            // The icon field is run through UserSession's decrypt and the result is handed to
            // ImageLoader as the image address.
            String icon = UserSession.getInstance().decrypt(bean.getIcon());
            ImageLoader.getInstance().displayImage(icon,holder.disPerson);
            // The radius goes through DensityUtil.dp2px, which turns 65f into the pixel value the rounded view
            // expects.
            holder.disPerson.setCornerRadius(DensityUtil.dp2px(65f));
            // Both texts are set as plain strings first, which also drops any colour span a
            // recycled row still carried before the highlight below is applied.
            holder.userId.setText("ID:"+bean.getUserid());
            holder.personName.setText(bean.getNickname());


            // Only the exact string "1" picks the pink style; any other value, null included,
            // falls to blue. Both branches set both views so a recycled row never keeps the
            // earlier person's colours.
            if ("1".equals(bean.getSex())) {
                holder.rlPerson.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                holder.lineColor.setBackgroundResource(R.color.gg_pink_can);
            } else {
                holder.rlPerson.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                holder.lineColor.setBackgroundResource(R.color.gg_blue_can);
            }

            if (search!=null&&!"".equals(search)){
                if (bean.getNickname().contains(search)){
                    int length = search.length();
                    // indexOf finds only the first occurrence, so for nickname "abab" and search
                    // "ab" the span covers 0 to 2 and the second "ab" stays plain.
                    int start =bean.getNickname().indexOf(search);
                    int end = length+start;
                    SpannableString style=new SpannableString(holder.personName.getText().toString());
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gg_yellow_main)), start, end , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.personName.setText(style);
                }

                if(bean.getUserid().contains(search)){
                    int length = search.length();
                    // The start is looked up in the shown label rather than in the raw ID so the
                    // "ID:" prefix is counted: for ID 12345 and search 23 the label is "ID:12345",
                    // start is 4 and end is 6.
                    int start =holder.userId.getText().toString().indexOf(search);
                    int end = length+start;
                    SpannableString style=new SpannableString(holder.userId.getText().toString());
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gg_yellow_main)), start, end , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.userId.setText(style);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Replaces the search text and the whole list, then redraws every row, since
     * notifyDataSetChanged tells RecyclerView nothing about which items moved.
     */
    public void updateData(List<DisPersonResponse.PersonBean> list,String search){
        this.search =search;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Holds the row's views, looked up once when the row is inflated; rlBg takes the click,
     * rlPerson carries the coloured oval behind the avatar and lineColor the coloured background.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlPerson,rlBg;
        private RoundedImageView disPerson;
        private TextView personName,userId,lineColor;
        public ViewHolder(View itemView) {
            super(itemView);
            rlBg = itemView.findViewById(R.id.rl_bg);
            rlPerson = itemView.findViewById(R.id.rl_person);
            disPerson = itemView.findViewById(R.id.dis_person);
            personName = itemView.findViewById(R.id.person_name);
            userId = itemView.findViewById(R.id.userId);
            lineColor=itemView.findViewById(R.id.line_color);
        }
    }

  }
