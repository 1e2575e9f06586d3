package cn.briletia.common.location.google;

import android.location.Address;
import android.os.Parcel;

import cn.briletia.common.location.BaseAddress;
import cn.briletia.common.location.NativeAddressFactory;

/** An address from the platform's (Google's) geocoder. */
public class GoogleAddress extends BaseAddress {
	private static final long serialVersionUID = 5082287311939012361L;
	private final transient Address address;

	public GoogleAddress(Parcel parcel) {
		address = ((NativeAddressFactory.AddressWraper) NativeAddressFactory.AddressWraper.CREATOR.createFromParcel(parcel)).address;
	}

	@Override
	public String getDetailAddress() {
		StringBuilder detail = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			detail.append(address.getAddressLine(i));
		}
		return detail.toString();
	}

	@Override
	public String getCityName() {
		return address.getLocality();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		new NativeAddressFactory.AddressWraper(address).writeToParcel(parcel, flags);
	}
}
