package cn.briletia.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BaseBitmapUtils {

	/** Decodes the file, sampled down (by powers of two) to at most maxPixels pixels (0 keeps it whole), in the base options' bitmap config. */
	public static Bitmap decodeFile(String path, int maxPixels, BitmapFactory.Options base) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (base != null) {
			options.inPreferredConfig = base.inPreferredConfig;
		}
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
