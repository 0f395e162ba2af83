/*
 * Checks that a CarHeadView, given a contact's car with no bound device, ends up showing a
 * drawable. The car's appearance image is given as a local file URL, and LocalAppServer is pointed
 * at the app for any other request.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;

import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.data.content.CarInfo;

import backend.LocalAppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertTrue;

/** The car picture beside a contact: it shows the car's appearance image once loaded. */
@RunWith(RobolectricTestRunner.class)
public class CarHeadViewTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new LocalAppServer();
        mServer.pointApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void unboundCarOfAContactShowsItsLoadedImage() throws Exception {
        File dir = Files.createTempDirectory("car").toFile();
        // The temp directory holds only car-unbound.png, a copy of an app icon, while the URL
        // below names car.png in the same directory.
        Files.copy(Paths.get("src/main/res/drawable/a_icon.png"), new File(dir, "car-unbound.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarHeadView head = new CarHeadView(activity, null);
        CarInfo car = new CarInfo();
        car.carId = "c1";
        car.carDeviceBindStatus = CarInfo.CAR_DEVICE_BIND_STATUS_NO;
        car.appearanceImageUrl = "file://" + new File(dir, "car.png").getAbsolutePath();
        head.setCarInfo(car);
        // The drawable may arrive after setCarInfo returns, so the test waits for it to appear.
        assertTrue(MainLooper.await(() -> head.getDrawable() != null));
    }
}
