package cn.briletia.common.widget;

import android.graphics.Bitmap;

/**
 * Loads overtaken by a newer url on the same view are not reported.
 */
public interface OnImageLoadedListener {
	/** Called when a load ends: with the bitmap, or null when it failed. */
	void onImageLoaded(String url, Bitmap bitmap);
}
