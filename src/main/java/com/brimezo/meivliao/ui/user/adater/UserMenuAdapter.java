package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomeMenuResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class UserMenuAdapter extends RecyclerView.Adapter<UserMenuAdapter.ViewHolder> {

     private List<HomeMenuResponse.MenuBean> mList;

     private Context mContext;

     private RequestOptions options;

    public UserMenuAdapter(Context context, List<HomeMenuResponse.MenuBean> list) {
         this.mContext = context;
         this.mList = list;

         // One instance is shared by every bind, and the same drawable is shown while an icon
         // loads and if the load fails.
         options = new RequestOptions();
         options.placeholder(R.drawable.use_head);
         options.error(R.drawable.use_head);
     }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflating against the parent with attachToRoot false gives the item the RecyclerView's
        // layout params while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_menu, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        final HomeMenuResponse.MenuBean bean = mList.get(i);
        if(bean != null) {
            // The listener is replaced on each bind, so a recycled holder acts on the bean now
            // bound to it rather than the one it showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(bean.getTarget().startsWith("bingo://gameform")){
                        // A game target is dropped silently when no ItemOnClickListener has been
                        // set.
                        if(listener != null) {
                            listener.game(bean.getTarget());
                        }
                    }else {
                        AppUiUtils.handleBannerUrl(mContext,bean.getTarget());
                    }

                }
            });
            // The icon field is decrypted through UserSession before Glide loads it, and the
            // shared options supply the placeholder and error images.
            Glide.with(mContext)
                    .load(UserSession.getInstance().decrypt(bean.getIcon()))
                    .apply(options)
                    .into(viewHolder.ivIcon);
            viewHolder.tvTitle.setText(bean.getTitle());
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivIcon;

        private TextView tvTitle;

        private TextView tvTips;

        public ViewHolder(View view){
            super(view);
            ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
            tvTitle = (TextView)view.findViewById(R.id.tv_title);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }


    private ItemOnClickListener listener;
    public void setItemOnClickListener(ItemOnClickListener listener){

        this.listener = listener;
    }

    public interface ItemOnClickListener{
        void game(String game_url);
    }
}
