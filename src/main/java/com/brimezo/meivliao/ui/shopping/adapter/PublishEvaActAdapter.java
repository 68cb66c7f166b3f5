/*
 * Feeds a grid of picture or video slots for a publish screen from a list of path strings, and
 * mTag chooses the mode: "1" shows local pictures plus an add slot, and "2" shows one video
 * thumbnail or a placeholder. getView fills a row only when the parent already holds exactly
 * position children; other calls return the view as it is. Every tap and delete goes to the
 * OnDiffenteClick listener, which setDiffernClick must install before any row is tapped, because
 * the handlers call it without a null check. mSum and isHave are read when a click happens, so
 * setNo changes what later binds and taps see.
 */
package com.brimezo.meivliao.ui.shopping.adapter;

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
 * 发布发现动态
 */
public class PublishEvaActAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<String> mList;
	/**
	 * Passed back unchanged with every delPicClick; the adapter does no arithmetic on it.
	 */
	private int mSum;
	/**
	 * Compared by string value against "1" and "2"; any other value leaves rows unfilled.
	 */
	private String mTag;
	/**
	 * In video mode, true means the item path names a video to thumbnail; it also switches the
	 * image tap between setVideoShowClick and setVideoClick.
	 */
	private boolean isHave;

	public PublishEvaActAdapter(Context context, List<String> list, int mSum, String mTag, boolean isHave) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		mList = list;
		this.mSum = mSum;
		this.mTag = mTag;
		this.isHave = isHave;
	}

	/**
	 * Replaces only the two values and does not notify the list, so rows already drawn keep their
	 * contents until their next getView.
	 */
	public void setNo(int mSum, boolean isHave) {
		this.mSum = mSum;
		this.isHave = isHave;
	}

	/**
	 * The given list is kept by reference, not copied; null becomes an empty list so getCount
	 * returns 0 instead of throwing.
	 */
	public void setList(List<String> strings) {
		if (strings != null) {
			mList = strings;
		} else {
			mList = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are positions, so the same id can name a different path after setList.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String item = mList.get(position);
		final ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = inflater.inflate(R.layout.publish_pic_item, null);
			hold.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
			hold.video_tag = (ImageView) convertView.findViewById(R.id.video_tag);
			hold.del_tag = (ImageView) convertView.findViewById(R.id.del_tag);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// A row is filled only when it is about to become the parent's next child, e.g. position 2
		// while two children are attached; other calls, such as a second getView for a position
		// already attached, skip binding.
		if (parent.getChildCount() == position) {
			Logger.getInstance().log("getView  mList  : " + mList.size());
			if (item != null) {
				Logger.getInstance().log("getView  item  : " + item);
				if ("1".equals(mTag)) {
					hold.video_tag.setVisibility(View.GONE);
					// With six entries and a non-empty item, every slot is a picture with a delete
					// button and there is no add slot; with three entries, positions 0 and 1 show
					// photos and position 2 is the add slot.
					if (mList.size() == 6 && !AppUiUtils.isEmptyOrNull(item)) {
						hold.del_tag.setVisibility(View.VISIBLE);
						String ico_url = "file://" + item;
						ImageLoader.getInstance().displayImage(ico_url, hold.img_photo);
						hold.del_tag.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The handler hands back the bound position and the mSum current
								// at tap time; the listener decides what to remove.
								textcallback.delPicClick(position, mSum);
							}
						});
					} else if (position == mList.size() - 1) {
						// Below six entries the last position is the add slot; its string is never
						// displayed, only its place in the list counts.
						hold.del_tag.setVisibility(View.GONE);
						hold.img_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.publish_dynamic_pic));
						hold.img_photo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								textcallback.setPicClick(position);
							}
						});
					} else {
						hold.del_tag.setVisibility(View.VISIBLE);
						String ico_url = "file://" + item;
						ImageLoader.getInstance().displayImage(ico_url, hold.img_photo);
						hold.del_tag.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								textcallback.delPicClick(position, mSum);
							}
						});
					}
				} else if ("2".equals(mTag)) {
					// The first video frame is read synchronously on the UI thread; a path it
					// cannot open is logged and leaves no frame.
					if (isHave && !AppUiUtils.isEmptyOrNull(item)) {
						MediaMetadataRetriever media = new
								MediaMetadataRetriever();
						Bitmap bitmap = null;
						try {
							media.setDataSource(item);
							bitmap = media.getFrameAtTime();
						} catch (RuntimeException e) {
							Logger.getInstance().log("getView  video frame unavailable  : " + item);
						}
						// The delete mark and video badge show even when no frame was read,
						// leaving an empty image under them.
						hold.del_tag.setVisibility(View.VISIBLE);
						hold.video_tag.setVisibility(View.VISIBLE);
						hold.img_photo.setImageBitmap(bitmap);
					} else {
						//否则显示默认图片
						hold.img_photo.setImageDrawable(context.getResources().getDrawable(R.drawable.publish_dynamic_video));
						hold.del_tag.setVisibility(View.GONE);
						hold.video_tag.setVisibility(View.GONE);
					}
					hold.img_photo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//如果有视频显示，则再去发布，没有则直接去发布视频
							if (isHave) {
								textcallback.setVideoShowClick(position);
							} else {
								textcallback.setVideoClick(position);
							}
						}
					});
					// Delete is wired in the placeholder case too, where del_tag is hidden and
					// cannot be tapped.
					hold.del_tag.setOnClickListener(new View.OnClickListener() {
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

	private OnDiffenteClick textcallback = null;

	public void setDiffernClick(OnDiffenteClick listener) {
		textcallback = listener;
	}

	public interface OnDiffenteClick {
		void setPicClick(int position);

		void delPicClick(int position, int mSum);

		void setVideoClick(int position);

		void setVideoShowClick(int position);

		void delVideoClick(int position);
	}

	/**
	 * Holds the three views found once per inflated row and stored as the row's tag, so recycled
	 * rows skip findViewById.
	 */
	class ViewHold {

		ImageView img_photo;
		ImageView video_tag;
		ImageView del_tag;
	}
}
