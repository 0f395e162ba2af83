/*
 * Stubs the popup endpoints on a local server, lets the popup web service pull and acknowledge two
 * entries, then opens the popup screen through the app's own navigation. It checks what the screen
 * shows and what its right-hand button does. The pull must finish first, because the screen shows
 * cards the service has already received. setUp logs in through the shared chat-test helper, and
 * tearDown stops that server.
 */
package cn.obnotra.iov.app.popupdialog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.callback.ReceivePopupTaskCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Popup cards pulled from the server are shown one at a time; their buttons act and close them. */
@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Builds one popup entry whose message field is itself JSON carried as a string, with two
     * buttons; the second holds a tel parameter. The title is pasted in unescaped, so it must not
     * contain quotes.
     */
    private static String popup(String msgId, String type, String title) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("msgid", msgId);
        o.addProperty("type", type);
        o.addProperty("sendtime", "1700000000");
        o.addProperty("message", "{\"instruct\":\"G0001\",\"title\":\"" + title + "\",\"txt\":\"Tow truck on call\","
                + "\"button\":[{\"title\":\"Later\",\"operate\":\"G0001001\"},"
                + "{\"title\":\"Call\",\"operate\":\"G0001003\",\"parm\":{\"tel\":\"10086\"}}]}");
        return o.toString();
    }

    @Test
    public void pulledPopupCardShowsAndItsCallButtonDialsAndClosesIt() throws Exception {
        // Only the entry of type 94 is expected on screen; the type 95 one must stay off it. Both
        // ids must still appear in the acknowledgement awaited below.
        mServer.on("/pop/message/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"popups\":["
                + popup("pp1", "94", "Road help") + "," + popup("pp2", "95", "Not a popup") + "]}}");
        mServer.on("/pop/message/got", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        PopupWebService.getInstance().receiveMessage(true, new ReceivePopupTaskCallback(null));
        assertTrue(MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/pop/message/got") && r.contains("pp1") && r.contains("pp2"))));

        // Opened as BaseActivity opens it when unread popups are waiting.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.home().startPopupWindow(caller, new PageInfo());
        Intent next = shadowOf(caller).getNextStartedActivity();
        NotifyActivity popupScreen = Robolectric.buildActivity(NotifyActivity.class, next).setup().get();
        // The texts helper reports each text in brackets, which is why the checks look for "[Road
        // help]" rather than the bare title.
        String shown = ManChatActivityTest.texts(popupScreen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[Road help]") && shown.contains("[Tow truck on call]") && !shown.contains("Not a popup"));
        // The right-hand button takes the card's second button, labelled Call and carrying the tel
        // parameter.
        TextView call = popupScreen.findViewById(R.id.dialog_btn_right);
        assertEquals("Call", call.getText().toString());
        call.performClick();
        Intent dial = shadowOf(popupScreen).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the card's number filled in; the screen must then
        // finish by itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(MainLooper.await(popupScreen::isFinishing));
    }
}
