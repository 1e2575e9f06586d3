/*
 * Load listener attached to each wallpaper cell. When the image view reports loading state 3, it
 * reloads the bound url, and it records the attempt in the adapter's shared loadedUrls map.
 */
package cn.ralravex.joke.activity;

import android.graphics.Bitmap;

import cn.briletia.common.widget.AsyncImageView;
import cn.briletia.common.widget.OnImageLoadedListener;

class WallpaperImageListener implements OnImageLoadedListener {

    final AsyncImageView imageView;
    final String url;

    final WallpaperGridAdapter adapter;

    WallpaperImageListener(WallpaperGridAdapter adapter, AsyncImageView imageView, String url) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.url = url;
    }

    // Reloads each url at most once when the view reports loading state 3
    @Override
    public void onImageLoaded(String loadedUrl, Bitmap bitmap) {
        if(this.imageView.getLoadingState() == 3) {
            // The lookup uses the url given at construction, not loadedUrl. Once a url is marked
            // 1, no cell retries it again.
            Integer count = (Integer)this.adapter.loadedUrls.get(this.url);
            if(count == null || count.intValue() == 0) {
                this.imageView.loadImage(this.url, this.adapter.imageOptions);
                this.adapter.loadedUrls.put(this.url, Integer.valueOf(1));
            }
        }

    }
}
