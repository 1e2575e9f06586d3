/*
 * Page loader for one joke tab. When the list asks for its next page, it cancels the first-load
 * task and, if no load task is still running, either marks the list as having no more pages or
 * builds and starts a load-more task for that page.
 */
package cn.ralravex.joke.widget.locker;

import cn.ralravex.joke.util.TaskUtils;
import cn.ralravex.joke.widget.PageLoader;
import cn.ralravex.joke.widget.PageableListController;

/**
 * 获取指定列表的下一页数据
 * 
 */
class JokeLoadTrigger implements PageLoader {
	final JokeView jokeView;
	private int index;

	/**
	 * 初始化
	 * 
	 * @param index
	 *            第index个页面
	 */
	public JokeLoadTrigger(JokeView jokeView, int index) {
		this.jokeView = jokeView;
		this.index = index;
	}

	@Override
	public void onLoadPage(PageableListController list, int nextPage) {
		if (list == null) {
			return;
		}
		TaskUtils.cancelTask(jokeView.firstTask);
		// A load task still in progress turns this call into a no-op, so repeated scroll triggers
		// do not stack requests.
		if (TaskUtils.isTaskDone(jokeView.loadTask)) {
			TaskUtils.cancelTask(jokeView.loadTask);
			// pageReady is set false by the load-more callback when a page came back empty.
			if (!jokeView.pageReady[index]) {
				list.setLoadingState(3);
			} else {
				jokeView.loadTask = jokeView.buildLoadMoreTask(list, nextPage, index);
				// buildLoadMoreTask may give null, in which case the list state is left untouched.
				if (jokeView.loadTask != null) {
					list.setLoadingState(1);
					list.setAutoLoad(true);
					jokeView.loadTask.execute(new Void[0]);
				}
			}
		}
	}
}
