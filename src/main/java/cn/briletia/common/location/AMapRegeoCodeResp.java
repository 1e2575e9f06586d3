package cn.briletia.common.location;

import android.os.Parcel;
import android.os.Parcelable;

import cn.briletia.common.json.JSONBean;

/** The answer of AMap's regeo (reverse geocoding) REST call. */
public class AMapRegeoCodeResp implements JSONBean, Parcelable {
	private static final long serialVersionUID = 3411307437711458101L;
	public static final Parcelable.Creator CREATOR = new RegeoCodeRespCreator();

	public int status;
	public String info;
	public RegeoCode regeocode;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setRegeocode(RegeoCode regeocode) {
		this.regeocode = regeocode;
	}

	private AddressComponent component() {
		return regeocode == null ? null : regeocode.addressComponent;
	}

	public String getFormattedAddress() {
		return regeocode == null ? null : regeocode.formatted_address;
	}

	public String getProvince() {
		return component() == null ? null : component().province;
	}

	public String getCity() {
		return component() == null ? null : component().city;
	}

	public String getDistrict() {
		return component() == null ? null : component().district;
	}

	public String getStreet() {
		AddressComponent c = component();
		return c == null || c.neighborhood == null || c.neighborhood.streetNumber == null ? null
				: c.neighborhood.streetNumber.street;
	}

	public String getBuilding() {
		AddressComponent c = component();
		return c == null || c.neighborhood == null || c.neighborhood.building == null ? null : c.neighborhood.building.name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** In the order {@link RegeoCodeRespCreator} reads. */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString("中国");
		parcel.writeString(getProvince());
		parcel.writeString(getCity());
		parcel.writeString(getDistrict());
		parcel.writeString(getStreet());
		parcel.writeString(getBuilding());
		parcel.writeString(getFormattedAddress());
	}

	public static class RegeoCode implements JSONBean {
		private static final long serialVersionUID = 1L;
		public String formatted_address;
		public AddressComponent addressComponent;

		public void setFormatted_address(String formattedAddress) {
			this.formatted_address = formattedAddress;
		}

		public void setAddressComponent(AddressComponent addressComponent) {
			this.addressComponent = addressComponent;
		}
	}

	public static class AddressComponent implements JSONBean {
		private static final long serialVersionUID = 1L;
		public String province;
		public String city;
		public String district;
		public Neighborhood neighborhood;

		public void setProvince(String province) {
			this.province = province;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public void setNeighborhood(Neighborhood neighborhood) {
			this.neighborhood = neighborhood;
		}
	}

	public static class Neighborhood implements JSONBean {
		private static final long serialVersionUID = 1L;
		public StreetNumber streetNumber;
		public Building building;

		public void setStreetNumber(StreetNumber streetNumber) {
			this.streetNumber = streetNumber;
		}

		public void setBuilding(Building building) {
			this.building = building;
		}
	}

	public static class StreetNumber implements JSONBean {
		private static final long serialVersionUID = 1L;
		public String street;

		public void setStreet(String street) {
			this.street = street;
		}
	}

	public static class Building implements JSONBean {
		private static final long serialVersionUID = 1L;
		public String name;

		public void setName(String name) {
			this.name = name;
		}
	}
}
