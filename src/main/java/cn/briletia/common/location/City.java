/*
 * Parcelable city record identified by an integer id, with name, alias, coordinates, pinyin and
 * initials. Equality uses only the id. The parcel form carries id, name, alias, latitude and
 * longitude; pinyin and initials are not written.
 */
package cn.briletia.common.location;

import android.os.Parcel;
import android.os.Parcelable;

public class City implements ICity {
    public static final Parcelable.Creator CREATOR = new CityCreator();

    private int id;
    String name;
    String alias;
    double latitude;
    double longitude;
    private String pinyin;
    private String initials;

    /**
     * Name and alias stay null when only the id is given.
     */
    @SuppressWarnings("unused")
    protected City(int id) {
        this(id, null);
    }

    @SuppressWarnings("unused")
    protected City(int id, String name) {
        this(id, name, null);
    }

    /**
     *
     * @param id 城市 ID
     * @param name 城市名
     * @param alias 城市别名
     */
    public City(int id, String name, String alias) {
        this.id = id;
        this.name = name;
        this.alias = alias;
    }

    public String getName () {
        return name;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }


    public int getId() {
        return id;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Cities with the same id are equal even when their names or coordinates differ.
        if (o == null || !(o instanceof City)) {
            return false;
        }
        return ((City) o).getId() == id;
    }

    @Override
    public String toString() {

        // Returns null for a city built without a name.
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, name, alias, latitude, longitude; a reader must consume them in the same
        // order.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

}
