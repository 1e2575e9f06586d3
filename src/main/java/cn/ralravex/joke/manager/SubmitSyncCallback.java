package cn.ralravex.joke.manager;

import cn.briletia.common.task.BaseTask;
import cn.briletia.common.task.TaskCallback;

class SubmitSyncCallback implements TaskCallback {
	final JokeDataManager manager;

	SubmitSyncCallback(JokeDataManager paramDataManager) {
		this.manager = paramDataManager;
	}

	@Override
	public void onSuccess(BaseTask task, Object result) {
		this.manager.clearMultipleSubmits();
	}

	@Override
	public void onFailure(BaseTask task, Object result) {

	}
}
