/*
 * Rebuilds a Location from a Parcel. It reads the fields of a platform android.location.Location,
 * wraps it, and then reads an optional address whose concrete class is named by a string. Reads
 * must follow the writer's exact order.
 */
package cn.briletia.common.location;

import android.os.Parcel;
import android.os.Parcelable;

import cn.briletia.common.location.google.GoogleAddress;

final class LocationCreator implements Parcelable.Creator {

	LocationCreator() {
	}

	public Location createLocation(Parcel parcel) {
		String providerName = parcel.readString();
		android.location.Location rawLocation = new android.location.Location(providerName);

		long time = parcel.readLong();
		double latitude = parcel.readDouble();
		double longitude = parcel.readDouble();

		// Each optional field comes as an int flag followed by its value. The value is read even
		// when the flag is 0, so the fields after it stay aligned.
		boolean hasAltitude = parcel.readInt() != 0;
		double altitude = parcel.readDouble();
		
		boolean hasSpeed = parcel.readInt() != 0;
		float speed = parcel.readFloat();
		
		boolean hasBearing = parcel.readInt() != 0;
		// Bearing is reduced modulo 360. Java's % keeps the sign, so 370 becomes 10 and -30 stays
		// -30.
		float bearing = parcel.readFloat() % 360;
		
		boolean hasAccuracy = parcel.readInt() != 0;
		float accuracy = parcel.readFloat();

		rawLocation.setTime(time);
		rawLocation.setLatitude(latitude);
		rawLocation.setLongitude(longitude);
		if (hasAltitude) {
			rawLocation.setAltitude(altitude);
		}
		if (hasSpeed) {
			rawLocation.setSpeed(speed);
		}
		if (hasBearing) {
			rawLocation.setBearing(bearing);
		}
		if (hasAccuracy) {
			rawLocation.setAccuracy(accuracy);
		}

		Location location = new Location(rawLocation);

		// A null type string means no address. Any class name other than GoogleAddress or
		// AmapAddress leaves the address unset and its data unread.
		String addressType = parcel.readString();
		if (addressType != null) {
			if (addressType.equals(GoogleAddress.class.getName())) {
				location.setAddress(new GoogleAddress(parcel));
			} else if (addressType.equals(AmapAddress.class.getName())) {
				location.setAddress(new AmapAddress(parcel));
			}
		}

		return location;
	}

	public Location[] newLocationArray(int size) {
		return new Location[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createLocation(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newLocationArray(size);
	}

}
