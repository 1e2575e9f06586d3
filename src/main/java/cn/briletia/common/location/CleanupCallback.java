/*
 * Wraps a callback so the owning AddressRequester is cleaned up first, and only then does the
 * wrapped callback, if any, receive the address.
 */
package cn.briletia.common.location;

class CleanupCallback implements AddressCallback {

	final AddressRequester owner;
	final AddressCallback delegate;

	CleanupCallback(AddressRequester owner, AddressCallback delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public void onAddress(IAddress address) {
		owner.cleanup();
		if (delegate != null) {
			delegate.onAddress(address);
		}
	}

}
