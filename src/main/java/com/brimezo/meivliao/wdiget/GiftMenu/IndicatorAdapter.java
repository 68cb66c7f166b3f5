/*
 * Lists tab titles in a horizontal row, drawing the selected one in a highlight colour with a
 * visible underline and the others in grey. A tap moves the selection, rebinds only the old and
 * new rows, and reports the position to the listener. setSelectPosition moves the selection the
 * same way without calling the listener, so the selection can be synced from page changes.
 */
package com.brimezo.meivliao.wdiget.GiftMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;

import java.util.List;

public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.ViewHolder> {

    private List<String> tabStr;
    private Context context;
    /**
     * Starts at 0, so the first tab is highlighted before any tap.
     */
    private int selectPosition = 0;
    public interface OnItemClickListener{
        void onClick(int position);
    }

    public OnItemClickListener listener;

    public IndicatorAdapter(Context context, List<String> tabStr) {
        this.context = context;
        this.tabStr = tabStr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvIndicator.setText(tabStr.get(position));
        if (selectPosition == position){
            holder.tvIndicator.setTextColor(context.getResources().getColor(R.color.gg_yellow_main));
            holder.indicatorLine.setVisibility(View.VISIBLE);
        }else {
            holder.tvIndicator.setTextColor(context.getResources().getColor(R.color.gg_99));
            // INVISIBLE rather than GONE keeps the underline's space, so titles do not shift when
            // the selection moves.
            holder.indicatorLine.setVisibility(View.INVISIBLE);
        }
        holder.tvIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old position is saved before it is overwritten, so both the previous and the
                // new row are rebound.
                int currentPosition = selectPosition;
                selectPosition = position;
                notifyItemChanged(currentPosition);
                notifyItemChanged(selectPosition);
                if (listener != null){
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabStr.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvIndicator;
        private View indicatorLine;
        public ViewHolder(@NonNull View view) {
            super(view);
            tvIndicator = view.findViewById(R.id.tv_indicator);
            indicatorLine = view.findViewById(R.id.indicator_line);
        }
    }

    /**
     * Does the same two-row refresh as a tap, but leaves the listener out.
     */
    public void setSelectPosition(int selectPosition) {
        int currentPositon = this.selectPosition;
        this.selectPosition = selectPosition;
            notifyItemChanged(currentPositon);
            notifyItemChanged(this.selectPosition);
    }

    //添加监听接口
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
