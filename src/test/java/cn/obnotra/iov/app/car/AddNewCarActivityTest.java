package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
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
import org.robolectric.shadows.ShadowDialog;

import static cn.obnotra.iov.app.car.ShownText.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddNewCarActivityTest {
    private LocalAppServer mServer;
    private AddNewCarActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = new LocalAppServer();
        mServer.pointApp(RuntimeEnvironment.getApplication());
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(RuntimeEnvironment.getApplication(), "1001", "s1", "p1001", "13800000000");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startAddCarForResult(caller, 1, null);
        mActivity = Robolectric.buildActivity(AddNewCarActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Chooses the car type as CarTypeChooseActivity answers after a model is picked. */
    private void chooseType() {
        mActivity.findViewById(R.id.add_car_edit_car_type_layout).performClick();
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(CarTypeChooseActivity.class.getName(), started.getComponent().getClassName());
        Intent result = new Intent();
        IntentExtra.setModelId(result, "m9");
        IntentExtra.setModelName(result, "A4 2.0T");
        IntentExtra.setTypeId(result, "t4");
        IntentExtra.setTypeName(result, "A4");
        IntentExtra.setFuelType(result, "95");
        IntentExtra.setIntervalMile(result, "7500");
        shadowOf(mActivity).receiveResult(started, Activity.RESULT_OK, result);
    }

    /** A car with plate and type goes on to the device binding guide, carrying what was entered. */
    @Test
    public void addCarGoesOnToBinding() {
        String province = ((TextView) mActivity.findViewById(R.id.plate_tv)).getText().toString();
        ((EditText) mActivity.findViewById(R.id.edit_car_plate_text)).setText("ab123c");
        chooseType();
        mActivity.findViewById(R.id.add_car_next_step_btn).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(BindCarDeviceGuideActivity.class.getName(), next.getComponent().getClassName());
        CarEntity car = IntentExtra.getCarinfo(next);
        assertEquals(province + "AB123C", car.getPlate());
        assertEquals("A4 2.0T", car.getModel());
        assertEquals("95", car.getGasno());
    }

    /** Without a plate, or with a malformed one, the form stops with a message and goes nowhere. */
    @Test
    public void missingOrWrongPlateStops() {
        chooseType();
        mActivity.findViewById(R.id.add_car_next_step_btn).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog(), mActivity.getString(R.string.plate_unable_empty)));
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        ((EditText) mActivity.findViewById(R.id.edit_car_plate_text)).setText("1");
        mActivity.findViewById(R.id.add_car_next_step_btn).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog(), mActivity.getString(R.string.mycar_info_car_num_error_tip)));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
