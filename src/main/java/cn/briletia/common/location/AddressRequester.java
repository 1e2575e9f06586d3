package cn.briletia.common.location;

import android.content.Context;

/** Asks the address of one location at a time; a request made while the last one is unanswered is refused. */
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
