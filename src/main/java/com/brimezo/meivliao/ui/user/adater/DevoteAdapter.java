/*
 * Binds contribution ranking entries into list rows. Each row shows an avatar with a sex-coloured
 * ring, the nickname, an age badge coloured by sex and a labelled contribution index. The adapter
 * shows the list it was given directly, with no copy or update method, so changes to that list
 * appear only after notifyDataSetChanged is called. Tapping the avatar or the row background opens
 * the entry's profile through PersonActivity.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.bean.DevoteBean;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

/**
 * @description : 贡献排行adapter
 */


public class DevoteAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Held by reference and never null-checked, so the constructor needs a non-null list.
     */
    private List<DevoteBean> devoteList;

    public DevoteAdapter(Context context, List<DevoteBean> list) {
        this.devoteList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return devoteList.size();
    }

    @Override
    public Object getItem(int i) {
        return devoteList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered, and its child views are cached
        // in the tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.devote_list_item, null);
            holder = new ViewHolder();
            holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.head_layout = (RelativeLayout) convertView.findViewById(R.id.head_layout);
            holder.headImage = (RoundedImageView) convertView.findViewById(R.id.headImage);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
            holder.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            holder.age_sex = (TextView) convertView.findViewById(R.id.age_sex);
            holder.devote_index = (TextView) convertView.findViewById(R.id.devote_index);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DevoteBean dteLis = devoteList.get(i);

        if (dteLis != null) {

            String url_post = dteLis.getIcon();
            // The icon is passed through UserSession.decrypt, and the result is the URL
            // ImageLoader loads.
            String uri = UserSession.getInstance().decrypt(url_post);
            ImageLoader.getInstance().displayImage(uri, holder.headImage);

            holder.headImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.nick_name.setText(dteLis.getNickname());
            // The corner radius is converted from 46 dp to pixels for the device density.
            holder.headImage.setCornerRadius(DensityUtil.dp2px(46));

            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity.startPersonInfoAct(mContext, dteLis.getUserid());
                }
            });
            String age = dteLis.getAge();
            holder.age_sex.setText(age);
            // Sex "1" picks the pink ring, badge background and text colour; anything else, null
            // included, picks blue.
            if ("1".equals(dteLis.getSex())) { // 女生
                holder.head_layout.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                holder.sex_img.setImageResource(R.drawable.img_women_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
            } else {// 男生
                holder.head_layout.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                holder.sex_img.setImageResource(R.drawable.img_men_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
            }
            // The label text, two spaces, then the index, so an index of 120 shows as the label
            // followed by "  120".
            holder.devote_index.setText(mContext.getResources().getString(R.string.devote_index) + "  " + dteLis.getIndex());
            // The row and the avatar open the same profile. Both listeners are set on each bind,
            // so a recycled row uses its current entry.
            holder.rl_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity.startPersonInfoAct(mContext, dteLis.getUserid());
                }
            });

        }
        return convertView;
    }

    /**
     * Child views of one row, looked up once at inflation.
     */
    class ViewHolder {
        RelativeLayout rl_bg;
        RoundedImageView headImage;
        RelativeLayout head_layout;
        TextView devote_index;
        TextView nick_name;
        LinearLayout sex_layout;
        ImageView sex_img;
        TextView age_sex;
    }
}
