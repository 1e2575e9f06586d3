package cn.ralravex.joke.util;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.briletia.common.task.BaseTask;
import cn.briletia.common.task.TaskCallback;

final class PullRefreshCallback implements TaskCallback {
 final PullToRefreshBase view;
 PullRefreshCallback(PullToRefreshBase view){
	 this.view = view;
 }
		
	@Override
	public void onCallback(BaseTask task) {
		view.j();
	}
}
