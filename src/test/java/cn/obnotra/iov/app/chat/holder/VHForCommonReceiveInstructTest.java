/*
 * Checks how received instruct cards render and react in an open friend chat. setUp logs in,
 * registers the member list and opens chat g77. receive() pulls one type "4" item whose body is
 * the card JSON and returns the row that shows its text. button() finds a visible card button by
 * title. Each test taps a part of the card and reads the next started intent, a dialog or a toast.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.car.condition.CarDetectionActivity;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.IntentExtra;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Received instruct cards in a friend chat (car instructs, a friend's place): their text, their buttons and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class VHForCommonReceiveInstructTest {
    private LocalAppServer mServer;
    private Application mApp;
    private ManChatActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
        mServer.on("/group/info/members/list", ManChatActivityTest.GROUP);
        mActivity = ManChatActivityTest.openChat();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Goes through the same pull path as real messages, so the card is parsed and bound exactly as
     * when it arrives from the server.
     */
    private View receive(String msgId, String body, String text) throws Exception {
        ManChatActivityTest.pull(mServer, ManChatActivityTest.item(msgId, "4", body));
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(mActivity, text) != null));
        return ManChatActivityTest.row(mActivity, text);
    }

    private static View button(View row, String title) {
        // Checks the horizontal button bar first, then the vertical list, and skips a container
        // that is not visible. It returns null when no visible button has the title, so a missing
        // button fails with an exception at performClick.
        for (int id : new int[]{R.id.horizontal_btn_layout, R.id.function_btn_list}) {
            ViewGroup buttons = row.findViewById(id);
            for (int i = 0; buttons.getVisibility() == View.VISIBLE && i < buttons.getChildCount(); i++) {
                if (ManChatActivityTest.texts(buttons.getChildAt(i)).contains(title)) {
                    return buttons.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void conditionButtonOpensTheCarConditionOfTheCardsCar() throws Exception {
        View row = receive("i1", "{\"instruct\":\"10010002\",\"txt\":\"Car A looks fine\","
                + "\"button\":[{\"title\":\"See condition\",\"instruct\":\"10010002\"}],\"cnt\":{\"cid\":\"c9\"}}", "Car A looks fine");
        button(row, "See condition").performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        // The button's instruct opens CarDetectionActivity with the car id taken from the card's
        // cnt.cid, c9.
        assertEquals(CarDetectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c9", IntentExtra.getCarId(next));
    }

    @Test
    public void buttonTheAppCannotHandleOffersTheUpdate() throws Exception {
        View row = receive("i2", "{\"instruct\":\"10010002\",\"txt\":\"New feature\","
                + "\"button\":[{\"title\":\"Try it\",\"instruct\":\"77770000\"}]}", "New feature");
        button(row, "Try it").performClick();
        // Nothing is started. A dialog shows the not_support_for_this text instead.
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        String dialog = ManChatActivityTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains(mApp.getString(R.string.not_support_for_this)));
    }

    @Test
    public void moreThanTwoButtonsAreListedOnePerRow() throws Exception {
        // Three buttons go into the vertical list, one child per button, and the horizontal bar
        // stays hidden.
        View row = receive("i3", "{\"instruct\":\"10010002\",\"txt\":\"Pick one\",\"cnt\":{\"cid\":\"c9\"},\"button\":["
                + "{\"title\":\"One\",\"instruct\":\"10010002\"},{\"title\":\"Two\",\"instruct\":\"10010002\"},"
                + "{\"title\":\"Three\",\"instruct\":\"10010002\"}]}", "Pick one");
        ViewGroup list = row.findViewById(R.id.function_btn_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getChildCount());
        assertTrue(row.findViewById(R.id.horizontal_btn_layout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void carPositionCardOpensTheMapOnlyForAValidPosition() throws Exception {
        // A car-position card at lat 31.2 and lng 121.5.
        View row = receive("i4", "{\"instruct\":\"10010001\",\"txt\":\"Car A is here\",\"cnt\":{\"lat\":31.2,\"lng\":121.5}}",
                "Car A is here");
        row.findViewById(R.id.chat_img).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(cn.obnotra.iov.app.chat.MapLocationActivity.class.getName(), next.getComponent().getClassName());
        // The latitude is checked within 1e-9, and the title is the car_position string.
        assertEquals(31.2, IntentExtra.getPositionLat(next), 1e-9);
        assertEquals(mApp.getString(R.string.car_position), IntentExtra.getDisplayName(next));
        // the map takes the screen under the header and shows the car's place in its card
        android.app.Activity map = org.robolectric.Robolectric.buildActivity(cn.obnotra.iov.app.chat.MapLocationActivity.class, next).setup().get();
        View mapView = map.findViewById(R.id.mapFragment);
        assertTrue(MainLooper.await(() -> mapView.getHeight() > 0 && ManChatActivityTest.texts(map.getWindow().getDecorView()).contains("上海")));

        // A card at lat 0 and lng 0 counts as an invalid position: tapping it starts nothing and
        // shows a toast.
        View bad = receive("i5", "{\"instruct\":\"10010001\",\"txt\":\"Car B is here\",\"cnt\":{\"lat\":0,\"lng\":0}}",
                "Car B is here");
        bad.findViewById(R.id.chat_img).performClick();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void personPositionCardShowsTheAddressAndOpensThePlaceOnTheMap() throws Exception {
        // A person's place card with instruct 60010001, the code that the send-place test in
        // ManChatActivityTest puts in its request.
        View row = receive("i7", "{\"instruct\":\"60010001\",\"txt\":\"我在：上海市黄浦区南京东路\",\"cnt\":{\"lat\":31.23970,"
                + "\"lng\":121.48460,\"address\":\"上海市黄浦区南京东路\"}}", "我在：上海市黄浦区南京东路");
        row.findViewById(R.id.chat_img).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(cn.obnotra.iov.app.chat.MapLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mApp.getString(R.string.person_position), IntentExtra.getDisplayName(next));
        // 121.48460 from the JSON reaches the intent as the same double within 1e-9.
        assertEquals(121.4846, IntentExtra.getPositionLng(next), 1e-9);
    }

    @Test
    public void pkResultCardShowsBothCarsValuesAndTheResultAndOpensThePk() throws Exception {
        // Template for one side of a PK: uid, cid, car name and value1 vary, while dtype 1 and
        // value2 3 are fixed.
        String actor = "{\"uid\":\"%s\",\"cid\":\"%s\",\"carname\":\"%s\",\"dtype\":\"1\",\"values\":{\"value1\":%s,\"value2\":3}}";
        // The other member 2002 is the champion at 7.5, the logged-in 1001 is the defier at 6.5,
        // and winner is 1.
        View row = receive("i6", "{\"instruct\":\"10020156\",\"txt\":\"Fuel PK is over\",\"cnt\":{\"pkbatch\":\"b1\",\"pkid\":\"k1\","
                + "\"type\":\"1\",\"winner\":1,\"champion\":" + String.format(actor, "2002", "c2", "Car B", "7.5")
                + ",\"defier\":" + String.format(actor, "1001", "c1", "Car A", "6.5") + "}}", "Fuel PK is over");
        String shown = ManChatActivityTest.texts(row);
        // Values are shown with two decimals. The defier's 6.50 comes straight after the fuel kind
        // label in traversal order, and 7.50 also appears.
        assertTrue(shown, shown.contains("[" + mApp.getString(R.string.chat_pk_kind_fuel) + "][6.50]") && shown.contains("[7.50]"));
        // With winner 1, the card shows the win image.
        assertTrue(row.findViewById(R.id.pk_result_img_win).isShown());
        // Tapping the result area opens PKDetailActivity.
        row.findViewById(R.id.pk_result_layout).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(cn.obnotra.iov.app.ranking.PKDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
