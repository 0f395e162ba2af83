/*
 * Carries one place between screens as a Parcelable, holding its name, address parts, coordinates,
 * computed distance and row type. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR hands that constructor to the platform when a parcel is
 * unpacked. Everything else is plain getters and setters, with no checks on the values.
 */
package cn.obnotra.iov.app.navi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One place shown in the POI lists and pagers. type picks the row kind: 1 my location, 3 or 5 a
 * navigation target, 4 a favorite; any other value a plain POI. distance is in metres from the
 * device location, 0 until calculated.
 */
public class PoiResultEntity implements Parcelable {
    private String name;
    private String address;
    private String city;
    private String addressDistrict;
    private String addressStreetNumber;
    private double latitude;
    private double longitude;
    private double distance;
    private int type;

    public PoiResultEntity() {
    }

    /**
     * Must read the same nine fields, in the same order and with the same types, as writeToParcel;
     * a field added to only one side, or at a different position, makes every later value come
     * from the wrong place in the parcel.
     */
    protected PoiResultEntity(Parcel in) {
        name = in.readString();
        address = in.readString();
        city = in.readString();
        addressDistrict = in.readString();
        addressStreetNumber = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        distance = in.readDouble();
        type = in.readInt();
    }

    /**
     * Required by Parcelable: the platform looks up this static field by name to rebuild single
     * objects and arrays from a parcel.
     */
    public static final Creator<PoiResultEntity> CREATOR = new Creator<PoiResultEntity>() {
        @Override
        public PoiResultEntity createFromParcel(Parcel in) {
            return new PoiResultEntity(in);
        }

        @Override
        public PoiResultEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new PoiResultEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed; writeString and readString carry null through unchanged.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(addressDistrict);
        dest.writeString(addressStreetNumber);
        // Doubles and the int follow the five strings; readers must keep this same order.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(distance);
        dest.writeInt(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddressDistrict() {
        return addressDistrict;
    }

    public void setAddressDistrict(String addressDistrict) {
        this.addressDistrict = addressDistrict;
    }

    public String getAddressStreetNumber() {
        return addressStreetNumber;
    }

    public void setAddressStreetNumber(String addressStreetNumber) {
        this.addressStreetNumber = addressStreetNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
