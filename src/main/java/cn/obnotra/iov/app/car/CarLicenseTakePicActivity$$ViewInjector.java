/*
 * Copies view references from a layout into the take-picture activity and clears them again.
 * inject looks up each required view by resource ID in the given source and casts it to the type
 * of the matching field; reset nulls the same four fields.
 */
package cn.obnotra.iov.app.car;

import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarLicenseTakePicActivity$$ViewInjector {
    /**
     * The string passed with each ID names the target field and is used in the lookup's error when
     * a required view is absent.
     */
    public static void inject(ButterKnife.Finder finder,final cn.obnotra.iov.app.car.CarLicenseTakePicActivity target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.previewCV, "field 'mCameraView'");
        target.mCameraView = (cn.obnotra.iov.app.cameraview.CameraView) view;
        view = finder.findRequiredView(source, R.id.take_pic_center_bg, "field 'mPreviewIv'");
        target.mPreviewIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.flash_light, "field 'mFlashLight'");
        target.mFlashLight = (ImageView) view;
        view = finder.findRequiredView(source, R.id.take_pic_btn, "field 'mTakePicBtn'");
        target.mTakePicBtn = (ImageButton) view;
    }

    public static void reset(cn.obnotra.iov.app.car.CarLicenseTakePicActivity target) {
        target.mCameraView = null;
        target.mPreviewIv = null;
        target.mFlashLight = null;
        target.mTakePicBtn = null;
    }
}
