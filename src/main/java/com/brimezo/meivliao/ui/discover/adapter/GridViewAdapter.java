/*
 * Feeds a list of Picinfo entries to a grid, one image cell per entry. getView reuses recycled
 * cells through a ViewHold stored as the view tag, sets a placeholder drawable, then decrypts the
 * entry's thumbnail string with the UserSession instance and passes the result to Universal Image
 * Loader to fill the cell.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.discover.bean.Picinfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片网格adapter
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<Picinfo> mList;
	
	private LayoutInflater inflater;
	
	public GridViewAdapter(Context context, List<Picinfo> mList) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero cells, so the grid shows nothing instead of calling size on
		// null.
		if(mList != null){
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		final Picinfo petPhotoBean = mList.get(position);

		// The layout is inflated and its ImageView looked up once per new cell; recycled cells get
		// the cached holder back from the tag.
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = this.inflater.inflate(R.layout.dis_gridview_item,
					null);
			viewHold.img_goods = (ImageView) convertView
					.findViewById(R.id.img_goods);
			convertView.setTag(viewHold);
		} else {
			viewHold  =(ViewHold)convertView.getTag();
		}
		
		if(petPhotoBean != null){
			// Setting the placeholder first replaces any picture a recycled cell still shows until
			// the loader delivers the new one.
			viewHold.img_goods.setImageResource(R.drawable.guoguo_man);
			String encrypt = petPhotoBean.getThumbnail();
			// The stored thumbnail value is decrypted before use, and the decrypted string is what
			// the loader treats as the image address.
			String thumbnail = UserSession.getInstance().decrypt(encrypt);
			ImageLoader.getInstance().displayImage(thumbnail, viewHold.img_goods);
		}
	

		return convertView;
	}
	class ViewHold {
		ImageView img_goods;//商品图片
	}
}
