/*
 * Callback that reports whether the location provider is enabled and whether it is available.
 */
package cn.briletia.common.location;

public interface StatusListener {

    public abstract void onStatus(boolean providerEnabled, boolean providerAvailable);

}
