/*
 * Parcelable creator that rebuilds Borough objects by reading fields in a fixed order. That order
 * must match how a Borough is written to the Parcel.
 */
package cn.briletia.common.location;

import android.os.Parcel;
import android.os.Parcelable;

final class BoroughCreator implements Parcelable.Creator {

    BoroughCreator() {
    }

    /**
     * Read order is id, city id, name, alias, latitude, then longitude. Changing it without also
     * changing the writer misreads every field after the change.
     */
    public Borough createBorough(Parcel parcel) {
        int id = parcel.readInt();
        int cityId = parcel.readInt();
        Borough borough = new Borough(id, cityId);
        borough.name = parcel.readString();
        borough.alias = parcel.readString();
        borough.latitude = parcel.readDouble();
        borough.longitude = parcel.readDouble();
        return borough;
    }

    public Borough[] newBoroughArray(int size) {
        return new Borough[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createBorough(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newBoroughArray(size);
    }
}
