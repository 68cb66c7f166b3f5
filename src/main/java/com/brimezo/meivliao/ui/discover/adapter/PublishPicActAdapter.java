/*
 * Shows the chosen local photos or video for a post in a grid and routes taps to an
 * OnDiffenteClick listener. mTag selects the mode: "1" shows photos loaded from file paths with
 * delete badges plus an add-picture cell, and "2" shows a video cell that displays either a frame
 * read from the file or an add-video placeholder, depending on isHave. The host swaps data through
 * setList and updates mSum and isHave through setNo; mSum is only passed back in delPicClick.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布图片/视频adapter
 * 
 */
public class PublishPicActAdapter extends BaseAdapter {

	private List<String> mList;
	private Context context;
	private int mSum;
	private LayoutInflater inflater;
	private OnDiffenteClick textcallback = null;
	private String mTag;
	private boolean isHave;

	public PublishPicActAdapter(Context context, List<String> mList,int mSum,String mTag,boolean isHave) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = mList;
		this.mSum = mSum;
		this.mTag = mTag;
		this.isHave = isHave;
	}
	
	/**
	 * Unlike setList this does not call notifyDataSetChanged, so the new values take effect the
	 * next time cells are bound.
	 */
	public void setNo(int mSum,boolean isHave){
		this.mSum = mSum;
		this.isHave = isHave;
	}
	
	public void setList(List<String> mList){
		// A null list is replaced with an empty one so getCount and getView can still call size
		// and get.
		if(mList != null){
			this.mList = mList;
		}else{
			this.mList = new ArrayList<String>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		final String item = mList.get(position);
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = this.inflater.inflate(R.layout.publish_pic_item,
					null);
			viewHold.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
			viewHold.video_tag = (ImageView) convertView.findViewById(R.id.video_tag);
			viewHold.del_tag = (ImageView) convertView.findViewById(R.id.del_tag);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		
		// Cells are bound only when position equals the number of children the parent already
		// holds; any other call returns the view with the content it already had.
		if(parent.getChildCount() == position){
			Logger.getInstance().info("getView  mList  : "+mList.size());
			
			if(item != null){
				Logger.getInstance().info("getView  item  : "+item);
				if("1".equals(mTag)){
					viewHold.video_tag.setVisibility(View.GONE);
					//找到添加图片
					if(mList.size() != 9 || AppUiUtils.isEmptyOrNull(item)){
						if((position == mList.size()-1)){
							viewHold.del_tag.setVisibility(View.GONE);
							viewHold.img_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.publish_dynamic_pic));
							viewHold.img_photo.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									textcallback.setPicClick(position);
								}
							});
						}else{
							viewHold.del_tag.setVisibility(View.VISIBLE);
							String url = "file://"+item;
							ImageLoader.getInstance().displayImage(url, viewHold.img_photo);
							// Deleting passes the tapped position together with mSum as it stands
							// at tap time.
							viewHold.del_tag.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									//图片删除回调
									textcallback.delPicClick(position,mSum);
								}
							});
						}
					}else{
						viewHold.del_tag.setVisibility(View.VISIBLE);
						String url = "file://"+item;
						ImageLoader.getInstance().displayImage(url, viewHold.img_photo);
						viewHold.del_tag.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//图片删除回调
								textcallback.delPicClick(position,mSum);
							}
						});
					}
				}else if("2".equals(mTag)){
					// A frame is read only when isHave is set and the path is non-empty; otherwise
					// the cell becomes the add-video placeholder with both badges hidden.
					if(isHave && !AppUiUtils.isEmptyOrNull(item)){
						// The preview frame is pulled synchronously while the view is bound; a path
						// it cannot open is logged and leaves no frame.
						MediaMetadataRetriever media = new MediaMetadataRetriever();
						Bitmap bitmap = null;
						try {
							media.setDataSource(item);// 本地视频的路径
							bitmap = media.getFrameAtTime();
						} catch (RuntimeException e) {
							Logger.getInstance().log("getView  video frame unavailable  : " + item);
						}
						// The badges show even when no frame could be read, in which case
						// setImageBitmap receives null and the image is cleared.
						viewHold.del_tag.setVisibility(View.VISIBLE);
						viewHold.video_tag.setVisibility(View.VISIBLE);
						viewHold.img_photo.setImageBitmap(bitmap);
					}else{
						viewHold.img_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.publish_dynamic_video));
						viewHold.del_tag.setVisibility(View.GONE);
						viewHold.video_tag.setVisibility(View.GONE);
					}
					viewHold.img_photo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// isHave decides the route: an existing video goes to
							// setVideoShowClick, an empty slot to setVideoClick.
							if(isHave){
								textcallback.setVideoShowClick(position);
							}else{
								textcallback.setVideoClick(position);
							}
						}
					});
					// The delete listener is attached in both cases, though its badge is hidden
					// when there is no video.
					viewHold.del_tag.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							textcallback.delVideoClick(position);
						}
					});
				}
			}
		}
		
	
		return convertView;
	}
	
	class ViewHold {
		ImageView img_photo,video_tag,del_tag;
	}
	
	/**
	 * Implemented by the host; every method receives the position of the tapped cell, and
	 * setDiffernClick must be called before any tap since the click handlers call it without a
	 * null check.
	 */
	public interface OnDiffenteClick {
		//添加
        public void setPicClick(int position);
		//减少
        public void delPicClick(int position,int mSum);
		public void setVideoClick(int position);
		public void setVideoShowClick(int position);
		public void delVideoClick(int position);
	}

	public void setDiffernClick(OnDiffenteClick listener) {
		textcallback = listener;
	}

}
