/*
 * Keeps a user's followed accounts in two tables, merchant_info and public_info. Both tables are
 * keyed by merchant_id and use follow_status "1" to mark a followed row. savePublicListFollowed
 * replaces the followed set of each table inside one transaction: it first clears all follow
 * flags, then upserts each given row with the flag set. getPublicListFollowed reads both followed
 * sets back into one list tagged by source, optionally filtered by keyword. The remaining methods
 * update, delete or read a single public_info row.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public final class DbHelperPublicInfo {

    public static boolean updatePublicInfo(String myUserId, @NonNull String publicId,
                                           ContentValues content) {
        // Wraps the caller's values in the builder and adds dataLoadStatus "1", so every update
        // made through this method also sets that field.
        ContentValues info = new PublicInfoTable.ContentValuesBuilder(content)
                .dataLoadStatus("1")
                .build();
        return DbUtils.update(OpenHelperUserData.getWritableDb(myUserId),
                "public_info",
                info,
                "merchant_id=?",
                new String[]{publicId});
    }

    public static boolean savePublicListFollowed(String myUserId, ArrayList<ContentValues> merchantList,
                                                 ArrayList<ContentValues> publicList) {
        boolean isSuccess = false;
        // If either list is null, the method returns false before the database is opened, and
        // neither table is touched.
        if (merchantList == null) {
            return isSuccess;
        }
        if (publicList == null) {
            return isSuccess;
        }
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            //商家

            // 将数据库的数据的followStatus清零
            ContentValues info = new MerchantInfoTable.ContentValuesBuilder().followStatus("0").build();
            // Unfollows every currently followed merchant first, so merchants missing from
            // merchantList stay at "0" after the loop.
            db.update("merchant_info", info,
                    "follow_status=?",
                    new String[]{String.valueOf("1")});

            // 保存followStatus = 1
            for (ContentValues item : merchantList) {
                if (item == null) {
                    continue;
                }

                String servicerId = item.getAsString("merchant_id");
                ContentValues builder = new MerchantInfoTable.ContentValuesBuilder(item).followStatus("1").build();
                // Each merchant is updated by merchant_id, or inserted if missing, with follow
                // status "1". The first failure returns false at once, before
                // setTransactionSuccessful, and the finally block then ends the transaction.
                isSuccess = !DbUtils.updateOrInsertOneRow(db,
                        "merchant_info",
                        builder,
                        "merchant_id=?",
                        new String[]{servicerId}).isFail();
                if (!isSuccess) {
                    return false;
                }
            }

            //公共号


            ContentValues contentValues = new PublicInfoTable.ContentValuesBuilder().followStatus("0").build();
            db.update("public_info", contentValues,
                    "follow_status=?",
                    new String[]{String.valueOf("1")});

            // isSuccess is forced to true here, so an empty publicList, or two empty lists, still
            // commits and returns true.
            isSuccess = true;

            // 保存followStatus = 1
            for (ContentValues item : publicList) {
                // Null entries are skipped here, as they are in the merchant loop.
                if (item == null) {
                    continue;
                }

                String servicerId = item.getAsString("merchant_id");
                ContentValues builder = new PublicInfoTable.ContentValuesBuilder(item).followStatus("1").build();
                isSuccess = !DbUtils.updateOrInsertOneRow(db,
                        "public_info",
                        builder,
                        "merchant_id=?",
                        new String[]{servicerId}).isFail();
                if (!isSuccess) {
                    return false;
                }
            }

            if (isSuccess) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction( db);
        }
        return isSuccess;
    }

    public static ArrayList<PublicListItemData> getPublicListFollowed(String myUserId, String keyword) {
        ArrayList<PublicListItemData> dataObject = new ArrayList<PublicListItemData>();
        // A blank keyword turns filtering off, so all followed rows are returned.
        boolean needFilter = MyTextUtils.isNotBlank(keyword);

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            // Merchants come first in the result and are tagged 2. Public accounts follow and are
            // tagged 1.
            cursor = db.rawQuery("select * from merchant_info"
                    + " where follow_status=?;", new String[]{"1"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MerchantInfo data = new MerchantInfo();
                    data.restore(cursor);
                    if (!needFilter || data.matchKeyword(keyword)) {
                        dataObject.add(new PublicListItemData(2, data));
                    }
                }
                // The first cursor is closed here because the variable is reassigned below. The
                // finally block closes whichever cursor the variable holds last.
                cursor.close();
            }

            cursor = db.rawQuery("select * from public_info"
                    + " where follow_status=?;", new String[]{"1"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PublicInfo data = new PublicInfo();
                    data.restore(cursor);
                    if (!needFilter || data.matchKeyword(keyword)) {
                        dataObject.add(new PublicListItemData(1, data));
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }


    public static boolean deletePublicInfo(String myUserId, String merchantId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // Returns true for any non-negative count, including when no row has merchantId.
            if (db.delete("public_info", "merchant_id=?;",
                    new String[]{merchantId}) > -1) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static PublicInfo getPublicInfo(String myUserId, String merchantId) {
        // The row that matches merchantId is mapped to a PublicInfo by DbUtils.queryTableContent.
        return  DbUtils.queryTableContent(myUserId,
                PublicInfo.class,
                "public_info",
                "merchant_id=?",
                new String[]{merchantId});
    }

}
