/*
 * Shows one image page per drawable resource id in mList, building each page's view on demand and
 * removing it when the pager discards it.
 */
package com.brimezo.meivliao.ui.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.brimezo.meivliao.R;

import java.util.List;

public class RightViewPageAdapter extends PagerAdapter {
    private Context context;
    /**
     * Drawable resource ids, one per page; getCount returns the size of this list.
     */
    public List<Integer> mList;
    /**
     * Holds only the most recently created page; the pager tracks each page through the object
     * that instantiateItem returns.
     */
    private View itemView;

    public RightViewPageAdapter(Context context, List<Integer> data) {
        this.context = context;
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself serves as the key object, so a view matches only itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //返回给ViewPager显示的View对象
        itemView = View.inflate(context, R.layout.right_gridview_item, null);
        ImageView item_img = (ImageView) itemView.findViewById(R.id.img_1);
        item_img.setImageDrawable(context.getResources().getDrawable(mList.get(position)));

        // The added view is also returned as the key, which is what isViewFromObject compares and
        // what destroyItem removes.
        container.addView(itemView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //销毁ViewPager中指定的对象
        container.removeView((View) object);
    }

}
