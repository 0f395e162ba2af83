/*
 * Opens the route confirmation screen through its newIntent factory with a start point and an end
 * point, then waits on the main looper for the planning to finish. The first test reads the
 * single-route layout (policy text, distance) and then checks that "start" launches
 * MapNavigatorActivity. The second test uses the same point for both ends and checks that the
 * waiting BlockDialog shown during planning is dismissed when no route comes back.
 */
package cn.obnotra.iov.app.navi.confirmroute;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.chat.MapNavigatorActivity;
import cn.obnotra.iov.app.ui.BlockDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming a route: the planned route between the two places is shown with its policy, time and distance; "start" opens the navigator. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmRouteActivityTest {

    @Test
    public void showsThePlannedRouteAndStartsNavigation() throws Exception {
        // External storage is reported as mounted before the activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConfirmRouteActivity activity = Robolectric.buildActivity(ConfirmRouteActivity.class,
                ConfirmRouteActivity.newIntent(RuntimeEnvironment.getApplication(), null,
                        new PeldenoMapLatLng(39.915119, 116.403963), new PeldenoMapLatLng(39.914380, 116.467330), true))
                .setup().get();
        View single = activity.findViewById(R.id.single_route_layout);
        // The single-route layout becoming visible marks the end of planning.
        assertTrue(MainLooper.await(() -> single.getVisibility() == View.VISIBLE));
        // The stand-in plans the same straight line for every policy, so one route remains.
        assertEquals(activity.getString(R.string.time_first), ((TextView) activity.findViewById(R.id.tactics_text)).getText().toString());
        String distance = ((TextView) activity.findViewById(R.id.single_route_distance)).getText().toString();
        // The two points are 0.0634 degrees of longitude apart at latitude 39.9. That gives about
        // 111.3 km × 0.0634 × cos 39.9° ≈ 5.4 km, and the pattern accepts any text containing 5.
        // followed by a digit.
        assertTrue(distance, distance.matches(".*5\\.\\d.*"));
        assertEquals(View.GONE, activity.findViewById(R.id.more_route_layout).getVisibility());

        activity.findViewById(R.id.start_navi_btn).performClick();
        // A one-element array lets the lambda keep the intent it finds, since a local variable
        // used in a lambda must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(MainLooper.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(MapNavigatorActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** A route to the very place the user stands finds none: the waiting dialog still goes away. */
    @Test
    public void noRouteFoundClosesTheWaitingDialog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(ConfirmRouteActivity.class,
                ConfirmRouteActivity.newIntent(RuntimeEnvironment.getApplication(), null,
                        new PeldenoMapLatLng(39.915119, 116.403963), new PeldenoMapLatLng(39.915119, 116.403963), true))
                .setup();
        // The latest dialog right after setup is expected to be the waiting BlockDialog.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof BlockDialog);
        // Start and end are the same point here, and the test passes once the dialog is no longer
        // showing.
        assertTrue(MainLooper.await(() -> !waiting.isShowing()));
    }
}
