/*
 * Adapts an address lookup into a call to LocationTracker.onAddressReady, passing the two
 * locations captured at construction and ignoring the address argument itself.
 */
package cn.briletia.common.location;

class AddressReadyCallback implements AddressCallback {

    final LocationTracker owner;
    final Location location;
    final Location lastLocation;

    AddressReadyCallback(LocationTracker owner, Location location, Location lastLocation) {
        this.owner = owner;
        this.location = location;
        this.lastLocation = lastLocation;
    }

    @Override
    public void onAddress(IAddress address) {
        owner.onAddressReady(location, lastLocation);
    }
}
