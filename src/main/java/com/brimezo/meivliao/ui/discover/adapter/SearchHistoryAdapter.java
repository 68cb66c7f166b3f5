/*
 * Lists saved search history entries in a RecyclerView, showing the given list in reverse so its
 * last element becomes the top row. Taps on a row and on its delete icon go to one
 * OnItemClickListener as click or delete with that entry. updateData reloads the entries and
 * reverses them again, so the order rule holds after every reload.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.database.Entity.SearchHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    /**
     * The adapter's own copy of the entries, always kept in reverse of the list given to the
     * constructor or to updateData.
     */
    private List<SearchHistory> mList = new ArrayList<>();
    private OnItemClickListener listener;
    private Context mContext;


    public SearchHistoryAdapter(Context context, List<SearchHistory> list) {
        this.mContext = context;
        // Entries are copied in first and only then reversed, so the caller's list keeps its own
        // order.
        mList.addAll(list);
        //逆序
        Collections.reverse(mList);
    }

    @NonNull
    @Override
    public SearchHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        return new SearchHistoryAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHistoryAdapter.ViewHolder holder, int position) {
        final SearchHistory bean= mList.get(position);

        if (bean!=null){
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, not when the row is bound, so one
                    // set after binding still receives the events; with none set the tap does
                    // nothing.
                    if (bean!=null&&listener!=null) listener.click(bean);
                }
            });
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean!=null&&listener!=null) listener.delete(bean);
                }
            });
            holder.tvHistory.setText(bean.getHistory());

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void updateData(List<SearchHistory> list){
        mList.clear();
        mList.addAll(list);
        // Reversing here as well keeps the constructor's order: given [a, b, c], the rows show c,
        // b, a.
        Collections.reverse(mList);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private TextView tvHistory;
        private ImageView ivDelete;
        public ViewHolder(View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            tvHistory = itemView.findViewById(R.id.tv_history);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Callback for the two row actions; both receive the SearchHistory entry bound to the tapped
     * row.
     */
    public interface OnItemClickListener{
        void click(SearchHistory history);
        void delete(SearchHistory history);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

}
