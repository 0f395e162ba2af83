/*
 * Drives CropImageActivity with the avatar crop intent. Robolectric's content resolver shadow
 * serves the source image from memory and captures the saved result in mOut. Native graphics mode
 * makes Bitmap compress, decode and pixel reads real, so the saved image's size and colours can be
 * checked.
 */
package com.cylemex.android.carter.activity.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.util.ActivityIntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own empty output
     * buffer.
     */
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();

    /** Crops the picked image the way the avatar screens ask for it. */
    private CropImageActivity open(byte[] image) {
        Uri src = Uri.parse("content://test/src");
        Uri out = Uri.parse("content://test/out");
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // A supplier hands a fresh stream, starting at byte 0, to every open of the source Uri.
        resolver.registerInputStreamSupplier(src, () -> new ByteArrayInputStream(image));
        resolver.registerOutputStream(out, mOut);
        // setup() drives create, start and resume, so any decoding or early finish the activity
        // does there has already happened when open returns.
        return Robolectric.buildActivity(CropImageActivity.class, ActivityIntentHelper.getCropUserAvatarIntent(
                RuntimeEnvironment.getApplication(), src, out)).setup().get();
    }

    @Test
    public void savesTheCentredSquareAtTheAvatarSize() throws Exception {
        // 300x200: a 50 px blue strip each side of a green middle; the square crop keeps only the middle
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        for (int x = 50; x < 250; x++) for (int y = 0; y < 200; y++) source.setPixel(x, y, Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        CropImageActivity a = open(png.toByteArray());
        a.findViewById(R.id.ui_crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        Bitmap saved = BitmapFactory.decodeByteArray(mOut.toByteArray(), 0, mOut.size());
        assertEquals(640, saved.getWidth());
        assertEquals(640, saved.getHeight());
        // A 640x640 result means the 200x200 middle was scaled by 3.2. Columns 2 and 637 sit where
        // blue from the side strips would show, and 320 is the centre. The loose thresholds allow
        // for filtering during scaling.
        for (int x : new int[]{2, 320, 637}) {
            int p = saved.getPixel(x, 320);
            assertTrue(Integer.toHexString(p), Color.green(p) > 200 && Color.blue(p) < 60);
        }
    }

    @Test
    public void aFileThatIsNoImageCancels() throws Exception {
        // These bytes decode to no bitmap, so the test expects the activity to finish during setup
        // with RESULT_CANCELED.
        CropImageActivity a = open("not an image".getBytes());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
