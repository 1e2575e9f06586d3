package cn.ralravex.joke.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/** Shows the lock screen when the screen goes off (not during a call), and keeps its time current. */
class ScreenReceiver extends BroadcastReceiver {
	final HostService service;

	ScreenReceiver(HostService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing telephony service counts as no call, so the lock screen still shows on
			// devices without one.
			if (tm == null || tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
				service.showLockScreen();
			}
		} else if (service.lockerView != null) {
			// Any other action this receiver gets refreshes the shown screen, but only once the
			// lock screen view exists.
			service.lockerView.resetScreen();
		}
	}
}
