/*
 * Feeds an endlessly scrolling list from a fixed list of mixed entries: getCount reports
 * Integer.MAX_VALUE and every position is wrapped onto objList by modulo. getView picks the
 * sub-layout by the entry's runtime type (Giftinfo, Discussinfo or String), hides the others,
 * shows fromName in the forname label, and starts the shared entry animation on the row's content
 * and avatar views. objList must contain at least one entry, because an empty list makes the
 * modulo divide by zero.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.discover.bean.Discussinfo;
import com.brimezo.meivliao.ui.discover.bean.Giftinfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * listview循环滚动的adapter
 *
 */
public class ListViewScrollAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<Object> objList;
	private Context mContext;
	private String fromName = "";
	/**
	 * Loaded once in the constructor and shared by every row; getView starts this same instance on
	 * two views per row.
	 */
	private final Animation animationIn;
	public ListViewScrollAdapter(Context context,List<Object> slid,String fromName){
	    mInflater = LayoutInflater.from(context);
	    objList = slid; 
	    mContext = context;
	    this.fromName = fromName;
	    //动画
	    animationIn = AnimationUtils.loadAnimation(context, R.anim.list_anim);
	}
	@Override
	public int getCount() {
		// Reporting the largest int lets the list keep scrolling past the data; getItem, getItemId
		// and getView map positions back with the remainder.
		return Integer.MAX_VALUE;
	}
	@Override
	public Object getItem(int position) {
		// Example: with five entries, position 12 maps to 12 % 5 = 2.
		return objList.get(position % objList.size()); 
	}
	@Override
	public long getItemId(int position) {
		// Ids repeat every objList.size() positions, so many positions share one id.
		return position % objList.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder; 
	    // Views are looked up once per new row and cached in a ViewHoler tag for recycled rows.
	    if (convertView == null) {
	    	holder = new ViewHoler();   
	        convertView = mInflater.inflate(R.layout.listview_scroll_item_layout, null);
	        holder.conent_layout = (RelativeLayout)convertView.findViewById(R.id.conent_layout);
	        //消息文本
	        holder.text_gift_layout = (LinearLayout) convertView.findViewById(R.id.text_gift_layout);
	        //1.对你说
	        holder.forname = (TextView) convertView.findViewById(R.id.forname);
	        //发送的礼物
	        holder.sended_gift_layout = (LinearLayout) convertView.findViewById(R.id.sended_gift_layout);
	        //用户昵称
	        holder.sended_gift_nickname = (TextView) convertView.findViewById(R.id.sended_gift_nickname);
	        //礼物名称
	        holder.sended_gift_giftname =  (TextView) convertView.findViewById(R.id.sended_gift_giftname);
	        //礼物图标
	        holder.sended_gift_img = (ImageView) convertView.findViewById(R.id.sended_gift_img);
	        
	        //评论的layout
	        holder.comment_layout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
	        //头像
	        holder.iv_chat_huang = (ImageView) convertView.findViewById(R.id.iv_chat_huang);
	        //用户昵称
	        holder.comment_nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
	        //评论内容
	        holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
	        
	        convertView.setTag(holder); 
	    } else {
	    	holder = (ViewHoler)convertView.getTag();
	    }
	    
	    Object obj = objList.get(position % objList.size());
	    // Every row type gets the same fromName text, whether or not its text layout is visible.
	    holder.forname.setText(fromName);
	    
	    // Each branch sets the visibility of all five sub-layouts it touches, since a recycled row
	    // may still show the layout of a different entry type.
	    if(obj instanceof Giftinfo){
	    	Giftinfo giftinfo = (Giftinfo)obj;
	    	holder.text_gift_layout.setVisibility(View.GONE);
	    	holder.conent_layout.setVisibility(View.VISIBLE);
	    	holder.iv_chat_huang.setVisibility(View.VISIBLE);
	    	//只显示礼物的布局
	    	holder.sended_gift_layout.setVisibility(View.VISIBLE);
	    	holder.comment_layout.setVisibility(View.GONE);
	    	//用户昵称
	    	holder.sended_gift_nickname.setText(giftinfo.getNickname()+": ");
	    	//礼物名称
	    	holder.sended_gift_giftname.setText(mContext.getResources().getString(R.string.sended_gift)+giftinfo.getGiftDetail().getGiftname());
	    	// The gift icon value is decrypted through UserSession and the result handed to the
	    	// image loader as the address to display.
	    	String encrypt = giftinfo.getGiftDetail().getGifticon();
			String icon = UserSession.getInstance().decrypt(encrypt);
			ImageLoader.getInstance().displayImage(icon, holder.sended_gift_img);
	    }else if(obj instanceof Discussinfo){
	    	Discussinfo dicussInfo = (Discussinfo)obj;
	    	holder.text_gift_layout.setVisibility(View.GONE);
	    	holder.sended_gift_layout.setVisibility(View.GONE);
	    	holder.conent_layout.setVisibility(View.VISIBLE);
	    	holder.iv_chat_huang.setVisibility(View.VISIBLE);
	    	//评论的view
	    	holder.comment_layout.setVisibility(View.VISIBLE);
	    	holder.comment_nickname.setText(dicussInfo.getNickname()+": ");
	    	holder.comment_content.setText(dicussInfo.getContent()+"  ");
	    }else if (obj instanceof String){
	    	//消息文本
	    	holder.conent_layout.setVisibility(View.VISIBLE);
	    	// A String entry shows only the text layout with fromName; the string's own value is
	    	// not put into any view, and the avatar is hidden.
	    	holder.iv_chat_huang.setVisibility(View.GONE);
	    	holder.text_gift_layout.setVisibility(View.VISIBLE);
	    	holder.sended_gift_layout.setVisibility(View.GONE);
	    	holder.comment_layout.setVisibility(View.GONE);
	    }
	   
	    /**
	     * listview item进入动画
	     */
	    holder.conent_layout.startAnimation(animationIn);
	    // The animation is started on every bind, so a row replays it each time getView rebinds
	    // it.
	    holder.iv_chat_huang.startAnimation(animationIn);
	    return convertView;
	}
	
	class ViewHoler{
		//最外层的布局
		RelativeLayout conent_layout;
		
		//消息文本布局
		LinearLayout text_gift_layout;
		TextView forname;
		//礼物布局
		LinearLayout sended_gift_layout;
		//用户昵称
		TextView sended_gift_nickname;
		//礼物名称
		TextView sended_gift_giftname;
		//礼物图标
		ImageView sended_gift_img;
		//评论布局
		LinearLayout comment_layout;
		//头像
		ImageView iv_chat_huang;
		//用户昵称
		TextView comment_nickname;
		//评论内容
		TextView comment_content;
	}

}
