package cn.ralravex.joke.widget.locker;

import cn.ralravex.joke.adapter.EmptyPageChangeListener;

class JokePageSelectListener extends EmptyPageChangeListener {
	final JokeView jokeView;

	JokePageSelectListener(JokeView jokeView) {
		this.jokeView = jokeView;
	}

	@Override
	public void onPageSelected(int arg0) {
		jokeView.currentPage = arg0;
		if (arg0 < jokeView.listPaginators.length) {
			jokeView.listPaginators[arg0].setPagination(Integer.MAX_VALUE, 30);
			if (jokeView.jokeLists[arg0].isEmpty()) {
				jokeView.refreshLists[arg0].setRefreshing();
				jokeView.onRefresh(jokeView.refreshLists[arg0]);
			}
		}
		jokeView.setCurrentJoke(arg0);
	}
}
