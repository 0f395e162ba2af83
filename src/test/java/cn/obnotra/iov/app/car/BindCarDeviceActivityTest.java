/*
 * Follows a device bind from the guide screen through the code scanner to the bind screen and
 * back, with the type-match and bind endpoints stubbed. qrImage writes a QR code of the device ID
 * to a temporary PNG. The scanner gets that PNG through its image-path extra, which replaces the
 * camera. Each screen is built from the intent its predecessor started for result. Afterwards the
 * results are handed back by hand in reverse order: bind to scanner, then scanner to guide. Native
 * graphics mode is set so that setPixel and compress in qrImage produce a real image.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureCodeActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindCarDeviceActivityTest {
    /**
     * The ID encoded in the code; it must come back in the device field, in the bind request and
     * in the guide's result.
     */
    private static final String DIN = "860000000000001";
    /**
     * Recreated logged in before each test and stopped after it.
     */
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Encodes text as a 200×200 bit matrix, paints each set module opaque black and each unset one
     * opaque white, and writes the bitmap as PNG to a new temp file, returning its path; PNG is
     * lossless, so the quality 100 has no effect.
     */
    private static String qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = File.createTempFile("device", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The guide scans the device's code, the bind screen takes its ID and the SN and sends the bind; the device ID comes back to the car. */
    @Test
    public void bindFromScannedCode() throws Exception {
        // Both calls the flow makes get success answers; the recorded requests serve as the
        // failure message when a wait fails.
        mServer.on("/config/car/type/match", "{\"error\":0,\"msg\":\"\",\"result\":{\"match\":0}}");
        mServer.on("/device/bind_v331", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CarEntity car = new CarEntity();
        car.setCarId("c1");
        car.setModelId("m9");
        // The car carries the id c1 that the bind request must contain, and the model id m9; the
        // request code and other arguments are passed as they stand.
        ActivityNavCar.getInstance().startBindCarDeviceGuideForResult(caller, 4, 4900, car, null);
        ShadowActivity.IntentForResult toGuide = shadowOf(caller).getNextStartedActivityForResult();
        BindCarDeviceGuideActivity guide = Robolectric.buildActivity(BindCarDeviceGuideActivity.class, toGuide.intent).setup().get();
        guide.findViewById(R.id.bind_btn).performClick();
        // The one-element array lets the lambda keep the scanner intent, since
        // getNextStartedActivityForResult consumes it on the first non-null read; the start
        // happens after a round of the main looper, so it is awaited.
        ShadowActivity.IntentForResult[] toCapture = new ShadowActivity.IntentForResult[1];
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (toCapture[0] = shadowOf(guide).getNextStartedActivityForResult()) != null));

        // The scanner intent is copied and given the PNG's path, so the scanner decodes the file.
        Intent scan = new Intent(toCapture[0].intent).putExtra(CaptureCodeActivity.EXTRA_IMAGE_PATH, qrImage(DIN));
        CaptureCodeActivity capture = Robolectric.buildActivity(CaptureCodeActivity.class, scan).setup().get();
        // After decoding, the scanner starts the bind screen for result during setup, so it can be
        // read at once.
        ShadowActivity.IntentForResult toBind = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(BindCarDeviceActivity.class.getName(), toBind.intent.getComponent().getClassName());
        BindCarDeviceActivity bind = Robolectric.buildActivity(BindCarDeviceActivity.class, toBind.intent).setup().get();
        // The decoded text fills the device ID field unchanged.
        assertEquals(DIN, ((EditText) bind.findViewById(R.id.car_device_id)).getText().toString());
        ((EditText) bind.findViewById(R.id.car_device_sn)).setText("SN12345");
        bind.findViewById(R.id.add_car_next_step_btn).performClick();
        // The bind screen's OK result appears only after its bind request has been answered, so it
        // is awaited.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shadowOf(bind).getResultCode() == Activity.RESULT_OK));
        // The bind request must carry car id, device ID and the typed SN.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/device/bind_v331") && r.contains("c1") && r.contains(DIN) && r.contains("SN12345")));

        // Results go back in reverse order of the starts, each keyed by the intent that started
        // the screen; only then does the guide set its own OK result with the device ID.
        shadowOf(capture).receiveResult(toBind.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        shadowOf(guide).receiveResult(toCapture[0].intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertEquals(DIN, IntentExtra.getDeviceId(shadowOf(guide).getResultIntent()));
    }
}
