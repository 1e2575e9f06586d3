package cn.ralravex.joke.util;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.briletia.common.task.CommonTask;
import cn.briletia.common.task.TaskListener;

 final class RefreshTaskListener implements TaskListener {
	 final PullToRefreshBase view;
	 final boolean updateTime;
	 final CommonTask task;
	 RefreshTaskListener(PullToRefreshBase view,boolean updateTime,CommonTask task){
		 this.view = view;
		 this.updateTime = updateTime;
		 this.task = task;
	 }
		
	@Override
	public void onSuccess(CommonTask task, Object entity) {
		view.j();
		if(updateTime){
			 PullRefreshUtils.updateLastRefreshLabel(this.task, view);
		}
	}
	
	@Override
	public void onFailed(CommonTask task, Object entity) {
		view.j();
	}
}
