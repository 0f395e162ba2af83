/*
 * Binds and unbinds the four views that PhotoViewFragment uses. inject looks up each id in source
 * through the finder, treats every view as required and casts it where the field type needs it. It
 * then assigns the view to the fragment's package-visible field. reset sets the same four fields
 * back to null, so the fragment no longer holds its old views.
 */
package cn.obnotra.iov.app.photogallery;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.mitenix.peldeno3.R;

public class PhotoPagerAdapter$PhotoViewFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhotoPagerAdapter.PhotoViewFragment target, Object source) {
        View view;
        // The description string names the target field, so the finder can report which field is
        // missing when a required view is absent.
        view = finder.findRequiredView(source, R.id.fail_view, "field 'mFailView'");
        target.mFailView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mLoadingView = view;
        view = finder.findRequiredView(source, R.id.click_mask_view, "field 'mClickMaskView'");
        target.mClickMaskView = view;
        view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
        target.mPhotoView = (PhotoView) view;
    }

    public static void reset(PhotoPagerAdapter.PhotoViewFragment target) {
        target.mFailView = null;
        target.mLoadingView = null;
        target.mClickMaskView = null;
        target.mPhotoView = null;
    }
}
