/*
 * Task callback that, when the settings task succeeds, stores its result as the view's banner and
 * asks the view to redraw it; failures are ignored, so the previous banner stays.
 */
package cn.ralravex.joke.widget.locker;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.joke.model.JokeBanner;
import cn.ralravex.joke.task.SettingsTask;

class JokeBannerListener implements TaskCallback {
	final JokeView jokeView;
	final SettingsTask task;

	JokeBannerListener(JokeView jokeView, SettingsTask task) {
		this.jokeView = jokeView;
		this.task = task;
	}

	@Override
	public void onSuccess(LoadTask fetcher, Object result) {
		// Reads the result from the captured task rather than the callback argument, and casts it
		// to JokeBanner.
		jokeView.banner = (JokeBanner) task.getResult();
		jokeView.refreshBanner();
	}

	@Override
	public void onFailure(LoadTask fetcher, Object error) {
	}
}
