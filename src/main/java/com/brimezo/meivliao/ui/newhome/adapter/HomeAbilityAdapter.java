/*
 * Shows each string of valueList as a colored chip and reports the matching keyList entry when a
 * chip is tapped. The two lists are read by the same index, but the item count comes from keyList,
 * so valueList must hold at least as many entries. A tap records its position as the single
 * selection and redraws every row, so only that chip is drawn fully opaque and the rest at half
 * opacity.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;

import java.util.List;

public class HomeAbilityAdapter extends RecyclerView.Adapter<HomeAbilityAdapter.ViewHolder> {

    private Context mContext;
    private List<String> keyList;
    private List<String> valueList;
    /**
     * -1 matches no position, so every chip is dimmed until the first tap.
     */
    private int selectPosition = -1;
    private ItemClickListener listener;

    public HomeAbilityAdapter(Context context, List<String> keys, List<String> values) {
        this.mContext = context;
        this.keyList = keys;
        this.valueList = values;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_ability, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {
        // The divisibility by 3 test runs first, so positions 0, 3 and 6 are yellow, 2 and 4 are
        // blue, and 1 and 5 are pink; the pattern repeats every six items.
        if (position % 3 == 0) {
            holder.tv.setTextColor(Color.parseColor("#FFD855"));
            holder.tv.setBackgroundResource(R.drawable.bg_yellow_border);
        } else if (position % 2 == 0) {
            holder.tv.setTextColor(Color.parseColor("#51C6F9"));
            holder.tv.setBackgroundResource(R.drawable.bg_blue_border);
        } else {
            holder.tv.setTextColor(Color.parseColor("#FDA9CD"));
            holder.tv.setBackgroundResource(R.drawable.bg_pink_border);
        }

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(keyList.get(position));
                }
                // The key is reported before the selection changes. notifyDataSetChanged then
                // rebinds all rows, so the previously selected chip is dimmed again.
                selectPosition = position;
                notifyDataSetChanged();
            }
        });

        holder.tv.setText(valueList.get(position));

        // the selected item is fully opaque, the others are dimmed
        if (selectPosition == position) {
            holder.tv.setAlpha(1.0f);
        } else {
            holder.tv.setAlpha(0.5f);
        }
    }

    @Override
    public int getItemCount() {
        return keyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public ViewHolder(View view) {
            super(view);
            this.tv = view.findViewById(R.id.tv);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onClick(String action);
    }
}
