/*
 * Accepts files whose names end in any given suffix; a null array accepts every file, an empty one
 * none.
 */
package cn.briletia.common.cache;

import java.io.File;
import java.io.FileFilter;

final class SuffixFilter implements FileFilter{
	final String[] suffixes;
	
	SuffixFilter(String[] suffixes){
		this.suffixes = suffixes;
	}
	
	public boolean accept(File file) {
		if(suffixes==null)
			return true;
		for(String suffix :suffixes){
			if(file.getName().endsWith(suffix))
				return true;
		}
		return false;
	}
}
