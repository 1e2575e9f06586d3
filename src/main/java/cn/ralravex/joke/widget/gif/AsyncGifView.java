package cn.ralravex.joke.widget.gif;

import android.content.Context;
import android.util.AttributeSet;

import cn.briletia.common.widget.AsyncImageView;

/** A GIF post's picture, loaded from the net like any image (its first frame is shown). */
public class AsyncGifView extends AsyncImageView {

	public AsyncGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifAndLoadFromNet(String url) {
		// Same loading path as a still image; nothing here animates.
		loadImage(url);
	}
}
