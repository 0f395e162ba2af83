/*
 * Exercises the screen that collects both sides of a car's driving license for an insurance quote,
 * against a local server that stubs replies and records requests. setUp logs in and copies a
 * bundled PNG into the cache directory to serve as the license photo. open() starts the screen
 * through the car navigator for car c1. pick() then plays the part of the camera or album for one
 * side. The tests tap the header's right title to submit, then judge the outcome from the recorded
 * requests and the latest dialog.
 */
package cn.obnotra.iov.app.insure;

import android.app.Activity;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static cn.obnotra.iov.app.car.ShownText.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsureInfoPerfectActivityTest {
    private LocalAppServer mServer;
    private String mPhoto;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "license.png");
        // The source path is relative to the working directory, so the test has to run from the
        // module root. The copy gives the screen a real image file to upload.
        Files.copy(Paths.get("src/main/res/drawable/a_icon.png"), photo.toPath());
        mPhoto = photo.getPath();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private InsureInfoPerfectActivity open() {
        // A plain Activity acts as the caller so that its shadow captures the intent the navigator
        // starts. That intent then builds the real screen, with whatever extras the navigator put
        // in it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startInsuranceInfoPerfect(caller, "c1", null);
        return Robolectric.buildActivity(InsureInfoPerfectActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Picks a photo for one side of the license, as the camera or album result does. */
    private void pick(InsureInfoPerfectActivity activity, int button) {
        activity.findViewById(button).performClick();
        // The button tap opens a chooser dialog. Dismissing it here keeps it from being the latest
        // dialog when the tests later look for the screen's own message.
        ShadowDialog.getLatestDialog().dismiss();
        activity.setImagePath(mPhoto);
    }

    /** Both sides of the driving license are uploaded and sent for the car's insurance quote. */
    @Test
    public void licensePhotosAreUploadedForTheQuote() throws Exception {
        // Every upload gets the same URL back, so the add request can be matched on that one URL.
        mServer.on("/file/authupload", "{\"status\":\"200\",\"url\":\"http://files/l.jpg\"}");
        mServer.on("/personal/lisence/add", "{\"error\":0,\"msg\":\"\"}");
        InsureInfoPerfectActivity activity = open();
        pick(activity, R.id.original_upload_btn);
        pick(activity, R.id.copy_upload_btn);
        activity.findViewById(R.id.header_right_title).performClick();
        // The add request must carry both the car id c1 given in open() and the URL from the
        // upload stub. The recorded requests serve as the failure message.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/personal/lisence/add") && r.contains("c1") && r.contains("http://files/l.jpg"))));
        assertTrue(MainLooper.await(() -> shows(ShadowDialog.getLatestDialog(), "上传成功")));
        // One upload per license side: two picks have to give exactly two upload requests.
        assertTrue(mServer.requests().stream().filter(r -> r.contains("/file/authupload")).count() == 2);
    }

    /** With one side missing nothing is uploaded and the user is told which side is missing. */
    @Test
    public void oneSideMissingUploadsNothing() throws Exception {
        InsureInfoPerfectActivity activity = open();
        pick(activity, R.id.original_upload_btn);
        activity.findViewById(R.id.header_right_title).performClick();
        // Only the original side was picked, so the message has to name the other side by its
        // label text.
        assertTrue(shows(ShadowDialog.getLatestDialog(), "副本"));
        // Waits until a couple of requests have been recorded, then checks that none of them was
        // an upload.
        MainLooper.await(() -> mServer.requests().size() >= 2);
        assertFalse(mServer.requests().stream().anyMatch(r -> r.contains("/file/authupload")));
    }
}
