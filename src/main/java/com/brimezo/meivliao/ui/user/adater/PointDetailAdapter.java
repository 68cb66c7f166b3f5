/*
 * Binds PointDetailBean records from BaseListAdapter's mList to point_detail_item rows, each
 * showing a title, explanation, time, signed amount and payment status. Rows are recycled, and
 * their child views are cached in a ViewHolder stored as the row's tag.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.adapter.BaseListAdapter;
import com.brimezo.meivliao.ui.user.bean.PointDetailBean;
import com.brimezo.meivliao.utils.log.Logger;

public class PointDetailAdapter extends BaseListAdapter<PointDetailBean>{

	public PointDetailAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Built once per inflated row and kept in the view tag, so recycled rows skip the
		// findViewById lookups.
		ViewHolder holder;
		
		if(convertView==null){
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.point_detail_item, null);
			holder = new ViewHolder();
			holder.conent_layout = (RelativeLayout) convertView.findViewById(R.id.conent_layout);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.detail = (TextView) convertView.findViewById(R.id.detail);
			holder.datetime = (TextView) convertView.findViewById(R.id.datetime);
			holder.named = (TextView) convertView.findViewById(R.id.named);
			holder.pay_status=(TextView)convertView.findViewById(R.id.tv_pay_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		PointDetailBean entity = mList.get(position);
		
		Logger.getInstance().log("PointDetailBean : "+entity.toString());
		
		if(entity!=null){
			
			
			holder.title.setText(entity.getTitle());
			holder.detail.setText(entity.getExplain());
			holder.datetime.setText(entity.getDatetime());
			
			// The sign is read from the text itself. A number such as "-20" gets the subtract icon
			// and one color, while "20", or any text without a leading minus, gets the add icon
			// and the other color. Both branches show the number followed by the named suffix.
			if(entity.getNumber().startsWith("-")){
				
				holder.iv.setImageResource(R.drawable.ic_income_sub);
				holder.named.setTextColor(Color.parseColor("#53E49A"));
				holder.named.setText(entity.getNumber()+entity.getNamed());
				
			}else{

				holder.iv.setImageResource(R.drawable.ic_income_add);
				holder.named.setText(entity.getNumber()+entity.getNamed());
				holder.named.setTextColor(Color.parseColor("#FF1B64"));
				
			}
			
			// The content block is shown when isShow() is false and hidden when it is true. Both
			// states are set explicitly because a recycled row may still carry the previous row's
			// visibility.
			if(!entity.isShow()){
				holder.conent_layout.setVisibility(View.VISIBLE);
			}else{
				holder.conent_layout.setVisibility(View.GONE);
			}
			holder.pay_status.setText(entity.getPaystatus());
		}
		
		return convertView;
	}
	
	class ViewHolder{
		
		RelativeLayout conent_layout;
		ImageView iv;
		TextView title;
		TextView detail;
		TextView datetime;
		TextView named;
		TextView pay_status;
	}

}
