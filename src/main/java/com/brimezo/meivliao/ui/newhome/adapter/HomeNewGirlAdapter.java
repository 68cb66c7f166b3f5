/*
 * Lists pushed user recommendations in a simpler card than the boy list: avatar, name with an
 * online dot, age and zodiac sign. A tap on the card opens the person page. The hi button passes
 * the whole entry to an optional HiListener instead of starting a chat itself, so whoever
 * registers the listener decides what the greeting does.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class HomeNewGirlAdapter extends RecyclerView.Adapter<HomeNewGirlAdapter.ViewHolder> {

    private Context mContext;
    private List<HomePushResponse.ListBean> mList;
    private RequestOptions options;

    public HomeNewGirlAdapter(Context context, List<HomePushResponse.ListBean> list) {
        this.mContext = context;
        this.mList = list;
        // use_head is both the placeholder and the error image, with no crop or resize, unlike the
        // rounded 200 by 200 avatars of the boy list.
        options = new RequestOptions();
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_girl, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HomePushResponse.ListBean recommend = mList.get(position);
        // The stored icon is decrypted through the user session before Glide uses it as the URL.
        String iconUrl = UserSession.getInstance().decrypt(recommend.getIcon());
        Glide.with(mContext)
                .load(iconUrl)
                .apply(options)
                .into(holder.ivHeader);
        // String concatenation makes a null nickname display as "null" instead of throwing.
        holder.tvName.setText(recommend.getNickname() + "");
        holder.tvAge.setText(recommend.getAge());

        // Online "0" puts the green dot before the name and any other value the gray dot. Bounds
        // must be set because setCompoundDrawables uses them as given.
        if (recommend.getOnline().equals("0")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.iv_green_point);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvName.setCompoundDrawables(drawable, null, null, null);
            holder.tvName.setCompoundDrawablePadding(DensityUtil.dp2px(5.0f));
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.iv_gray_point);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvName.setCompoundDrawables(drawable, null, null, null);
            holder.tvName.setCompoundDrawablePadding(DensityUtil.dp2px(5.0f));
        }

        AppUiUtils.setZodiacSign(mContext, recommend.getConstell(), holder.tvConstellation);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActivity.startPersonInfoAct(mContext, recommend.getUserid());
            }
        });

        // The hi tap does nothing until setHiListener is called. The field is read at tap time, so
        // registering after binding still works.
        holder.tvHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiListener != null) {
                    hiListener.hi(recommend);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to the constructor, so changes to that
        // list show only after the caller notifies the adapter.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivHeader;
        private TextView tvName;
        private TextView tvAge;
        private TextView tvConstellation;
        private TextView tvHi;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAge = itemView.findViewById(R.id.tv_age);
            tvConstellation = itemView.findViewById(R.id.tv_constellation);
            tvHi = itemView.findViewById(R.id.tv_hi);
        }
    }

    /**
     * Package-private and null by default.
     */
    HiListener hiListener;

    public void setHiListener(HiListener listener) {
        this.hiListener = listener;
    }

    /**
     * Receives the full recommendation entry for the tapped row.
     */
    public interface HiListener {
        void hi(HomePushResponse.ListBean recommend);
    }
}
