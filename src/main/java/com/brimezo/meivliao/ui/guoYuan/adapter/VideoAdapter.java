/*
 * Shows video cards in a RecyclerView from a list of VideoBean items. onCreateViewHolder inflates
 * item_video and ViewHolder looks up its four views once. onBindViewHolder fills them for one
 * position, loading the decrypted thumbnail with Glide and the decrypted avatar with ImageLoader.
 * Tapping the card opens PlayOnVideoActivity, and tapping the avatar or the name opens
 * PersonActivity for the poster's user id. updateData swaps the contents in place and rebinds
 * every row.
 */
package com.brimezo.meivliao.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.guoYuan.bean.VideoBean;
import com.brimezo.meivliao.ui.guoYuan.view.PlayOnVideoActivity;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private Context mContext ;
    private List<VideoBean> mList ;
    /**
     * Built once in the constructor and reused for every Glide load, so all rows share the same
     * placeholder and error image.
     */
    private RequestOptions options ;

    public VideoAdapter(Context mContext, List<VideoBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        options = new RequestOptions();
        options.placeholder(R.drawable.video_default);//加载图片过程中显示的图片
        options.error(R.drawable.video_default);//加载错误失败时显示的图片
    }


    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video,parent,false) ;
        return new ViewHolder(view);//将创建的View注册给ViewHolder
    }

    @Override
    public void onBindViewHolder(VideoAdapter.ViewHolder holder, int position) {
        // The bean is final so the click listeners below act on this row's item; they are set
        // again on each bind, replacing the ones left from the row this holder showed before.
        final VideoBean video = mList.get(position);

        String url = UserSession.getInstance().decrypt(video.getVideoinfo().getThumbnail());
        Glide.with(mContext).load(url).apply(options).into(holder.ivIcon);


        String icon = UserSession.getInstance().decrypt(video.getUserinfo().getIcon());
        ImageLoader.getInstance().displayImage(icon, holder.ivHeader);
        // Comparing from the constant side means a null sex falls to the blue branch instead of
        // throwing; only the exact string "1" gives pink.
        if ("1".equals(video.getUserinfo().getSex())) {
            holder.ivHeader.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
        } else {
            holder.ivHeader.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
        }
        // 30 dp converted to pixels, e.g. 60 px on a screen with density 2.
        holder.ivHeader.setCornerRadius(DensityUtil.dp2px(30));
        holder.ivHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Concatenating with an empty string turns a null nickname into the text "null" rather
        // than failing.
        holder.tvName.setText(""+video.getUserinfo().getNickname());

        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the video address is decrypted here; the icon and the thumbnail go to the
                // player as stored in the bean.
                String url =  UserSession.getInstance().decrypt( video.getVideoinfo().getOriginal());
                PlayOnVideoActivity.start(mContext,url,video.getUserinfo().getUserid(),video.getId(),video.getUserinfo().getSex(),video.getUserinfo().getAge(),video.getUserinfo().getIcon(),video.getUserinfo().getNickname(),video.getRates(),video.getVideoinfo().getThumbnail());
            }
        });
        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext,video.getUserinfo().getUserid());
            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext,video.getUserinfo().getUserid());
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();//直接返回数据数量
    }

    /**
     * 内部类，绑定控件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView iconLayout;
        ImageView ivIcon;
        RoundedImageView ivHeader;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            iconLayout = (CardView) view.findViewById(R.id.icon_layout);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            ivHeader = (RoundedImageView) view.findViewById(R.id.iv_header);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Clears and refills the list object given to the constructor, so any other holder of that
     * list sees the new contents too.
     */
    public void updateData(List<VideoBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
