/*
 * Background service that keeps pending downloads moving. It listens for connectivity changes, and
 * on each start or change it runs at most one UpdateThread at a time. That thread sets the alive
 * flag while pending downloads remain. The service stops itself when none remain and restarts
 * itself on destroy while the flag is set.
 */
package cn.ralravex.joke.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.briletia.common.util.LogUtil;

public class DownloadService extends Service {

	UpdateThread updateThread;
	private boolean alive = false;
	DownloadManager manager;
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	/**
	 * The thread clears this reference when it finishes, so calls made while it runs are dropped
	 * rather than queued.
	 */
	final void startUpdateThread() {
		synchronized (this) {
			if (updateThread == null) {
				updateThread = new UpdateThread(this);
				updateThread.start();
			}
		}
	}

	final void setAlive(boolean alive) {
		synchronized (this) {
			this.alive = alive;
		}
	}

	final boolean isAlive() {
		synchronized (this) {
			return this.alive;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = DownloadManager.getInstance(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

		registerReceiver(connectivityReceiver, filter);

		LogUtil.d("DownloadService created");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("DownloadService started");
		startUpdateThread();
		// START_STICKY asks Android to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);
		// restart the service while there are still downloads to process
		if (isAlive()) {
			startService(new Intent(this, DownloadService.class));
		}
	}
}
