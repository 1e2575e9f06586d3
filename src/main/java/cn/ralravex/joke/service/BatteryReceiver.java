/*
 * On each battery broadcast, passes the level as a fraction of the scale, and whether the status
 * is charging, to the host service's lockerView.
 */
package cn.ralravex.joke.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** Shows the battery level on the lock screen; the battery shows while it is not full. */
class BatteryReceiver extends BroadcastReceiver {
	final HostService service;

	BatteryReceiver(HostService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Skips broadcasts with no level or a zero scale, and times when no locker view exists.
		// For example, level 45 on scale 100 gives 0.45.
		if (level >= 0 && scale > 0 && service.lockerView != null) {
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			service.lockerView.updateBattery(level / (float) scale, status == BatteryManager.BATTERY_STATUS_CHARGING);
		}
	}
}
