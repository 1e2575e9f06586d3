/*
 * Parcelable creator for City objects. Its read order (id, name, alias, latitude, longitude) must
 * mirror the writing side exactly, or later fields are misread.
 */
package cn.briletia.common.location;

import android.os.Parcel;
import android.os.Parcelable;

final class CityCreator implements Parcelable.Creator {

	CityCreator() {
	}

	public City createCity(Parcel parcel) {
		int id = parcel.readInt();
		City city = new City(id);
		city.name = parcel.readString();
		city.alias = parcel.readString();
		city.latitude = parcel.readDouble();
		city.longitude = parcel.readDouble();
		return city;
	}

	public City[] newCityArray(int size) {
		return new City[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createCity(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newCityArray(size);
	}
}
