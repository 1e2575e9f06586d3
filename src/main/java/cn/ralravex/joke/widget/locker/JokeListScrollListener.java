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
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		if (jokeView.loaded) {
			jokeView.animTipsLayout.setVisibility(View.GONE);
			jokeView.needsRefresh = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		switch (arg1) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (jokeView.needsRefresh) {
				jokeView.animTipsLayout.setVisibility(View.VISIBLE);
			}
			jokeView.loaded = false;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			jokeView.loaded = true;
			break;
		}

	}
}
