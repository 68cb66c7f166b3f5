/*
 * Backs a photo-picker grid in which each cell shows a thumbnail and a checked or unchecked icon,
 * and tapping a cell toggles its selection within a limit shared with
 * PhotoSelection.selectedItems. Thumbnails are decoded off the UI thread by ImageLoadTask. This
 * happens only for the cells visible when scrolling stops, and once on the first onScroll that
 * reports visible cells. Each result is stored in BitmapCache and handed to whichever ImageView in
 * the grid currently carries that image path as its tag. The constructor registers the adapter as
 * the grid's scroll listener, and findViewWithTag searches that same grid, so both must be the one
 * this adapter fills.
 */
package com.brimezo.meivliao.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ImageItem;
import com.brimezo.meivliao.common.PhotoSelection;
import com.brimezo.meivliao.image.BitmapCache;
import com.brimezo.meivliao.utils.ImageUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GridImageAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	
	Activity activity;
	List<ImageItem> items;
	/**
	 * Upper bound on images picked here plus those already in PhotoSelection.selectedItems; it
	 * defaults to 5 and is changed through setMaxSelection.
	 */
	private int maxSelection = 5;
	private Handler handler;
	private SelectionListener selectionListener=null;
	final String tag=getClass().getSimpleName();
	/**
	 * Paths of the picked images, each key mapped to itself; it is public so callers can read the
	 * selection.
	 */
	public Map<String,String> selectedPaths=new HashMap<String,String>();
	/**
	 * Number of cells picked in this adapter, kept in step with selectedPaths and reported to
	 * selectionListener on each change.
	 */
	private int selectedCount=0;
	private GridView gridView;
	private BitmapCache cache;
	/**
	 * Static, so every instance shares the value set by the latest constructor: one third of the
	 * screen width in pixels, used as the decode target for thumbnails.
	 */
	private static int thumbnailSize;
	/**
	 * Stays true until the first onScroll that reports visible cells, which starts the first load
	 * because no idle scroll state has been reported yet.
	 */
	private boolean needsInitialLoad;
	private int firstVisible,visibleCount;
	/**
	 * Tasks started by loadVisibleImages; each removes itself in showBitmap, and cancelLoading
	 * cancels those still in the set.
	 */
	private Set<ImageLoadTask> loadingTasks;
	/**
	 * False until a cell is clicked, and false again after clearSelection; while it is false,
	 * getView forces every icon to unchecked.
	 */
	private boolean selectionActive;
	public interface SelectionListener{
		void onListen(int selectCount);
	}

	class ViewHolder {
		private ImageView imageView,selectedIcon;
		private RelativeLayout itemLayout;
	}
	
	/**
	 * Besides storing its arguments, the constructor creates the cache and registers this adapter
	 * as the grid's scroll listener, which replaces any listener set earlier.
	 */
	public GridImageAdapter(Activity activity, List<ImageItem> items, Handler handler,GridView grid) {
		cache = new BitmapCache();
		needsInitialLoad = true;
		this.activity = activity;
		this.items = items;
		this.handler = handler;
		this.gridView = grid;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		thumbnailSize = (dm.widthPixels / 3);
		loadingTasks = new HashSet<ImageLoadTask>();
		this.gridView.setOnScrollListener(this);
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	public void setMaxSelection(int max){
		this.maxSelection = max;
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_image_grid, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.isselected);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.image_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ImageItem item = items.get(position);
		// The tag lets a finished ImageLoadTask or loadVisibleImages find this view by path; a
		// recycled view is retagged here, so a late result for its old path no longer matches it.
		holder.imageView.setTag(item.imagePath);
		displayBitmap(item.imagePath, holder.imageView);
		if (item.isSelected) {
			holder.selectedIcon.setImageResource(R.drawable.ic_list_checked);
		} else { 
				holder.selectedIcon.setImageResource(R.drawable.ic_list_unchecked);
		}
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectionActive = true;
				String imagePath = items.get(position).imagePath;
				// images already chosen elsewhere count toward the limit too
				if(PhotoSelection.selectedItems.size()+selectedCount < maxSelection){
					item.isSelected = !item.isSelected;
					if (item.isSelected) {
						holder.selectedIcon
								.setImageResource(R.drawable.ic_list_checked);
						Log.e("imagepath", imagePath);
						selectedCount ++;
						if(selectionListener!=null)
							selectionListener.onListen(selectedCount);
						selectedPaths.put(imagePath,imagePath);
					} else if (!item.isSelected) {
						holder.selectedIcon
								.setImageResource(R.drawable.ic_list_unchecked);
						selectedCount --;
						if(selectionListener!=null)
							selectionListener.onListen(selectedCount);
						selectedPaths.remove(imagePath);
					}
				}else if (PhotoSelection.selectedItems.size()+selectedCount >= maxSelection) {
					if (item.isSelected) {
						item.isSelected = !item.isSelected;
						holder.selectedIcon.setImageResource(R.drawable.ic_list_unchecked);
						selectedCount --;
						selectionListener.onListen(selectedCount);
						selectedPaths.remove(imagePath);
					} else {
						Message.obtain(handler, 0).sendToTarget();
					}
				}
			}
		});
		if(!selectionActive)
			holder.selectedIcon.setImageResource(R.drawable.ic_list_unchecked);
		return convertView;
	}
	
	/**
	 * Unchecks every item, empties selectedPaths, reports 0 to the listener and redraws the grid,
	 * so getView shows every icon unchecked again.
	 */
	public void clearSelection(){
		selectedPaths.clear();
		selectedCount = 0;
		selectionListener.onListen(selectedCount);
		for(int i=0;i<items.size();i++)
			items.get(i).isSelected = false;
		selectionActive = false;
		notifyDataSetChanged();
	}

	/**
	 * Shows the cached thumbnail at once, or else a downsampled default picture until a load task
	 * supplies the real one; if decoding that picture runs out of memory, the view is left with no
	 * image.
	 */
	private void displayBitmap(String url, ImageView imageView) {
		Bitmap bitmap = getCachedBitmap(url);
		imageView.setImageBitmap(bitmap);
		if (bitmap != null) {
			imageView.setBackgroundColor(Color.parseColor("#00000000"));
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = ImageUtils.calculateSampleSize(opts, 40, 60);
			Bitmap draw = null;
			try {
				draw = BitmapFactory.decodeStream(activity.getResources().openRawResource(R.drawable.img_default_pic), null, opts);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			imageView.setImageBitmap(draw);
		}
	}

	/**
	 * Runs on ImageLoadTask's background thread; the first bitmap stored for a path is kept and
	 * later ones are ignored.
	 */
	public void cacheBitmap(String url, Bitmap bitmap) {
		if (getCachedBitmap(url) == null)
			cache.put(url, bitmap);
	}

	public Bitmap getCachedBitmap(String url) {
		return cache.get(url);
	}

	// load thumbnails only once scrolling has stopped
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Firstvisible and visibleCount come from the latest onScroll; any non-idle state, such as
		// a touch scroll or a fling, cancels the pending loads.
		if (scrollState == SCROLL_STATE_IDLE)
			loadVisibleImages(firstVisible, visibleCount);
		else
			cancelLoading();
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisible = firstVisibleItem;
		this.visibleCount = visibleItemCount;
		if (needsInitialLoad && visibleItemCount > 0) {
			loadVisibleImages(firstVisibleItem, visibleItemCount);
			needsInitialLoad = false;
		}
	}

	/**
	 * Covers positions first through first+count-1, so 6 and 9 give 6 to 14. Cached paths are
	 * painted at once and each uncached path gets a new task. Any exception, such as a position
	 * past the end of the list, stops the rest of the range.
	 */
	private void loadVisibleImages(int firstVisiblePosition, int visibleItemCount) {
		int lastPosition = firstVisiblePosition + visibleItemCount;
		for (int i = firstVisiblePosition; i < lastPosition; i++) {
			try {
				String url = items.get(i).imagePath;
				Bitmap cachedBitmap = getCachedBitmap(url);
				if (cachedBitmap == null) {
					ImageLoadTask task = new ImageLoadTask();
					loadingTasks.add(task);
					task.execute(new String[]{url});
				} else {
					ImageView imageView = (ImageView) gridView.findViewWithTag(url);
					if (imageView != null && cachedBitmap != null)
						imageView.setImageBitmap(cachedBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}

	public void cancelLoading() {
		if (loadingTasks != null) {
			Iterator<ImageLoadTask> iter = loadingTasks.iterator();
			while (iter.hasNext())
				iter.next().cancel(false);
		}
	}

	/**
	 * Decodes one thumbnail on a background thread and caches it, then on the UI thread puts it
	 * into the grid view tagged with its path.
	 */
	class ImageLoadTask extends AsyncTask {
		private String imagePath;

		@Override
		protected Object doInBackground(Object[] arg0) {
			return loadBitmap((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			showBitmap((Bitmap) result);
		}

		protected Bitmap loadBitmap(String[] param) {
			// Kept in a field so showBitmap, which runs later on the UI thread, knows which path
			// to look up.
			imagePath = param[0];
			Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath, thumbnailSize,thumbnailSize);
			if (bitmap != null)
				cacheBitmap(param[0], bitmap);
			return bitmap;
		}

		protected void showBitmap(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			ImageView imageView = (ImageView) gridView.findViewWithTag(imagePath);
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setBackgroundColor(Color.parseColor("#00000000"));
			}
			loadingTasks.remove(this);
		}
	}
	
	public void clearCache(){
		cache.clear();
	}
}
