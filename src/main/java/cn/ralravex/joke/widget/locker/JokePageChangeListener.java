/*
 * Keeps one banner's page indicator in step with its pager and pauses auto-scroll while the pager
 * moves, resuming it 5000 ms after the pager settles.
 */
package cn.ralravex.joke.widget.locker;

import android.support.v4.view.ViewPager;

import cn.ralravex.joke.adapter.EmptyPageChangeListener;

class JokePageChangeListener extends EmptyPageChangeListener {
	final JokeView jokeView;
	final int index;

	JokePageChangeListener(JokeView jokeView, int index) {
		this.jokeView = jokeView;
		this.index = index;
	}

	@Override
	public void onPageSelected(int position) {
		jokeView.indicators[index].setCurrentPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Returns early while no adapter is set for this banner.
		if (jokeView.bannerAdapters[index] == null) {
			return;
		}
		int count = jokeView.bannerAdapters[index].getCount();
		if (count > 1) {
			// Any pending auto-scroll is removed first, so at most one is queued after each state
			// change, and only the idle state queues a new one.
			jokeView.handler.removeCallbacks(jokeView.autoScrollTasks[index]);
			// 停止滑动后重新开始自动轮播
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				jokeView.handler.postDelayed(jokeView.autoScrollTasks[index], 5000L);
			}
		}
	}
}
