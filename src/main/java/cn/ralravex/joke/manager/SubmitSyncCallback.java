/*
 * Callback for the batch send started by syncMultipleSubmits: success empties the whole
 * pending-submission queue, and failure does nothing, so the entries stay for the next attempt.
 */
package cn.ralravex.joke.manager;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;

class SubmitSyncCallback implements TaskCallback {
	final JokeDataManager manager;

	SubmitSyncCallback(JokeDataManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(LoadTask task, Object result) {
		this.manager.clearMultipleSubmits();
	}

	@Override
	public void onFailure(LoadTask task, Object result) {

	}
}
