/*
 * Shows each bottom sheet with a preset value, presses its submit button at once and reads what
 * the done listener received. The tests thus check which option each sheet selects for a given
 * preset, and the helpers also require the sheet to dismiss itself on submit.
 */
package cn.obnotra.iov.app.ui;

import android.app.Activity;

import cn.mitenix.peldeno3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The bottom sheets that pick a maintenance interval and a plate's province. */
@RunWith(RobolectricTestRunner.class)
public class MileageActionSheetDialogTest {
    /**
     * A plain host activity; JUnit makes a new test instance for each test, so each test gets a
     * fresh one.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    private String chooseMileage(String current) {
        // The listener writes into a one-element array because the lambda cannot assign a local;
        // the result stays null if the listener never runs.
        final String[] done = new String[1];
        MileageActionSheetDialog sheet = new MileageActionSheetDialog(mActivity);
        sheet.setOnDoneListener(mileage -> done[0] = mileage);
        sheet.setCarMileage(current);
        sheet.show();
        sheet.findViewById(R.id.mileage_select_submit_btn).performClick();
        assertFalse(sheet.isShowing());
        return done[0];
    }

    private String choosePlateCity(String current) {
        final String[] done = new String[1];
        PlateCityActionSheetDialog sheet = new PlateCityActionSheetDialog(mActivity);
        sheet.setOnDoneListener((type, city) -> done[0] = type + city);
        sheet.setCarNumCity(current);
        sheet.show();
        sheet.findViewById(R.id.plate_city_submit_btn).performClick();
        assertFalse(sheet.isShowing());
        return done[0];
    }

    @Test
    public void theMileageSheetKeepsTheCarsIntervalOrOffers5000() {
        // The preset 7500 is kept, while 8000 and null both come back as 5000.
        assertEquals("7500", chooseMileage("7500"));
        assertEquals("5000", chooseMileage("8000"));
        assertEquals("5000", chooseMileage(null));
    }

    @Test
    public void thePlateSheetKeepsTheCarsProvinceOrOffersBeijing() {
        // The listener reports the type and then the province, so 0粤 is type 0 with 粤; the unknown
        // X comes back as 京.
        assertEquals("0粤", choosePlateCity("粤"));
        assertEquals("0京", choosePlateCity("X"));
    }
}
