package cn.ralravex.joke.widget.locker;

import cn.ralravex.joke.adapter.EmptyPageChangeListener;

class JokePageChangeListener extends EmptyPageChangeListener {
	final JokeView jokeView;
	final int index;

	JokePageChangeListener(JokeView jokeView, int index) {
		this.jokeView = jokeView;
		this.index = index;
	}

	@Override
	public void onPageSelected(int arg0) {
		jokeView.indicators[index].setCurrentPage(arg0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (jokeView.bannerAdapters[index] == null) {
			return;
		}
		int count = jokeView.bannerAdapters[index].getCount();
		if (count > 1) {
			jokeView.handler.removeCallbacks(jokeView.autoScrollTasks[index]);
			// 停止滑动后重新开始自动轮播
			if (arg0 == 0) {
				jokeView.handler.postDelayed(jokeView.autoScrollTasks[index], 5000L);
			}
		}
	}
}
