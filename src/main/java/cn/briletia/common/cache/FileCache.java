/*
 * Disk cache kept in one folder: CacheFiles locates and writes files by URL, getFile deletes and
 * hides files older than the maximum age, and each instance starts one CacheCleaner thread from
 * its constructor.
 */
package cn.briletia.common.cache;

import android.content.Context;

import cn.briletia.common.http.RequestExecutor;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileCache {
	private long maxAgeMillis = 1471228928L ;  // about 17 days
	int maxSize,maxEntries;
	Thread thread;
	protected Context context;
	protected File cacheDir;

	private static FileCache instance;

	/** The app's image cache, in its cache folder. */
	public static synchronized FileCache getInstance() {
		if (instance == null) {
			// RequestExecutor.appContext must be set before the first call, or getCacheDir fails
			// with a NullPointerException.
			Context app = RequestExecutor.appContext;
			instance = new FileCache(app, new File(app.getCacheDir(), "images"), 300, 30 * 1024 * 1024);
		}
		return instance;
	}

	long getMaxAge() {
		return maxAgeMillis;
	}

	protected FileCache(Context context, File cacheDir, int maxEntries, int maxSize) {
		this.context = context.getApplicationContext();
		this.cacheDir = cacheDir;
		this.maxEntries = maxEntries;
		this.maxSize = maxSize;
		startCleanup();
	}

	public File getFile(String url) {
		File file = CacheFiles.findFile(cacheDir, url);
		if ( file != null ) {
			// 判断文件的最后一次更改时间
			if ( System.currentTimeMillis() - file.lastModified() > maxAgeMillis ) {
				// Expired files are deleted on lookup and returned as null, just like a miss.
				file.delete();
				file = null;
			}
		}
		return file;
	}
	
	public File saveFile(String location,InputStream instream) {
		return CacheFiles.saveFile(cacheDir, location, instream);
	}
	
	protected void startCleanup(){
		// The null check keeps repeated calls from starting a second cleaner thread.
		if(thread==null){
			thread = new CacheCleaner(this);
			thread.start();
		}
	}
	
	public List listFiles(){
		ArrayList list = new ArrayList();
		return CacheFiles.collectFiles(null,cacheDir,list);
	}
}
