/*
 * When the profile task succeeds, hands its Joke result to the joke manager's cache without
 * changing anything on screen; failures are ignored.
 */
package cn.ralravex.joke.widget.locker;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.joke.model.Joke;
import cn.ralravex.joke.task.ProfileTask;

class JokeRefreshListener implements TaskCallback {
	final JokeView jokeView;
	final ProfileTask task;

	JokeRefreshListener(JokeView jokeView, ProfileTask task) {
		this.jokeView = jokeView;
		this.task = task;
	}

	@Override
	public void onSuccess(LoadTask loadTask, Object result) {
		// The result is read from the captured task; the callback's own result argument is unused.
		Joke profile = (Joke) task.getResult();
		jokeView.jokeManager.cacheJoke(profile);
	}

	@Override
	public void onFailure(LoadTask loadTask, Object result) {

	}
}
