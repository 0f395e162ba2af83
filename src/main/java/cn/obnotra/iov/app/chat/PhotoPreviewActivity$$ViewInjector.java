/*
 * Binds the photo preview screen's views to the activity's fields. inject looks up each view by
 * its layout id, casts it into the matching field, and wires the send button's click to the
 * activity's onClick. reset nulls those fields again. Every lookup is required, so inject must run
 * after the layout has been set.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.mitenix.peldeno3.R;

public class PhotoPreviewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoPreviewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
    target.mCommonHeaderView = (CommonHeaderView) view;
    view = finder.findRequiredView(source, R.id.bottom_send_layout, "field 'mBottomSendLayout'");
    target.mBottomSendLayout = (RelativeLayout) view;
    // The send view is not stored in a field. Only its click listener is set, and that listener
    // ignores which view was clicked.
    view = finder.findRequiredView(source, R.id.send_tv, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(PhotoPreviewActivity target) {
    target.mPhotoView = null;
    target.mCommonHeaderView = null;
    target.mBottomSendLayout = null;
  }
}
