package cn.briletia.common.task;

import cn.briletia.common.concurrent.LoadTask;

public interface TaskCallback {
	void onSuccess(LoadTask task, Object result);

	void onFailure(LoadTask task, Object result);
}
