package cn.briletia.common.location;

/**
 * Contract for looking up the address of a Location and reporting the result through an
 * AddressCallback.
 */
public interface LocationResolver {

	public abstract void requestAddress(Location location, AddressCallback callback);

}
