/*
 * Column name constants for geocoding_address: the _id key, the location key, the coordinate
 * columns, seven address text columns and the update time.
 */
package cn.obnotra.iov.app.data.database.table;

import android.provider.BaseColumns;

public final class GeocodingAddressTableColumns {
    public static final String ID = BaseColumns._ID;
    public static final String LOCATION_KEY = "location_key";

    /**
     * LAT and LNG are real columns and COORDINATE_TYPE is text, and all three are not null in the
     * table.
     */
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String COORDINATE_TYPE = "coordinate_type";

    public static final String ADDRESS_PROVINCE = "address_province";
    public static final String ADDRESS_CITY = "address_city";
    public static final String ADDRESS_DISTRICT = "address_district";
    public static final String ADDRESS_STREET = "address_street";
    public static final String ADDRESS_STREET_NUMBER = "address_street_number";
    public static final String ADDRESS_BUSINESS = "address_business";
    public static final String ADDRESS_FORMATTED = "address_formatted";

    public static final String UPDATE_TIME = "update_time";
}
