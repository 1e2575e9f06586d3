/*
 * Parcelable creator that rebuilds AmapAddress objects from a Parcel. The typed helpers back the
 * untyped Creator methods the Android framework calls.
 */
package cn.briletia.common.location;

import android.os.Parcel;

final class AmapAddressCreator implements android.os.Parcelable.Creator {

	AmapAddressCreator() {
	}
	
	public AmapAddress createAddress(Parcel parcel) {
		return new AmapAddress(parcel);
	}

	public AmapAddress[] newAddressArray(int size) {
		return new AmapAddress[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createAddress(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newAddressArray(size);
	}

}
