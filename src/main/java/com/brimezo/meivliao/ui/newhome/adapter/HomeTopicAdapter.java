/*
 * Binds TopicInfo items to Android's built-in two-line list row. The first line shows the title
 * between # marks, and the second shows the description followed by the join count. A tap starts
 * DisTopicActivity with that topic through the adapter's context. The list is held by reference,
 * so changes to it reach the screen only after the adapter is notified.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.ui.discover.bean.TopicInfo;
import com.brimezo.meivliao.ui.discover.view.DisTopicActivity;

import java.util.List;

/**
 * Topics of the home "topic" tab: title, description and how many joined; a tap opens the topic.
 */
public class HomeTopicAdapter extends RecyclerView.Adapter<HomeTopicAdapter.ViewHolder> {
    private final Context mContext;
    private final List<TopicInfo> mList;

    public HomeTopicAdapter(Context context, List<TopicInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform two-line layout supplies text1 and text2, so no app layout is needed.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TopicInfo topic = mList.get(position);
        // Example: the title "travel" shows as "#travel#".
        holder.title.setText("#" + topic.getTitle() + "#");
        // Example: the description "Trips" with a join count of 12 shows as "Trips  12人参与".
        holder.desc.setText(topic.getDesc() + "  " + topic.getJoin() + "人参与");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context given at construction, not the tapped row's own context.
                DisTopicActivity.start(mContext, topic);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            desc = itemView.findViewById(android.R.id.text2);
        }
    }
}
