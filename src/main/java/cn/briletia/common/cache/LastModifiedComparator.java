/*
 * Sorts files newest first by modification time.
 */
package cn.briletia.common.cache;

import java.io.File;
import java.util.Comparator;

public class LastModifiedComparator implements Comparator {

	final FileCache cache;
	
	public LastModifiedComparator(FileCache cache) {
		this.cache = cache;
	}
	
	public int compareByLastModified(File f1, File f2) {
		long diff = f1.lastModified() - f2.lastModified();
		// Mapping the long difference to a sign avoids int overflow; times 2000 and 1000 give -1,
		// newer first.
		return diff>0?-1:diff<0?1:0;
	}

	public int compare(Object obj1, Object obj2) {
		return compareByLastModified((File) obj1, (File) obj2);
	}
}
