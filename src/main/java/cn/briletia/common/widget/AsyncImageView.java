/*
 * loadImage records the URL, shows the progress view and any loading image, then runs fetch on a
 * pool thread. fetch reads the file from FileCache, or downloads it into the cache, and decodes
 * it. onLoaded is posted back to the main thread and shows the bitmap or a failure image, then
 * tells the listener. The url field is the state they share, and it lets a stale result be
 * dropped.
 */
package cn.briletia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.briletia.common.StyleableIds;
import cn.briletia.common.ViewIds;
import cn.briletia.common.cache.FileCache;
import cn.briletia.common.concurrent.TaskExecutors;
import cn.briletia.common.http.NetUtils;
import cn.briletia.common.image.ImageOptions;
import cn.briletia.common.util.BaseBitmapUtils;
import cn.briletia.common.util.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An image loaded from a URL off the main thread, through the file cache. Its image is the view of its
 * imageLayout attribute (a plain ImageView by default); a progress view shows while it loads.
 */
public class AsyncImageView extends FrameLayout {
	/**
	 * A view starts idle, and each load ends in either loaded or failed.
	 */
	public static final int STATE_IDLE = 0, STATE_LOADING = 1, STATE_LOADED = 2, STATE_FAILED = 3;

	/**
	 * One main-looper handler, shared by all instances, carries results from pool threads back to
	 * the UI thread.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private ImageView imageView;
	private View progressView;
	private String url;
	private int loadingState = STATE_IDLE;
	private int loadingImageResource, loadFailedImageResource;
	private Drawable loadFailedDrawable;
	private OnImageLoadedListener listener;

	public AsyncImageView(Context context) {
		this(context, null);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AsyncImageView);
		int imageLayout = a.getResourceId(StyleableIds.AsyncImageView_imageLayout, ViewIds.simple_image_view);
		loadingImageResource = a.getResourceId(StyleableIds.AsyncImageView_loadingImageResource, 0);
		loadFailedImageResource = a.getResourceId(StyleableIds.AsyncImageView_loadFailedImageResource, 0);
		loadFailedDrawable = a.getDrawable(StyleableIds.AsyncImageView_loadFailedDrawable);
		Drawable loadingBackground = a.getDrawable(StyleableIds.AsyncImageView_loadingBackground);
		// -1 means no scale type was given, so the inflated image view keeps its own.
		int scaleType = a.getInt(StyleableIds.AsyncImageView_scaleType, -1);
		String imageUrl = a.getString(StyleableIds.AsyncImageView_imageUrl);
		a.recycle();

		LayoutInflater inflater = LayoutInflater.from(context);
		// It is inflated with attachToRoot false so the cast gets the ImageView itself. Adding it
		// first puts the progress view above it.
		imageView = (ImageView) inflater.inflate(imageLayout, this, false);
		addView(imageView);
		inflater.inflate(ViewIds.widget_async_image_view, this, true);
		// Inflating with attach true returns this layout, so the progress view is taken as the
		// last child just added.
		progressView = getChildAt(getChildCount() - 1);
		progressView.setVisibility(GONE);
		if (loadingBackground != null) {
			imageView.setBackgroundDrawable(loadingBackground);
		}
		if (scaleType >= 0) {
			// The attribute's int is an index into ScaleType.values(), so its order must match the
			// enum's.
			imageView.setScaleType(ImageView.ScaleType.values()[scaleType]);
		}
		if (imageUrl != null) {
			setImageUrlAndLoad(imageUrl);
		}
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void setOnImageLoadedListener(OnImageLoadedListener listener) {
		this.listener = listener;
	}

	/** 0 idle, 1 loading, 2 loaded, 3 failed. */
	public int getLoadingState() {
		return loadingState;
	}

	public void setImageUrlAndLoad(String url) {
		loadImage(url, null);
	}

	public void loadImage(String url) {
		loadImage(url, null);
	}

	public void loadImage(final String url, ImageOptions options) {
		this.url = url;
		// A null or empty URL counts as a failed load at once, with no thread started and no
		// progress view shown.
		if (StringUtils.isEmpty(url)) {
			onLoaded(url, null);
			return;
		}
		loadingState = STATE_LOADING;
		if (loadingImageResource != 0) {
			imageView.setImageResource(loadingImageResource);
		}
		progressView.setVisibility(VISIBLE);
		final int maxPixels = options == null ? 0 : options.maxPixels;
		final android.graphics.BitmapFactory.Options decodeOptions = options == null ? null : options.decodeOptions;
		TaskExecutors.threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, maxPixels, decodeOptions);
				// Views may only be touched on the main thread, so the result is posted back
				// instead of being shown here.
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						onLoaded(url, bitmap);
					}
				});
			}
		});
	}

	/**
	 * Returns null for a non-2xx status, for a save that gives no file, or for any exception;
	 * otherwise it returns whatever the decoder gives.
	 */
	private Bitmap fetch(String url, int maxPixels, android.graphics.BitmapFactory.Options decodeOptions) {
		try {
			// A cached file skips the network; only a cache miss downloads.
			File file = FileCache.getInstance().getFile(url);
			if (file == null) {
				HttpURLConnection conn = NetUtils.openConnection(getContext(), new URL(url));
				try {
					// Integer division keeps only the hundreds digit, so 200 through 299 pass,
					// while 304 or 404 returns null.
					if (conn.getResponseCode() / 100 != 2) {
						return null;
					}
					InputStream in = conn.getInputStream();
					try {
						file = FileCache.getInstance().saveFile(url, in);
					} finally {
						in.close();
					}
				} finally {
					conn.disconnect();
				}
			}
			return file == null ? null : BaseBitmapUtils.decodeFile(file.getAbsolutePath(), maxPixels, decodeOptions);
		} catch (Exception e) {
			return null;
		}
	}

	private void onLoaded(String loadedUrl, Bitmap bitmap) {
		// Compares against the latest requested URL. If url A is requested and then url B, A's
		// late result is dropped so it cannot overwrite B.
		if (loadedUrl != null && !loadedUrl.equals(url)) {
			return; // the view was given another url meanwhile
		}
		progressView.setVisibility(GONE);
		if (bitmap != null) {
			loadingState = STATE_LOADED;
			imageView.setImageBitmap(bitmap);
		} else {
			// With neither failure image set, the loading image or the previous bitmap stays
			// shown.
			loadingState = STATE_FAILED;
			if (loadFailedDrawable != null) {
				imageView.setImageDrawable(loadFailedDrawable);
			} else if (loadFailedImageResource != 0) {
				imageView.setImageResource(loadFailedImageResource);
			}
		}
		if (listener != null) {
			listener.onImageLoaded(loadedUrl, bitmap);
		}
	}
}
