/*
 * Binds a list of people to RecyclerView rows from item_luck_person. Each row shows a rounded
 * avatar, name, sex badge, age and a zodiac sign. Row views are looked up once in the ViewHolder
 * constructor and reused on each bind. Tapping a row opens that person's profile, while the like
 * icon hands the person's user ID to the OnItemClickListener and does nothing when none is set.
 */
package com.brimezo.meivliao.ui.luck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisPersonResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class LuckPersonAdapter extends RecyclerView.Adapter<LuckPersonAdapter.ViewHolder> {

    /**
     * The list passed in is kept as the same object, not copied, so its owner must call a notify
     * method after changing it.
     */
    private List<DisPersonResponse.PersonBean> mList;
    private OnItemClickListener listener;
    private Context mContext;
    private RequestOptions options;

    public LuckPersonAdapter(List<DisPersonResponse.PersonBean> list, Context context) {
        this.mList = list;
        mContext = context;
        // Avatars get corners rounded by 6dp converted to pixels and are sized to 200 by 200. This
        // one options object is shared by every row, with the head drawable set as its placeholder
        // and error image.
        options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(6.0f)))
                .override(200, 200);
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_luck_person, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView passes positions below getItemCount, so this get stays in range as long as
        // the list only changes with a matching notify.
        DisPersonResponse.PersonBean bean = mList.get(position);
        String url = UserSession.getInstance().decrypt(bean.getIcon());
        Glide.with(mContext).load(url).apply(options).into(holder.ivHeader);
        holder.tvName.setText(bean.getNickname());
        // Sex "1" selects the women's badge and icon; any other value, null included, selects the
        // men's.
        if ("1".equals(bean.getSex())) {
            holder.llSex.setBackgroundResource(R.drawable.woman_age_bg);
            holder.ivSex.setImageResource(R.drawable.icon_gender_women);
        } else {
            holder.llSex.setBackgroundResource(R.drawable.man_age_bg);
            holder.ivSex.setImageResource(R.drawable.icon_gender_men);
        }
        holder.tvAge.setText(bean.getAge());
        AppUiUtils.setZodiacSign(mContext, "白羊座", holder.tvConstellation);
        // Both listeners are reset on each bind so a recycled row refers to the person it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext,bean.getUserid());
            }
        });

        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(listener != null){
                   listener.takecare(bean.getUserid());
               }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivHeader;
        private TextView tvName;
        private LinearLayout llSex;
        private ImageView ivSex;
        private TextView tvAge;
        private TextView tvConstellation;
        private ImageView ivLike;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llSex = (LinearLayout) itemView.findViewById(R.id.ll_sex);
            ivSex = (ImageView) itemView.findViewById(R.id.iv_sex);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvConstellation = (TextView) itemView.findViewById(R.id.tv_constellation);
            ivLike = (ImageView) itemView.findViewById(R.id.iv_like);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        public void takecare(String useid);
    }
}
