/*
 * Binds the widgets of a DayView to views found in an inflated layout, and clears those bindings
 * again. DayView calls ButterKnife.inject with its inflated layout, and Butter Knife routes that
 * call to inject here; reset is the counterpart that drops each reference. Both methods touch the
 * same fourteen fields, so a field added to DayView with @InjectView needs a matching lookup in
 * inject and a matching null assignment in reset.
 */
package cn.obnotra.iov.app.report;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DayView$$ViewInjector {
  /**
   * Looks up each id within source through the finder and casts the result to the field's widget
   * type. findRequiredView fails with an error naming the quoted field when the id is absent, so
   * every id here must exist in the inflated layout. A view of another type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.report.DayView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.report_value_time, "field 'textTime'");
    target.textTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_value_mile, "field 'textMile'");
    target.textMile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_value_speed, "field 'textSpeed'");
    target.textSpeed = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_value_oil, "field 'textOil'");
    target.textOil = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_value_100, "field 'textOil100'");
    target.textOil100 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_value_cost, "field 'textPrice'");
    target.textPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.day_view_top_date, "field 'topDateLayout'");
    target.topDateLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.top_date, "field 'topDateText'");
    target.topDateText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.top_week, "field 'topWeek'");
    target.topWeek = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.day_view_driving_data, "field 'drivingDataLayout'");
    target.drivingDataLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.day_view_no_driving_data, "field 'emptyDrivingDataLayout'");
    target.emptyDrivingDataLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.no_driving_data_date, "field 'emptyDrivingDataDateDay'");
    target.emptyDrivingDataDateDay = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.no_driving_data_description, "field 'emptyDrivingDataDescription'");
    target.emptyDrivingDataDescription = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.drive_time_unit, "field 'textTimeUnit'");
    target.textTimeUnit = (android.widget.TextView) view;
  }

  /**
   * Sets every bound field back to null so the DayView no longer references views from the layout
   * it was injected with; the fields must be injected again before setReport is used.
   */
  public static void reset(cn.obnotra.iov.app.report.DayView target) {
    target.textTime = null;
    target.textMile = null;
    target.textSpeed = null;
    target.textOil = null;
    target.textOil100 = null;
    target.textPrice = null;
    target.topDateLayout = null;
    target.topDateText = null;
    target.topWeek = null;
    target.drivingDataLayout = null;
    target.emptyDrivingDataLayout = null;
    target.emptyDrivingDataDateDay = null;
    target.emptyDrivingDataDescription = null;
    target.textTimeUnit = null;
  }
}
