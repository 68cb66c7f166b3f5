/*
 * Shows a grid of PicBean photos in which public photos can be toggled as selected and private
 * ones show a lock. When mFrom is "1", the first cell becomes an add tile, and its click is
 * forwarded to photoClickListener with the position. Selection state lives on each PicBean, so it
 * survives view recycling. selectTotal counts the toggles made through this adapter and is pushed
 * to textcallback after each one, and setList resets that count to zero.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.OnViewClickListener;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.bean.PicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PrivatePhotoGridActAdapter extends BaseAdapter {

    private Context context;

    private List<PicBean> mList;

    private LayoutInflater inflater;

    private String mFrom;

    /**
     * Goes up or down by one on each toggle in getView's click handler and is set back to zero by
     * setList; it is never recomputed from the items' isSelected flags.
     */
    private int selectTotal = 0;
    private OnViewClickListener photoClickListener;

    private TextCallback textcallback = null;

    /**
     * Receives the current selectTotal after each toggle of a public photo; clicks on private
     * photos or on the add tile never reach it.
     */
    public interface TextCallback {
        public void onListen(int count);
    }

    public PrivatePhotoGridActAdapter(Context context, List<PicBean> list, String from) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mList = list;
        mFrom = from;

    }

    /**
     * A null list is replaced by an empty ArrayList, so later calls can use mList without a null
     * check. In both cases the selection count restarts at zero and the view is told to refresh.
     */
    public void setList(List<PicBean> mList) {
        if (mList != null) {
            this.mList = mList;
            selectTotal = 0;
        } else {
            this.mList = new ArrayList<PicBean>();
            selectTotal = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHold holder = null;
        final PicBean item = mList.get(position);
        if (convertView == null) {
            holder = new ViewHold();
            convertView = inflater.inflate(R.layout.user_photo_private_item, null);

            holder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.img_lock = (ImageView) convertView.findViewById(R.id.img_lock);
            holder.img_selected = (ImageView) convertView.findViewById(R.id.img_selected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        if (item != null) {

            // With mFrom "1", the cell at position 0 is the add tile whenever its item is not
            // null. The lock and selection marks are hidden because this view may have been
            // recycled from a photo cell.
            if (position == 0 && "1".equals(mFrom)) {

                holder.img_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.user_photo_add));
                holder.img_lock.setVisibility(View.GONE);
                holder.img_selected.setVisibility(View.GONE);

                holder.img_photo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        photoClickListener.onClick(v, position);
                    }
                });
            } else {

                String photo_key = item.getSmall();
                // The stored small-image key goes through UserSession's decrypt before ImageLoader
                // uses it as the URI to display.
                photo_key = UserSession.getInstance().decrypt(photo_key);
                ImageLoader.getInstance().displayImage(photo_key, holder.img_photo);

                final String isPrivate = item.getPrivate();
                // Any value other than "0", null included, takes the private branch: the lock is
                // shown and the selection mark is hidden, even if the item is flagged as selected.
                if ("0".equals(isPrivate)) { // 1 私密 0 非私密
                    holder.img_lock.setVisibility(View.GONE);
                    if (item.isSelected()) {
                        holder.img_selected.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_selected.setVisibility(View.GONE);
                    }
                } else {
                    holder.img_lock.setVisibility(View.VISIBLE);
                    holder.img_selected.setVisibility(View.GONE);
                }
                final ViewHold viewHold = holder;

                // A fresh listener is set on every bind because the cell may be recycled, and it
                // captures this position's item and privacy value. For example, tapping an
                // unselected public photo while two are already selected shows the mark, sets the
                // flag and reports 3.
                holder.img_photo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if ("0".equals(isPrivate)) { // 1 私密 0 非私密
                            if (!item.isSelected()) {
                                viewHold.img_selected.setVisibility(View.VISIBLE);
                                selectTotal++;
                                item.setSelected(true);
                            } else {
                                viewHold.img_selected.setVisibility(View.GONE);
                                selectTotal--;
                                item.setSelected(false);
                            }

                            if (textcallback != null)
                                textcallback.onListen(selectTotal);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    public void setPhotoClickListener(OnViewClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    class ViewHold {

        ImageView img_photo;
        ImageView img_lock;
        ImageView img_selected;
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }
}
