/*
 * Callback that receives the result of an address lookup; RegeoCallback may pass it a null
 * address.
 */
package cn.briletia.common.location;

public interface AddressCallback {

	public abstract void onAddress(IAddress address);

}
