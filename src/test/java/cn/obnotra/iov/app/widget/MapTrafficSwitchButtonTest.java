/*
 * Checks that MapTrafficSwitchButton keeps the traffic switch in state shared by all instances.
 * One button's tap turns it on, a new button then starts on, and that button's tap turns it off
 * for the next new button. Each tap swaps the icon to the on or off drawable.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;

import cn.mitenix.peldeno3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The traffic switch on the map screens: a tap turns traffic on, every map screen remembers it. */
@RunWith(RobolectricTestRunner.class)
public class MapTrafficSwitchButtonTest {

    @Test
    public void aTapTogglesTrafficForEveryMapScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapTrafficSwitchButton onThisMap = new MapTrafficSwitchButton(activity);
        assertFalse(onThisMap.isFunctionOn());
        boolean[] screenSawTap = new boolean[1];
        // The click listener reads isFunctionOn, so the state has already flipped by the time the
        // screen's listener runs.
        onThisMap.setOnClickListener(v -> screenSawTap[0] = onThisMap.isFunctionOn());
        onThisMap.performClick();
        assertTrue(screenSawTap[0]);
        assertEquals(R.drawable.map_road_condition_ico_on_btn, shadowOf(onThisMap.getDrawable()).getCreatedFromResId());

        // A fresh button reads the state the first one left.
        MapTrafficSwitchButton onAnotherMap = new MapTrafficSwitchButton(activity);
        assertTrue(onAnotherMap.isFunctionOn());
        onAnotherMap.performClick();
        assertFalse(new MapTrafficSwitchButton(activity).isFunctionOn());
        assertEquals(R.drawable.map_road_condition_ico_off_btn, shadowOf(onAnotherMap.getDrawable()).getCreatedFromResId());
    }
}
