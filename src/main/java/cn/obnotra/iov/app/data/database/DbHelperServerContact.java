/*
 * Handles two sources of contacts. getContactPhone reads the device address book through the
 * contacts provider and keeps only numbers that pass a length test and a leading-digit test. The
 * other methods read, insert and delete rows of the per-user server_contact table. Rows are built
 * through ServerContactTable.ContentValuesBuilder and read back by column position, phone first
 * and then name. None of the writes uses a transaction, and each method turns exceptions into
 * false or an empty or partial list.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.data.database.table.ServerContactTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端联系人列表
 */
public class DbHelperServerContact {


    // 获取联系人的字段
    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER };

    // 联系人显示名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    // 电话号码
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * Queries every phone entry with its display name, and drops entries missing either one. The
     * number passes through MyRegExUtils.filterUnNumber and is kept only if it has 11 to 17
     * characters and its eleventh character from the end is 1. For 8613812345678 (13 characters),
     * substring(2, 3) is 1, so it is kept; for 02012345678, index 0 is 0, so it is dropped.
     */
    public static ArrayList<ServerContactData> getContactPhone(Context context) {

        ArrayList<ServerContactData> result = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();

        Cursor phoneCursor = null;
        try {
            phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            if (phoneCursor == null) {
                return result;
            }
            while (phoneCursor.moveToNext()) {
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                if (MyTextUtils.isEmpty(phoneNumber)) {
                    continue;
                }
                if (MyTextUtils.isEmpty(contactName)) {
                    continue;
                }
                phoneNumber = MyRegExUtils.filterUnNumber(phoneNumber);
                if (phoneNumber.length() > 17) {
                    continue;
                }
                if (phoneNumber.length() < 11) {
                    continue;
                }
                // 取倒数第 11 位，须为 "1"
                String last = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length() - 10);
                if ("1".equals(last)) {
                    ServerContactData serverContactData = new ServerContactData(phoneNumber, contactName);
                    result.add(serverContactData);
                }
            }

        } catch (Exception e) {
            // Any exception, such as a refused provider query, ends the scan and returns the
            // contacts gathered so far.
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(phoneCursor);
        }
        return result;
    }

    /**
     * Reads every server_contact row with column 0 as phone and column 1 as name, so the table's
     * column order matters. On an empty table, moveToFirst leaves the cursor after the last row
     * and the list is empty. Any exception, including one from a null cursor, also yields an empty
     * list.
     */
    public static List<ServerContactData> getServerContactData(String myUserId) {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            cursor = db.rawQuery("select * from server_contact", null);

            cursor.moveToFirst();
            List<ServerContactData> serverContactDatas = new ArrayList<>();

            while (!cursor.isAfterLast()) {
                ServerContactData serverContactData = new ServerContactData();
                serverContactData.phone = cursor.getString(0);
                serverContactData.name = cursor.getString(1);
                serverContactDatas.add(serverContactData);
                cursor.moveToNext();
            }
            return serverContactDatas;

        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            DbUtils.closeCursor(cursor);
        }
    }

    private static ContentValues getContentValues(ServerContactData serverContactData) {

        ContentValues values = new ServerContactTable.ContentValuesBuilder()
                .putContactPhone(serverContactData.phone)
                .putContactName(serverContactData.name)
                .build();

        return values;
    }

    /**
     * Inserts each non-null contact as a new row, and treats a null or empty list as success. The
     * value returned by insert is not examined, so a row that fails to insert still leaves the
     * result true; only an exception gives false.
     */
    public static boolean insertServerContact(String myUserId, List<ServerContactData> serverContactDatas) {
        boolean result = true;

        if (null == serverContactDatas || serverContactDatas.size() < 1) {
            return result;
        }

        result = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

            for (ServerContactData serverContact : serverContactDatas) {
                if (serverContact != null) {
                    db.insert("server_contact", null, getContentValues(serverContact));
                }
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Empties server_contact. True means only that no exception was thrown, not that any rows
     * existed.
     */
    public static boolean deleteAll(String mUserId) {
        boolean isSuccess = false;

        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(mUserId);
            db.delete("server_contact", null, null);
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Removes the rows whose contact_phone equals each given contact's phone, with one delete per
     * contact. A null or empty list returns true without opening the database.
     */
    public static boolean deleteServerContact(String myUserId, List<ServerContactData> serverContactDatas) {
        boolean result = true;
        if (null == serverContactDatas || serverContactDatas.size() < 1) {
            return result;
        }
        result = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

            for (ServerContactData serverContact : serverContactDatas) {
                if (serverContact != null) {
                    db.delete("server_contact", "contact_phone = ? ",
                            new String[]{serverContact.phone});
                }
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
