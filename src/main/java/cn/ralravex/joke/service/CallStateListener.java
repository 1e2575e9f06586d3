package cn.ralravex.joke.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

/** Hides the lock screen while a call rings or goes on, and shows it again when the call ends. */
class CallStateListener extends PhoneStateListener {
	final HostService service;

	CallStateListener(HostService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (service.lockerView != null) {
			// Any non-idle state, ringing or off-hook, hides the view. GONE also gives up its
			// layout space.
			service.lockerView.setVisibility(state == TelephonyManager.CALL_STATE_IDLE ? View.VISIBLE : View.GONE);
		}
	}
}
