package cn.briletia.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import cn.briletia.common.cache.CacheFiles;

/** Keeps the last response text of each URL, with the time it was saved. */
public class ResponseCache {
	private static ResponseCache instance;
	private File dir;

	private ResponseCache(Context context) {
		dir = new File(context.getCacheDir(), "http");
		dir.mkdirs();
	}

	public static synchronized ResponseCache getInstance(Context context) {
		if (instance == null) {
			instance = new ResponseCache(context);
		}
		return instance;
	}

	private File fileOf(String url) {
		// The file name is DigestUtils.md5 of the url, so equal urls share one file and a new save
		// replaces the old one.
		return new File(dir, DigestUtils.md5(url));
	}

	/**
	 * Writes the whole body as UTF-8. The file's modified time is what read reports as the saved
	 * time.
	 */
	public synchronized void save(String url, String body) throws IOException {
		FileOutputStream out = new FileOutputStream(fileOf(url));
		try {
			out.write(body.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** The saved text of the url, or null; its time goes into savedAt. */
	public synchronized String read(String url, Date savedAt) {
		File file = fileOf(url);
		// With no entry yet, this returns null and leaves savedAt as it is.
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				String text = CacheFiles.readText(in);
				// savedAt is optional and is set only after the text was read.
				if (savedAt != null) {
					savedAt.setTime(file.lastModified());
				}
				return text;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A read error counts as a miss.
			return null;
		}
	}
}
