/*
 * Rebuilds an AMapRegeoCodeResp from a Parcel holding seven strings: country, province, city,
 * district, street, building and formatted address. The values go into a freshly built nested
 * response, with the street in the neighborhood's street number and the building name in the
 * neighborhood's building.
 */
package cn.briletia.common.location;

import android.os.Parcel;
import android.os.Parcelable;

final class RegeoCodeRespCreator implements Parcelable.Creator {

	@Override
	public AMapRegeoCodeResp createFromParcel(Parcel in) {
		return readRegeoCodeResp(in);
	}

	public AMapRegeoCodeResp readRegeoCodeResp(Parcel in) {
		// 国家，未使用
		in.readString();
		// Reads must follow the written order exactly, since Parcel strings carry no field names.
		String province = in.readString();
		String city = in.readString();
		String district = in.readString();
		String street = in.readString();
		String building = in.readString();
		String formattedAddress = in.readString();

		AMapRegeoCodeResp.Neighborhood neighborhood = new AMapRegeoCodeResp.Neighborhood();
		AMapRegeoCodeResp.StreetNumber streetNumber = new AMapRegeoCodeResp.StreetNumber();
		streetNumber.setStreet(street);
		neighborhood.setStreetNumber(streetNumber);
		AMapRegeoCodeResp.Building buildingPart = new AMapRegeoCodeResp.Building();
		buildingPart.setName(building);
		neighborhood.setBuilding(buildingPart);
		AMapRegeoCodeResp.AddressComponent component = new AMapRegeoCodeResp.AddressComponent();
		component.setCity(city);
		component.setDistrict(district);
		component.setProvince(province);
		component.setNeighborhood(neighborhood);
		AMapRegeoCodeResp.RegeoCode code = new AMapRegeoCodeResp.RegeoCode();
		code.setFormatted_address(formattedAddress);
		code.setAddressComponent(component);
		AMapRegeoCodeResp resp = new AMapRegeoCodeResp();
		// Status 1 and info OK are fixed, so every response read this way appears successful.
		resp.setStatus(1);
		resp.setInfo("OK");
		resp.setRegeocode(code);
		return resp;
	}

	@Override
	public AMapRegeoCodeResp[] newArray(int size) {
		return newRegeoCodeRespArray(size);
	}

	public AMapRegeoCodeResp[] newRegeoCodeRespArray(int size) {
		return new AMapRegeoCodeResp[size];
	}

}
