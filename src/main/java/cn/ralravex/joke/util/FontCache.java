/*
 * Loads typefaces from assets by path through a lazily created singleton that holds the
 * application context. Each loaded Typeface is cached in a static map keyed by path. A failed load
 * returns null and is not cached, so the next call tries again.
 */
package cn.ralravex.joke.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
	private Context context;
	private FontCache(Context context){
		this.context = context.getApplicationContext();
	}
	private static FontCache instance;
	public static FontCache getInstance(Context ctx){
		if(instance == null){
			instance = new FontCache(ctx);
		}
		return instance;
	}
	private final static HashMap cache = new HashMap();
	public Typeface getTypeface(String p){
		if(p == null){
			return null;
		}
		Typeface typeface = (Typeface)cache.get(p);
		if(typeface == null){
			try{
			    typeface = android.graphics.Typeface.createFromAsset(context.getAssets(), p);
			}catch(Exception ignored){}
			if(typeface != null){
				cache.put(p, typeface);
			}
		}
		return typeface;
		
	}
}
