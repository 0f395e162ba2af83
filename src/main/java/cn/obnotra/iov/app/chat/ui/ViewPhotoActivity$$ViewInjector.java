/*
 * Generated binder for ViewPhotoActivity. inject puts the photo view into mPhotoView and makes a
 * tap on the header's right title call onSaveBtnClick. reset drops that reference.
 */
package cn.obnotra.iov.app.chat.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ViewPhotoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.ui.ViewPhotoActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is absent, so the inflated
    // layout must hold both ids before inject runs.
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = (cn.obnotra.iov.app.chat.ui.PhotoView) view;
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'onSaveBtnClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSaveBtnClick();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.chat.ui.ViewPhotoActivity target) {
    target.mPhotoView = null;
  }
}
