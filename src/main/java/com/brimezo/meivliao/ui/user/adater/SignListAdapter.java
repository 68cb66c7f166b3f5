/*
 * Lists plain strings as sign_list_item rows, each drawn in a color picked at random from four
 * color resources.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.adapter.BaseListAdapter;

import java.util.Random;

public class SignListAdapter extends BaseListAdapter<String>{

	private Random random = new Random();
	/**
	 * These are color resource ids rather than color values; getColor resolves them against
	 * mContext's resources.
	 */
	private int[] colors = {R.color.gg_blue_can,R.color.gg_zise_can,R.color.gg_pink_can, R.color.gg_yellow_main};
	
	private String name;
	
	
	public SignListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String entity = mList.get(position);
		ViewHold holder;
		
		if(convertView==null){
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sign_list_item, null);
			holder = new ViewHold();
			holder.sign_txt = (TextView) convertView.findViewById(R.id.sign_txt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHold)convertView.getTag();
		}
		
		
		if(entity!=null){
			
			// nextInt(4) yields 0 to 3, which matches the four entries of colors. A new pick is
			// made on every bind, so a row can change color when it is scrolled back into view.
			int index = random.nextInt(4);
			
			holder.sign_txt.setText(entity);
			holder.sign_txt.setTextColor(mContext.getResources().getColor(colors[index]));
		}
		
		return convertView;
	}
	
	class ViewHold{
		
		TextView sign_txt;
	}

}
