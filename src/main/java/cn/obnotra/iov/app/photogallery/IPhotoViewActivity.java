/*
 * Contract between a photo-viewer host activity and its page fragments. Fragments register
 * listeners for activation and for left or right move interception, ask whether they are the
 * active page, and report taps on the photo.
 */
package cn.obnotra.iov.app.photogallery;

import android.app.Fragment;

public interface IPhotoViewActivity {
    interface OnScreenListener {
        void onViewActivated();
        boolean onInterceptMoveLeft(float xOnScreen, float yOnScreen);
        boolean onInterceptMoveRight(float xOnScreen, float yOnScreen);
    }

    void addScreenListener(OnScreenListener listener);

    void removeScreenListener(OnScreenListener listener);

    boolean isFragmentActive(Fragment fragment);

    void onPhotoViewClick();
}
