/*
 * Records the selected joke tab, resets its pagination and starts a refresh when its list is
 * empty, then updates the view's current joke for that position.
 */
package cn.ralravex.joke.widget.locker;

import cn.ralravex.joke.adapter.EmptyPageChangeListener;

class JokePageSelectListener extends EmptyPageChangeListener {
	final JokeView jokeView;

	JokePageSelectListener(JokeView jokeView) {
		this.jokeView = jokeView;
	}

	@Override
	public void onPageSelected(int position) {
		jokeView.currentPage = position;
		// Positions beyond the paginator array skip the list handling but still update the current
		// joke.
		if (position < jokeView.listPaginators.length) {
			jokeView.listPaginators[position].setPagination(Integer.MAX_VALUE, 30);
			if (jokeView.jokeLists[position].isEmpty()) {
				jokeView.refreshLists[position].setRefreshing();
				jokeView.onRefresh(jokeView.refreshLists[position]);
			}
		}
		jokeView.setCurrentJoke(position);
	}
}
