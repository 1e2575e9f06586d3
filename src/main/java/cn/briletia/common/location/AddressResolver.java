/*
 * Starts reverse geocoding of a location on a background RegeoCodeTask. A RegeoCallback then
 * stores any address found on that same Location and notifies the caller's AddressCallback.
 */
package cn.briletia.common.location;

import android.content.Context;

public class AddressResolver implements LocationResolver {

	private static AddressResolver instance;
	private Context context;

	public AddressResolver(Context context) {
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Lazily created singleton: only the first call's context is used, and later calls return the
	 * same instance whatever context they pass.
	 */
	public static AddressResolver getInstance(Context context) {
		if (instance == null) {
			instance = new AddressResolver(context);
		}
		return instance;
	}

	@Override
	public void requestAddress(Location location, AddressCallback callback) {
		if (location == null) { //如果当前没有获得地址则什么也不做
			return;
		}

		RegeoCodeTask task = new RegeoCodeTask(context, location.getLatitude(), location.getLongitude());
		task.setListener(new RegeoCallback(this, task, location, callback));
		task.execute(new Void[0]);
	}

}
