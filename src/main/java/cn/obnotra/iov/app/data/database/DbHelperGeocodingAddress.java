/*
 * Stores and looks up reverse-geocoded addresses in the app-wide database from OpenHelperAppData,
 * shared by all users and keyed by the location_key string. addAddress writes one row, and
 * getAddress reads the first row for a key back into a GeoCodingAddressDO, field for field.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.Date;

public final class DbHelperGeocodingAddress {

    /**
     * A null address returns false without touching the database. The row id from
     * insertWithOnConflict is not checked, so true means only that no exception was thrown. With
     * CONFLICT_IGNORE, a row that breaks a constraint is skipped silently and the stored row stays
     * as it was.
     */
    public static boolean addAddress(GeoCodingAddressDO address) {
        boolean hasAddInDb = false;
        if (address != null) {
            try {
                SQLiteDatabase db = OpenHelperAppData.getWritableDb();
                ContentValues initialValues = new ContentValues();
                initialValues.put("location_key", address.locationKey);
                initialValues.put("lat", address.lat);
                initialValues.put("lng", address.lng);
                initialValues.put("coordinate_type", address.coordinateType);
                initialValues.put("address_province", address.addressProvince);
                initialValues.put("address_city", address.addressCity);
                initialValues.put("address_district", address.addressDistrict);
                initialValues.put("address_street", address.addressStreet);
                initialValues.put("address_street_number", address.addressStreetNumber);
                initialValues.put("address_business", address.addressBusiness);
                initialValues.put("address_formatted", address.addressFormatted);
                // update_time is the current time in milliseconds since the epoch, taken from
                // Date.getTime.
                initialValues.put("update_time", new Date().getTime());

                db.insertWithOnConflict("geocoding_address", null, initialValues,
                        SQLiteDatabase.CONFLICT_IGNORE);
                hasAddInDb = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasAddInDb;
    }

    public static GeoCodingAddressDO getAddress(String geocodingLongLat) {
        GeoCodingAddressDO dataObject = null;
        Cursor cursor = null;
        // A key that MyTextUtils.isBlank rejects returns null without opening the database.
        if (!MyTextUtils.isBlank(geocodingLongLat)) {
            try {
                SQLiteDatabase db = OpenHelperAppData.getReadableDb();
                String sql;
                sql = "select * from geocoding_address"
                        + " where location_key=?;";
                // The key is bound as a parameter and must equal location_key exactly, as
                // addAddress wrote it.
                cursor = db.rawQuery(sql, new String[] { geocodingLongLat });
                if (cursor != null) {
                    // On a new cursor moveToNext lands on the first row, so only the first match
                    // is used and no match returns null. dataObject is assigned before its fields,
                    // so an exception part way, such as a missing column whose index is -1,
                    // returns a partly filled object.
                    if (cursor.moveToNext()) {
                        dataObject = new GeoCodingAddressDO();
                        dataObject.id = cursor.getInt(cursor.getColumnIndex("_id"));
                        dataObject.locationKey = cursor.getString(cursor.getColumnIndex("location_key"));
                        dataObject.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                        dataObject.lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                        dataObject.coordinateType = cursor.getString(cursor.getColumnIndex("coordinate_type"));
                        dataObject.addressProvince = cursor.getString(cursor.getColumnIndex("address_province"));
                        dataObject.addressCity = cursor.getString(cursor.getColumnIndex("address_city"));
                        dataObject.addressDistrict = cursor.getString(cursor.getColumnIndex("address_district"));
                        dataObject.addressStreet = cursor.getString(cursor.getColumnIndex("address_street"));
                        dataObject.addressStreetNumber = cursor.getString(cursor.getColumnIndex("address_street_number"));
                        dataObject.addressBusiness = cursor.getString(cursor.getColumnIndex("address_business"));
                        dataObject.addressFormatted = cursor.getString(cursor.getColumnIndex("address_formatted"));
                        dataObject.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbUtils.closeCursor(cursor);
            }
        }
        return dataObject;
    }
}
