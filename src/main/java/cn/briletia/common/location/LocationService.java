package cn.briletia.common.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.ralravex.joke.location.AmapLocator;

/**
 * The app's current location: the last one located, with its address. Asking for it starts a new
 * locating when there is none or it is old; a clean-up cycle drops an old location and, when
 * autoRequest is on, locates again.
 */
public class LocationService implements LocationListener {
	private static final long MAX_AGE = 30 * 60 * 1000L;
	private static LocationService instance;

	boolean autoRequest;
	private final LocationTracker tracker;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable cycle = new LocationServiceTask(this);
	private Location location;
	private long locatedAt;

	private LocationService(Context context) {
		tracker = new LocationTracker(context.getApplicationContext(),
				new AmapLocator(context.getApplicationContext(), true), this);
	}

	public static synchronized LocationService getInstance(Context context) {
		if (instance == null) {
			instance = new LocationService(context);
		}
		return instance;
	}

	/** The last location, or null; a missing or old one is located again. */
	public Location getLocation() {
		if (location == null || System.currentTimeMillis() - locatedAt > MAX_AGE) {
			requestLocation();
		}
		return location;
	}

	void requestLocation() {
		tracker.start();
	}

	void cleanUp() {
		if (location != null && System.currentTimeMillis() - locatedAt > MAX_AGE) {
			location = null;
		}
	}

	void scheduleCleanUp() {
		handler.removeCallbacks(cycle);
		handler.postDelayed(cycle, MAX_AGE);
	}

	@Override
	public void onLocation(Location location) {
		this.location = location;
		this.locatedAt = System.currentTimeMillis();
		scheduleCleanUp();
	}
}
