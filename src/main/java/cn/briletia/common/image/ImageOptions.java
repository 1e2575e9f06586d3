package cn.briletia.common.image;

/** How an image is loaded: decoded no larger than maxPixels pixels (0: as it is). */
public class ImageOptions {
	public int maxPixels;
}
