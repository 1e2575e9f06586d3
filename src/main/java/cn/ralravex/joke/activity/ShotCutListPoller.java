/*
 * Re-posts itself every 50 ms on the activity's handler until the future is done. It then fills
 * the activity's appItems and list view and hides the progress bar.
 */
package cn.ralravex.joke.activity;

import android.view.View;
import android.widget.ArrayAdapter;

import cn.ralravex.joke.model.ShotCutAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/** Waits on the main thread for the app list, then shows it with "none" as its first row. */
class ShotCutListPoller implements Runnable {
	final ShotCutActivity activity;
	final Future future;

	ShotCutListPoller(ShotCutActivity activity, Future future) {
		this.activity = activity;
		this.future = future;
	}

	@Override
	public void run() {
		if (!future.isDone()) {
			activity.handler.postDelayed(this, 50);
			return;
		}
		List apps = new ArrayList();
		try {
			// A failed load is swallowed, leaving only the "none" row.
			apps.addAll((List) future.get());
		} catch (Exception ignored) {
		}
		activity.appItems = new ArrayList();
		// The null item keeps appItems aligned with names, so row 0, "none", maps to no app and
		// row n maps to app n.
		activity.appItems.add(null);
		activity.appItems.addAll(apps);
		List<String> names = new ArrayList<String>();
		names.add("无");
		for (Object app : apps) {
			names.add(((ShotCutAppInfo) app).getmAppName());
		}
		activity.listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		activity.progressBar.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
	}
}
