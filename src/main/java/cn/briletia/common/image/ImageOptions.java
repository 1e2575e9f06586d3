package cn.briletia.common.image;

import android.graphics.BitmapFactory;

/** How an image is loaded: decoded no larger than maxPixels pixels (0: as it is), with the decodeOptions given. */
public class ImageOptions {
	public int maxPixels;
	public BitmapFactory.Options decodeOptions;
}
