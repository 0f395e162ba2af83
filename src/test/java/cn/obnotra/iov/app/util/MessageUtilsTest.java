/*
 * Sends a picture through MessageUtils.sendImageMessage after logging in against a LocalAppServer.
 * It then reads back the single stored file under the message extra directory's images folder and
 * checks its decoded size. picture writes a blank ARGB bitmap of the given size to a temp file.
 * stored lists the images folder and returns an empty array when the folder is missing.
 */
package cn.obnotra.iov.app.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sending a picture in a chat: a scaled copy (720 px short side) is stored for the message. */
@RunWith(RobolectricTestRunner.class)
public class MessageUtilsTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13800000000");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private File picture(int w, int h) throws Exception {
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    private File[] stored() {
        File[] files = new File(MessageUtils.getMessageExtraLocalRootDir() + "/images").listFiles();
        // listFiles returns null when the folder does not exist, so an empty array stands in for
        // it.
        return files == null ? new File[0] : files;
    }

    @Test
    public void aBigPictureIsSentAsAScaledCopy() throws Exception {
        assertTrue(MessageUtils.sendImageMessage(mApp, "g1", "1", picture(1600, 1200).getPath()));
        File[] files = stored();
        // Exactly one stored file is expected, since this is the only picture sent in the test.
        assertEquals(1, files.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), bounds);
        // For 1600×1200 the short side of 1200 scales to 720, a factor of 0.6, so the long side
        // becomes 1600×0.6 = 960.
        assertEquals(960, bounds.outWidth);
        assertEquals(720, bounds.outHeight);
    }
}
