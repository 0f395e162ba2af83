/*
 * Binds PhotoViewFragment's failure, loading, click mask and photo views from the fragment's
 * inflated view; the photo view is cast to PhotoView. reset nulls all four fields.
 */
package cn.obnotra.iov.app.chat.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ViewChatPhotosPagerAdapter$PhotoViewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ViewChatPhotosPagerAdapter.PhotoViewFragment target, Object source) {
    View view;
    // Each lookup carries the field name used in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.fail_view, "field 'mFailView'");
    target.mFailView = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.click_mask_view, "field 'mClickMaskView'");
    target.mClickMaskView = view;
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = (PhotoView) view;
  }

  /**
   * Called when the fragment's view goes away so the fields no longer hold the old views.
   */
  public static void reset(ViewChatPhotosPagerAdapter.PhotoViewFragment target) {
    target.mFailView = null;
    target.mLoadingView = null;
    target.mClickMaskView = null;
    target.mPhotoView = null;
  }
}
