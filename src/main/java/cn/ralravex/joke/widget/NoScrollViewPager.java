/*
 * A ViewPager that, after setNoScroll(true), neither handles nor intercepts touches, so its
 * children still receive them; scrollToPage goes through setCurrentItem, which the flag does not
 * block.
 */
package cn.ralravex.joke.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A pager whose swiping can be turned off; its pages then change only from code. */
public class NoScrollViewPager extends ViewPager {
	private boolean noScroll;

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	public void scrollToPage(int page, boolean smooth) {
		setCurrentItem(page, smooth);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While swiping is off, super is never called, so the pager sees none of these events.
		return !noScroll && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return !noScroll && super.onInterceptTouchEvent(event);
	}
}
