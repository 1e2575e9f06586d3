/*
 * Task callback that ends the pull-to-refresh state on the bound view once the task reports
 * success or failure.
 */
package cn.ralravex.joke.util;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;

final class PullRefreshCallback implements TaskCallback {
 final PullToRefreshBase view;
 PullRefreshCallback(PullToRefreshBase view){
	 this.view = view;
 }
		
	@Override
	public void onSuccess(LoadTask task, Object result) {
		view.onRefreshComplete();
	}

	@Override
	public void onFailure(LoadTask task, Object result) {
		view.onRefreshComplete();
	}
}
