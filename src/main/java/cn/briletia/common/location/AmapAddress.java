/*
 * Address backed by an AMap reverse-geocode response, whose fields are filled lazily from that
 * response on first access and then cached. Getters fall back to other parts: an empty city is
 * taken from a municipality found in the province, and an empty detailed address is built by
 * joining city, district, street and building. The parcel form writes the seven resolved strings,
 * then the response class name and the response itself when present, and the Parcel constructor
 * reads them back in that order. Equality and toString both rest on the detailed address.
 */
package cn.briletia.common.location;

import android.os.Parcel;
import android.os.Parcelable;

import cn.briletia.common.util.LogUtil;

public class AmapAddress extends BaseAddress {
	private static final long serialVersionUID = -4660107035427095206L;
	public static final Parcelable.Creator CREATOR = new AmapAddressCreator();
	/**
	 * Municipalities that act as both province and city; the first one contained in a string wins.
	 */
	private static final String[] PROVINCE_LEVEL_CITIES = { "北京", "上海", "天津", "重庆" };
	private AMapRegeoCodeResp mAddress;

	/**
	 * Defaults to China and is never taken from the response, so only the Parcel constructor can
	 * change it.
	 */
	private String mCountry = "中国";

	private String mProvince;

	private String mCity;

	private String mDistrict;

	private String mStreet;

	private String mBuilding;

	private String mDetailAddress;

	public AmapAddress(Parcel parcel) {
		mCountry = parcel.readString();
		mProvince = parcel.readString();
		mCity = parcel.readString();
		mDistrict = parcel.readString();
		mStreet = parcel.readString();
		mBuilding = parcel.readString();
		mDetailAddress = parcel.readString();
		// A failure while reading the trailing response is swallowed and leaves mAddress null; the
		// seven strings already read still serve every getter.
		try {
			String classname = parcel.readString();
			// A null class name, written when there was no response, means nothing more follows
			// and the response is skipped.
			if (AMapRegeoCodeResp.class.getName().equals(classname)) {
				mAddress = (AMapRegeoCodeResp) AMapRegeoCodeResp.CREATOR.createFromParcel(parcel);
			} 
		} catch (Exception e) {
		}
	}

	/**
	 * 高德地图的地址
	 * 
	 * @param amapAddress
	 */
	public AmapAddress(AMapRegeoCodeResp amapAddress) {
		mAddress = amapAddress;
		// log() calls every getter, so all cached fields are resolved from the response right
		// away.
		log();
	}

	/**
	 * 返回地址中包含的直辖市名称，没有则返回null
	 */
	private String findProvinceLevelCity(String address) {
		String city = null;
		if (address == null)
			return city;
		for (String pc : PROVINCE_LEVEL_CITIES) {
			if (address.contains(pc)) {
				return pc;
			}
		}
		return city;
	}

	private void log() {
		LogUtil.log("GeoTrace", "FormatAdr = " + getDetailAddress()
				+ ", Pro = " + getProvince() + ", City = " + getCity()
				+ ", District = " + getDistrict() + ", Street = " + getStreet()
				+ ", Building = " + getBuilding());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		// Compares against any object's toString, so two addresses with the same detail text are
		// equal even if their other parts differ.
		return toString().equals(o.toString());
	}

	public String getBuilding() {
		if (mBuilding == null) {
			// Set to an empty string first so a missing response still yields a non-null value; a
			// null from the response makes the next call query again.
			mBuilding = "";
			if (mAddress != null) {
				mBuilding = mAddress.getBuilding();
			}
		}
		return mBuilding;
	}

	public String getCity() {
		if (mCity == null) {
			mCity = mAddress == null ? null : mAddress.getCity();
		}
		// Example: a response with an empty city and province 北京市 gives city 北京; with no
		// municipality in the province the city becomes an empty string.
		if (mCity == null || mCity.trim().length() <= 0) {
			mCity = "";
			String provinceLevelCity = findProvinceLevelCity(getProvince());
			if (provinceLevelCity != null) {
				mCity = provinceLevelCity;
			} 
		}
		return mCity;
	}

	@Override
	public String getCityName() {
		return getCity();
	}

	public String getCountry() {
		return mCountry == null ? "" : mCountry;
	}

	@Override
	public String getDetailAddress() {
		if (mDetailAddress == null) {
			mDetailAddress = mAddress == null ? ""
					: mAddress.getFormattedAddress();
		}
		if (mDetailAddress == null || mDetailAddress.trim().length() <= 0) {
			// The parts are joined with no separator, e.g. 上海 + 徐汇区 + street + building.
			mDetailAddress = getCity() + getDistrict() + getStreet()
					+ getBuilding();
		}
		return mDetailAddress;
	}

	public String getDistrict() {
		if (mDistrict == null) {
			mDistrict = mAddress == null ? "" : mAddress.getDistrict();
		}
		return mDistrict;
	}

	public String getProvince() {
		if (mProvince == null) {
			mProvince = mAddress == null ? "" : mAddress.getProvince();
		}
		return mProvince;
	}

	public String getStreet() {
		if (mStreet == null) {
			mStreet = "";
			if (mAddress != null) {
				mStreet = mAddress.getStreet();
			}
		}
		return mStreet;
	}

	@Override
	public String toString() {
		return getDetailAddress();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(getCountry());
		parcel.writeString(getProvince());
		parcel.writeString(getCity());
		parcel.writeString(getDistrict());
		parcel.writeString(getStreet());
		parcel.writeString(getBuilding());
		parcel.writeString(getDetailAddress());
		// The null marker tells the Parcel constructor that no response follows.
		parcel.writeString(mAddress == null ? null : AMapRegeoCodeResp.class.getName());
		if (mAddress != null) {
			mAddress.writeToParcel(parcel, flag);
		}
	}
}
