/*
 * Reads and writes group, circle and membership rows in the per-user SQLite database that
 * OpenHelperUserData opens for myUserId, and maps cursor rows into GroupInfo, GroupMember and
 * CarInfo objects through their restore methods. Most query methods catch exceptions, print the
 * stack trace and return whatever they had built, so callers get an empty list, a blank GroupInfo
 * or a default code instead of an error. The membership delete and insert lock on the class.
 * saveGroupInfoAndMember writes a server result inside one transaction: it replaces the group's
 * member rows and upserts each member's detail row into the table chosen by its member type, along
 * with circle permissions and a circle avatar row.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.database.table.CircleAvatarTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import com.cylemex.android.imageloader.AppImageUriHelper;

import java.util.ArrayList;

/**
 * Holds only static methods. Each call opens its own database handle through OpenHelperUserData,
 * and no state is kept between calls.
 */
public final class DbHelperGroup {

    /**
     * Loads every group_info row of any type. If an exception occurs partway, the rows already
     * restored are still returned.
     */
    public static ArrayList<GroupInfo> getAllGroupInfo(String myUserId) {
        ArrayList<GroupInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            cursor = db.rawQuery(
                    "SELECT * FROM group_info;",
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupInfo data = new GroupInfo();
                    data.restore(cursor);
                    dataObject.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Circles are the group_info rows whose group_type is "6", the same value
     * saveGroupInfoAndMember tests to decide that a group is a circle. Filtering and mapping are
     * delegated to DbUtils.queryTableContents.
     */
    public static ArrayList<GroupInfo> getAllCircleInfo(String myUserId) {
        return DbUtils.queryTableContents(myUserId, GroupInfo.class,
                "group_info",
                "group_type=?",
                new String[]{"6"});
    }

    public static ArrayList<GroupInfo> getGroupInfoByTypeAndMember(
            String myUserId, String groupType, String memberType,
            String memberId) {
        ArrayList<GroupInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            // The subquery collects the group_ids in group_member for the given member type and
            // id, and the outer query keeps those groups with the requested group_type. The bound
            // arguments follow placeholder order: memberType, memberId, then groupType.
            cursor = db.rawQuery(
                    "SELECT * FROM group_info WHERE "
                            + "group_id IN (SELECT "
                            + "group_id FROM "
                            + "group_member WHERE "
                            + "member_type=? AND "
                            + "member_id=?) AND "
                            + "group_type=?;",
                    new String[]{memberType, memberId, groupType});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupInfo data = new GroupInfo();
                    data.restore(cursor);
                    dataObject.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Never returns null. A blank groupId, no matching row or an exception all yield a freshly
     * constructed GroupInfo, so callers must inspect its fields to tell a miss from a hit. Only
     * the first matching row is restored.
     */
    public static GroupInfo getGroupInfo(String myUserId, String groupId) {
        GroupInfo dataObject = new GroupInfo();
        if (MyTextUtils.isBlank(groupId)) {
            return dataObject;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            cursor = db.rawQuery(
                    "SELECT * FROM group_info WHERE "
                            + "group_id=?;",
                    new String[]{groupId});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    dataObject.restore(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static boolean deleteGroupInfoAndGroupMember(String myUserId, String groupId) {
        // Locks on the class so this delete cannot interleave with insertGroupMember. The two
        // deletes run as separate statements outside a transaction.
        synchronized (DbHelperGroup.class) {
            boolean isSuccess = false;
            try {
                SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

                String whereClause = "group_id=?;";
                String[] whereArgs = new String[]{groupId};
                long count = db.delete("group_info", whereClause, whereArgs);
                // delete returns the number of rows removed, so count > -1 also holds when zero
                // rows matched. The flag is then overwritten by the second delete, so the returned
                // value reflects the group_member step.
                isSuccess = count > -1;

                whereClause = "group_id=?;";
                whereArgs = new String[]{groupId};
                count = db.delete("group_member", whereClause, whereArgs);
                isSuccess = count > -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSuccess;
        }
    }

    /**
     * Returns every member row of the group, of any member type, in the order the query yields
     * them.
     */
    public static ArrayList<GroupMember> getGroupMemberList(String myUserId, String groupId) {
        ArrayList<GroupMember> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String rawQuerySql = "SELECT * FROM group_member WHERE "
                    + "group_id=?";
            cursor = db.rawQuery(rawQuerySql, new String[]{groupId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupMember data = new GroupMember();
                    data.restore(cursor);
                    dataObject.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static ArrayList<CarInfo> getMyCarListInGroup(String myUserId, String groupId) {
        ArrayList<CarInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            // The join matches car_info.car_id to group_member.member_id and keeps cars owned by
            // myUserId. Member type "2" is the type saveGroupInfoAndMember stores in car_info, so
            // a user or merchant whose id equals a car id is not matched.
            String rawQuerySql = "SELECT info.* FROM car_info AS info "
                    + "INNER JOIN group_member AS member "
                    + "ON info.car_id=member.member_id WHERE "
                    + "info.owner_id=? AND member.group_id=? "
                    + "AND member.member_type=?;";
            // Argument order follows the placeholders: owner, group, then member type.
            String[] selectionArgs = new String[]{myUserId, groupId, "2"};
            cursor = db.rawQuery(rawQuerySql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CarInfo data = new CarInfo();
                    data.restore(cursor);
                    dataObject.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static ArrayList<CarInfo> getCarListInGroup(String myUserId, String groupId, boolean containMyCar) {
        ArrayList<CarInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            String rawQuerySql = "SELECT info.* FROM car_info AS info "
                    + "INNER JOIN group_member AS member "
                    + "ON info.car_id=member.member_id WHERE "
                    + "member.member_type=? AND member.group_id=?";
            String[] selectionArgs;
            // When containMyCar is true, all cars in the group are returned. Otherwise an extra
            // owner_id<>? excludes cars owned by myUserId, and the argument array grows to three
            // entries to match the added placeholder.
            if (containMyCar) {
                rawQuerySql += ";";
                selectionArgs = new String[]{"2", groupId};
            } else {
                rawQuerySql += "AND info.owner_id<>?;";
                selectionArgs = new String[]{"2", groupId, myUserId};
            }
            cursor = db.rawQuery(rawQuerySql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CarInfo data = new CarInfo();
                    data.restore(cursor);
                    dataObject.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Upserts one group_info row keyed by groupId through DbUtils.updateOrInsertOneRow. There is
     * no try block here, so an exception from opening the database or writing reaches the caller.
     */
    public static boolean saveGroupInfo(String myUserId, String groupId, ContentValues data) {
        boolean isSuccess = false;
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

        String whereClause = "group_id=?";
        String[] whereArgs = new String[]{groupId};
        if (!DbUtils.updateOrInsertOneRow(
                db, "group_info", data, whereClause, whereArgs).isFail()) {
            isSuccess = true;
        }
        return isSuccess;
    }

    public static boolean insertGroupMember(String myUserId, String memberId, String memberType,
                                            String groupId) {
        // Runs under the class lock. CONFLICT_IGNORE makes SQLite skip a row that violates a table
        // constraint instead of raising an error. A -1 row id or an exception is reported as
        // false.
        synchronized (DbHelperGroup.class) {
            boolean isSuccess = false;
            ContentValues values = new GroupMemberTable.ContentValuesBuilder()
                    .groupId(groupId)
                    .memberId(memberId)
                    .memberType(memberType)
                    .build();
            try {
                SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
                long rowId = db.insertWithOnConflict("group_member", null, values,
                        SQLiteDatabase.CONFLICT_IGNORE);
                if (rowId != -1) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSuccess;
        }
    }

    /**
     * Writes one server result for a group as a unit. Every step runs inside a single transaction,
     * and any early return false or exception skips setTransactionSuccessful, so endTransaction in
     * finally rolls back the group row, member rows and detail rows together.
     */
    public static boolean saveGroupInfoAndMember(String myUserId,
                                                 GetGroupInfoAndMemberTask.ResJO.Result data) {
        if (data == null) {
            return false;
        }

        boolean isSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();

            // 1.update group_info
            String groupId = data.gid;
            ContentValues groupInfo = data.toContentValues();
            String whereClause = "group_id=?";
            String[] whereArgs = new String[]{groupId};
            if (!DbUtils.updateOrInsertOneRow(
                    db, "group_info", groupInfo, whereClause, whereArgs).isFail()) {
                isSuccess = true;
            }
            // Stops before touching members if the group row could not be written, and that
            // rollback also discards the group row.
            if (!isSuccess) {
                return false;
            }

            final ArrayList<String> circleAvatarUrls = new ArrayList<>();
            // Circles are recognised by group type "6", matching the filter in getAllCircleInfo.
            boolean isCircle = "6".equals(data.gtype);

            // 2.insert members (to group_member & user_info & car_info & merchant_info & public_info)
            if (data.members != null) {
                // 删除小群里面的所有成员，再跟新。
                db.delete("group_member", whereClause, whereArgs);
                // Existing group_member rows for the group are deleted and replaced only when the
                // result carries a member list; a null list leaves them as they are. The delete
                // reuses the group_id where clause before it is reassigned. Null entries in the
                // list are skipped.
                for (GetGroupInfoAndMemberTask.ResJO.Member sub : data.members) {
                    if (sub == null) {
                        continue;
                    }
                    // If mtype is null, the String switch below throws. The outer catch handles it
                    // and the whole save rolls back.
                    String mid = sub.mid;
                    // (to group_member)
                    ContentValues memberData = sub.toMemberContentValues();
                    // The member values do not include the group, so group_id is added before the
                    // insert. A failed insert aborts the save and rolls it back.
                    memberData.put("group_id", groupId);
                    long rowId = db.insert("group_member", null, memberData);
                    isSuccess = rowId != -1;
                    if (!isSuccess) {
                        return false;
                    }
                    // (save by mtype)
                    switch (sub.mtype) {
                        // Type "1" members are upserted into user_info by user_id. For circles,
                        // their avatar path is collected with null replaced by an empty string, so
                        // every user member still adds one entry to the list.
                        case "1":
                            String userId = mid;
                            if (isCircle) {
                                circleAvatarUrls.add(sub.path != null ? sub.path : "");
                            }
                            // (for user_info)
                            ContentValues userInfo = sub.toUserInfoContentValues();
                            // whereClause and whereArgs are reused across iterations. Each branch
                            // reassigns both before its own upsert, so after the first member they
                            // no longer hold the group_id condition.
                            whereClause = "user_id=?";
                            whereArgs = new String[]{userId};
                            if (!DbUtils.updateOrInsertOneRow(
                                    db, "user_info", userInfo, whereClause, whereArgs).isFail()) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                            }
                            if (!isSuccess) {
                                return false;
                            }
                            break;
                        case "2":
                            String carId = mid;
                            // (for car_info)
                            ContentValues carInfo = sub.toCarInfoContentValues();
                            whereClause = "car_id=?";
                            whereArgs = new String[]{carId};
                            if (!DbUtils.updateOrInsertOneRow(
                                    db, "car_info", carInfo, whereClause, whereArgs).isFail()) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                            }
                            if (!isSuccess) {
                                return false;
                            }

                            // Permissions are written only when the member carries rights. The row
                            // is keyed by the pair circle_id and car_id, so one car can hold
                            // different rights in different circles.
                            if (sub.rights != null) {
                                ContentValues carPermission = new CircleCarPermissionTable.
                                        ContentValuesBuilder(sub.rights.toContentValues())
                                        .circleId(groupId)
                                        .carId(carId)
                                        .build();

                                whereClause = "circle_id=? and " +
                                        "car_id=?";
                                whereArgs = new String[]{groupId, carId};
                                if (!DbUtils.updateOrInsertOneRow(db, "circle_car_permission",
                                        carPermission, whereClause, whereArgs).isFail()) {
                                    isSuccess = true;
                                } else {
                                    isSuccess = false;
                                }
                                if (!isSuccess) {
                                    return false;
                                }
                            }
                            break;
                        case "3":
                            String merchantId = mid;
                            // (for merchant_info)
                            ContentValues merchantInfo = sub.toMerchantInfoContentValues();
                            whereClause = "merchant_id=?";
                            whereArgs = new String[]{merchantId};
                            if (!DbUtils.updateOrInsertOneRow(
                                    db, "merchant_info", merchantInfo, whereClause,
                                    whereArgs).isFail()) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                            }
                            if (!isSuccess) {
                                return false;
                            }
                            break;
                        case "8":
                            // Type "8" members go to public_info, matched on its merchant_id
                            // column by the member id.
                            ContentValues pulicInfo = sub.toPublicInfoContentValues();
                            if (!DbUtils.updateOrInsertOneRow(
                                    db, "public_info", pulicInfo,
                                    "merchant_id=?",
                                    new String[]{sub.mid}).isFail()) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                            }
                            if (!isSuccess) {
                                return false;
                            }
                            break;
                        // Any other member type keeps only its group_member row.
                        default:
                            break;
                    }
                }

                // After all members are written, a circle's avatar row is set to a URI built from
                // the group id and the collected user avatar paths in member order, with image
                // status "uncreated".
                if (isCircle) {
                    final String circleAvatarUrl = AppImageUriHelper.createCircleAvatarUri(groupId,
                            circleAvatarUrls);
                    ContentValues values = new CircleAvatarTable.ContentValuesBuilder()
                            .groupId(groupId)
                            .customLocalUrl(circleAvatarUrl)
                            .imageStatus("uncreated")
                            .build();

                    // The where clause matches this group's avatar row only when its stored URL
                    // differs from the new one. The result of this upsert is not checked, so it
                    // cannot abort the save.
                    SQLiteDatabase db1 = OpenHelperUserData.getWritableDb(myUserId);
                    DbUtils.updateOrInsertOneRow(
                            db1, "circle_avatar", values,
                            "group_id=? and " +
                                    "custom_local_url<>?",
                            new String[]{groupId, circleAvatarUrl});
                }
            }

            // Reached only after every member step succeeded. Marking the transaction successful
            // is what lets endTransaction commit instead of roll back.
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
        return isSuccess;
    }

    /**
     * Returns false without querying if any argument is null. Returns true when at least one
     * group_member row matches the group, member id and member type. Errors also yield false.
     */
    public static boolean isMemberInGroup(String myUserId, String memberId, String memberType, String groupId) {
        if (myUserId == null || memberId == null || groupId == null || memberType == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String rawQuerySql = "SELECT * FROM group_member WHERE "
                    + "group_id=? AND " +
                    "member_id =? AND " +
                    "member_type =?;";
            cursor = db.rawQuery(rawQuerySql, new String[]{groupId, memberId, memberType});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return false;
    }

    /**
     *
     * @param myUserId
     * @param groupId
     * @return 当前用户已经添加该小群,isfocus为true, 1
     *          当前用户已经添加该小群,isfocus为false, -1
     *           当前未添加该小群 0
     */
    public static int isFocusInGroup(String myUserId, String groupId) {
        // -1 is returned for null arguments and, because resultCode starts at -1, also when the
        // query throws. This is the same code used for a stored group whose focus flag is false.
        if (myUserId == null || groupId == null) {
            return -1;
        }
        int resultCode = -1;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String rawQuerySql = "SELECT * FROM group_info WHERE "
                    + "group_id=? ;";
            cursor = db.rawQuery(rawQuerySql, new String[]{groupId});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // Only the first row for the group is examined, and GroupInfo.isGroupFocus
                    // decides between 1 and -1.
                    GroupInfo dataObject = new GroupInfo();
                    dataObject.restore(cursor);
                    if (dataObject.isGroupFocus()){
                        resultCode = 1; //已经添加该小群，isFocus为true
                    }else {
                        resultCode = -1; //已经添加该小群，isFocus为false
                    }
                } else {
                    resultCode = 0; //表示当前未添加该小群
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return resultCode;
    }
}
