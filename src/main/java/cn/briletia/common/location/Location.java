package cn.briletia.common.location;

import android.os.Parcel;
import android.os.Parcelable;

/** A located point (a platform location) and, once resolved, its address. */
public class Location implements Parcelable {
	public static final Parcelable.Creator CREATOR = new LocationCreator();

	private final android.location.Location location;
	private IAddress address;

	public Location(android.location.Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public void setLatitude(double latitude) {
		location.setLatitude(latitude);
	}

	public void setLongitude(double longitude) {
		location.setLongitude(longitude);
	}

	public IAddress getAddress() {
		return address;
	}

	public void setAddress(IAddress address) {
		this.address = address;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** In the order {@link LocationCreator} reads. */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(location.getProvider());
		parcel.writeLong(location.getTime());
		parcel.writeDouble(location.getLatitude());
		parcel.writeDouble(location.getLongitude());
		parcel.writeInt(location.hasAltitude() ? 1 : 0);
		parcel.writeDouble(location.getAltitude());
		parcel.writeInt(location.hasSpeed() ? 1 : 0);
		parcel.writeFloat(location.getSpeed());
		parcel.writeInt(location.hasBearing() ? 1 : 0);
		parcel.writeFloat(location.getBearing());
		parcel.writeInt(location.hasAccuracy() ? 1 : 0);
		parcel.writeFloat(location.getAccuracy());
		parcel.writeString(address == null ? null : address.getClass().getName());
		if (address != null) {
			address.writeToParcel(parcel, flags);
		}
	}
}
