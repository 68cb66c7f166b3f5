/*
 * Binds a grid of GyBean products, each cell showing a picture, an optional hot tag, a name, a
 * point value and an exchanged count. Tapping a cell opens GuoYuanInfoAct with that product's
 * fields. Pictures go through ImageLoader2, which the constructor sets up once with fade-in off
 * and a target width of half the screen, after UserSession.decrypt turns each picurl into a URL.
 * setList replaces the data with a copy and refreshes the grid.
 */
package com.brimezo.meivliao.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.guoYuan.bean.GyBean;
import com.brimezo.meivliao.ui.guoYuan.view.GuoYuanInfoAct;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.image.ImageLoader2;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.imagView.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class GyWomenAdapter extends BaseAdapter {
    private static final String TAG = "ImageGridAdapter";
    private static final boolean DEBUG = true;

    private Context mContext;
    private List<GyBean> mList;
    private LayoutInflater mLayoutInflater;
    private ImageLoader2 mLoader;

    /**
     * Position of the cell most recently bound by getView.
     */
    public int topPosition=0;
    public GyWomenAdapter(Context context, List<GyBean> list) {
        mContext = context;
        mLoader = new ImageLoader2(context);
        mLoader.setFadeIn(false);
        mList = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Half the default display width in pixels becomes the loader's target width; for example,
        // a display 1080 pixels wide gives 540.
        int width = wm.getDefaultDisplay().getWidth()/2;
        mLoader.setTargetWidth(width);
        mLayoutInflater = LayoutInflater.from(context);
    }
    public void setList(List<GyBean> data) {

        // A non-null list is copied so later changes by the caller do not reach the adapter; null
        // becomes an empty list.
        if (data != null) {
            mList = new ArrayList<>(data);

        } else {
            mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        if (mList != null) return mList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.getInstance().log("position = " + position);
        topPosition=position;
        // The item is read before the try block, so an out-of-range position throws here instead
        // of being caught below.
        final GyBean item = mList.get(position);
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.guan_yuan_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            viewHolder.imageView = (ScaleImageView) convertView.findViewById(R.id.imageView);
            viewHolder.gy_tag = (TextView) convertView.findViewById(R.id.gy_tag);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tx_score=(TextView)convertView.findViewById(R.id.tx_score);
            viewHolder.tx_money=(TextView)convertView.findViewById(R.id.tx_money);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Any exception during binding is printed and the view is still returned, possibly with
        // some fields left over from the item it showed before.
        try {
            String imageUrl = UserSession.getInstance().decrypt(item.getPicurl());
            mLoader.display(imageUrl, holder.imageView);

            // The tag shows the prohot text only when AppUiUtils.isEmptyOrNull says it has some;
            // otherwise GONE removes its space.
            if(!AppUiUtils.isEmptyOrNull(item.getProhot())){
                holder.gy_tag.setVisibility(View.VISIBLE);
                holder.gy_tag.setText(item.getProhot());
            }else{
                holder.gy_tag.setVisibility(View.GONE);

            }
            holder.tv_content.setText(item.getProname());
            holder.tx_score.setText(item.getPoint());
            holder.tx_money.setText("已兑换: "+item.getCount());
            // The listener captures item, so a tap passes the product this cell was last bound to.
            holder.rl_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GuoYuanInfoAct.startGuoYuanInfoAct(mContext,item.getProid(),item.getProname(),item.getTopurl(),item.getParaurl(),item.getDetailsurl(),item.getStoryurl(),item.getPoint(),item.getCount());

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches one cell's views so recycled cells skip the lookups.
     */
    class ViewHolder {
        RelativeLayout rl_bg;
        ScaleImageView imageView;
        TextView gy_tag;
        TextView tv_content;
        TextView tx_score;
        TextView tx_money;
    }




}
