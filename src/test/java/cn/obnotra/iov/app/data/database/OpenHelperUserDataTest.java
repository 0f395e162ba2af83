/*
 * Tests the per-user SQLite database that OpenHelperUserData opens for a user id. Each test uses a
 * fresh id, so it gets its own database file. The first test checks the tables of a new database,
 * that saving the same user twice updates one row, and that another id's database does not see
 * that row. The second test writes a version 18 file by hand where the helper keeps its files,
 * then opens it through the helper and checks the rows that the upgrade to version 19 creates.
 */
package cn.obnotra.iov.app.data.database;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The per-user database: its tables, data stored and read back, and the v18 to v19 upgrade. */
@RunWith(RobolectricTestRunner.class)
public class OpenHelperUserDataTest {
    private Application mApp;
    private String mUid;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The helper is initialised with the application context before any database is opened.
        OpenHelperUserData.init(mApp);
        // nanoTime makes each test's user id, and so its database file, unique.
        mUid = "u" + System.nanoTime();
    }

    @Test
    public void newUserGetsTablesAndReadsBackWhatIsStored() {
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(mUid);
        for (String table : new String[]{"user_info", "message", "group_chat", "add_friends_msg", "group_info"}) {
            // A table exists when sqlite_master holds exactly one table entry with that name.
            assertEquals(table, 1, DatabaseUtils.longForQuery(db,
                    "select count(*) from sqlite_master where type='table' and name=?", new String[]{table}));
        }
        ContentValues values = new ContentValues();
        values.put("user_id", mUid);
        values.put("nickname", "Driver");
        assertTrue(DbHelperUserInfo.saveMyInfo(mUid, values));
        values.put("nickname", "Driver 2");
        // The second save of the same user_id must update the row, and queryNumEntries then
        // confirms a single row.
        assertTrue("saving again updates the row", DbHelperUserInfo.saveMyInfo(mUid, values));
        assertEquals("Driver 2", DbHelperUserInfo.getUserInfo(mUid, mUid).getNickname());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "user_info"));

        String other = mUid + "x";
        // The other id's database does not hold this user's nickname.
        assertNotEquals("each user has a database of their own", "Driver 2", DbHelperUserInfo.getUserInfo(other, mUid).getNickname());
    }

    @Test
    public void upgradeFromV18MovesConversationsAndFriendRequests() {
        // the helper keeps the first context it was given: put the old file where it looks
        File dir = new File(OpenHelperUserData.getReadableDb(mUid + "probe").getPath()).getParentFile();
        // The helper looks for the old file under the name "<uid>_data.db" in that directory.
        File file = new File(dir, mUid + "_data.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table message (_id integer primary key autoincrement, msg_id text, msg_type text, msg_body text,"
                + " msg_read_status text, unread_need_count text, msg_send_time integer, friend_validation_msg_status text,"
                + " sender_id text, sender_type text, sender_name text, sender_nickname text, sender_remark text,"
                + " sender_avatar_path text, group_id text)");
        old.execSQL("create table recent_conversation (group_id text, last_update_time integer, conversation_type text)");
        old.execSQL("create table group_info (group_id text, group_type text)");
        old.execSQL("create table group_member (group_id text, member_id text, member_type text)");
        // An unread type "1" message, m1, in conversation g1 with a send time of 100.
        old.execSQL("insert into message (msg_id, msg_type, msg_body, msg_read_status, unread_need_count, msg_send_time, group_id)"
                + " values ('m1', '1', 'hi', '1', '1', 100, 'g1')");
        // A type "98" message in group "sys" from sender 3003, which the upgrade moves into
        // add_friends_msg.
        old.execSQL("insert into message (msg_id, msg_type, msg_body, msg_read_status, msg_send_time, sender_id, sender_nickname, group_id)"
                + " values ('m2', '98', 'add me', '1', 200, '3003', 'Nick', 'sys')");
        // Two conversations, g1 of type "1" and g2 of type "2".
        old.execSQL("insert into recent_conversation values ('g1', 500, '1'), ('g2', 600, '2')");
        old.execSQL("insert into group_info values ('g1', '1')");
        // g1's members are this user and 2002, so 2002 is the other party of the pair.
        old.execSQL("insert into group_member values ('g1', '" + mUid + "', '1'), ('g1', '2002', '1')");
        // Marking the file as version 18 makes the helper's open run the upgrade.
        old.setVersion(18);
        old.close();

        SQLiteDatabase db = OpenHelperUserData.getWritableDb(mUid);
        assertEquals(19, db.getVersion());
        try (Cursor c = db.rawQuery("select group_id, group_type, last_update_time, last_msg_id, total_unread_count,"
                + " remind_unread_count, pair_member_id from group_chat", null)) {
            // g2, of type "2", is dropped, so only g1 remains.
            assertEquals("only conversations of type 1 move", 1, c.getCount());
            c.moveToFirst();
            // group_type 1 comes from group_info, the update time 500 from recent_conversation,
            // last_msg_id m1 and both unread counts of 1 from message, and the pair member 2002 is
            // the member who is not the user.
            assertEquals("g1|1|500|m1|1|1|2002", c.getString(0) + "|" + c.getString(1) + "|" + c.getLong(2) + "|"
                    + c.getString(3) + "|" + c.getInt(4) + "|" + c.getInt(5) + "|" + c.getString(6));
        }
        try (Cursor c = db.rawQuery("select msg_id, sender_id, sender_nickname, msg_send_time from add_friends_msg", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The friend request keeps its id, sender, nickname and send time of 200.
            assertEquals("m2|3003|Nick|200", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getLong(3));
        }
    }
}
