/*
 * Decodes bitmaps from resources, files and byte arrays, and converts drawables to and from PNG
 * bytes. The resource and file decoders make two passes. A bounds-only decode fills outWidth and
 * outHeight, calculateSampleSize turns those and the screen size into an inSampleSize, and then a
 * real decode uses it. decodeFileScaled makes the same two passes, but it takes the target size
 * from the caller and makes no memory check.
 */
package cn.ralravex.joke.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

import cn.briletia.common.util.BaseBitmapUtils;
import cn.briletia.common.util.DisplayUtil;
import cn.briletia.common.util.StringUtils;

public class BitmapUtils extends BaseBitmapUtils {
	/**
	 * Returns the larger of two shrink factors. One is the smaller whole-number ratio of image
	 * size to target size, raised to at least 1. The other is a memory factor: one plus the square
	 * root of the image's byte count divided by the heap left after a 1 MB margin.
	 */
	private static int calculateSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
		int resize = (int) Math.min(actualHeight / desiredHeight, actualWidth / desiredWidth);
		if (resize < 1) {
			resize = 1;
		}

		// Byte count assuming four bytes per pixel, so 4000x3000 gives 48,000,000.
		final long totalPixels = actualWidth * actualHeight * 4;
		final long totalReqPixelsNew = availableMemory() - 1024 * 1024 - totalPixels;
		// The long division truncates. With 100 MB of heap still available, 48,000,000 /
		// 55,809,024 is 0, so the memory factor is 1, and a 4000x3000 image on a 1000x1000 screen
		// keeps min(3, 4) = 3.
		final double requiredSize = Math.sqrt(totalPixels / totalReqPixelsNew);

		resize = Math.max(resize, (int) (requiredSize + 1));

		return resize;
	}

	/**
	 * Heap the VM may still grow into: max heap minus the heap already reserved, not counting free
	 * space inside the reserved part.
	 */
	private static long availableMemory() {
		final Runtime runtime = Runtime.getRuntime();
		final long totalMemory = runtime.totalMemory();
		final long maxHeapSize = runtime.maxMemory();
		return maxHeapSize - totalMemory;
	}

	public static Bitmap decodeResource(int iconId, Context context) {
		if (iconId <= 0 || context == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, allocates no pixels and returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), iconId, options);
		options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, DisplayUtil.getScreenWidth(context),
				DisplayUtil.getScreenHeight(context));
		// Must be reset before the second call, or that call would again return only the bounds.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), iconId, options);
	}

	public static Bitmap decodeFile(String pathName, Context context) {
		if (StringUtils.isEmpty(pathName) || context == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, DisplayUtil.getScreenWidth(context),
				DisplayUtil.getScreenHeight(context));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	public static Bitmap decodeFileScaled(String pathName, Context context, int desiredWidth, int desiredHeight) {
		if (StringUtils.isEmpty(pathName) || context == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		int width = options.outWidth;
		int height = options.outHeight;
		// Uses the larger whole-number ratio: a 4000x3000 file with 1000x1000 desired gives max(3,
		// 4) = 4.
		options.inSampleSize = (int) Math.max(height / desiredHeight, width / desiredWidth);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * A null array throws on data.length; an empty one returns null without attempting a decode.
	 */
	public static Bitmap decodeBytes(byte[] data) {
		if (data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Encodes as lossless PNG, where the quality value 100 has no effect on the output.
	 */
	public static byte[] drawableToBytes(Drawable drawable) {
		if (drawable == null)
			return null;
		Bitmap bmp;
		if (drawable instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable) drawable).getBitmap();
		} else { // an adaptive or vector icon: drawn into a bitmap of its size
			// Drawables without an intrinsic size report -1, so each side is clamped to at least
			// one pixel.
			bmp = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
					Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
			drawable.draw(new android.graphics.Canvas(bmp));
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte[] buffer = bos.toByteArray();
		return buffer;
	}

	/**
	 * Returns null whenever decodeBytes gives no bitmap, which covers empty or undecodable bytes.
	 */
	public static Drawable bytesToDrawable(byte[] buffer) {
		Bitmap bitmap = decodeBytes(buffer);
		if (bitmap != null) {
			return new BitmapDrawable(bitmap);
		} else {
			return null;
		}
	}
}
