/*
 * Decodes the image at the intent's data uri at a reduced size, shows it, and waits for cancel or
 * save. Extras are read once in onCreate; a missing number stays 0, which turns cropping or
 * scaling off. Save centres a crop of the requested ratio, scales it if asked, and compresses it
 * to the output uri; the result code tells the caller whether that write succeeded.
 */
package com.cylemex.android.carter.activity.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;

/**
 * Crops the image given as the intent's data to the aspectX:aspectY ratio (the largest centred
 * region), scales it to outputX x outputY and writes it to the EXTRA_OUTPUT uri in outputFormat.
 * Result RESULT_OK when written, RESULT_CANCELED otherwise.
 */
public class CropImageActivity extends Activity {
    private static final String TAG = CropImageActivity.class.getSimpleName();
    /**
     * Longest side the source is decoded at, to bound memory.
     */
    private static final int MAX_DECODE_SIDE = 2048;

    private Bitmap mBitmap;
    private Uri mOutputUri;
    private int mAspectX;
    private int mAspectY;
    private int mOutputX;
    private int mOutputY;
    /**
     * Stays JPEG unless outputFormat names a CompressFormat constant such as PNG or WEBP.
     */
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_crop_image_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOutputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            mAspectX = extras.getInt("aspectX");
            mAspectY = extras.getInt("aspectY");
            mOutputX = extras.getInt("outputX");
            mOutputY = extras.getInt("outputY");
            String format = extras.getString("outputFormat");
            if (format != null) {
                try {
                    // valueOf needs the exact constant name; an unknown name logs a warning and
                    // keeps JPEG.
                    mOutputFormat = Bitmap.CompressFormat.valueOf(format);
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "unknown outputFormat:" + format);
                }
            }
        }
        mBitmap = decode(getIntent().getData());
        // A decode failure ends the activity at once with RESULT_CANCELED, before the buttons are
        // wired.
        if (mBitmap == null) {
            ToastUtils.show(this, getString(R.string.ui_crop_image_failed));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.ui_crop_image)).setImageBitmap(mBitmap);
        findViewById(R.id.ui_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.ui_crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(save() ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles until the longer side fits: 5000 x 3000 gives 2 (2500, still over 2048),
            // then 4 (1250), so it decodes at about 1250 x 750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) {
                sample *= 2;
            }
            // New options clear inJustDecodeBounds; the first stream was read through, so the uri
            // is opened again.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.w(TAG, "decode failed:" + uri);
            return null;
        } finally {
            // Closes whichever stream is still open, including after a failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private boolean save() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        Rect crop = new Rect(0, 0, width, height);
        if (mAspectX > 0 && mAspectY > 0) {
            // Compares width/height with aspectX/aspectY by cross-multiplying. Example: 4000 x
            // 3000 at 1:1 is too wide, so the crop runs from x 500 to 3500; 3000 x 4000 at 1:1
            // keeps the full width and takes y 500 to 3500.
            if (width * mAspectY > height * mAspectX) {
                int cropWidth = height * mAspectX / mAspectY;
                crop.left = (width - cropWidth) / 2;
                crop.right = crop.left + cropWidth;
            } else {
                int cropHeight = width * mAspectY / mAspectX;
                crop.top = (height - cropHeight) / 2;
                crop.bottom = crop.top + cropHeight;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, crop.left, crop.top, crop.width(), crop.height());
        if (mOutputX > 0 && mOutputY > 0) {
            // Both sides are scaled independently, so an output ratio unlike the crop's stretches
            // the image.
            cropped = Bitmap.createScaledBitmap(cropped, mOutputX, mOutputY, true);
        }
        if (mOutputUri == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = getContentResolver().openOutputStream(mOutputUri);
            // Quality 90 affects lossy formats only; PNG ignores it. A null stream from the
            // resolver counts as failure.
            return out != null && cropped.compress(mOutputFormat, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "save failed:" + mOutputUri);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
