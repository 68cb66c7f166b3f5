/*
 * Fills a grid with contribution entries, each showing an avatar ringed by sex and, for placements
 * 1 to 3, rank badges. The mode string given at construction decides how many entries are kept and
 * which widgets each cell shows. With "2" at most the first three entries are kept, and any mode
 * but "1" hides the name and shows the kick button. setList replaces the contents under the same
 * rules. getView binds each cell through a cached ViewHold; avatar taps open a profile, and kick
 * taps start KickPlayListAct with the entry and the uId passed in.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.UserResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.pay.view.KickPlayListAct;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献gridview Adapter
 */
public class DevGridViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /*
     * 1.显示名字和名次
     * 2.只显示前3条，显示踢麦按钮
     */
    private String mFrom;


    /**
     * Null when the constructor gets a null list, in which case getCount reports 0. When no
     * trimming happens it is the caller's own list, not a copy.
     */
    private List<UserResponse.DevoteinfoBean> mList = null;
    /**
     * Passed unchanged to KickPlayListAct.start on each kick tap.
     */
    private String uId;

    public DevGridViewAdapter(Context context, List<UserResponse.DevoteinfoBean> dataList, String from, String uId) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mFrom = from;
        this.uId = uId;

        // Mode "2" keeps at most three entries. A list of 5 yields entries 0, 1 and 2 in a new
        // list, while a list of 3 or fewer, or null, is stored as given.
        if ("2".equals(mFrom)) {
            //贡献只显示3条
            if (dataList != null && dataList.size() > 3) {
                ArrayList<UserResponse.DevoteinfoBean> list = new ArrayList<UserResponse.DevoteinfoBean>();
                for (int m = 0; m < 3; m++) {
                    list.add(m, dataList.get(m));
                }
                mList = list;
            } else {//长度不超过3，显示所有
                mList = dataList;
            }
        } else {
            mList = dataList;
        }
    }

    public void setList(List<UserResponse.DevoteinfoBean> dataList) {
        // Reuses the current list when there is one, so its contents are cleared and refilled in
        // place rather than swapped.
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }

        // Same trimming as the constructor, but here a null dataList reaches addAll, which throws,
        // so callers must pass a non-null list.
        if ("2".equals(mFrom)) {
            //贡献只显示3条
            if (dataList != null && dataList.size() > 3) {
                ArrayList<UserResponse.DevoteinfoBean> list = new ArrayList<UserResponse.DevoteinfoBean>();
                for (int m = 0; m < 3; m++) {
                    list.add(m, dataList.get(m));
                }
                mList.addAll(list);
            } else {//长度不超过3，显示所有
                mList.addAll(dataList);
            }
        } else {
            mList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow entries across setList calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获得容器
        final ViewHold listContainer;
        // Read before the holder branch. getCount returns 0 for a null mList, so getView is not
        // asked for a position in that case.
        final UserResponse.DevoteinfoBean data = mList.get(position);
        // A row is inflated once and its child views are cached in a ViewHold tag; a recycled
        // convertView gets its holder back from the tag and is rebound below.
        if (convertView == null) {
            listContainer = new ViewHold();// 创建
            convertView = inflater.inflate(R.layout.personal_gridview_dev_item, null);
            listContainer.rl_per = (RelativeLayout) convertView.findViewById(R.id.rl_per);
            listContainer.img_person = (RoundedImageView) convertView.findViewById(R.id.img_person);
            listContainer.img_ranking = (ImageView) convertView.findViewById(R.id.img_ranking);
            listContainer.img_ranking2 = (ImageView) convertView.findViewById(R.id.img_ranking2);
            listContainer.txt_name = (TextView) convertView.findViewById(R.id.txt_name);

            //选择踢出麦
            listContainer.kick_txt = (TextView) convertView.findViewById(R.id.kick_txt);
            convertView.setTag(listContainer);// 绑定ViewHolder对象
        } else {
            listContainer = (ViewHold) convertView.getTag();// 取出ViewHolder对象
        }

        if (data != null) {
            // Any exception while binding is only logged, and the cell is returned bound as far as
            // it got.
            try {
                String url_post = data.getIcon();
                // The icon goes through UserSession.decrypt before ImageLoader loads it.
                String uri = UserSession.getInstance().decrypt(url_post);
                ImageLoader.getInstance().displayImage(uri, listContainer.img_person);

                listContainer.img_person.setScaleType(ImageView.ScaleType.FIT_XY);
                listContainer.img_person.setCornerRadius(DensityUtil.dp2px(56));

                listContainer.txt_name.setText(data.getNickname());
                if ("1".equals(data.getSex())) {//女用户
                    listContainer.rl_per.setBackgroundResource(R.drawable.abc_oval_gg_pink);

                } else {
                    listContainer.rl_per.setBackgroundResource(R.drawable.abc_oval_gg_blue);

                }


                // Only sorts 1 to 3 set badges; any other sort clears the rank images.
                int placement = data.getSort();

                // The placement picks the first badge, the second badge and the kick button
                // background; for example, sort 2 shows the no2 badge, tibang2 and the button2
                // background.
                if (placement == 1) {
                    listContainer.img_ranking.setImageResource(R.drawable.personal_information_no1);
                    listContainer.img_ranking2.setImageResource(R.drawable.useinfor_tibang1);
                    listContainer.kick_txt.setBackgroundResource(R.drawable.useinfor_tibang_button1);
                } else if (placement == 2) {
                    listContainer.img_ranking.setImageResource(R.drawable.personal_information_no2);
                    listContainer.img_ranking2.setImageResource(R.drawable.useinfor_tibang2);
                    listContainer.kick_txt.setBackgroundResource(R.drawable.useinfor_tibang_button2);
                } else if (placement == 3) {
                    listContainer.img_ranking.setImageResource(R.drawable.personal_information_no3);
                    listContainer.img_ranking2.setImageResource(R.drawable.useinfor_tibang3);
                    listContainer.kick_txt.setBackgroundResource(R.drawable.useinfor_tibang_button3);
                } else {
                    listContainer.img_ranking.setImageDrawable(null);
                    listContainer.img_ranking2.setImageDrawable(null);
                }

                //区分从哪个界面过来的数据显示不同的名次排列
                if ("1".equals(mFrom)) {
                    // Mode "1" shows the name and first badge and hides the second badge and the
                    // kick button. Every other mode, "2" included, does the reverse, so all cells
                    // show the same set of widgets.
                    listContainer.txt_name.setVisibility(View.VISIBLE);
                    listContainer.img_ranking.setVisibility(View.VISIBLE);
                    listContainer.img_ranking2.setVisibility(View.GONE);
                    listContainer.kick_txt.setVisibility(View.GONE);

                } else {
                    listContainer.txt_name.setVisibility(View.GONE);
                    listContainer.img_ranking.setVisibility(View.GONE);
                    listContainer.img_ranking2.setVisibility(View.VISIBLE);
                    listContainer.kick_txt.setVisibility(View.VISIBLE);

                }

                //踢麦
                listContainer.kick_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KickPlayListAct.start(context, data, uId);
                    }
                });

                // Click listeners are replaced on each completed bind and capture the current
                // entry. This includes the kick listener above, which is set even when the button
                // is hidden.
                listContainer.img_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context, data.getUserid());
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Child views of one cell, looked up once at inflation and kept as the row's tag.
     */
    class ViewHold {
        RoundedImageView img_person;
        TextView txt_name;
        ImageView img_ranking, img_ranking2;
        RelativeLayout rl_per;
        TextView kick_txt;
    }
}
