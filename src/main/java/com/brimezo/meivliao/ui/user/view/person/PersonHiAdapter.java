/*
 * Binds a list of strings to hi_chat rows, each shown in a TextView. Tapping a row passes its text
 * to the SetOnClickItem listener that was registered through OnClickItemListener.
 */
package com.brimezo.meivliao.ui.user.view.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;

import java.util.List;

public class PersonHiAdapter extends RecyclerView.Adapter<PersonHiAdapter.ViewHolder>{
    private Context context;
    private List<String> chatList;

    public PersonHiAdapter(Context context, List<String> chatList){
        this.context = context;
        this.chatList = chatList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hi_chat,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String text = chatList.get(position);
        // A null entry is skipped, so a recycled holder keeps its earlier text and click listener.
        if (text != null){
            holder.tv.setText(text);
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the click happens, so it can be registered after
                    // rows are bound.
                    if (listener != null)
                        listener.click(text);
                }
            });
        }
    }

    //创建一个点击监听
    public interface SetOnClickItem{
        public void click(String content);
    }

    private SetOnClickItem listener;
    public void OnClickItemListener(SetOnClickItem listener) {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        // chatList must not be null; it is held by reference, so the caller's changes appear after
        // a notify call.
        return chatList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
