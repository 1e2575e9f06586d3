package cn.ralravex.joke.widget.loopviewpager;

import android.view.ViewGroup;

/** An adapter that also makes the cloned pages at the ends of a {@link LoopViewPager}. */
public interface InfinitePagerCallback {
	/**
	 * index is the adapter's own position. isCloned is true only for the copy at position 0.
	 */
	Object instantiateLoopItem(ViewGroup container, int index, boolean isCloned);

	void destroyLoopItem(ViewGroup container, int index, boolean isCloned, Object object);
}
