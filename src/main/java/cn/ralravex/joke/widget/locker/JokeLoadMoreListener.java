/*
 * Handles the result of loading another page of a joke list. It appends the filtered jokes to the
 * list controller, caches the raw result for that tab, and records in pageReady whether more pages
 * may follow, which JokeLoadTrigger checks before the next load. Either outcome stops the refresh
 * button's animation.
 */
package cn.ralravex.joke.widget.locker;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.joke.model.Joke;
import cn.ralravex.joke.task.CommentTask;
import cn.ralravex.joke.util.AnalyticsUtils;
import cn.ralravex.joke.widget.PageableListController;

import java.util.ArrayList;
import java.util.List;

class JokeLoadMoreListener implements TaskCallback {
	final JokeView jokeView;
	final CommentTask task;
	final PageableListController list;
	final int page;
	final int index;

	JokeLoadMoreListener(JokeView jokeView, CommentTask task, PageableListController list, int page, int index) {
		this.jokeView = jokeView;
		this.task = task;
		this.list = list;
		this.page = page;
		this.index = index;
	}

	@Override
	public void onSuccess(LoadTask loadTask, Object result) {
		AnalyticsUtils.reportEvent(jokeView.context, "LOKER_JOKE_PULL_UP_DOWNLOAD");
		Joke joke = (Joke) task.getResult();
		// Pagination is reset before the emptiness check, so it applies even when the page came
		// back empty.
		list.setPagination(Integer.MAX_VALUE, 30);
		if (joke != null && joke.list != null && joke.list.length > 0) {
			List<Joke.JokeModel> models = new ArrayList<Joke.JokeModel>();
			// The array is copied into a list, and that list goes to the filter before being
			// appended; the filter's return value is not used.
			for (Joke.JokeModel entry : joke.list) {
				models.add(entry);
			}
			jokeView.filterVisitAbleJokes(models);
			list.appendPage(page, models);
			// Caches the unfiltered Joke result for this tab, not the filtered list.
			jokeView.jokeManager.saveJokeToCache(joke, index);
			jokeView.pageReady[index] = true; // 还剩更多的数据可加载
		} else {
			// 新的数据集为空，所以本次加载结束后没有更多数据可以加载
			jokeView.pageReady[index] = false;
		}
		jokeView.refreshButton.clearAnimation();
	}

	@Override
	public void onFailure(LoadTask loadTask, Object result) {
		jokeView.refreshButton.clearAnimation();
	}
}
