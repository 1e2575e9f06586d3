/*
 * Single-method callback that receives a Location.
 */
package cn.briletia.common.location;

public interface LocationListener {

	public abstract void onLocation(Location location);

}
