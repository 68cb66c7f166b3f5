/*
 * Shows review photos as thumbnails and opens SinglePreviewActivity on a tap. Each cell gets a
 * placeholder and then asks the Universal Image Loader singleton for the thumbnail URL. A tap
 * collects the original-size URLs of all pictures in list order and passes them with the tapped
 * index, so the preview starts at that picture. The adapter keeps the caller's list, not a copy.
 */
package com.brimezo.meivliao.ui.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.SinglePreviewActivity;
import com.brimezo.meivliao.ui.shopping.bean.DetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends RecyclerView.Adapter<PicGridAdapter.ViewHolder> {

    private Context context;
    private List<DetailBean.PicurlBean> picurl;

    public PicGridAdapter(Context context, List<DetailBean.PicurlBean> picurl) {
        this.context = context;
        this.picurl = picurl;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image2, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // A null entry gets no image request and no click handler.
        DetailBean.PicurlBean picurlBean = picurl.get(position);
        if (picurlBean != null) {

            // Sets the placeholder before the thumbnail request starts; the loaded image replaces
            // it when it arrives, or at once when the loader has it in memory.
            holder.iv.setImageResource(R.drawable.use_head);
            ImageLoader.getInstance().displayImage(picurlBean.getThumbnail(), holder.iv);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is built when the tap happens, from the whole list, so indexes line
                    // up: tapping the third thumbnail passes position 2, and entry 2 of the list
                    // is that picture's original URL.
                    List<String> images = new ArrayList<>();
                    for (DetailBean.PicurlBean picurlBean : picurl) {
                        images.add(picurlBean.getOriginal());
                    }

                    Intent intent = new Intent(context, SinglePreviewActivity.class);
                    // ArrayList implements Serializable, so the cast holds and the whole list
                    // travels as one extra under "images".
                    intent.putExtra("images", (Serializable) images);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list on each call.
        return picurl.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}
