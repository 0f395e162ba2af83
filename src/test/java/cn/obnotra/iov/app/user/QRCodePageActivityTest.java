/*
 * Drives QRCodePageActivity through the intents that ActivityNavQRCode builds. Each test starts a
 * bare host activity and calls a starter on it. It then takes the intent the host recorded and
 * builds the page from that intent with start. The first test decodes the rendered bitmap with
 * ZXing to prove the image encodes the content that was passed in. The second checks that the
 * group variant shows the group number and hides the sex field. The third checks that blank
 * content keeps the code hidden and that the header icon then opens no dialog.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.sys.navi.ActivityNavQRCode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode makes bitmaps hold real drawn pixels, which the ZXing decode in the first
 * test needs; legacy shadow bitmaps would give it nothing to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodePageActivityTest {

    private QRCodePageActivity start(Intent intent) {
        // setup() runs the activity through create, start and resume, so the layout is inflated
        // and views are bound before any assertion.
        return Robolectric.buildActivity(QRCodePageActivity.class, intent).setup().get();
    }

    @Test
    public void myQrCodeShowsAScannableCodeOfTheContent() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNavQRCode.getInstance().startUserQRCodePage(host, null, "peldeno://user?uid=1001", "Tom", "", 2);
        // The host's shadow only records the intent, and nothing is launched, so the page exists
        // only once start builds it from that recorded intent.
        QRCodePageActivity activity = start(shadowOf(host).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qrcode_content_layout).getVisibility());
        assertEquals("Tom", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap();
        // Pixels are copied as ARGB ints with a stride equal to the width, which is the row layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns luminance into black and white for the reader; if no code is
        // found, decode throws and the test fails through its throws clause.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("peldeno://user?uid=1001", read);
    }

    @Test
    public void groupQrCodeShowsTheGroupNumber() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNavQRCode.getInstance().startGroupQRCodePage(host, null, "peldeno://group?gid=88", "Riders", null, "88");
        QRCodePageActivity activity = start(shadowOf(host).getNextStartedActivity());
        TextView number = activity.findViewById(R.id.group_number);
        assertEquals(View.VISIBLE, number.getVisibility());
        // Only the ":88" suffix is checked because the label before it comes from a string
        // resource; the actual text is the failure message.
        assertTrue(number.getText().toString(), number.getText().toString().endsWith(":88"));
        assertEquals(View.GONE, activity.findViewById(R.id.sex).getVisibility());
    }

    @Test
    public void blankCodeKeepsContentHiddenAndOffersNoSave() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // A single space is passed as the content, so the assertions below expect whitespace-only
        // content to be handled like empty content.
        ActivityNavQRCode.getInstance().startUserQRCodePage(host, null, " ", "Tom", "", 1);
        QRCodePageActivity activity = start(shadowOf(host).getNextStartedActivity());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.qrcode_content_layout).getVisibility());
        // The latest dialog is recorded before the click, and may be null; the test expects the
        // same one afterwards, so the click must open no new dialog.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.header_right_icon).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
