/*
 * Shows a list of entries from a String array, each split on '$' into an account, a name and a
 * third value. Each row displays the first two fields, and a row click hands all three to the
 * registered OnItemClickListener.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;

public class ExchargeHistoryAdapter extends RecyclerView.Adapter<ExchargeHistoryAdapter.ViewHolder> {
    private String[] list;
    private OnItemClickListener listener;

    public ExchargeHistoryAdapter(String[] array) {
        list = array;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_excharge_history,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // split takes a regex, so '$' must be escaped; "a$b$c" gives three fields, while "a$b$"
        // gives only two because trailing empty strings are dropped, and that row is skipped.
        final String[] split = list[position].split("\\$");
        if (split.length == 3) {
            // each entry holds three '$'-separated fields
            holder.tvAccount.setText(split[0]);
            holder.tvName.setText(split[1]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The third field is never displayed; it only reaches the listener as
                        // defaultAccount.
                        listener.click(split[0], split[1], split[2]);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The array must be non-null, since its length is read directly.
        return list.length;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        listener = clickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvAccount;
        private TextView tvName;

        public ViewHolder(View view) {
            super(view);
            tvAccount = view.findViewById(R.id.tv_account);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Called with the three fields of the clicked entry, in their stored order.
     */
    public interface OnItemClickListener
    {
        void click(String userAccount, String userName, String defaultAccount);
    }
}
