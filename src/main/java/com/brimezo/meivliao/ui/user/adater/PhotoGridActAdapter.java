/*
 * Fills a grid with photo thumbnails from a list of PicBean items and forwards every thumbnail
 * click, with its position, to the listener set by setPhotoClickListener. When from is "1", the
 * first cell shows an add-photo image instead of its bean's picture. setList swaps in a new list,
 * using an empty one for null, and refreshes the grid.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.OnViewClickListener;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.bean.PicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridActAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<PicBean> mList;
	private OnViewClickListener photoClickListener;
	private String mFrom;

	public PhotoGridActAdapter(Context context, List<PicBean> viewList,
			String from) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = viewList;
		this.mFrom = from;
	}

	public void setList(List<PicBean> mList) {
		if (null != mList) {
			this.mList = mList;
		} else {
			this.mList = new ArrayList<PicBean>();
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		View view = null;

		final PicBean mData = mList.get(position);

		if (convertView == null) {
			viewHold = new ViewHold();
			view = inflater.inflate(R.layout.user_photo_act_item, null);
			viewHold.img_photo = (ImageView) view
					.findViewById(R.id.img_photo);
			viewHold.img_lock = (ImageView) view
					.findViewById(R.id.img_lock);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
			view = convertView;
		}
		if (mData != null) {
			viewHold.img_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// photoClickListener must be set before any click, since it is called without
					// a null check; the add cell at position 0 reports its clicks the same way.
					photoClickListener.onClick(v, position);
				}
			});
			// Both branches set img_lock visibility because a recycled view may still show the
			// lock from another photo.
			if (position == 0 && "1".equals(mFrom)) {
				viewHold.img_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.user_photo_add));
				viewHold.img_lock.setVisibility(View.GONE);
			} else {
				// Both the small and the large decrypted URLs are dropped from the disk cache
				// before display, so the thumbnail is fetched again rather than served from a
				// stored copy.
				String url = UserSession.getInstance().decrypt(mData.getSmall());
				ImageLoader.getInstance().getDiskCache().remove(url);
				String bigurl = mData.getLarge();
				bigurl = UserSession.getInstance().decrypt(bigurl);
				ImageLoader.getInstance().getDiskCache().remove(bigurl);
				ImageLoader.getInstance().displayImage(url, viewHold.img_photo);
				String isPrivate = mData.getPrivate();
				// Only the value "0" hides the lock; any other value, including null, shows it.
				if ("0".equals(isPrivate)) {
					viewHold.img_lock.setVisibility(View.GONE);
				} else {
					viewHold.img_lock.setVisibility(View.VISIBLE);
				}

			}

		}
		return view;
	}

	class ViewHold {
		ImageView img_photo,img_lock;
	}

	public void setPhotoClickListener(OnViewClickListener photoClickListener) {
		this.photoClickListener = photoClickListener;
	}

}
