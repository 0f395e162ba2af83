/*
 * Tests the friend chat screen and provides static helpers that other tests reuse: loggedIn,
 * openChat, the row and text finders, pull and item. setUp logs in user 1001 on a LocalAppServer
 * and answers the group member query with GROUP, a chat g77 of users 1001 and 2002. Each test
 * registers replies for the send endpoints, drives the UI, then polls with MainLooper.await for
 * the expected request and for a conversation row showing the expected text. Rows are found by
 * their visible text after the list is forced through a fixed 480 by 4000 layout so the
 * RecyclerView binds children.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.json.MyJsonUtils;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friend chat: send a text, a voice (hold to talk), a place and a car instruct, see each; a failed send and its
 * resend; pulled messages show up.
 */
@RunWith(RobolectricTestRunner.class)
public class ManChatActivityTest {
    /**
     * Group g77 of type 1 with the logged-in user 1001 and friend 2002; it is public so other chat
     * tests can answer the same query.
     */
    public static final String GROUP = "{\"error\":0,\"msg\":\"\",\"result\":{\"gid\":\"g77\",\"gtype\":\"1\",\"name\":\"\","
            + "\"members\":[{\"mid\":\"1001\",\"mtype\":\"1\",\"nickname\":\"Me\"},"
            + "{\"mid\":\"2002\",\"mtype\":\"1\",\"nickname\":\"Lily\"}]}}";
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = loggedIn(mApp);
        mServer.on("/group/info/members/list", GROUP);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The app's back end for a test, with user 1001 logged in as after a login. */
    public static LocalAppServer loggedIn(Application app) throws Exception {
        LocalAppServer server = new LocalAppServer();
        server.pointApp(app);
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(app, "1001", "s1", "p1001", "13800000000");
        return server;
    }

    /**
     * Navigates from a bare caller and builds the chat from the captured intent. It relies on the
     * group member reply having been registered, as setUp does.
     */
    public static ManChatActivity openChat() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.chat().startManChat(caller, "g77", "1", new PageInfo());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ManChatActivity.class, intent).setup().get();
    }

    /**
     * Depth-first, concatenates the text of each visible TextView in brackets, EditText included
     * since it is a TextView. Visibility is checked only on the TextView itself, so text under a
     * hidden parent still appears.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The conversation's row that shows text, laid out as on a phone screen; null if none. */
    public static View row(Activity activity, String text) {
        // Searches the chat's own list, chat_recycle_view.
        return row(activity, R.id.chat_recycle_view, text);
    }

    public static View row(Activity activity, int listId, String text) {
        return rowIn(((PullToRefreshRecyclerView) activity.findViewById(listId)).getRefreshableView(), text);
    }

    /** The row of a list (laid out as on a phone screen) that shows text; null if none. */
    public static View rowIn(ViewGroup list, String text) {
        // Robolectric runs no real layout, so the list is measured and laid out at 480 by 4000
        // pixels to make it bind rows. Only rows that fit in that space are searched, and the
        // first row whose text contains the string is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The conversation takes most of the window, above an input bar of one line. */
    public static void assertConversationFillsScreen(Activity activity, int listId) {
        // Compares against the window's decor view: the list must be more than half its height and
        // the input fragment less than a quarter.
        View root = activity.getWindow().getDecorView();
        assertTrue(activity.findViewById(listId).getHeight() > root.getHeight() / 2);
        assertTrue(activity.findViewById(R.id.message_send_tv).isShown());
        assertTrue(activity.findViewById(R.id.friend_chat_input_fragment).getHeight() < root.getHeight() / 4);
    }

    /** Pulls new messages as the home screen does, with the server giving items. */
    public static void pull(LocalAppServer server, String items) {
        // /message/got is registered too, because received messages are confirmed back to the
        // server.
        server.on("/message/get", "{\"error\":0,\"msg\":\"\",\"result\":[" + items + "]}");
        server.on("/message/got", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        // Triggers the same fetch the home screen makes; the callback is given no listener.
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
    }

    /** One message from the friend 2002 in chat g77 as the server sends it; body is its text or JSON. */
    public static String item(String msgId, String type, String body) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("msgid", msgId);
        o.addProperty("type", type);
        o.addProperty("mid", "2002");
        o.addProperty("mtype", "1");
        o.addProperty("gid", "g77");
        o.addProperty("gtype", "1");
        o.addProperty("nickname", "Lily");
        // sendtime is in whole seconds.
        o.addProperty("sendtime", System.currentTimeMillis() / 1000);
        o.addProperty("message", body);
        return o.toString();
    }

    @Test
    public void sendTextShowsInConversationAndGoesToServer() throws Exception {
        mServer.on("/message/send_v48", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        ManChatActivity activity = openChat();
        assertConversationFillsScreen(activity, R.id.chat_recycle_view);
        ((EditText) activity.findViewById(R.id.message_send_tv)).setText("hello Lily");
        activity.findViewById(R.id.friend_chat_send_btn).performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/message/send_v48") && r.contains("hello Lily") && r.contains("g77"))));
        assertTrue(MainLooper.await(() -> row(activity, "hello Lily") != null
                && row(activity, "hello Lily").findViewById(R.id.msg_send_status_fail).getVisibility() != View.VISIBLE));
        // The input field is cleared once the text has been sent.
        assertEquals("", ((EditText) activity.findViewById(R.id.message_send_tv)).getText().toString());
    }

    /** A request of the server's holding all parts once decoded. */
    private boolean sent(String... parts) {
        return mServer.requests().stream().map(r -> {
            try {
                return URLDecoder.decode(r, "UTF-8");
            } catch (Exception e) {
                return r;
            }
        }).anyMatch(r -> Arrays.stream(parts).allMatch(r::contains));
    }

    @Test
    public void heldTalkButtonRecordsAVoiceThatIsUploadedSentAndShown() throws Exception {
        // External storage is reported as mounted so the recording has somewhere to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The microphone hears a steady sound, as fast as 8 kHz 16-bit audio comes in.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // 8 kHz 16-bit mono audio is 16 bytes per millisecond, so a 3200-byte read
                    // sleeps 200 ms before returning.
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    return 0;
                }
                // Fills the buffer with a constant non-zero sample so the audio is not silent.
                Arrays.fill(data, offset, offset + size, (byte) 9);
                return size;
            }
        });
        try {
            mServer.on("/file/authupload", "{\"status\":\"200\",\"url\":\"http://files.example/v/hi.spx\"}");
            mServer.on("/message/send_v48", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
            ManChatActivity activity = openChat();
            activity.findViewById(R.id.friend_chat_voice_switch_btn).performClick();
            View talk = activity.findViewById(R.id.friend_chat_voice_input_btn);
            assertTrue(talk.isShown());
            // Press, then let the main looper run 300 ms, sleep 300 ms of real time for the
            // recording thread, and run another 2000 ms before releasing. That hold is long enough
            // for the 2-second label checked below.
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            assertTrue(mServer.requests().toString(), MainLooper.await(() -> sent("/message/send_v48", "files.example/v/hi.spx", "g77")));
            // The voice row shows its length as 2".
            assertTrue(MainLooper.await(() -> row(activity, "2\"") != null));
        } finally {
            // The fake microphone is cleared even when an assertion fails, so later tests do not
            // read from it.
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void myPositionFromThePlusPanelSendsThePlaceAndShowsIt() throws Exception {
        mServer.on("/message/send_v48", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        // Location permission and a fixed GPS fix are set before the chat opens, so the position
        // screen resolves an address at once.
        shadowOf(mApp).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location here = new Location("gps");
        here.setLatitude(39.9142);
        here.setLongitude(116.4112);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ManChatActivity activity = openChat();
        activity.findViewById(R.id.chat_more_type_btn).performClick();
        activity.findViewById(R.id.choose_more_type_msg_my_pos).performClick();
        DevicePositionActivity position = Robolectric.buildActivity(DevicePositionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView place = position.findViewById(R.id.pos_tv);
        // Waits until the address shown contains the expected place name, then reuses that exact
        // text in the checks below.
        assertTrue(MainLooper.await(() -> place.getText().toString().contains("王府井")));
        String address = place.getText().toString();
        position.findViewById(R.id.header_right_title).performClick();
        // The confirm dialog's right button accepts sending the place, which closes the position
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(position.isFinishing());
        // The send request must carry the place type code, the resolved address and the chat id.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> sent("/message/send_v48", "60010001", address, "g77")));
        assertTrue(MainLooper.await(() -> row(activity, address) != null));
    }

    @Test
    public void carConditionFromTheCarTabOfThePlusPanelSendsTheInstructAndShowsIt() throws Exception {
        mServer.on("/message/send_v48", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        CarData cars = CarData.getInstance(mApp);
        // One bound car c5 is saved for user 1001, so the plus panel's car tab has a car to
        // choose.
        cars.saveMyCarList("1001", MyJsonUtils.jsonToBean("{\"error\":0,\"result\":[{\"cid\":\"c5\",\"plate\":\"京A5555\","
                + "\"bind\":\"1\",\"din\":\"D5\"}]}", GetMyCarListTask.ResJO.class));
        try {
            ManChatActivity activity = openChat();
            activity.findViewById(R.id.chat_more_type_btn).performClick();
            ((ViewGroup) activity.findViewById(R.id.more_type_car_choose_bar_ll)).getChildAt(1).performClick();
            activity.findViewById(R.id.choose_more_type_msg_car_condition).performClick();
            assertTrue(mServer.requests().toString(), MainLooper.await(() -> sent("/message/send_v48", "10010002", "c5", "g77")));
            // The expected row text is the app's format string filled with the car's display name.
            String text = mApp.getString(R.string.p2p_car_condition_my_message,
                    cars.getCarInfo("1001", "c5").getDisplayName());
            assertTrue(MainLooper.await(() -> row(activity, text) != null));
        } finally {
            // The car list is reset to empty even on failure, because CarData is shared and would
            // otherwise leak c5 into later tests.
            cars.saveMyCarList("1001", MyJsonUtils.jsonToBean("{\"error\":0,\"result\":[]}", GetMyCarListTask.ResJO.class));
        }
    }

    @Test
    public void failedSendShowsFailMarkAndConfirmedResendPostsAgain() throws Exception {
        // A non-zero error makes the send fail, so the row must show its fail mark.
        mServer.on("/message/send_v48", "{\"error\":1001,\"msg\":\"busy\"}");
        ManChatActivity activity = openChat();
        ((EditText) activity.findViewById(R.id.message_send_tv)).setText("are you there");
        activity.findViewById(R.id.friend_chat_send_btn).performClick();
        assertTrue(MainLooper.await(() -> row(activity, "are you there") != null
                && row(activity, "are you there").findViewById(R.id.msg_send_status_fail).getVisibility() == View.VISIBLE));
        // The reply is switched to success before the resend, so the second post clears the fail
        // mark.
        mServer.on("/message/send_v48", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        row(activity, "are you there").findViewById(R.id.msg_send_status_fail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button confirms the resend.
        dialog.findViewById(R.id.alert_dialog_left_btn).performClick();
        // Exactly two sends of the text: the failed one and the resend.
        assertTrue(MainLooper.await(() -> mServer.requests().stream()
                .filter(r -> r.contains("/message/send_v48") && r.contains("are you there")).count() == 2
                && row(activity, "are you there").findViewById(R.id.msg_send_status_fail).getVisibility() != View.VISIBLE));
    }

    @Test
    public void pulledMessagesShowInOpenConversationAndAreConfirmed() throws Exception {
        ManChatActivity activity = openChat();
        // Two type 1 messages whose body is JSON with a txt field; both must appear and be
        // confirmed together.
        pull(mServer, item("m1", "1", "{\"txt\":\"see you at six\"}") + "," + item("m2", "1", "{\"txt\":\"bring the map\"}"));
        assertTrue(MainLooper.await(() -> row(activity, "see you at six") != null && row(activity, "bring the map") != null));
        assertTrue(MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/message/got") && r.contains("m1") && r.contains("m2"))));
        // The same message pulled again is not shown twice.
        pull(mServer, item("m1", "1", "{\"txt\":\"see you at six\"}"));
        // Waits for the second confirmation; the result is ignored because the check below is the
        // count of rows.
        MainLooper.await(() -> mServer.requests().stream().filter(r -> r.contains("/message/got")).count() == 2);
        // Twenty more empty polls give pending main-thread work time to run, so a duplicate row
        // would have been added by the count below.
        for (int i = 0; i < 20; i++) {
            MainLooper.await(() -> true);
        }
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.chat_recycle_view)).getRefreshableView();
        // Called only so the list is measured and laid out; the result is discarded.
        row(activity, "");
        long shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            shown += texts(list.getChildAt(i)).contains("see you at six") ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void pulledUnreadMessageShowsANotificationWithTheAppIcon() throws Exception {
        // A nanoTime id keeps the message from matching one already received, and replacing the
        // first brace adds a needcount field of "1" to the item.
        pull(mServer, item("n" + System.nanoTime(), "1", "{\"txt\":\"on my way\"}").replaceFirst("\\{", "{\"needcount\":\"1\","));
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for the notification posted under id 101.
        assertTrue(MainLooper.await(() -> shadowOf(manager).getNotification(101) != null));
        Notification shown = shadowOf(manager).getNotification(101);
        assertTrue(shown.getSmallIcon() != null);
    }
}
