/*
 * Shows a live camera preview, takes a photo of a vehicle license, and saves both the full picture
 * and a crop that matches an on-screen frame. The shutter button calls takePicture. The camera
 * callback then writes the JPEG bytes to a file, reads its EXIF rotation, rotates the decoded
 * bitmap, and scales and crops it on a lazily created background thread while a blocking dialog is
 * shown. The flash button cycles through three modes held in two parallel arrays. The camera
 * starts in onResume and stops in onPause, and the background looper is shut down in onDestroy.
 */
package cn.obnotra.iov.app.car;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.cameraview.CameraView;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.rxkartor.RxView;
import cn.mitenix.peldeno3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CarLicenseTakePicActivity extends BaseActivity {
    // 闪光灯模式：关闭、自动、打开（与 FLASH_ICONS 一一对应）
    private static final int[] FLASH_OPTIONS = {
            0,
            3,
            1};

    /**
     * Index i here must match index i of FLASH_OPTIONS, because both arrays are read with
     * mCurrentFlash.
     */
    private static final int[] FLASH_ICONS = {
            R.drawable.flash_light_close,
            R.drawable.flash_light_automatic,
            R.drawable.flash_light_use};

    @InjectView(R.id.previewCV)
    CameraView mCameraView;
    @InjectView(R.id.take_pic_center_bg)
    ImageView mPreviewIv;
    @InjectView(R.id.flash_light)
    ImageView mFlashLight;
    @InjectView(R.id.take_pic_btn)
    ImageButton mTakePicBtn;

    /**
     * Index into FLASH_OPTIONS and FLASH_ICONS. It starts at 0, which matches the setFlash(0) call
     * in initView.
     */
    private int mCurrentFlash;

    /**
     * Created on first use by getBackgroundHandler and released in onDestroy; it is null while no
     * background thread exists.
     */
    private Handler mBackgroundHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_license_take_pic);

        // Injection has to run before initView, which dereferences the injected views.
        ButterKnife.inject(this);

        initView();
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setOnBackPressedListener(new BlockDialog.OnBackPressedListener() {
            @Override
            public void onDialogBackPressed() {
            }
        });
        if (mCameraView != null) {
            mCameraView.addCallback(mCallback);
        }

        // The capture result arrives asynchronously in mCallback.onPictureTaken, not in this
        // listener.
        RxView.clickRepeat(mTakePicBtn, 4000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraView != null) {
                    mCameraView.takePicture();
                }
            }
        });

        mCameraView.setFlash(0);
        mFlashLight.setOnClickListener(mOnClickListener);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Starts one HandlerThread on first call and binds a Handler to its looper, so every later
     * capture is queued on that same thread in order.
     */
    private Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

    private CameraView.Callback mCallback
            = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d(tag, "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(tag, "onCameraClosed");
        }

        // The dialog is shown before the work is posted. The finally block dismisses it if it is
        // still showing, for example after an exception.
        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            mBlockDialog.show();
            getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            "picture.jpg");
                    OutputStream os = null;

                    try {
                        // The bytes are written to disk first because readPictureDegree needs a
                        // file path to read the EXIF orientation.
                        os = new FileOutputStream(file);
                        os.write(data);
                        os.close();

                        int degree = readPictureDegree(file.getPath());
                        Log.e(tag, "图片角度：" + degree + "; 图片路径：" + file.getPath());

                        // rotateBitmapByDegree may recycle this bitmap and return a new one, so
                        // only the returned reference is kept.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (0 != degree) {
                            bitmap = rotateBitmapByDegree(bitmap, degree);
                        }

                        ImageUtils.saveCarLicenseImageToFile(mActivity, bitmap, false);

                        Log.i(tag, "bitmap.Size(" + bitmap.getWidth() + "," + bitmap.getHeight() + ")");

                        int[] location = new int[2];
                        mPreviewIv.getLocationOnScreen(location);
                        float bitmapWidth = bitmap.getWidth();
                        float bitmapHeight = bitmap.getHeight();
                        float phoneWidth = getResources().getDisplayMetrics().widthPixels;
                        float phoneHeight = getResources().getDisplayMetrics().heightPixels;
                        double widthRatio = bitmapWidth / phoneWidth;
                        double heightRatio = bitmapHeight / phoneHeight;
                        // 按较大的比例缩放，使图片完整地放进屏幕（fit_center）
                        double maxRatio = Math.max(widthRatio, heightRatio);
                        // Example: a 3000x4000 rotated photo on a 1080x1920 screen gives ratios
                        // 2.78 and 2.08. Dividing by 2.78 scales it to 1080x1440, exactly the
                        // screen width.
                        Bitmap bitmapNew = Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth / maxRatio), (int) (bitmapHeight / maxRatio), true);

                        int xWidth = bitmapNew.getWidth() - location[0] * 2;
                        int y = bitmapNew.getHeight() - 2 * location[1];
                        int heightNew = (int) (bitmapNew.getHeight() / phoneHeight * location[1]);

                        int xClip = (bitmapNew.getWidth() - mPreviewIv.getWidth()) / 2;
                        int yClip = (bitmapNew.getHeight() - mPreviewIv.getHeight()) / 2;
                        int xWidthNew = (int) (bitmapNew.getWidth() / phoneWidth * xWidth);
                        int yHeightNew = (int) (bitmapNew.getHeight() / phoneHeight * mPreviewIv.getHeight());
                        Log.d(tag, "图片裁剪 x=" + location[0] + "; y=" + yClip + "; width=" + xWidthNew + "; height=" + yHeightNew);

                        // The first crop takes a full-width band as tall as mPreviewIv, centred
                        // vertically. With a 600-pixel preview and a 1440-pixel bitmap, yY = (1440
                        // - 600) / 2 = 420. The preview must not be taller than the scaled bitmap,
                        // or createBitmap throws IllegalArgumentException.
                        int x = 0;
                        int yY = (bitmapNew.getHeight() - mPreviewIv.getHeight()) / 2;
                        int width = bitmapNew.getWidth();
                        int hight = mPreviewIv.getHeight();
                        Bitmap rectY = Bitmap.createBitmap(bitmapNew, x, yY, width, hight);
                        Log.i(tag, "rectYBitmap.Size(" + rectY.getWidth() + "," + rectY.getHeight() + ")");
                        Log.d(tag, "图片X轴裁剪 x=" + location[0] + "; width=" + (rectY.getWidth() - location[0] * 2));

                        // The band is then trimmed on both sides by the preview's on-screen x
                        // offset. With location[0] = 60 and a width of 1080, the result is 960
                        // pixels wide and centred.
                        Bitmap rect = Bitmap.createBitmap(rectY, location[0], 0, rectY.getWidth() - location[0] * 2, rectY.getHeight());
                        Log.i(tag, "最终图片尺寸：rectXBitmap.Size(" + rect.getWidth() + "," + rect.getHeight() + ")");

                        ImageUtils.saveCarLicenseImageToFile(mActivity, rect, true);
                        mBlockDialog.dismiss();

                        // RESULT_OK is set only after the cropped image has been saved, and it
                        // carries no result Intent.
                        setResult(RESULT_OK);
                        finish();

                        bitmap.recycle();
                        bitmapNew.recycle();
                        rectY.recycle();
                        rect.recycle();

                    } catch (IOException e) {
                        // Only IOException is caught. In that case finally dismisses the dialog,
                        // and the activity stays open with no result set.
                        Log.w(tag, "Cannot write to " + file, e);
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                // Ignore
                            }
                        }
                        if (mBlockDialog != null && mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                    }
                }
            });
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCameraView != null) {
                // The index cycles 0, 1, 2, 0, and the icon and the camera mode are updated
                // together from it.
                mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
                mFlashLight.setImageResource(FLASH_ICONS[mCurrentFlash]);
                mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
            }
        }
    };

    /**
     * 读取图片属性：旋转的角度
     * 读取相片里面的Exif信息
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation tag to degrees. A missing tag defaults to ORIENTATION_NORMAL.
        // Mirrored or other values, or an unreadable file, give 0.
        int bmpDegree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bmpDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bmpDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bmpDegree = 270;
                    break;
                default:
                    bmpDegree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpDegree;
    }

    /**
     * 旋转图片
     *
     * @param bm     原图
     * @param degree 旋转角度
     * @return Bitmap
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Returns a rotated copy, or the input itself if allocation fails with OutOfMemoryError.
        // The input is recycled only when a distinct bitmap is returned, so callers must use only
        // the returned one.
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while the activity is in the foreground.
        mCameraView.start();
    }

    @Override
    protected void onPause() {
        mCameraView.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // quitSafely, available from API 18, lets messages that are already due finish. On older
        // versions quit drops pending ones. Setting the field to null lets getBackgroundHandler
        // start a new thread if it is called again.
        if (mBackgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }
            mBackgroundHandler = null;
        }
    }
}
