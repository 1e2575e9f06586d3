/*
 * Handles a pull-to-refresh result for one joke tab and stores it as that tab's current joke set.
 * When the result has entries, it filters them, shows how many arrived, caches the result and
 * prepends the entries to the list. Otherwise it shows that nothing is new.
 */
package cn.ralravex.joke.widget.locker;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.joke.model.Joke;
import cn.ralravex.joke.task.CommentTask;
import cn.ralravex.joke.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

class JokeUpdateListener implements TaskCallback {
	final JokeView jokeView;
	final int index;
	final CommentTask task;

	JokeUpdateListener(JokeView jokeView, int index, CommentTask task) {
		this.jokeView = jokeView;
		this.index = index;
		this.task = task;
	}

	@Override
	public void onSuccess(LoadTask loadTask, Object result) {
		// Assigned before the check, so a null or empty result still replaces the tab's previous
		// current set.
		jokeView.currentJokes[index] = (Joke) task.getResult();
		if (jokeView.currentJokes[index] != null && jokeView.currentJokes[index].list != null
				&& jokeView.currentJokes[index].list.length > 0) {
			List<Joke.JokeModel> models = new ArrayList<Joke.JokeModel>();
			for (Joke.JokeModel entry : jokeView.currentJokes[index].list) {
				models.add(entry);
			}
			jokeView.filterVisitAbleJokes(models);
			// The count shown is taken after filtering; e.g. if filtering leaves 7 of 10 entries,
			// the message says 7.
			ViewUtils.showFadeMessage(jokeView.context, jokeView.statusViews[index], "更新了"
					+ models.size() + "条段子", 2 * 1000);

			jokeView.jokeManager.saveJokeToCache(jokeView.currentJokes[index], index);
			// Prepended so that the new jokes appear above the ones already shown.
			jokeView.listPaginators[index].prependItems(models);
			jokeView.listPaginators[index].setPagination(Integer.MAX_VALUE, 30);
		} else {
			ViewUtils.showFadeMessage(jokeView.context, jokeView.statusViews[index], "没有更新的段子了", 2 * 1000);
		}
		// Both outcomes, and a failure, end the refresh button's animation.
		jokeView.refreshButton.clearAnimation();
	}

	@Override
	public void onFailure(LoadTask loadTask, Object result) {
		jokeView.refreshButton.clearAnimation();
	}
}
