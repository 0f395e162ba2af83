/*
 * Wraps a SurfaceView child for the preview and drives android.hardware.Camera, which needs two
 * separate conditions before it can preview: a camera opened by start, and a surface reported
 * ready by the holder callback. startPreview runs only when both hold, so it is tried from both
 * start and surfaceChanged, and whichever comes last starts the preview. surfaceDestroyed and stop
 * both end the preview. The flags mPreviewing and mTakingPicture keep preview starts and capture
 * requests from overlapping, and the stored flash mode is applied whenever the camera is set up
 * again.
 */
package cn.obnotra.iov.app.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import cn.obnotra.iov.app.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview of the back camera (android.hardware.Camera) with flash modes and still
 * pictures. start() opens the camera, stop() releases it; results go to the added callbacks.
 */
public class CameraView extends FrameLayout {

    private static final String TAG = "CameraView";

    /**
     * Receives the camera's events, on the main thread.
     */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        /**
         * @param data JPEG data of the picture
         */
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    /**
     * The list rejects null and duplicate callbacks, and events reach the callbacks in the order
     * they were added.
     */
    private final List<Callback> mCallbacks = new ArrayList<>();
    private final SurfaceView mSurfaceView;
    private Camera mCamera;
    /**
     * Index chosen by chooseCamera; -1 before the first open or when the device has no camera.
     * calcDisplayOrientation reads it.
     */
    private int mCameraId = -1;
    /**
     * Requested flash mode; it is kept while the camera is closed and is applied by
     * setUpParameters on the next start.
     */
    private int mFlash = Constants.FLASH_OFF;
    /**
     * Only surfaceChanged sets it, so the preview waits for the surface's first size report;
     * surfaceDestroyed clears it.
     */
    private boolean mSurfaceReady;
    private boolean mPreviewing;
    /**
     * Blocks a second takePicture before the first JPEG arrives; cleared by the picture callback,
     * by a failed request or by stop.
     */
    private boolean mTakingPicture;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                mSurfaceReady = true;
                // If start ran before the surface existed, the preview begins here.
                startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceReady = false;
                // Stops the preview but keeps the camera open, so a recreated surface restarts the
                // preview without reopening the camera.
                stopPreview();
            }
        });
    }

    public void addCallback(Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Opens the back camera (else the first one) and shows its preview.
     */
    public void start() {
        // While a camera is held, start does nothing; stop must run before the camera can be
        // reopened.
        if (mCamera != null) {
            return;
        }
        try {
            mCameraId = chooseCamera();
            // Camera.open throws a RuntimeException when opening fails, for example when another
            // app holds the camera. The exception is caught, and start returns with the camera
            // still null and no callbacks fired.
            mCamera = mCameraId >= 0 ? Camera.open(mCameraId) : null;
        } catch (RuntimeException e) {
            Log.e(TAG, "[start] open camera failed: " + e.getMessage());
            mCamera = null;
        }
        if (mCamera == null) {
            return;
        }
        // Parameters are applied before the callbacks and the preview, so the preview starts with
        // the chosen sizes, focus and flash.
        setUpParameters();
        for (Callback callback : mCallbacks) {
            callback.onCameraOpened(this);
        }
        startPreview();
    }

    /**
     * Stops the preview and releases the camera.
     */
    public void stop() {
        if (mCamera == null) {
            return;
        }
        // The preview is stopped before release, and mCamera is then nulled so that isCameraOpened
        // and the other guards see the closed state.
        stopPreview();
        mCamera.release();
        mCamera = null;
        // Cleared so that a later start can take pictures again even if a capture was still
        // pending.
        mTakingPicture = false;
        for (Callback callback : mCallbacks) {
            callback.onCameraClosed(this);
        }
    }

    public boolean isCameraOpened() {
        return mCamera != null;
    }

    /**
     * @param flash one of Constants.FLASH_OFF, FLASH_ON, FLASH_TORCH, FLASH_AUTO, FLASH_RED_EYE
     */
    public void setFlash(int flash) {
        mFlash = flash;
        // While the camera is closed, only the stored mode changes. When it is open, parameters
        // are written only if the device supports the mode; otherwise the current flash setting
        // stays.
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            if (applyFlash(params)) {
                mCamera.setParameters(params);
            }
        }
    }

    public int getFlash() {
        return mFlash;
    }

    /**
     * Takes a still picture; the JPEG data goes to Callback.onPictureTaken and the preview goes on.
     */
    public void takePicture() {
        // mTakingPicture covers the time between the request and the JPEG callback, during which
        // mPreviewing is still true.
        if (mCamera == null || !mPreviewing || mTakingPicture) {
            return;
        }
        mTakingPicture = true;
        try {
            // Null shutter and raw callbacks mean only the JPEG data is requested.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    mTakingPicture = false;
                    for (Callback callback : mCallbacks) {
                        callback.onPictureTaken(CameraView.this, data);
                    }
                    // The camera stops its preview after a capture, so the flag is reset and the
                    // preview restarted, unless stop ran in the meantime.
                    if (mCamera != null) {
                        mPreviewing = false;
                        startPreview();
                    }
                }
            });
        } catch (RuntimeException e) {
            // A failed request clears the flag so that later captures are allowed.
            mTakingPicture = false;
            Log.e(TAG, "[takePicture] failed: " + e.getMessage());
        }
    }

    private int chooseCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            // Returns the first back-facing camera. With none, it returns camera 0 if any camera
            // exists, or else -1, which start treats as no camera.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /**
     * Picks the preview and picture sizes closest to the default aspect ratio, the largest of them,
     * and continuous focus where supported.
     */
    private void setUpParameters() {
        Camera.Parameters params = mCamera.getParameters();
        Camera.Size preview = chooseSize(params.getSupportedPreviewSizes());
        if (preview != null) {
            params.setPreviewSize(preview.width, preview.height);
        }
        Camera.Size picture = chooseSize(params.getSupportedPictureSizes());
        if (picture != null) {
            params.setPictureSize(picture.width, picture.height);
        }
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        applyFlash(params);
        try {
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            // A rejected parameter set is only logged, and the camera stays open with whatever
            // parameters it already had.
            Log.e(TAG, "[setUpParameters] " + e.getMessage());
        }
        // Display orientation is computed once per start, from the display rotation at that
        // moment.
        mCamera.setDisplayOrientation(calcDisplayOrientation());
    }

    private Camera.Size chooseSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float target = Constants.DEFAULT_ASPECT_RATIO.toFloat();
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - target);
            // A size wins when it is closer than the best ratio by more than 0.01; within 0.01 the
            // larger area wins. For a 4:3 target, 640x480 and 1280x960 both differ by 0, so
            // 1280x960 is kept, while 1920x1080, about 0.44 away, loses.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * @return whether the camera supports the chosen mode (the parameters are changed only then)
     */
    private boolean applyFlash(Camera.Parameters params) {
        // Any value that is not one of the named constants falls to the default branch and
        // requests FLASH_MODE_OFF.
        String mode;
        switch (mFlash) {
            case Constants.FLASH_ON:
                mode = Camera.Parameters.FLASH_MODE_ON;
                break;
            case Constants.FLASH_TORCH:
                mode = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            case Constants.FLASH_AUTO:
                mode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            case Constants.FLASH_RED_EYE:
                mode = Camera.Parameters.FLASH_MODE_RED_EYE;
                break;
            default:
                mode = Camera.Parameters.FLASH_MODE_OFF;
                break;
        }
        List<String> modes = params.getSupportedFlashModes();
        // getSupportedFlashModes returns null on cameras without flash control; then nothing is
        // set and false is returned.
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            return true;
        }
        return false;
    }

    private int calcDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        Display display = ViewCompat2.getDisplay(this);
        int rotation = display == null ? Surface.ROTATION_0 : display.getRotation();
        // Surface rotation constants 0 to 3 map to 0, 90, 180 and 270 degrees.
        int degrees = rotation * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera mirrors the image, so its sum is reversed: orientation 270 with the
            // display at 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // A back camera with orientation 90 gives 90 on a display at 0, and (90 - 270 + 360) % 360
        // = 180 on a display at 270.
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        // Runs only when the camera is open, the surface is ready and no preview is running, so
        // calls from both start and surfaceChanged never start the preview twice.
        if (mCamera == null || !mSurfaceReady || mPreviewing) {
            return;
        }
        try {
            // setPreviewDisplay can throw IOException, hence the broad catch; on failure
            // mPreviewing stays false, so a later surfaceChanged can try again.
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
            mPreviewing = true;
        } catch (Exception e) {
            Log.e(TAG, "[startPreview] " + e.getMessage());
        }
    }

    private void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
        }
        // Cleared even when nothing was stopped, so the flag never stays true once the camera is
        // gone.
        mPreviewing = false;
    }
}
