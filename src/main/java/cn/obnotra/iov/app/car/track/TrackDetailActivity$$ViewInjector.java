/*
 * Binds the track-detail screen's views to the activity's fields and wires its click handlers.
 * inject looks up each view by resource id in the given source, casts it to the field's type and,
 * for six of them, installs a click listener that calls back into the activity. reset nulls every
 * field that inject set. inject needs the layout already inflated, which the activity ensures by
 * calling setContentView before ButterKnife.inject.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.edmodo.rangebar.RangeBar;

public class TrackDetailActivity$$ViewInjector {
  /**
   * The Finder searches source, which here is the activity itself. Every lookup is required, so a
   * layout lacking one of these ids fails inside findRequiredView, and the quoted text names the
   * field and method for that failure. Each cast throws ClassCastException if the layout declares
   * a different view type for the id.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.track.TrackDetailActivity target, Object source) {
    // One local is reused for every lookup. Each listener below captures target rather than view,
    // so reassigning view does not change the earlier listeners.
    View view;
    view = finder.findRequiredView(source, R.id.track_range_bar_ll, "field 'mRangeBarLayout'");
    target.mRangeBarLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.track_range_bar_empty, "field 'mRangeBarEmptyLayout'");
    target.mRangeBarEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.track_range_bar, "field 'mRangeBar'");
    target.mRangeBar = (RangeBar) view;
    view = finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
    target.mBeginPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.begin_time_tv, "field 'mBeginTimeTv'");
    target.mBeginTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
    target.mEndPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
    target.mEndTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_mile_tv, "field 'mTrackMileTv'");
    target.mTrackMileTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_oil_tv, "field 'mTrackOilTv'");
    target.mTrackOilTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_time_tv, "field 'mTrackTimeTv'");
    target.mTrackTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_unit, "field 'mTimeUnit'");
    target.mTimeUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.average_speed_tv, "field 'mAveSpeed'");
    target.mAveSpeed = (TextView) view;
    view = finder.findRequiredView(source, R.id.max_speed_tv, "field 'mMaxSpeed'");
    target.mMaxSpeed = (TextView) view;
    view = finder.findRequiredView(source, R.id.drive_action_des, "field 'mDriveActionDes'");
    target.mDriveActionDes = (TextView) view;
    // Field and click handler share one lookup: the view is stored, then given a listener that
    // calls setShareBtn and ignores the clicked-view argument.
    view = finder.findRequiredView(source, R.id.header_right_sub_icon, "field 'mHeadShareBtn' and method 'setShareBtn'");
    target.mHeadShareBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setShareBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_icon, "field 'mHeadConfirmBtn' and method 'setShareConfirmBtn'");
    target.mHeadConfirmBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setShareConfirmBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.drive_action_btn, "field 'mDriveActionBtn' and method 'clickDriveAction'");
    target.mDriveActionBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickDriveAction();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mHeadCompleteTv' and method 'setComplete'");
    target.mHeadCompleteTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setComplete();
        }
      });
    // data_layout is stored as mRootView, whose width and height the activity later uses to size
    // its square map snapshots.
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mRootView'");
    target.mRootView = (RelativeLayout) view;
    // The shade overlay is a LinearLayout, and a click anywhere on it calls cancelShadeView, which
    // hides it.
    view = finder.findRequiredView(source, R.id.shade_view, "field 'mShadeView' and method 'cancelShadeView'");
    target.mShadeView = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.cancelShadeView();
        }
      });
    // person_nav_btn recentres the map on the current location through setPersonCenter.
    view = finder.findRequiredView(source, R.id.person_nav_btn, "field 'mNaviSelfBtn' and method 'setPersonCenter'");
    target.mNaviSelfBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setPersonCenter();
        }
      });
  }

  /**
   * Clears only the field references. The click listeners set in inject stay on the views, and the
   * views themselves are left as they are.
   */
  public static void reset(cn.obnotra.iov.app.car.track.TrackDetailActivity target) {
    target.mRangeBarLayout = null;
    target.mRangeBarEmptyLayout = null;
    target.mRangeBar = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mTrackMileTv = null;
    target.mTrackOilTv = null;
    target.mTrackTimeTv = null;
    target.mTimeUnit = null;
    target.mAveSpeed = null;
    target.mMaxSpeed = null;
    target.mDriveActionDes = null;
    target.mHeadShareBtn = null;
    target.mHeadConfirmBtn = null;
    target.mDriveActionBtn = null;
    target.mHeadCompleteTv = null;
    target.mRootView = null;
    target.mShadeView = null;
    target.mNaviSelfBtn = null;
  }
}
