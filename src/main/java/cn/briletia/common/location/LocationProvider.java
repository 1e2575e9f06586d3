package cn.briletia.common.location;

/** A source of locations (the AMap locator, say) that a {@link LocationTracker} starts and stops. */
public interface LocationProvider {
	String getName();

	void start(long minTimeInMillis, float minDistanceInMeters, LocationListener listener, boolean fromForegroundActivity);

	void stop();

	/** Whether its locations come with their address already. */
	boolean providesAddress();
}
