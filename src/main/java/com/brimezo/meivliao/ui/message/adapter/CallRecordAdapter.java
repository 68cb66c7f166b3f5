/*
 * Binds call records to rows of a RecyclerView, showing the caller's avatar, name, gender-styled
 * age badge, call duration and start time. Tapping the avatar opens that person's profile page.
 * Tapping the row opens a one-to-one chat session with that user.
 */
package com.brimezo.meivliao.ui.message.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.CallRecord;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.demo.session.SessionHelper;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class CallRecordAdapter extends RecyclerView.Adapter<CallRecordAdapter.ViewHolder> {

    private Context context;
    private List<CallRecord> mList;
    private RequestOptions requestOptions;


    /**
     * One RequestOptions object is built here and shared by every row. Images are resized to 100
     * by 100 and cropped to a circle, and the default head drawable is shown while loading or on
     * error.
     */
    public CallRecordAdapter(Context context, List<CallRecord> mList) {
        this.context = context;
        this.mList = mList;
        requestOptions = new RequestOptions().override(100, 100);
        requestOptions.placeholder(R.drawable.use_head);
        requestOptions.error(R.drawable.use_head);
        requestOptions.circleCrop();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CallRecord record = mList.get(position);
        // The stored header value is passed through UserSession.decrypt, and the result is what
        // Glide loads.
        String header = UserSession.getInstance().decrypt(record.header);
        Glide.with(context).load(header).apply(requestOptions).into(holder.ivHeader);
        holder.tvName.setText(record.username);
        // An activeTime of zero means the call never connected and shows a fixed label. Any other
        // value is formatted as a duration by DateUtils.formatDuration.
        if (record.activeTime == 0) {
            holder.tvTime.setText("未接通");
        } else {
            holder.tvTime.setText("通话时长  " + DateUtils.formatDuration(record.activeTime));
        }
        holder.tvStartTime.setText(DateUtils.formatPostTime(record.startTime));
        // record.sex must not be null, since equals is called on it. Only "2" selects the blue
        // style with the men icon; every other value, including an empty one, gets the pink style
        // with the women icon.
        if (record.sex.equals("2")) {
            holder.tvGender.setBackgroundResource(R.drawable.tuo_yuan3);
            holder.tvGender.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_men_age);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first, or the icon would have no size to draw in.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvGender.setCompoundDrawables(drawable, null, null, null);
            holder.tvGender.setCompoundDrawablePadding(DensityUtil.dp2px(3.0F));
        } else {
            holder.tvGender.setBackgroundResource(R.drawable.tuo_yuan2);
            holder.tvGender.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_women_age);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvGender.setCompoundDrawables(drawable, null, null, null);
            holder.tvGender.setCompoundDrawablePadding(DensityUtil.dp2px(3.0F));
        }
        holder.tvGender.setText(record.age);

        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records without a userid ignore taps on both the avatar and the row.
                if (record.userid == null) {
                    return;
                }
                PersonActivity.startPersonInfoAct(context, record.userid);
            }
        });

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (record.userid == null) {
                    return;
                }
                // The chat account is the userid with "bingo" in front, so a userid of 42 opens
                // the session "bingo42".
                SessionHelper.startP2PSession(context, "bingo" + record.userid);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private ImageView ivHeader;
        private TextView tvName, tvGender, tvTime, tvStartTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvGender = (TextView) itemView.findViewById(R.id.tv_gender);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
        }
    }
}
