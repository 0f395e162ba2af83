/*
 * Reads the signed-in user's database, opened per user id through OpenHelperUserData, to gather
 * contact search data: friends whose fields contain a key, ranked by which field matched; circles
 * of group_type 6 with their member users and cars; and followed public accounts.
 * getPeldenoContactList separately merges friends, their cars and the user's own cars into one
 * list of a caller-chosen PeldenoContact subclass, keyed by contact id. Every query method catches
 * any exception, prints it and returns whatever it had collected. Each one releases its cursors in
 * finally through DbUtils.closeCursor.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsType;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsTypeFriend;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class DbHelperContact {

    /**
     * 获取联系人页面需要搜索的内容：好友、车友圈和公众号
     *
     * @return ContactsDataForSearch
     */
    public static ContactsDataForSearch getContactsDataForSearch(String myUserId, String key, int start, int size) {
        // Runs three independent queries against the same user database. Only the friend search
        // uses key, start and size; circles and followed public accounts are returned in full,
        // unfiltered by the key.
        ContactsDataForSearch dataObject = new ContactsDataForSearch();
        dataObject.userData = getContactSearchResult(myUserId, key, start, size);
        dataObject.circles = getGroupForSearch(myUserId);
        dataObject.publicAccount = getPublicAccountForSearch(myUserId);
               return dataObject;
    }

    /**
     * Restores every public_info row whose follow_status is "1" into a PublicInfo; on any
     * exception the list holds only the rows read before it.
     */
    public static ArrayList<PublicInfo> getPublicAccountForSearch(String myUserId) {
        Cursor cursor = null;
        ArrayList<PublicInfo> publicAccount = new ArrayList<PublicInfo>();
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String sql = "select * from public_info where follow_status=?;";
            cursor = db.rawQuery(sql, new String[] {
                    "1"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PublicInfo publicInfo = new PublicInfo();
                    publicInfo.restore(cursor);
                    publicAccount.add(publicInfo);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return publicAccount;
    }

    /**
     * Searches friends (is_friend = 1) whose nickname, remark, peldeno_num or mobile number
     * contains key as a substring; a mobile match counts only when is_my_contacts_friend is not
     * '0'. The CASE expression scores each row by the first test that matches: mobile 3, peldeno
     * 2, remark 1, nickname 0. Rows are sorted by that score descending, so mobile matches come
     * first. For example, key "138" on a friend with mobile "13812345678" (contacts flag '1') and
     * nickname "138Club" scores 3, not 0.
     */
    public static ArrayList<ContactForSearch> getContactSearchResult(String myUserId, String key, int start, int size) {
        String userId = myUserId;
        Cursor cursor = null;
        ArrayList<ContactForSearch> userDatas = new ArrayList<>();
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            String NEW_USER_INFOSQL =
                    "select * ," +
                            "(case when mobile_num like ? and " +
                                                "is_my_contacts_friend <> '0'" +
                                " then 3" +
                                " when peldeno_num like ? then 2" +
                               " when friend_remark like ? then 1" +
                                " when nickname like ? then 0" +
                                " else 4 end) as datatype " +
                            "from user_info where "
                            + "is_friend =? and (nickname like ? "
                            + "or (mobile_num like ? and "
                            + "is_my_contacts_friend <> '0')"
                            + " or peldeno_num like ? "
                            + "or friend_remark like ? "
                            + ") order by datatype desc";

            // This is the SQLite "limit offset,count" form: start 20 and size 10 give " limit
            // 20,10", rows 21 to 30. A size of -1 or below skips the clause and returns every
            // match, while size 0 returns none.
            String SEARCH_LIMIT= " limit " + start + "," + size;
            if(size>-1){
                NEW_USER_INFOSQL += SEARCH_LIMIT;
            }
            // The null check comes after the SQL is built but before any query, so a missing
            // database yields an empty list.
            if(db==null){
                return userDatas;
            }
            // Bind order must follow the placeholders: four values for the CASE tests, then "1"
            // for is_friend, then four for the WHERE tests. Each key is wrapped as %key%, so % and
            // _ inside key act as LIKE wildcards, and a null key becomes the literal pattern
            // %null%.
            cursor = db.rawQuery(NEW_USER_INFOSQL, new String[]{
                    "%"+key+"%","%"+key+"%","%"+key+"%","%"+key+"%",
                    String.valueOf(1),
                    "%"+key+"%","%"+key+"%","%"+key+"%","%"+key+"%"} );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UserInfo userdata = new UserInfo();
                    userdata.restore(cursor);
                    int dataType = cursor.getInt(cursor.getColumnIndex("datatype"));
                    SearchContactsType type = null;
                    // Maps the CASE score to a SearchContactsTypeFriend. For mobile, peldeno and
                    // nickname matches the variant depends on whether the friend has a remark,
                    // while a remark match has one variant. Any score outside 0 to 3 leaves type
                    // null.
                    switch(dataType){
                        case 0:
                            type = (MyTextUtils.isEmpty(userdata.getFriendRemark()) ?
                                    SearchContactsTypeFriend.NICKNAME_WITHOUT_REMARK :
                                    SearchContactsTypeFriend.NICKNAME_WITH_REMARK);
                            break;
                        case 1:
                            type = SearchContactsTypeFriend.REMARK;
                            break;
                        case 2:
                            type = (MyTextUtils.isEmpty(userdata.getFriendRemark()) ?
                                    SearchContactsTypeFriend.PELDENO_WITHOUT_REMARK :
                                    SearchContactsTypeFriend.PELDENO_WITH_REMARK);
                            break;
                        case 3:
                            type = (MyTextUtils.isEmpty(userdata.getFriendRemark()) ?
                                    SearchContactsTypeFriend.MOBILE_WITHOUT_REMARK :
                                    SearchContactsTypeFriend.MOBILE_WITH_REMARK);
                            break;
                    }
                    userDatas.add(new ContactForSearch(type, userdata, null));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return userDatas;
    }

    /**
     * For each group_info row of group_type "6", runs two further queries on group_member, so
     * there are two extra queries per circle. Members of member_type "1" are loaded from user_info
     * by user_id, and members of member_type "2" from car_info by car_id. users and cars get fresh
     * lists only when their cursor is non-null.
     */
    public static ArrayList<CircleInfoForSearch> getGroupForSearch(String myUserId) {
        Cursor cursor = null;
        Cursor tmpCursor = null;
        ArrayList<CircleInfoForSearch> search = new ArrayList<CircleInfoForSearch>();
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String sql = "SELECT * FROM group_info"
                    + " where group_type=?;";
            cursor = db.rawQuery(sql, new String[] {
                    "6" });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CircleInfoForSearch circleInfo = new CircleInfoForSearch();
                    circleInfo.restore(cursor);

                    sql = "SELECT * FROM user_info"
                            + " WHERE user_id"
                            + " IN (SELECT member_id"
                            + " FROM group_member"
                            + " WHERE member_type=?"
                            + " AND group_id=?" + ");";
                    tmpCursor = db.rawQuery(sql, new String[] {
                            "1", circleInfo.groupId });
                    if (tmpCursor != null) {
                        circleInfo.users = new ArrayList<UserInfo>();
                        while (tmpCursor.moveToNext()) {
                            UserInfo user = new UserInfo();
                            user.restore(tmpCursor);
                            circleInfo.users.add(user);
                        }
                        // tmpCursor is reused for both member queries, so each one is closed
                        // inside the loop. The finally block covers a cursor left open when an
                        // exception interrupts between query and close.
                        tmpCursor.close();
                    }

                    sql = "SELECT * FROM car_info"
                            + " WHERE car_id"
                            + " IN (SELECT member_id"
                            + " FROM group_member"
                            + " WHERE member_type=?"
                            + " AND group_id=?" + ");";
                    tmpCursor = db.rawQuery(sql, new String[] {
                            "2", circleInfo.groupId });
                    if (tmpCursor != null) {
                        circleInfo.cars = new ArrayList<CarInfo>();
                        while (tmpCursor.moveToNext()) {
                            CarInfo car = new CarInfo();
                            car.restore(tmpCursor);
                            circleInfo.cars.add(car);
                        }
                        tmpCursor.close();
                    }

                    search.add(circleInfo);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
            DbUtils.closeCursor(tmpCursor);
        }
        return search;
    }


    /**
     * Returns the full list of friends and own cars, the same as passing searchCarOnly false.
     */
    public static <T extends PeldenoContact> ArrayList<T> getPeldenoContactList(String userId, Class<T> tClass) {
        return getPeldenoContactList(userId, tClass, false);
    }

    /**
     * Builds contacts of type T through T's public no-argument constructor; without one,
     * getConstructor throws, the exception is caught and an incomplete list returns. Unless
     * searchCarOnly is set, friends become contactType 1 entries keyed by user id, and their cars
     * are attached to carInfos. In both modes each of the user's own cars becomes a contactType 2
     * entry keyed by car id. Because all entries share one HashMap, a car id equal to a friend's
     * user id replaces that friend. The returned order follows the map, not the queries.
     */
    public static <T extends PeldenoContact> ArrayList<T> getPeldenoContactList(String userId, Class<T> tClass,
            boolean searchCarOnly) {
        HashMap<String, T> dataObject = new HashMap<>();
        Cursor cursor = null;
        boolean isFirst = true;
        // Collects the quoted friend ids into an SQL list for the car query's IN clause.
        StringBuffer values = new StringBuffer("(");

        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            if (!searchCarOnly) {
                // 获取朋友信息
                String sql = "select * from user_info"
                        + " where is_friend=?;";
                cursor = db.rawQuery(sql, new String[] { String.valueOf(1) });
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        T peldenoContact = tClass.getConstructor().newInstance();
                        UserInfo userInfo = new UserInfo();
                        userInfo.restore(cursor);
                        peldenoContact.contactType = 1;
                        peldenoContact.contactId = userInfo.getUserId();
                        peldenoContact.nickname = userInfo.getNickname();
                        peldenoContact.friendRemark = userInfo.getFriendRemark();
                        peldenoContact.peldenoNum = userInfo.getPeldenoNum();
                        peldenoContact.mobileNum = userInfo.getMobileNum();
                        peldenoContact.avatarPath = userInfo.getAvatarPath();
                        dataObject.put(peldenoContact.contactId, peldenoContact);

                        // A comma goes before every id but the first, so friends "a" and "b" give
                        // ('a','b'). With no friends the list stays "()" once the closing
                        // parenthesis is appended.
                        if (!isFirst) {
                            values.append(",");
                        }
                        else {
                            isFirst = false;
                        }
                        values.append("'");
                        values.append(peldenoContact.contactId);
                        values.append("'");
                    }
                    cursor.close();
                }
                values.append(")");

                // 获取这些朋友的车辆信息
                sql = "select * from car_info"
                        + " where owner_id in " + values.toString() + ";";
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CarInfo carInfo = new CarInfo();
                        carInfo.restore(cursor);
                        // Each car is matched back to its friend by owner id. carInfos is created
                        // here only when it is still null, and then collects every car of that
                        // owner.
                        PeldenoContact peldenoContact = dataObject.get(carInfo.ownerId);
                        if (peldenoContact != null) {
                            if (peldenoContact.carInfos == null) {
                                peldenoContact.carInfos = new ArrayList<>();
                            }
                            peldenoContact.carInfos.add(carInfo);
                        }
                    }
                    cursor.close();
                }
            }
            // 获取本人的车辆信息
            String carInfoSql = "select * from car_info"
                    + " where owner_id=?;";
            cursor = db.rawQuery(carInfoSql, new String[] { userId });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    T peldenoContact = tClass.getConstructor().newInstance();
                    CarInfo carInfo = new CarInfo();
                    carInfo.restore(cursor);
                    peldenoContact.contactType = 2;
                    peldenoContact.contactId = carInfo.carId;
                    peldenoContact.nickname = carInfo.nickname;
                    peldenoContact.plateNum = carInfo.plateNum;
                    peldenoContact.avatarPath = carInfo.avatarPath;
                    peldenoContact.carInfo = carInfo;

                    peldenoContact.carInfos = new ArrayList<>();
                    peldenoContact.carInfos.add(carInfo);

                    dataObject.put(peldenoContact.contactId, peldenoContact);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return new ArrayList<>(dataObject.values());
    }

    /**
     * Loads every car_info row owned by peldenoContact.contactId into a new list. carInfos is
     * replaced only when the cursor is non-null, and an exception during the read leaves it
     * unchanged.
     */
    private static void getPeldenoContactCarInfos(SQLiteDatabase db, PeldenoContact peldenoContact) {
        Cursor cursor = null;
        ArrayList<CarInfo> carLists = new ArrayList<>();
        try {
            String sql = "select * from car_info"
                    + " where owner_id=?;";
            cursor = db.rawQuery(sql, new String[] { peldenoContact.contactId });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CarInfo carInfo = new CarInfo();
                    carInfo.restore(cursor);
                    carLists.add(carInfo);
                }
                peldenoContact.carInfos = carLists;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
    }
}
