package cn.briletia.common.cache;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** Trims a file cache: drops files older than its age, then the oldest past maxEntries or maxSize bytes. */
class CacheCleaner extends Thread {
	final FileCache cache;

	CacheCleaner(FileCache cache) {
		super("FileCache cleaner");
		this.cache = cache;
	}

	@Override
	public void run() {
		List files = cache.listFiles();
		Collections.sort(files, new LastModifiedComparator(cache));
		long size = 0;
		for (int i = 0; i < files.size(); i++) {
			File file = (File) files.get(i);
			size += file.length();
			if (System.currentTimeMillis() - file.lastModified() > cache.getMaxAge() || i >= cache.maxEntries
					|| size > cache.maxSize) {
				file.delete();
			}
		}
		cache.thread = null;
	}
}
