/*
 * Wires a LoadTask to a pull-to-refresh view. bindRefreshTask can show the last update time at
 * once, then installs a listener and a callback that both end the refresh; the listener can also
 * refresh the time label. setupRefreshLabels sets the three label texts, an optional loading
 * drawable and the refresh listener.
 */
package cn.ralravex.joke.util;

import android.graphics.drawable.Drawable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.util.TimeUtils;

public class PullRefreshUtils {
	public static void updateLastRefreshLabel(LoadTask t, PullToRefreshBase view){
		long time = t.getLastUpdateTime();
		String display = null;
		// A time of 0 or less means no update has been recorded, so the label keeps its current
		// text.
		if(time > 0){
			display = TimeUtils.formatTime(time);
		}
		if (display != null) {
			view.setLastUpdatedLabel("最后更新时间：" + display);
		}
	}
	
	public static void bindRefreshTask(LoadTask t, PullToRefreshBase view,boolean displayTimeAfterRefresh){
		if(t == null || view == null){
			return;
		}
		
		if(displayTimeAfterRefresh){
			updateLastRefreshLabel(t, view);
		}
		
		t.setTaskListener(new RefreshTaskListener(view, displayTimeAfterRefresh,t));
		t.setCallback(new PullRefreshCallback(view));
	}
	
	public static void setupRefreshLabels(PullToRefreshBase view,PullToRefreshBase.OnRefreshListener listener,Drawable drawable){
		view.getLoadingLayoutProxy().setPullLabel("下拉更新");
		view.getLoadingLayoutProxy().setRefreshingLabel("更新中，请耐心等待");
		view.getLoadingLayoutProxy().setReleaseLabel("释放开始更新");
		if(drawable != null){
			view.getLoadingLayoutProxy().setLoadingDrawable(drawable);
		}
		view.setOnRefreshListener(listener);
	}
}
