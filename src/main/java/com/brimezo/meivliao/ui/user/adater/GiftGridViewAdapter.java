/*
 * Fills a grid with gift cells, each showing an image loaded through ImageLoader from a decrypted
 * path, the title and "×" plus the amount. The constructor and update keep the caller's list by
 * reference. setList instead empties and refills the list currently held, which is that same
 * caller list whenever one was given. Errors while binding one cell are caught and printed, so the
 * other cells still bind.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.UserResponse;
import com.brimezo.meivliao.common.UserSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftGridViewAdapter extends BaseAdapter {
    private List<UserResponse.GiftinfoBean> mList;
    private Context context;
    private LayoutInflater inflater;


    class ViewHold {
        ImageView img_gift;
        TextView name_gift;
        TextView number_gift;
    }



    /**
     * Keeps the caller's list by reference; null is allowed and makes getCount return 0.
     */
    public GiftGridViewAdapter(Context context, List<UserResponse.GiftinfoBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Creates a list only when none is held; otherwise clear() empties the held list in place. If
     * the argument is that same list, it ends up empty.
     */
    public void setList(List<UserResponse.GiftinfoBean> list){
        if(mList == null){
            mList = new ArrayList<>();
        } else{
            mList.clear();
        }
        // Throws if the argument is null.
        mList.addAll(list);
        notifyDataSetChanged();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        UserResponse.GiftinfoBean item = mList.get(i);
        if (view == null) {
            viewHold = new ViewHold();
            view = inflater.inflate(R.layout.personal_gridview_item, null);
            viewHold.img_gift = (ImageView) view.findViewById(R.id.img_gift);
            viewHold.name_gift = (TextView) view.findViewById(R.id.name_gift);
            viewHold.number_gift = (TextView) view.findViewById(R.id.number_gift);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }
        if(item != null){
            // Any exception from decryption, loading or text setting is printed, and the cell
            // keeps whatever was set before it.
            try{
                String path= UserSession.getInstance().decrypt(item.getPic());
                ImageLoader.getInstance().displayImage(path, viewHold.img_gift);
                viewHold.name_gift.setText(item.getTitle());
                // An amount of 3 displays as "×3".
                viewHold.number_gift.setText("×"+item.getAmount());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Swaps in the given list without copying; null makes the grid empty.
     */
    public void update(List<UserResponse.GiftinfoBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
}
