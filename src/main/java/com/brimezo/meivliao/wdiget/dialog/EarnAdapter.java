/*
 * Binds recharge records to selectable rows that show the amount and a 10 percent commission with
 * the figure highlighted. Tapping a row reports its bean to OnItemClickListener, records the row
 * in selectPosition and rebinds every row so that only that row carries the highlighted border.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.pay.bean.RechargeBean;

import java.util.List;

public class EarnAdapter extends RecyclerView.Adapter<EarnAdapter.ViewHolder> {
    private List<RechargeBean> earnList;
    /**
     * -1 means no row is selected, so every row starts with the plain border.
     */
    private int selectPosition = -1;
    private Context mContext;

    public EarnAdapter(Context mContext, List<RechargeBean> earnList) {
        this.earnList = earnList;
        this.mContext = mContext;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llContent;
        private TextView tvTitle;
        private TextView tvTip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_content);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTip = itemView.findViewById(R.id.tv_tip);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_earn,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RechargeBean bean = earnList.get(position);
        // A null bean skips all binding, so that row keeps whatever a recycled view last showed.
        if (bean!=null) {
            holder.tvTitle.setText("对方充值¥"+bean.getMoney());
            String moneyText = bean.getMoney();
            // getMoney must return a string that Float can parse; otherwise binding throws.
            float money = Float.parseFloat(moneyText);
            // 佣金为充值金额的10%，保留两位小数
            float commission =Math.round(money*0.1*100d)/100f;
            String commissionText =commission+"";
            String tipText = "我赚"+commissionText+"的佣金";
            SpannableStringBuilder style=new SpannableStringBuilder(tipText);
            // Start 2 skips the two-character prefix and the end adds the commission length, so
            // only the commission digits are colored.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9704")),2,commissionText.length()+2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvTip.setText(style);


            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is called without a null check, so setOnItemClickListener must be
                    // called before a row is tapped.
                    listener.click(bean);
                    // position is the one captured at bind time; notifyDataSetChanged then rebinds
                    // all rows so the previous row loses its highlight.
                    selectPosition = position;
                    notifyDataSetChanged();
                }
            });

            if (selectPosition == position) {
                holder.llContent.setBackgroundResource(R.drawable.bg_border_feb62);
            } else {
                holder.llContent.setBackgroundResource(R.drawable.bg_border_c7c3c3);

            }
        }
    }

    @Override
    public int getItemCount() {
        return earnList.size();
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener {
        void click(RechargeBean bean);
    }
}
