/*
 * Binds the fifteen views of one track row to the matching fields of
 * DeleteTrackAdapter.DeleteViewHolder, and clears them again. inject looks up each view by
 * resource id through the ButterKnife Finder, casts it to the field's widget type and stores it on
 * the holder. reset sets the same fields back to null.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DeleteTrackAdapter$DeleteViewHolder$$ViewInjector {
  /**
   * findRequiredView throws if the id is not found under source, and the quoted text names the
   * field in that error. Each cast throws ClassCastException if the layout declares a different
   * widget type for that id. So the list_track_item layout must contain all fifteen ids, with
   * matching types.
   */
  public static void inject(ButterKnife.Finder finder, final DeleteTrackAdapter.DeleteViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_day_tv, "field 'mDayTv'");
    target.mDayTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
    target.mBeginPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.begin_time_tv, "field 'mBeginTimeTv'");
    target.mBeginTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
    target.mEndPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
    target.mEndTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_mile, "field 'mMileTv'");
    target.mMileTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_item_time, "field 'mDrivingTimeTv'");
    target.mDrivingTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_photo, "field 'mTrackImg'");
    target.mTrackImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.track_edit_name, "field 'mEditBtn'");
    target.mEditBtn = (ImageButton) view;
    // mSelect and mEditBtn are bound even though the adapter only ever hides them.
    view = finder.findRequiredView(source, R.id.track_select, "field 'mSelect'");
    target.mSelect = (ImageView) view;
    view = finder.findRequiredView(source, R.id.left_date_icon, "field 'mDateDot'");
    target.mDateDot = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.track_name, "field 'mTrackName'");
    target.mTrackName = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_delete_imb, "field 'mDeleteButton'");
    target.mDeleteButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.layout_date, "field 'mDateLayout'");
    target.mDateLayout = (LinearLayout) view;
  }

  /**
   * This only drops the holder's references to the views; it does not touch the views themselves.
   */
  public static void reset(DeleteTrackAdapter.DeleteViewHolder target) {
    target.mDayTv = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mMileTv = null;
    target.mDrivingTimeTv = null;
    target.mTrackImg = null;
    target.mEditBtn = null;
    target.mSelect = null;
    target.mDateDot = null;
    target.progressBar = null;
    target.mTrackName = null;
    target.mDeleteButton = null;
    target.mDateLayout = null;
  }
}
