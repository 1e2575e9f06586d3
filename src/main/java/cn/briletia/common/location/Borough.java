package cn.briletia.common.location;

import android.os.Parcel;
import android.os.Parcelable;

/** A district of a city. */
public class Borough extends City {
	public static final Parcelable.Creator CREATOR = new BoroughCreator();
	final int cityId;

	Borough(int id, int cityId) {
		super(id);
		this.cityId = cityId;
	}

	/** In the order {@link BoroughCreator} reads. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeInt(cityId);
		dest.writeString(name);
		dest.writeString(alias);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}
}
