/*
 * Contract for a step that takes a bitmap and returns a processed bitmap.
 */
package cn.briletia.common.cache;

import android.graphics.Bitmap;

public interface BitmapProcessor {
	public Bitmap process(Bitmap bitmap);
}
