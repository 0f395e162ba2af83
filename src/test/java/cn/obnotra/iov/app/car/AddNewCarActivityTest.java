/*
 * Drives the add-car form against a local stub server, starting it from a bare caller activity so
 * it gets exactly the intent the car navigator builds. Each test types a plate and goes through
 * the type chooser with chooseType. chooseType primes the brand, series and model lists, walks the
 * chooser's screens and hands its result back to the form. The test then presses next and checks
 * either the intent that was started or the latest dialog. Server, controller and activity are
 * rebuilt for every test, and the server is stopped after each one.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.car.typechoose.CarBrandBean;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static cn.obnotra.iov.app.car.ShownText.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddNewCarActivityTest {
    private LocalAppServer mServer;
    private ActivityController<AddNewCarActivity> mController;
    private AddNewCarActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The login helper of the chat test gives a server that the screens' requests go to; tests
        // register answers with on and read what was sent with requests.
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startAddCarForResult starts on the caller with request code 1, and the form is then
        // built from that recorded intent, so it sees the navigator's extras.
        ActivityNavCar.getInstance().startAddCarForResult(caller, 1, null);
        mController = Robolectric.buildActivity(AddNewCarActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // The controller is kept as well as the activity, because the last test pauses and resumes
        // the form through it.
        mActivity = mController.get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Chooses brand, series and model on the type choice screen that the type row opens, and hands its answer back. */
    private void chooseType() throws Exception {
        // The three answers cover the chooser's three levels: one brand grouped under a letter
        // key, one series with two types, and two models whose second has fuel type 95, which
        // addCarGoesOnToBinding expects on the car.
        mServer.on("/config/car/brand/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"A\":[{\"bid\":\"7\",\"bna\":\"Audi\",\"path\":\"\"}]}]}");
        mServer.on("/config/car/series/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"xid\":\"x1\",\"xna\":\"A series\",\"path\":\"\",\"ct\":["
                + "{\"tid\":\"t3\",\"tna\":\"A3\",\"path\":\"\"},{\"tid\":\"t4\",\"tna\":\"A4\",\"path\":\"\"}]}]}");
        mServer.on("/config/car/models/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"kid\":\"m8\",\"cna\":\"A4 1.8T\",\"fuelType\":\"93\",\"interval\":\"5000\"},"
                + "{\"kid\":\"m9\",\"cna\":\"A4 2.0T\",\"fuelType\":\"95\",\"interval\":\"7500\"}]}");
        // getNextStartedActivity consumes the chooser's intent here, so the later check on what
        // next starts sees only the binding guide.
        mActivity.findViewById(R.id.add_car_edit_car_type_layout).performClick();
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(CarTypeChooseActivity.class.getName(), started.getComponent().getClassName());
        CarTypeChooseActivity choose = Robolectric.buildActivity(CarTypeChooseActivity.class, started).setup().get();
        GridView brands = (GridView) choose.findViewById(R.id.car_brand_choose_list_gv);
        assertTrue(MainLooper.await(() -> shows(brands, "Audi")));
        // The grid's adapter holds other items besides brands, so the loop walks to the first
        // position that holds a CarBrandBean; with one brand stubbed, that is the only brand.
        int audi = 0;
        while (!(brands.getAdapter().getItem(audi) instanceof CarBrandBean)) {
            audi++;
        }
        // The item is clicked with no view and with its position as id; the series list appears
        // only afterwards, so the wait also covers the view still being null.
        brands.performItemClick(null, audi, audi);
        // Once a type shows, position 1 of the wrapped list is clicked to pick a series row.
        assertTrue(MainLooper.await(() -> choose.findViewById(R.id.car_series_choose_list_v) != null
                && shows(choose.findViewById(R.id.car_series_choose_list_v), "A4")));
        ((StickyListHeadersListView) choose.findViewById(R.id.car_series_choose_list_v)).getWrappedList().performItemClick(null, 1, 1);
        // The model list is created after the series click, so it is awaited in the same
        // null-tolerant way.
        assertTrue(MainLooper.await(() -> choose.findViewById(R.id.car_model_choose_list_lv) != null
                && shows(choose.findViewById(R.id.car_model_choose_list_lv), "A4 2.0T")));
        ListView models = (ListView) choose.findViewById(R.id.car_model_choose_list_lv);
        // The second visible row is the second stubbed model, with fuel 95; the list is at its
        // top, so child index and adapter position agree.
        models.getChildAt(1).findViewById(R.id.car_model_choose_item_name_cb).performClick();
        // Ticking a model finishes the chooser at once, with no wait needed.
        assertTrue(choose.isFinishing());
        // The chooser's result code and intent are delivered to the form under the intent that
        // started it, as the framework would deliver onActivityResult.
        shadowOf(mActivity).receiveResult(started, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    /** A car with plate and type goes on to the device binding guide, carrying what was entered. */
    @Test
    public void addCarGoesOnToBinding() throws Exception {
        // The province prefix is read from the form's own default instead of being fixed, since
        // the plate it sends is that prefix plus the typed text.
        String province = ((TextView) mActivity.findViewById(R.id.plate_tv)).getText().toString();
        ((EditText) mActivity.findViewById(R.id.edit_car_plate_text)).setText("ab123c");
        chooseType();
        mActivity.findViewById(R.id.add_car_next_step_btn).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(BindCarDeviceGuideActivity.class.getName(), next.getComponent().getClassName());
        CarEntity car = IntentExtra.getCarinfo(next);
        // Typed "ab123c" comes out upper-cased: prefix + "AB123C".
        assertEquals(province + "AB123C", car.getPlate());
        assertEquals("A4 2.0T", car.getModel());
        assertEquals("95", car.getGasno());
    }

    /** Without a plate, or with a malformed one, the form stops with a message and goes nowhere. */
    @Test
    public void missingOrWrongPlateStops() throws Exception {
        // The type is chosen first, so only the plate can be what blocks the form.
        chooseType();
        mActivity.findViewById(R.id.add_car_next_step_btn).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog(), mActivity.getString(R.string.plate_unable_empty)));
        // Nothing may be started after a refused next.
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        ((EditText) mActivity.findViewById(R.id.edit_car_plate_text)).setText("1");
        // A single character "1" is not empty but malformed, so the number-format tip is expected
        // this time, not the empty-plate one.
        mActivity.findViewById(R.id.add_car_next_step_btn).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog(), mActivity.getString(R.string.mycar_info_car_num_error_tip)));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    /** Back from the binding guide, a plate typed anew is kept when the type is chosen again and goes on as typed. */
    @Test
    public void plateEditedAfterReturningIsKept() throws Exception {
        String province = ((TextView) mActivity.findViewById(R.id.plate_tv)).getText().toString();
        EditText plate = (EditText) mActivity.findViewById(R.id.edit_car_plate_text);
        plate.setText("ab123c");
        chooseType();
        mActivity.findViewById(R.id.add_car_next_step_btn).performClick();
        // Reading the guide's intent also consumes it, so the later getNextStartedActivity returns
        // only the second start.
        assertEquals(BindCarDeviceGuideActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming walks the form through leaving for the guide and coming back.
        mController.pause().resume();

        // The new plate is typed while resumed; the type is then chosen again while the form is
        // paused, so its result arrives before the next resume.
        plate.setText("cd456e");
        mController.pause();
        chooseType();
        mController.resume();
        mActivity.findViewById(R.id.add_car_next_step_btn).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        // The plate sent must be the retyped one, "CD456E" after the prefix, not the "AB123C" sent
        // before.
        assertEquals(province + "CD456E", IntentExtra.getCarinfo(next).getPlate());
    }
}
