/*
 * Binds the snapshot activity's layout views to its fields and later clears them. inject looks up
 * each of 27 view ids in source, casts each view to its field's declared type and stores it on
 * target. It also attaches a click listener to the detail text that calls changeTodetail. reset
 * sets the same 27 fields back to null. inject must run after the activity's content view is set,
 * because every lookup is required.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

// Generated code from Butter Knife. Do not modify!
public class CarConditionSnapshotActivity$$ViewInjector {
  /**
   * source is where views are searched; ButterKnife.inject(this) passes the activity itself.
   * findRequiredView fails with an error quoting the description string when an id is absent. A
   * layout missing any of these ids therefore stops the activity at startup instead of leaving a
   * null field.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.condition.CarConditionSnapshotActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_condition_detect_view, "field 'mCarConditionDetectView'");
    target.mCarConditionDetectView = (cn.obnotra.iov.app.car.condition.DetectView) view;
    view = finder.findRequiredView(source, R.id.car_condition_dl_progress, "field 'mCarConditionDlProgress'");
    target.mCarConditionDlProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.car_condition_dl_result_img, "field 'mCarConditionDlResultImg'");
    // The six result views and the checking view are stored as plain View with no cast, so in the
    // layout they may be any View type. The progress bars, texts, layouts, button and list are
    // cast. Their widgets must be that type or a subclass, or the cast throws ClassCastException.
    target.mCarConditionDlResultImg = view;
    view = finder.findRequiredView(source, R.id.car_condition_cs_progress, "field 'mCarConditionCsProgress'");
    target.mCarConditionCsProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.car_condition_cs_result_img, "field 'mCarConditionCsResultImg'");
    target.mCarConditionCsResultImg = view;
    view = finder.findRequiredView(source, R.id.car_condition_xh_progress, "field 'mCarConditionXhProgress'");
    target.mCarConditionXhProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.car_condition_xh_result_img, "field 'mCarConditionXhResultImg'");
    target.mCarConditionXhResultImg = view;
    view = finder.findRequiredView(source, R.id.car_condition_dp_progress, "field 'mCarConditionDpProgress'");
    target.mCarConditionDpProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.car_condition_dp_result_img, "field 'mCarConditionDpResultImg'");
    target.mCarConditionDpResultImg = view;
    view = finder.findRequiredView(source, R.id.car_condition_dt_progress, "field 'mCarConditionDtProgress'");
    target.mCarConditionDtProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.car_condition_dt_result_img, "field 'mCarConditionDtResultImg'");
    target.mCarConditionDtResultImg = view;
    view = finder.findRequiredView(source, R.id.car_condition_sj_progress, "field 'mCarConditionSjProgress'");
    target.mCarConditionSjProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.car_condition_sj_result_img, "field 'mCarConditionSjResultImg'");
    target.mCarConditionSjResultImg = view;
    view = finder.findRequiredView(source, R.id.car_condition_checking_view, "field 'mCarConditionCheckingView'");
    target.mCarConditionCheckingView = view;
    view = finder.findRequiredView(source, R.id.car_condition_result_score_text, "field 'mCarConditionResultScoreText'");
    target.mCarConditionResultScoreText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_condition_retry_text, "field 'mCarConditionRetryText'");
    target.mCarConditionRetryText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_condition_result_layout, "field 'mCarConditionResultLayout'");
    target.mCarConditionResultLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.car_condition_result_fail_text, "field 'mCarConditionResultFailText'");
    target.mCarConditionResultFailText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_condition_result_fail_layout, "field 'mCarConditionResultFailLayout'");
    target.mCarConditionResultFailLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.car_condition_detect_main_layout, "field 'mCarConditionDetectMainLayout'");
    target.mCarConditionDetectMainLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_condition_security_btn, "field 'mCarConditionSecurityBtn'");
    target.mCarConditionSecurityBtn = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.car_condition_error_count_text, "field 'mCarConditionErrorCountText'");
    target.mCarConditionErrorCountText = (android.widget.TextView) view;
    // The description names the method as well, because this one view carries both a field binding
    // and the click handler.
    view = finder.findRequiredView(source, R.id.car_condition_detail_text, "field 'mCarConditionDetailText' and method 'changeTodetail'");
    target.mCarConditionDetailText = (android.widget.TextView) view;
    // The listener goes on the view just assigned to mCarConditionDetailText, before the local is
    // reused for the next lookup.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // Forwards every click on the detail text to changeTodetail and ignores which view was
          // passed in. target is final so the anonymous listener can capture it.
          target.changeTodetail();
        }
      });
    view = finder.findRequiredView(source, R.id.car_condition_error_header_layout, "field 'mCarConditionErrorHeaderLayout'");
    target.mCarConditionErrorHeaderLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_condition_error_list, "field 'mCarConditionErrorList'");
    target.mCarConditionErrorList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.car_condition_time_text, "field 'mCarConditionTimeText'");
    target.mCarConditionTimeText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.common_scroll, "field 'mCommonScroll'");
    target.mCommonScroll = (android.widget.ScrollView) view;
  }

  /**
   * Drops all 27 view references so the activity stops holding them. Only fields are cleared; the
   * click listener stays set on the detail view.
   */
  public static void reset(cn.obnotra.iov.app.car.condition.CarConditionSnapshotActivity target) {
    target.mCarConditionDetectView = null;
    target.mCarConditionDlProgress = null;
    target.mCarConditionDlResultImg = null;
    target.mCarConditionCsProgress = null;
    target.mCarConditionCsResultImg = null;
    target.mCarConditionXhProgress = null;
    target.mCarConditionXhResultImg = null;
    target.mCarConditionDpProgress = null;
    target.mCarConditionDpResultImg = null;
    target.mCarConditionDtProgress = null;
    target.mCarConditionDtResultImg = null;
    target.mCarConditionSjProgress = null;
    target.mCarConditionSjResultImg = null;
    target.mCarConditionCheckingView = null;
    target.mCarConditionResultScoreText = null;
    target.mCarConditionRetryText = null;
    target.mCarConditionResultLayout = null;
    target.mCarConditionResultFailText = null;
    target.mCarConditionResultFailLayout = null;
    target.mCarConditionDetectMainLayout = null;
    target.mCarConditionSecurityBtn = null;
    target.mCarConditionErrorCountText = null;
    target.mCarConditionDetailText = null;
    target.mCarConditionErrorHeaderLayout = null;
    target.mCarConditionErrorList = null;
    target.mCarConditionTimeText = null;
    target.mCommonScroll = null;
  }
}
