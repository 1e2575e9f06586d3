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
		String province = in.readString();
		String city = in.readString();
		String district = in.readString();
		String street = in.readString();
		String building = in.readString();
		String detailAdr = in.readString();

		AMapRegeoCodeResp.Neighborhood neighborhood = new AMapRegeoCodeResp.Neighborhood();
		AMapRegeoCodeResp.StreetNumber streetNumber = new AMapRegeoCodeResp.StreetNumber();
		streetNumber.setStreet(street);
		neighborhood.setStreetNumber(streetNumber);
		AMapRegeoCodeResp.Building building2 = new AMapRegeoCodeResp.Building();
		building2.setName(building);
		neighborhood.setBuilding(building2);
		AMapRegeoCodeResp.AddresssComponent adress = new AMapRegeoCodeResp.AddresssComponent();
		adress.setCity(city);
		adress.setDistrict(district);
		adress.setProvince(province);
		adress.setNeighborhood(neighborhood);
		AMapRegeoCodeResp.RegeoCode code = new AMapRegeoCodeResp.RegeoCode();
		code.setFormatted_address(detailAdr);
		code.setAddressComponent(adress);
		AMapRegeoCodeResp reg = new AMapRegeoCodeResp();
		reg.setStatus(1);
		reg.setInfo("OK");
		reg.setRegeocode(code);
		return reg;
	}

	@Override
	public AMapRegeoCodeResp[] newArray(int size) {
		return newRegeoCodeRespArray(size);
	}

	public AMapRegeoCodeResp[] newRegeoCodeRespArray(int size) {
		return new AMapRegeoCodeResp[size];
	}

}
