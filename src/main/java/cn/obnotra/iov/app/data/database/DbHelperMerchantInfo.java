/*
 * Looks up one merchant_info row by merchant_id in the user's database and copies it into a
 * MerchantInfo through restore(cursor).
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

public final class DbHelperMerchantInfo {

    /**
     * Never returns null: a blank id, no matching row or a caught exception all yield the freshly
     * constructed MerchantInfo, left unfilled.
     */
    public static MerchantInfo getMerchantInfo(String selfUserId, String merchantId) {
        MerchantInfo dataObject = new MerchantInfo();
        if (!MyTextUtils.isBlank(merchantId)) {
            Cursor cursor = null;
            try {
                final SQLiteDatabase db = OpenHelperUserData.getReadableDb(selfUserId);
                cursor = db.rawQuery("select * from merchant_info where merchant_id=?;",
                        new String[]{merchantId});
                if (cursor != null && cursor.moveToNext()) {
                    dataObject.restore(cursor);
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
