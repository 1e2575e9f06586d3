/*
 * Advances one banner pager by a page and re-posts the shared task for that banner on the view's
 * handler every 5000 ms, but only while the banner has more than one page.
 */
package cn.ralravex.joke.widget.locker;

class JokeAutoScrollTask implements Runnable {
	final JokeView jokeView;
	final int index;

	JokeAutoScrollTask(JokeView jokeView, int index) {
		this.jokeView = jokeView;
		this.index = index;
	}

	@Override
	public void run() {
		int count = jokeView.bannerAdapters[index].getCount();
		if (count > 1) {
			jokeView.bannerPagers[index].showNextPage();
			jokeView.handler.postDelayed(jokeView.autoScrollTasks[index], 5000L);
		}
	}
}
