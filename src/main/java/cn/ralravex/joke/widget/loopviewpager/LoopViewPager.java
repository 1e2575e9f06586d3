/*
 * setAdapter wraps the given adapter in a LoopAdapter, which for n > 1 pages reports n + 2
 * positions and maps each one through toReal. The listener installed in the constructor translates
 * positions for outerListener, and when scrolling stops on a clone it jumps without animation to
 * the matching real position. setCurrentItem adds one and getCurrentItem maps back through toReal,
 * so callers use real indices. With 0 or 1 pages there are no clones and positions pass through
 * unchanged.
 */
package cn.ralravex.joke.widget.loopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A pager that loops: past the last page comes the first again. Its adapter's pages stand between a
 * clone of the last page (position 0) and a clone of the first (the end); settling on a clone jumps to
 * the page it copies. Listeners and callers see the adapter's own positions.
 */
public class LoopViewPager extends ViewPager {
	private PagerAdapter realAdapter;
	private boolean scrollingEnable = true;
	private OnPageChangeListener outerListener;

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (outerListener != null) {
					outerListener.onPageScrolled(toReal(position), offset, offsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (outerListener != null) {
					outerListener.onPageSelected(toReal(position));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				int count = realCount();
				int position = LoopViewPager.super.getCurrentItem();
				// With 3 pages, stopping on 0 jumps to toReal(0) + 1 = 3, and stopping on 4 jumps
				// to 1. The jump fires onPageSelected again, so outerListener can hear the same
				// real page twice.
				if (state == SCROLL_STATE_IDLE && count > 1 && (position == 0 || position == count + 1)) {
					LoopViewPager.super.setCurrentItem(toReal(position) + 1, false);
				}
				if (outerListener != null) {
					outerListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	private int realCount() {
		return realAdapter == null ? 0 : realAdapter.getCount();
	}

	int toReal(int position) {
		int count = realCount();
		// Adding count before the modulo keeps position 0 from going negative: with 3 pages,
		// positions 0 to 4 map to 2, 0, 1, 2, 0.
		return count <= 1 ? 0 : (position - 1 + count) % count;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		realAdapter = adapter;
		// A new LoopAdapter is made on each call; a null adapter clears the pager and leaves
		// realCount at 0.
		super.setAdapter(adapter == null ? null : new LoopAdapter());
		if (realCount() > 1) {
			// Starts on position 1, the first real page, so a swipe back immediately reaches the
			// clone of the last page.
			super.setCurrentItem(1, false);
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		outerListener = listener;
	}

	@Override
	public int getCurrentItem() {
		return toReal(super.getCurrentItem());
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public void setCurrentItem(int item, boolean smooth) {
		super.setCurrentItem(realCount() > 1 ? item + 1 : item, smooth);
	}

	public void showNextPage() {
		if (realCount() > 1) {
			// From the last real page this moves onto the end clone, and the idle handler then
			// jumps back to position 1, so repeated calls wrap round.
			super.setCurrentItem(super.getCurrentItem() + 1, true);
		}
	}

	public void setScrollingEnable(boolean enable) {
		scrollingEnable = enable;
	}

	/** How long a page switch scrolls, in milliseconds. */
	public void setScrollDuration(final int duration) {
		try {
			// Reaches ViewPager's private mScroller by reflection. The replacement Scroller
			// ignores the duration ViewPager passes and always uses the given one.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (Exception e) {
			// keeps the pager's own duration
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollingEnable && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollingEnable && super.onInterceptTouchEvent(event);
	}

	private class LoopAdapter extends PagerAdapter {
		private boolean isClone(int position) {
			return realCount() > 1 && (position == 0 || position == realCount() + 1);
		}

		@Override
		public int getCount() {
			int count = realCount();
			// The two extra positions hold the clones; with 0 or 1 page the count passes through
			// unchanged, so a single page does not loop.
			return count > 1 ? count + 2 : count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (isClone(position) && realAdapter instanceof InfinitePagerCallback) {
				// the adapter keeps one view for each end copy: the first as cloned, the last as not
				return ((InfinitePagerCallback) realAdapter).instantiateLoopItem(container, toReal(position), position == 0);
			}
			// Without InfinitePagerCallback, the real adapter is asked for index n - 1 and index 0
			// twice each, once for the page and once for its clone, so it must be able to build
			// the same index twice.
			return realAdapter.instantiateItem(container, toReal(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (isClone(position) && realAdapter instanceof InfinitePagerCallback) {
				((InfinitePagerCallback) realAdapter).destroyLoopItem(container, toReal(position), position == 0, object);
			} else {
				realAdapter.destroyItem(container, toReal(position), object);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return realAdapter.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and rebuild every page on each
			// notifyDataSetChanged of this adapter.
			return POSITION_NONE;
		}
	}
}
