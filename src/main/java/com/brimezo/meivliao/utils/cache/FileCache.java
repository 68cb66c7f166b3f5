/*
 * Maps each URL to a file in one cache directory chosen in the constructor: a LazyList folder on
 * mounted external storage, otherwise the app's internal cache. With a null context, the session's
 * stored context supplies that internal cache. fileFor only builds a path from the URL's hash
 * code, and clearAll deletes the folder's direct entries.
 */
package com.brimezo.meivliao.utils.cache;

import android.content.Context;
import android.os.Environment;

import com.brimezo.meivliao.common.UserSession;

import java.io.File;

public class FileCache {

	private File cacheDir;
	
	public FileCache(Context context){
		//Find the dir to save cached images
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"LazyList");
		else
			cacheDir= context == null ? UserSession.getInstance().context.getCacheDir():context.getCacheDir();
		if(cacheDir!=null&&!cacheDir.exists())
			cacheDir.mkdirs();
	}
	

	public File fileFor(String url){
		String filename=String.valueOf(url.hashCode());
		return new File(cacheDir, filename);
		
	}

	public void clearAll() {
		File[] flist =  cacheDir.listFiles();
		if(flist==null)
			return;
		for (File f:flist) {
			f.delete();
		}
	}

}
