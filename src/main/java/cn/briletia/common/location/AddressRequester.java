package cn.briletia.common.location;

import android.content.Context;

/** Asks the address of one location at a time; a new request waits until the last one is answered. */
class AddressRequester {
	private final LocationResolver resolver;
	private boolean pending;

	AddressRequester(Context context) {
		resolver = AddressResolver.getInstance(context);
	}

	synchronized boolean request(Location location, AddressCallback callback) {
		if (pending) {
			return false;
		}
		pending = true;
		resolver.requestAddress(location, new CleanupCallback(this, callback));
		return true;
	}

	synchronized void cleanup() {
		pending = false;
	}
}
