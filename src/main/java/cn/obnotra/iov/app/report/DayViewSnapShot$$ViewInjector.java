/*
 * Binds the ten annotated widget fields of DayViewSnapShot to views in its inflated snapshot
 * layout and clears them again. It follows the same pattern as the DayView injector, but has a
 * cost pair, two cost containers and a comment view in place of the date and empty-state views.
 */
package cn.obnotra.iov.app.report;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DayViewSnapShot$$ViewInjector {
  /**
   * Each lookup fails with an error naming the quoted field if the id is missing from source, and
   * the cast fails if the view is of another type, so the snapshot layout must contain all ten
   * ids.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.report.DayViewSnapShot target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.report_value_time, "field 'textTime'");
    target.textTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_value_mile, "field 'textMile'");
    target.textMile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_value_speed, "field 'textSpeed'");
    target.textSpeed = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_value_oil, "field 'textOil'");
    target.textOil = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_value_100, "field 'text100'");
    target.text100 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_value_cost, "field 'textPrice'");
    target.textPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_value_cost_big, "field 'textPriceBig'");
    target.textPriceBig = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_lin_cost_center, "field 'mLinearCostCenter'");
    target.mLinearCostCenter = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.report_lin_cost, "field 'mLinearCost'");
    target.mLinearCost = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.report_comment, "field 'mComment'");
    target.mComment = (android.widget.TextView) view;
  }

  /**
   * Drops each reference so the snapshot view holds none of the injected views after unbinding.
   */
  public static void reset(cn.obnotra.iov.app.report.DayViewSnapShot target) {
    target.textTime = null;
    target.textMile = null;
    target.textSpeed = null;
    target.textOil = null;
    target.text100 = null;
    target.textPrice = null;
    target.textPriceBig = null;
    target.mLinearCostCenter = null;
    target.mLinearCost = null;
    target.mComment = null;
  }
}
