/*
 * Robolectric tests of the car detail screen and the sub-screens it opens, run against a local
 * fake server that ManChatActivityTest.loggedIn starts and signs into. setUp scripts the base-info
 * and edit answers and launches the screen through ActivityNavCar from a plain caller. It then
 * waits until the plate is shown. Each test opens one sub-screen with openRow, acts on it, then
 * checks the requests the server recorded and that the screen finishes. The server is stopped
 * after every test.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

import cn.obnotra.iov.app.albumpicker.model.PictureModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static cn.obnotra.iov.app.car.ShownText.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car's detail screen and the plate, insurance and maintenance screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class EditCarActivityTest {
    private LocalAppServer mServer;
    private EditCarActivity mEditCar;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
        // Canned car data. The plate carries its province prefix, and the mileage values and
        // insurance city must come back in later edit requests.
        mServer.on("/owner/car/baseinfo/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"bind\":1,\"plate\":\"京A12345\",\"nickname\":\"小白\","
                + "\"model\":\"一号车型\",\"mile\":\"13965.0\",\"mlast\":\"12000\",\"mmile\":\"5000\",\"bxcity\":\"北京\",\"bxcitycode\":\"110000\"}}");
        mServer.on("/owner/car/edit_v49", "{\"error\":0,\"msg\":\"\"}");
        // A plain caller lets the intent from startEditCar be captured and replayed into the real
        // screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startEditCar(caller, "c1", "", null);
        mEditCar = Robolectric.buildActivity(EditCarActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // On failure, the message is the request log.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(mEditCar.findViewById(R.id.edit_car_data_layout), "京A12345")));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Opens the sub-screen behind a row of the detail screen and waits until it has loaded the car. */
    private <T extends Activity> T openRow(int row, Class<T> type, int loadedView) throws Exception {
        // The row must start its screen for a result, and the captured intent builds that screen
        // the way a real launch would.
        mEditCar.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(mEditCar).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        assertTrue(MainLooper.await(() -> screen.findViewById(loadedView).isShown()));
        return screen;
    }

    /** The edit request that was sent, once it is there. */
    private String editRequest() throws Exception {
        // The one-element array lets the lambda hand back the first request whose text contains
        // the edit path.
        String[] edit = new String[1];
        assertTrue(MainLooper.await(() -> (edit[0] = mServer.requests().stream()
                .filter(r -> r.contains("/owner/car/edit_v49")).findFirst().orElse(null)) != null));
        return edit[0];
    }

    /** A new plate typed on the basic-info screen is saved with its province and the screen closes. */
    @Test
    public void plateIsEdited() throws Exception {
        EditCarBaseInfoActivity base = openRow(R.id.base_info_layout, EditCarBaseInfoActivity.class, R.id.edit_car_plate_layout);
        EditText plate = (EditText) base.findViewById(R.id.edit_car_plate_text);
        // The field shows the plate without its province prefix, and the saved request must put
        // the prefix back.
        assertEquals("A12345", plate.getText().toString());
        plate.setText("B54321");
        base.findViewById(R.id.header_right_title).performClick();
        String edit = editRequest();
        assertTrue(edit, edit.contains("\"plate\":\"京B54321\"") && edit.contains("\"cid\":\"c1\""));
        assertTrue(MainLooper.await(base::isFinishing));
    }

    /** A new last-service mileage on the maintenance screen is saved with the others. */
    @Test
    public void maintenanceIsEdited() throws Exception {
        EditCarMaintainInfoActivity maintain = openRow(R.id.car_maintain_info_layout, EditCarMaintainInfoActivity.class,
                R.id.edit_car_maintain_data_layout);
        assertTrue(MainLooper.await(() -> "12000".equals(((EditText) maintain.findViewById(R.id.events_maintain_info_last_maintain_tv)).getText().toString())));
        ((EditText) maintain.findViewById(R.id.events_maintain_info_last_maintain_tv)).setText("13000");
        maintain.findViewById(R.id.header_right_title).performClick();
        String edit = editRequest();
        // The stored mileage "13965.0" must be sent as "13965".
        assertTrue(edit, edit.contains("\"mlast\":\"13000\"") && edit.contains("\"mile\":\"13965\""));
        assertTrue(MainLooper.await(maintain::isFinishing));
    }

    /** An insurance company chosen from the company list is saved with the insurance city. */
    @Test
    public void insuranceIsEdited() throws Exception {
        // Two companies are offered; the second one is picked below.
        mServer.on("/get_insurance", "{\"error\":0,\"msg\":\"\",\"result\":[{\"id\":\"1\",\"name\":\"甲保险\"},{\"id\":\"2\",\"name\":\"乙保险\"}]}");
        EditCarInsuranceInfoActivity insure = openRow(R.id.car_insurance_info_layout, EditCarInsuranceInfoActivity.class,
                R.id.edit_car_insurance_data_layout);
        insure.findViewById(R.id.edit_car_insurance_company_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(insure).getNextStartedActivityForResult();
        InsuranceCompanyActivity companies = Robolectric.buildActivity(InsuranceCompanyActivity.class, started.intent).setup().get();
        ListView list = (ListView) companies.findViewById(R.id.insurance_company_list);
        assertTrue(MainLooper.await(() -> list.getChildCount() == 2));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(companies.isFinishing());
        // The company screen's result is handed back to the insurance screen by hand through
        // receiveResult.
        shadowOf(insure).receiveResult(started.intent, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertTrue(shows(insure.findViewById(R.id.edit_car_insurance_company_layout), "乙保险"));
        insure.findViewById(R.id.header_right_title).performClick();
        String edit = editRequest();
        assertTrue(edit, edit.contains("\"insurance\":\"乙保险\"") && edit.contains("\"bxcity\":\"北京\""));
        assertTrue(MainLooper.await(insure::isFinishing));
    }

    /** An uncertified car's licence row leads through the intro's privileges to the photo screen, which uploads the chosen photo and sends it for certification. */
    @Test
    public void licenceIsSentForCertification() throws Exception {
        mServer.on("/car/license_verify/desc_query", "{\"error\":0,\"msg\":\"\",\"result\":[{\"title\":\"违章查询\",\"desc\":\"认证后可查违章\",\"path\":\"\"}]}");
        mServer.on("/file/authupload", "{\"status\":\"200\",\"url\":\"http://files/lic.jpg\"}");
        mServer.on("/owner/car/license/verify", "{\"error\":0,\"msg\":\"\"}");
        CarLicenseIntroActivity intro = openRow(R.id.car_license_info_layout, CarLicenseIntroActivity.class, R.id.certify_btn);
        assertTrue(shows(intro.findViewById(R.id.unauthorized_or_checking_layout), "违章查询"));
        intro.findViewById(R.id.certify_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(intro).getNextStartedActivityForResult();
        CarLicenseCertifyActivity certify = Robolectric.buildActivity(CarLicenseCertifyActivity.class, started.intent).setup().get();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        // A resource image is copied into the cache so the upload has a real file to read.
        Files.copy(Paths.get("src/main/res/drawable/a_icon.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        certify.findViewById(R.id.add_car_license_pic_layout).performClick();
        assertTrue(MainLooper.await(() -> ShownText.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择")));
        // Fakes the picture picker's answer with result code 91 and a PictureModel for the copied
        // file.
        shadowOf(certify).receiveResult(shadowOf(certify).getNextStartedActivityForResult().intent, 91, new Intent().putExtra("pictureModel", new PictureModel(photo.getPath(), true)));
        assertTrue(certify.findViewById(R.id.car_license_pic).isShown());
        certify.findViewById(R.id.submit_certify).performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/owner/car/license/verify") && r.contains("c1") && r.contains("http://files/lic.jpg"))));
        assertTrue(MainLooper.await(certify::isFinishing));
    }

    /** The bound device's row opens the unbind screen; with the code typed, its 解除绑定 button sends the unbind. */
    @Test
    public void deviceIsUnbound() throws Exception {
        mServer.on("/owner/car/device/unbind_v420", "{\"error\":0,\"msg\":\"\"}");
        UnBindCarDeviceActivity unbind = openRow(R.id.edit_car_bind_device_ll, UnBindCarDeviceActivity.class, R.id.unbind_car_device_card_input);
        ((EditText) unbind.findViewById(R.id.verify_code_edit)).setText("123456");
        assertTrue(ShownText.tap(unbind.getWindow().getDecorView(), unbind.getString(R.string.car_unbind_device_confirm)));
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/owner/car/device/unbind_v420") && r.contains("123456"))));
    }

    /** A refused unbind, such as a wrong code, leaves the car's device bound in its local record. */
    @Test
    public void refusedUnbindKeepsDeviceBound() throws Exception {
        // A non-zero error code whose message must appear as a toast.
        mServer.on("/owner/car/device/unbind_v420", "{\"error\":9999,\"msg\":\"验证码错误\"}");
        CarData cars = CarData.getInstance(RuntimeEnvironment.getApplication());
        // Seeds the local record keyed 1001 and c1 with bind status "1", so the test can check it
        // is unchanged after the refusal.
        cars.saveCarInfo("1001", "c1", new CarInfoTable.ContentValuesBuilder().carDeviceBindStatus("1").build());
        UnBindCarDeviceActivity unbind = openRow(R.id.edit_car_bind_device_ll, UnBindCarDeviceActivity.class, R.id.unbind_car_device_card_input);
        ((EditText) unbind.findViewById(R.id.verify_code_edit)).setText("000000");
        assertTrue(ShownText.tap(unbind.getWindow().getDecorView(), unbind.getString(R.string.car_unbind_device_confirm)));
        assertTrue(MainLooper.await(() -> "验证码错误".equals(NaviTests.toast())));
        assertEquals("1", cars.getCarInfo("1001", "c1").carDeviceBindStatus);
    }
}
