/*
 * Hides the joke view's animated tips and cancels its pending refresh while the user drags a list,
 * and shows the tips again when scrolling stops, provided a refresh is still needed.
 */
package cn.ralravex.joke.widget.locker;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class JokeListScrollListener implements OnScrollListener {
	final JokeView jokeView;

	JokeListScrollListener(JokeView jokeView) {
		this.jokeView = jokeView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll also fires during flings and code-driven scrolls; the flag limits hiding to
		// scrolling that a finger started.
		if (jokeView.touchScrolling) {
			jokeView.animTipsLayout.setVisibility(View.GONE);
			jokeView.needsRefresh = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (jokeView.needsRefresh) {
				jokeView.animTipsLayout.setVisibility(View.VISIBLE);
			}
			// Cleared only when scrolling goes idle, so a fling that follows a drag still counts
			// as touch scrolling.
			jokeView.touchScrolling = false;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			jokeView.touchScrolling = true;
			break;
		}

	}
}
