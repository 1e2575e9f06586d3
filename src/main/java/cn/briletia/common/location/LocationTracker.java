package cn.briletia.common.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a location provider: each location it reports gets its address (from the provider or the
 * address resolver) and then goes to the tracker's listener; the provider stops a while after a fix.
 */
class LocationTracker implements LocationListener {
	private static final long STOP_DELAY = 10 * 1000L;

	final LocationProvider provider;
	private final AddressRequester addressRequester;
	private final LocationListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable stopTask = new DeferredStopTask(this);
	private Location lastLocation;

	LocationTracker(Context context, LocationProvider provider, LocationListener listener) {
		this.provider = provider;
		this.listener = listener;
		this.addressRequester = new AddressRequester(context);
	}

	void start() {
		handler.removeCallbacks(stopTask);
		provider.start(5000, 100, this, false);
	}

	@Override
	public void onLocation(Location location) {
		if (provider.providesAddress() && location.getAddress() != null) {
			onAddressReady(location, lastLocation);
		} else if (!addressRequester.request(location, new AddressReadyCallback(this, location, lastLocation))) {
			// another lookup is still pending: the fix goes on with the last known address
			onAddressReady(location, lastLocation);
		}
	}

	/** The location has its address (or none could be found). */
	void onAddressReady(Location location, Location previous) {
		if (location.getAddress() == null && previous != null && previous.getAddress() != null) {
			location.setAddress(previous.getAddress());
		}
		lastLocation = location;
		listener.onLocation(location);
		handler.removeCallbacks(stopTask);
		handler.postDelayed(stopTask, STOP_DELAY);
	}
}
