// Stand-in for the QR code scan screen CaptureCodeActivity: the camera is a device, so this decodes, with zxing
// core, an image a run hands it (a file path under EXTRA_IMAGE_PATH, or the intent's data Uri) and returns the text
// as the callers read it (IntentExtra content, RESULT_OK); an image without a code cancels. With no image it shows
// a note and waits to be closed. Started from the bind guide (with a car: IntentExtra carinfo and view status), the
// scanned text is the device ID: it goes into the car and on to the bind screen (startBindCarDeviceForResult, skip
// button for view status 3 as the guide shows it), whose result this screen returns.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;

import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.ActivityNav;

public class CaptureCodeActivity extends Activity {

    public static final String EXTRA_IMAGE_PATH = "capture_image_path";
    private static final int BIND_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap image = readImage();
        if (image == null) {
            TextView note = new TextView(this);
            note.setGravity(Gravity.CENTER);
            note.setText("No camera: no code to scan");
            setContentView(note);
            return;
        }
        String text = decode(image);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else if (IntentExtra.getCarinfo(getIntent()) != null) {
            CarEntity car = IntentExtra.getCarinfo(getIntent());
            car.setDin(text);
            ActivityNav.car().startBindCarDeviceForResult(this, BIND_REQUEST, IntentExtra.getViewStatus(getIntent()) == 3,
                    car, IntentExtra.getPageInfo(getIntent()), null);
            return;
        } else {
            android.content.Intent data = new android.content.Intent();
            IntentExtra.setContent(data, text);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (requestCode == BIND_REQUEST) {
            setResult(resultCode, data);
            finish();
        }
    }

    private Bitmap readImage() {
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (path != null) {
            return BitmapFactory.decodeFile(path);
        }
        Uri uri = getIntent().getData();
        if (uri == null) {
            return null;
        }
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of the code in the image, or null when there is none. */
    static String decode(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
