package cn.ralravex.joke.manager;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.joke.model.Joke.JokeModel;

class VoteCallback implements TaskCallback {
	final JokeDataManager manager;
	final JokeModel model;
	final int type;
	final int rawType;

	VoteCallback(JokeDataManager paramDataManager, JokeModel paramJokeModel,
			int paramInt1, int paramInt2) {
		this.manager = paramDataManager;
		this.model = paramJokeModel;
		this.type = paramInt1;
		this.rawType = paramInt2;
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
