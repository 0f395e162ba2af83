/*
 * Binds InsureInfoPerfectActivity's two driving-license image fields and forwards taps on the
 * original-upload button, the copy-upload button and the header right title to the activity. reset
 * clears the two image fields.
 */
package cn.obnotra.iov.app.insure;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class InsureInfoPerfectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InsureInfoPerfectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.driving_listense_original, "field 'mOriginalImage'");
    // The cast throws ClassCastException if the layout's view is not a RoundedImageView.
    target.mOriginalImage = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.driving_listense_copy, "field 'mCopyImage'");
    target.mCopyImage = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.original_upload_btn, "method 'uploadOriginalImageClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.uploadOriginalImageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.copy_upload_btn, "method 'uploadCopyImageClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.uploadCopyImageClick();
        }
      });
    // On this screen the header right title is the completion button.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'completeBtnClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.completeBtnClick();
        }
      });
  }

  public static void reset(InsureInfoPerfectActivity target) {
    // Only the fields are nulled; the click listeners stay attached to their views.
    target.mOriginalImage = null;
    target.mCopyImage = null;
  }
}
