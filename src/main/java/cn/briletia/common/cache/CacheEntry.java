/*
 * Cache entry carrying decode options, an index and a tag list; equality compares only index and
 * tags, so entries with different options can still be equal.
 */
package cn.briletia.common.cache;

import android.graphics.BitmapFactory;

import java.util.List;

public class CacheEntry extends BaseItem {
	public BitmapFactory.Options options;
	public int index=0;
	public List tags;
	@Override
	public boolean equals(Object o) {
		if(o instanceof CacheEntry){
			CacheEntry entry = (CacheEntry)o;
			boolean indexEqual = this.index==entry.index;
			boolean tagsEqual = (this.tags!=null&&entry.tags!=null&&this.tags.equals(entry.tags))||(this.tags==null&&entry.tags==null) ;
			if(indexEqual&&tagsEqual)
				return true;
			else 
				return false;
		}
		// Objects of other types fall back to BaseItem equality.
		return super.equals(o);
	}
	
}
