/*
 * Relays each connectivity broadcast to its owning DownloadService, whose update thread then
 * re-dispatches stored downloads against the new network state.
 */
package cn.ralravex.joke.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.briletia.common.util.LogUtil;

class ConnectivityReceiver extends BroadcastReceiver {
	final DownloadService service;
	ConnectivityReceiver(DownloadService service) {
		this.service = service;
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		LogUtil.d("connectivity changed: " + intent.getAction());
		this.service.startUpdateThread();
	}
}
