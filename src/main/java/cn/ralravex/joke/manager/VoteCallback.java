/*
 * Callback for a single vote request: either outcome writes the model's vote state into its cached
 * page, and a failure also queues the post with its vote type so syncMultipleSubmits can resend
 * it.
 */
package cn.ralravex.joke.manager;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.joke.model.Joke.JokeModel;

class VoteCallback implements TaskCallback {
	final JokeDataManager manager;
	final JokeModel model;
	/**
	 * Already converted by toStoreType; used for the cache write.
	 */
	final int type;
	/**
	 * The vote type from voteJoke, stored with the queued post id.
	 */
	final int rawType;

	VoteCallback(JokeDataManager manager, JokeModel model,
			int type, int rawType) {
		this.manager = manager;
		this.model = model;
		this.type = type;
		this.rawType = rawType;
	}

	@Override
	public void onSuccess(LoadTask task, Object result) {
		this.manager.updateJokeModelInCache(this.model, this.type);
	}

	@Override
	public void onFailure(LoadTask task, Object result) {
		this.manager.updateJokeModelInCache(this.model, this.type);
		this.manager.recordMultipleSubmit(this.model.post_id, this.rawType);
	}
}
