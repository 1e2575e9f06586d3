/*
 * Listener for RegeoCodeTask that turns a successful reverse-geocoding response into an
 * AmapAddress. It stores that address on the location and notifies the caller.
 */
package cn.briletia.common.location;

import cn.briletia.common.concurrent.LoadListener;
import cn.briletia.common.concurrent.LoadTask;

class RegeoCallback implements LoadListener {

	final AddressResolver owner;
	final RegeoCodeTask task;
	final Location location;
	final AddressCallback callback;

	RegeoCallback(AddressResolver owner, RegeoCodeTask task, Location location, AddressCallback callback) {
		this.owner = owner;
		this.task = task;
		this.location = location;
		this.callback = callback;
	}

	@Override
	public void onStart(LoadTask loadTask, Object result) {
		// Only a non-null response with status 1 counts as success. Otherwise the location keeps
		// its existing address and the callback still fires with null.
		AMapRegeoCodeResp resp = task.getResponse();
		AmapAddress address = null;
		if (resp != null && resp.getStatus() == 1) {
			address = new AmapAddress(resp);
		}
		//使用得到的地址替换原本存在的地址, 然后通知调用者, 如果没有地址也要通知调用者
		if (address != null) {
			location.setAddress(address);
		}

		if (callback != null) {
			callback.onAddress(address);
		}
	}

	@Override
	public void onFinish(LoadTask loadTask, Object result) {
		if (callback != null) {
			callback.onAddress(null);
		}
	}

}
