/*
 * Shows each string in the list as a centred, padded text row and keeps track of one selected
 * position. A tap stores that position, redraws every row so only that row is highlighted, and
 * then passes the position to the listener, if one is set.
 */
package com.brimezo.meivliao.ui.guoYuan.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Withdrawal amounts to choose from; the chosen one is highlighted and reported by position.
 */
public class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.ViewHolder> {
    private final List<String> mList;
    private OnItemClickListener listener;
    /**
     * -1 means nothing is chosen yet, so no row is highlighted until the first tap.
     */
    private int selected = -1;

    public interface OnItemClickListener {
        void click(int position);
    }

    public ExchangeAdapter(List<String> list) {
        this.mList = list;
    }

    public void SetOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 12dp converted to pixels, e.g. 24 px at density 2.0. The cast truncates any fraction.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.text.setText(mList.get(position));
        boolean isSelected = position == selected;
        holder.text.setSelected(isSelected);
        holder.text.setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
        holder.text.setBackgroundColor(isSelected ? 0xFFFF5C8D : 0xFFF2F2F2);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time instead of the bound position, so a row that
                // has moved since it was bound still reports its current index. A tap while the
                // layout is updating gives NO_POSITION and is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = pos;
                // Rebinds every row so the previously chosen row loses its highlight; rebinding
                // only the new row would leave two rows highlighted.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.click(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
