package cn.briletia.common.location;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

/** Addresses from the platform's geocoder. */
public class NativeAddressFactory {

	/** A platform address that can be parcelled. */
	public static class AddressWraper implements Parcelable {
		public static final Parcelable.Creator CREATOR = new AddressWraperCreator();
		public final Address address;

		public AddressWraper(Address address) {
			this.address = address;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			address.writeToParcel(parcel, flags);
		}
	}
}
