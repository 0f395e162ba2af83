/*
 * Manages per-circle car permissions and the permission templates in the user's database.
 * template_type separates two kinds of template: "1" marks defaults, which
 * addCircleCarPermissionDefaultTemplate replaces as a whole set, and "2" marks user templates,
 * which addCircleCarPermissionTemplate creates with a fresh id and stores through
 * saveCircleCarPermissionTemplate. Template reads return both kinds together, ordered by type and
 * then by _id.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTemplateTableColumnsValues;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;

public final class DbHelperCircleCarPermission {

    public static CircleCarPermission getCircleCarPermission(String myUserId, String circleId, String carId) {
        Cursor cursor = null;
        // Stays null when no row matches or the query fails, unlike the getters in the other
        // files, which return an empty object.
        CircleCarPermission dataObject = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery("SELECT * FROM circle_car_permission"
                    + " WHERE circle_id=?"
                    + " AND car_id=?;",
                    new String[]{circleId, carId});
            if (cursor != null && cursor.moveToNext()) {
                dataObject = new CircleCarPermission();
                dataObject.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static ArrayList<CircleCarPermissionTemplate> getCircleCarPermissionTemplateList(String myUserId) {
        ArrayList<CircleCarPermissionTemplate> dataObject = new ArrayList<CircleCarPermissionTemplate>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery("SELECT * FROM circle_car_permission_template"
                    + " ORDER BY +template_type ASC,"
                    + " _id ASC;", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CircleCarPermissionTemplate circleCarPermissionTemplate = new CircleCarPermissionTemplate();
                    circleCarPermissionTemplate.restore(cursor);
                    dataObject.add(circleCarPermissionTemplate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static void addCircleCarPermissionDefaultTemplate(String myUserId,
                                                             ArrayList<ContentValues> contentValuesArrayList) {
        SQLiteDatabase db = null;
        if (contentValuesArrayList != null) {
            try {
                db = OpenHelperUserData.getWritableDb(myUserId);
                db.beginTransaction();
                // 模板类型 "1"：默认模板
                db.delete("circle_car_permission_template",
                        "template_type=?",
                        new String[]{"1"});
                for (ContentValues contentValues : contentValuesArrayList) {
                    if (contentValues != null) {
                        // insert reports a failure by returning -1 instead of throwing, so a
                        // failed row does not stop the commit.
                        db.insert("circle_car_permission_template", null, contentValues);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbUtils.endTransaction(db);
            }
        }
    }

    public static String addCircleCarPermissionTemplate(String myUserId,
                                                        CircleCarPermissionTemplate circleCarPermissionTemplate) {
        if (circleCarPermissionTemplate == null) {
            return null;
        }
        // The id is generated before saving so that the same value is stored in the template and
        // returned to the caller.
        String templateId = CircleCarPermissionTemplateTableColumnsValues.getTemplateId();
        circleCarPermissionTemplate.templateId = templateId;
        // 模板类型 "2"：用户自定义模板
        circleCarPermissionTemplate.templateType = "2";
        ContentValues contentValues = circleCarPermissionTemplate.getAllContentValues();
        // Returns null when the save fails, so callers can use a non-null result as proof that the
        // template was stored.
        if (!saveCircleCarPermissionTemplate(myUserId, contentValues)) {
            return null;
        }
        return templateId;
    }

    public static boolean saveCircleCarPermissionTemplate(String myUserId, ContentValues contentValues) {
        // template_id from contentValues is the match key, so the values must already hold it.
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId),
                "circle_car_permission_template",
                contentValues,
                "template_id=?",
                new String[]{contentValues.getAsString("template_id")}).isFail();
    }

    public static boolean deleteCircleCarPermissionTemplate(String myUserId, String templateId) {
        boolean isSuccess;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            int deleteRowCount = db.delete("circle_car_permission_template",
                    "template_id=?",
                    new String[]{templateId});
            // Unlike the deletes in the other files, success here requires at least one removed
            // row, so an unknown template id returns false.
            isSuccess = deleteRowCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }
}
