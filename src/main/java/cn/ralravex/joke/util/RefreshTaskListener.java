/*
 * Task listener that ends the pull-to-refresh on both outcomes. On success, and only when
 * updateTime is set, it rewrites the last-updated label. The time comes from the task given at
 * construction, not the one passed to onSuccess.
 */
package cn.ralravex.joke.util;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskListener;

 final class RefreshTaskListener implements TaskListener {
	 final PullToRefreshBase view;
	 final boolean updateTime;
	 final LoadTask task;
	 RefreshTaskListener(PullToRefreshBase view,boolean updateTime,LoadTask task){
		 this.view = view;
		 this.updateTime = updateTime;
		 this.task = task;
	 }
		
	@Override
	public void onSuccess(LoadTask task, Object entity) {
		view.onRefreshComplete();
		if(updateTime){
			 PullRefreshUtils.updateLastRefreshLabel(this.task, view);
		}
	}
	
	@Override
	public void onFailed(LoadTask task, Object entity) {
		view.onRefreshComplete();
	}
}
