/*
 * Binds the six views of UpdateDownloadProgressDialog from its inflated content by resource id,
 * and clears them again. inject must run after the dialog's layout is set, and reset returns every
 * field to null.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class UpdateDownloadProgressDialog$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id in source, and the result is cast to that field's
   * widget type. The quoted string names the field in the error raised when the id is not found.
   */
  public static void inject(ButterKnife.Finder finder, final UpdateDownloadProgressDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alert_dialog_title_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.pb_progressbar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.progress_tv, "field 'mProgressTv'");
    target.mProgressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.alert_dialog_left_btn, "field 'mCancelTv'");
    target.mCancelTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.alert_dialog_right_btn, "field 'mBackgroundDownloadTv'");
    target.mBackgroundDownloadTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_tv_percent, "field 'mProgressTvPercent'");
    target.mProgressTvPercent = (TextView) view;
  }

  public static void reset(UpdateDownloadProgressDialog target) {
    target.mTitleTv = null;
    target.mProgressBar = null;
    target.mProgressTv = null;
    target.mCancelTv = null;
    target.mBackgroundDownloadTv = null;
    target.mProgressTvPercent = null;
  }
}
