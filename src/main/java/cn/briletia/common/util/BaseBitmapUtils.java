package cn.briletia.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BaseBitmapUtils {

	/** Decodes the file, sampled down (by powers of two) to at most maxPixels pixels; maxPixels 0 keeps it whole. */
	public static Bitmap decodeFile(String path, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxPixels > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(path, options);
	}
}
