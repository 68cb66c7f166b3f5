/*
 * Binds a grid of photo cells, each showing a thumbnail, a lock icon and a selection mark, from a
 * list of PicBean items. The thumbnail path comes from UserSession decrypting the item's
 * small-image value and is loaded with ImageLoader. Selection state lives on the PicBean items
 * themselves, so it survives view recycling and can be read by whoever holds the same list.
 * Tapping a thumbnail flips that item's flag and reports the new selected count through
 * TextCallback.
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

public class EditPhotoGridActAdapter extends BaseAdapter {
    private List<PicBean> mList;
    private Context context;
    private LayoutInflater inflater;
    private String mFrom;
    /**
     * Stays null until setTextCallback is called; taps then still toggle selection but report no
     * count.
     */
    private TextCallback textcallback=null;
    /**
     * Number of items currently selected in mList, recomputed from the list on each tap.
     */
    private int selectTotal = 0;
    private OnViewClickListener photoClickListener;
    /**
     * Receives the number of selected items after every tap on a photo.
     */
    public interface TextCallback{
        void onListen(int count);
    }
    /**
     * Caches the three image views and is stored as the row's tag, so a recycled view skips the
     * findViewById lookups.
     */
    class ViewHold {
        ImageView img_photo;
        ImageView img_lock;
        ImageView img_selected;
    }
    /**
     * The list is kept by reference, not copied; a null list is allowed and makes getCount return
     * 0.
     */
    public EditPhotoGridActAdapter(Context context, List<PicBean> list,String from) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mList = list;
        this.mFrom = from;
    }


    /**
     * Replaces the list reference; a null argument becomes an empty list, so the grid redraws with
     * no cells.
     */
    public void setList(List<PicBean> list){
        if(list!=null){
            this.mList = list;
        }else{
            mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (mList != null) {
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
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHold viewHold;
        final PicBean item = mList.get(i);
        if (view == null) {
            viewHold = new ViewHold();
            view = inflater.inflate(R.layout.user_photo_private_item, null);
            viewHold.img_photo = (ImageView) view.findViewById(R.id.img_photo);
            viewHold.img_lock = (ImageView) view.findViewById(R.id.img_lock);
            viewHold.img_selected = (ImageView) view.findViewById(R.id.img_selected);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }
        if(item != null){
            // The stored small-image value is decrypted before it is used as the image address.
            String path= UserSession.getInstance().decrypt(item.getSmall());
            ImageLoader.getInstance().displayImage(path, viewHold.img_photo);
            // Only the exact string "0" counts as public; any other value, including null, shows
            // the lock.
            if("0".equals(item.getPrivate())){
                // 公开照片
                viewHold.img_lock.setVisibility(View.GONE);
            }else{
                // 私密照片
                viewHold.img_lock.setVisibility(View.VISIBLE);
            }
            // Visibility is set in both branches because a recycled view still shows the previous
            // item's mark.
            if(item.isSelected()){
                viewHold.img_selected.setVisibility(View.VISIBLE);
            }
            else{
                viewHold.img_selected.setVisibility(View.GONE);
            }
            // The listener is re-attached on each bind so it captures this position's item and
            // holder.
            viewHold.img_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.isSelected()) {
                        viewHold.img_selected.setVisibility(View.VISIBLE);
                        // countSelected runs before the item's flag is set, so the +1 counts this
                        // item: with two selected, tapping a third gives 2 + 1 = 3.
                        selectTotal = countSelected() + 1;
                        if (textcallback != null){
                            textcallback.onListen(selectTotal);
                        }
                        item.setSelected(true);
                    }else{
                        viewHold.img_selected.setVisibility(View.GONE);
                        // The item is still flagged as selected here, so -1 removes it: with three
                        // selected, tapping one of them gives 3 - 1 = 2.
                        selectTotal = countSelected() - 1;
                        if (textcallback != null){
                            textcallback.onListen(selectTotal);
                        }
                        item.setSelected(false);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Walks the whole list on each tap and skips null entries; a null list counts as 0.
     */
    private int countSelected() {
        int count = 0;
        if (mList != null) {
            for (PicBean bean : mList) {
                if (bean != null && bean.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    public void setPhotoClickListener(OnViewClickListener photoClickListener){
        this.photoClickListener = photoClickListener;
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }
}
