/*
 * Drives the chat with a car through its command panel against a local server that accepts message
 * sends. Setup opens the chat for group gc9 and car c9, opens the more panel and lays out the
 * window at a fixed size so the command grid exists. command then finds a grid item by its label
 * text and clicks it. One test checks that a command's send request names the car and the group;
 * the other checks that a command needing a bound device shows the bind prompt and sends nothing.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with my car: the command panel sends instructs for the car; commands needing a device ask to bind one. */
@RunWith(RobolectricTestRunner.class)
public class CarChatActivityTest {
    private LocalAppServer mServer;
    private Application mApp;
    private CarChatActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
        mServer.on("/message/send_v48", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.chat().startCarChat(caller, "gc9", "c9", new PageInfo());
        mActivity = Robolectric.buildActivity(CarChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        mActivity.findViewById(R.id.chat_more_type_btn).performClick();
        View decor = mActivity.getWindow().getDecorView();
        // The panel's grid appears in the view tree only after a measure and layout pass; 480 by
        // 1600 gives it a fixed size to lay out in.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        // The wait's result is not asserted; if the grid never appears, the first command call
        // fails instead.
        MainLooper.await(() -> grid(decor) != null);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Depth-first search that returns the first GridView in child order, or null when the tree has
     * none.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Each item view is built through the adapter to read its text, and the first item whose texts
     * include the label is clicked; if none matches, the assertion error lists the grid's texts.
     */
    private void command(int label) {
        GridView grid = grid(mActivity.getWindow().getDecorView());
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, grid);
            if (ManChatActivityTest.texts(item).contains(mApp.getString(label))) {
                grid.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError(ManChatActivityTest.texts(grid));
    }

    @Test
    public void violationCommandSendsTheInstructForTheCar() throws Exception {
        command(R.string.car_permission_name_at_violation);
        // The send must carry 20010001 together with both the car id c9 and the chat id gc9.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream().anyMatch(r ->
                r.contains("/message/send_v48") && r.contains("20010001") && r.contains("c9") && r.contains("gc9"))));
    }

    @Test
    public void positionCommandWithoutABoundDeviceAsksToBindAndSendsNothing() throws Exception {
        command(R.string.cars_position);
        // The dialog must be showing right after the click, with no wait.
        String dialog = ManChatActivityTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("去绑定"));
        // An always-true wait lets pending main-thread work run, so a send queued by the click
        // would be in the log before it is checked.
        MainLooper.await(() -> true);
        assertFalse(mServer.requests().stream().anyMatch(r -> r.contains("/message/send_v48")));
    }
}
