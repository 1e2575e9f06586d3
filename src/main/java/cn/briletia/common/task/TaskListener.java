package cn.briletia.common.task;

import cn.briletia.common.concurrent.LoadTask;

public interface TaskListener {
	void onSuccess(LoadTask task, Object result);

	void onFailed(LoadTask task, Object result);
}
