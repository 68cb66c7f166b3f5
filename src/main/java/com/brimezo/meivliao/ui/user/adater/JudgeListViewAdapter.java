/*
 * Shows one row per inner list of strings, displaying up to four strings as coloured tags. Each
 * shown tag gets a random index from 0 to 3. That index picks both its background drawable and its
 * text colour from two parallel arrays. The colours are drawn again on every bind, so a row can
 * change colour when it scrolls back into view. Slots beyond the list's size are hidden.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimezo.meivliao.R;

import java.util.List;
import java.util.Random;

public class JudgeListViewAdapter extends BaseAdapter {
    private List<List<String>> mList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One Random is shared by all rows and slots.
     */
    private Random random = new Random();
    /**
     * drawableIds and colors are parallel: the same index pairs a background with its text colour,
     * and both have four entries to match nextInt(4).
     */
    private int[] drawableIds = new int[]{R.drawable.personal_tuo_yuan_blue, R.drawable.personal_tuo_yuan_zise, R.drawable
            .personal_tuo_yuan_pink, R.drawable.personal_tuo_yuan_huang};
    private int[] colors = new int[]{R.color.gg_blue_can, R.color.gg_zise_can, R.color.gg_pink_can, R.color.gg_yellow_main};

    public JudgeListViewAdapter(Context context, List<List<String>> list) {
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
        // A null inner list skips all binding for the row.
        List<String> list = mList.get(i);
        if (view == null) {
            viewHold = new ViewHold();
            view = inflater.inflate(R.layout.personal_judge_gridview_item, null);
            viewHold.judge_content01 = (TextView) view.findViewById(R.id.judge_content01);
            viewHold.judge_content02 = (TextView) view.findViewById(R.id.judge_content02);
            viewHold.judge_content03 = (TextView) view.findViewById(R.id.judge_content03);
            viewHold.judge_content04 = (TextView) view.findViewById(R.id.judge_content04);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        if (list != null) {
            // All four slots are reset to visible first, because a recycled view may have hidden
            // some; each is then hidden again if the list is too short. A size of 2 shows slots 01
            // and 02 and hides 03 and 04.
            viewHold.judge_content01.setVisibility(View.VISIBLE);
            viewHold.judge_content02.setVisibility(View.VISIBLE);
            viewHold.judge_content03.setVisibility(View.VISIBLE);
            viewHold.judge_content04.setVisibility(View.VISIBLE);
            if (list.size() >= 1) {
                // nextInt(4) returns 0 to 3; for example 2 selects personal_tuo_yuan_pink and
                // gg_pink_can together.
                int rand0 = random.nextInt(4);
                viewHold.judge_content01.setBackgroundResource(drawableIds[rand0]);
                // getColor resolves the colour resource id to an actual colour value before it is
                // applied.
                viewHold.judge_content01.setTextColor(context.getResources().getColor(colors[rand0]));
                viewHold.judge_content01.setText(list.get(0));
            }else {
                viewHold.judge_content01.setVisibility(View.GONE);
            }
            if (list.size() >= 2) {
                int rand1 = random.nextInt(4);
                viewHold.judge_content02.setBackgroundResource(drawableIds[rand1]);
                viewHold.judge_content02.setTextColor(context.getResources().getColor(colors[rand1]));
                viewHold.judge_content02.setText(list.get(1));
            }else {
                viewHold.judge_content02.setVisibility(View.GONE);
            }
            if (list.size() >= 3) {
                int rand2 = random.nextInt(4);
                viewHold.judge_content03.setBackgroundResource(drawableIds[rand2]);
                viewHold.judge_content03.setTextColor(context.getResources().getColor(colors[rand2]));
                viewHold.judge_content03.setText(list.get(2));
            }else {
                viewHold.judge_content03.setVisibility(View.GONE);
            }
            // Strings after the fourth are never displayed.
            if (list.size() >= 4) {
                int rand3 = random.nextInt(4);
                viewHold.judge_content04.setBackgroundResource(drawableIds[rand3]);
                viewHold.judge_content04.setTextColor(context.getResources().getColor(colors[rand3]));
                viewHold.judge_content04.setText(list.get(3));
            }else {
                viewHold.judge_content04.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Holds the four tag text views and is stored as the row's tag for reuse.
     */
    class ViewHold {
        TextView judge_content01, judge_content02, judge_content03, judge_content04;
    }
}
