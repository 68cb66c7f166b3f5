/*
 * Supplies ViewPager pages that each show one zoomable full-screen image from a list of path
 * strings. Each page decrypts its path through UserSession, then Universal Image Loader decodes it
 * with memory and disk caching and fits it to 720x1280. The result is set on a PhotoView, and
 * tapping the image closes the hosting preview activity.
 */
package com.brimezo.meivliao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.SinglePreviewActivity;
import com.brimezo.meivliao.ui.user.view.photo.ShowBigImgActivity;
import com.brimezo.meivliao.wdiget.imagepreview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> imagePaths;
	/**
	 * Built once per adapter by the static factory; RGB_565 uses two bytes per pixel instead of
	 * four and keeps no alpha channel.
	 */
	private DisplayImageOptions displayOptions = createDisplayOptions();
	
	public ImagePagerAdapter(Context context, ArrayList<String> imagePaths) {
		this.context = context;
		this.imagePaths = imagePaths;
	}
	
	private static final DisplayImageOptions createDisplayOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.nim_image_default)
			.showImageOnFail(R.drawable.nim_image_default)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		arg0.removeView((View) arg2);
	}

	public void finishUpdate(View arg0) {}

	public int getCount() {
		return imagePaths.size();
	}

	/**
	 * The page view itself is added to the pager and returned as the key, which isViewFromObject
	 * then matches by identity and destroyItem removes.
	 */
	public Object instantiateItem(ViewGroup arg0, int arg1) {
		return createItemView(arg0, arg1);
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View arg0) {}
	
	/**
	 * POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged, so
	 * changes to imagePaths appear.
	 */
	public int getItemPosition(Object object){  
        return POSITION_NONE;  
    } 
	
	public View createItemView(ViewGroup parent,int position){
		View view = LayoutInflater.from(context).inflate(R.layout.picture_pager_item, null);
		final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
		photoView.enable();
		photoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap closes the host only when it is one of these two preview activities; in
				// any other context the tap does nothing.
				if(context instanceof SinglePreviewActivity){
					((SinglePreviewActivity)context).finish();
				}else if(context instanceof ShowBigImgActivity){
					((ShowBigImgActivity)context).finish();
				}
			}
		});
		String singlePath = imagePaths.get(position);
		// Stored paths are decrypted first, and the loader is given the decrypted string.
		String decryptPath = UserSession.getInstance().decrypt(singlePath);
		ImageSize targetSize = new ImageSize(720, 1280); // result Bitmap will be fit to this size
		// With a NonViewAware target the loader decodes without drawing into a view, so the bitmap
		// reaches the PhotoView only through onLoadingComplete, and a failed load leaves the page
		// as it was inflated.
		NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);
		ImageLoader.getInstance().displayImage(decryptPath, imageAware, displayOptions, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				photoView.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
		});
		parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}
}
