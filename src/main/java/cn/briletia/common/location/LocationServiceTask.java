/*
 * One service step: it cleans up, requests a location only if autoRequest is set, then schedules
 * the next cleanup. Each call has its own try, so a logged failure does not skip the later steps.
 */
package cn.briletia.common.location;

import android.util.Log;

class LocationServiceTask implements Runnable {
	final LocationService service;

	LocationServiceTask(LocationService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			service.cleanUp();
		} catch (Exception e) {
			Log.e("LocationService", "", e);
		}

		try {
			if (service.autoRequest) {
				service.requestLocation();
			}
		} catch (Exception e) {
			Log.e("LocationService", "", e);
		}

		try {
			service.scheduleCleanUp();
		} catch (Exception e) {
			Log.e("LocationService", "", e);
		}

	}
}
