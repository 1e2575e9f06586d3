/*
 * Rebuilds NativeAddressFactory.AddressWraper objects from a Parcel by letting the platform
 * Address creator read the parcel and then wrapping the result. Array creation only allocates an
 * empty typed array of the requested size.
 */
package cn.briletia.common.location;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

final class AddressWraperCreator implements Parcelable.Creator {

	@Override
	public NativeAddressFactory.AddressWraper createFromParcel(Parcel in) {
		return readAddressWraper(in);
	}

	public NativeAddressFactory.AddressWraper readAddressWraper(Parcel in) {
		// The parcel is read only by Address.CREATOR, so the wrapper takes no extra fields from
		// the stream.
		Address address = Address.CREATOR.createFromParcel(in);
		NativeAddressFactory.AddressWraper addressWraper = new NativeAddressFactory.AddressWraper(
				address);
		return addressWraper;
	}

	@Override
	public NativeAddressFactory.AddressWraper[] newArray(int size) {
		return newAddressWraperArray(size);
	}

	public NativeAddressFactory.AddressWraper[] newAddressWraperArray(int size) {
		return new NativeAddressFactory.AddressWraper[size];
	}
}
