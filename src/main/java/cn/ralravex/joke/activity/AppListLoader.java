package cn.ralravex.joke.activity;

import java.util.List;
import java.util.concurrent.Callable;

/** Loads the launchable apps off the main thread. */
class AppListLoader implements Callable<List> {
	final ShotCutActivity activity;

	AppListLoader(ShotCutActivity activity) {
		this.activity = activity;
	}

	@Override
	public List call() {
		// Runs on a worker thread. ShotCutListPoller reads each item as a ShotCutAppInfo.
		return activity.manager.getLaunchableApps();
	}
}
