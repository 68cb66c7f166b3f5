/*
 * Shows a list of strings as padded single-TextView rows in a RecyclerView and reports the tapped
 * row's text to an optional callback. The adapter keeps its own copy of the strings, filled in the
 * constructor and replaced by update(). Item count and binding read only that copy.
 */
package com.brimezo.meivliao.wdiget.dialog.hello;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of greeting texts (one TextView row each, built in code); a tap reports the row's text.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    public interface OnItemClick {
        void click(String content);
    }

    private final Context context;
    private final List<String> messages = new ArrayList<>();
    private OnItemClick onItemClick;

    public MessageAdapter(Context context, List<String> messages) {
        this.context = context;
        if (messages != null) {
            // The caller's list is copied, so later changes to it appear only after update(). A
            // null list leaves the adapter empty.
            this.messages.addAll(messages);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /** Replaces the texts; the caller then calls notifyDataSetChanged(). */
    public void update(List<String> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#333333"));
        // A MATCH_PARENT width makes the whole row width respond to a tap, not just the text.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The text is captured at bind time, so a recycled row reports the text it was last bound
        // to.
        final String text = messages.get(position);
        holder.text.setText(text);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so one set after binding still receives
                // clicks. With none set, a tap does nothing.
                if (onItemClick != null) {
                    onItemClick.click(text);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
