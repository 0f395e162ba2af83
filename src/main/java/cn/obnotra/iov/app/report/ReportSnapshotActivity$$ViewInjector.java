/*
 * Looks up each required view of the snapshot activity by id, casts it to its field's type and
 * assigns it; reset nulls all nine fields again. The car report entry also gets a click listener
 * that calls startReportActivity on the activity.
 */
package cn.obnotra.iov.app.report;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ReportSnapshotActivity$$ViewInjector {

	public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.report.ReportSnapshotActivity target, Object source) {
		View view;
		// findRequiredView fails with the quoted field name when the id is not in the layout, so a
		// missing view is reported by name instead of as a later null dereference.
		view = finder.findRequiredView(source, R.id.content_scrool_view, "field 'mScrollView'");
		target.mScrollView = (ScrollView) view;
		view = finder.findRequiredView(source, R.id.month_money_tv, "field 'mMonthCost'");
		target.mMonthCost = (TextView) view;
		view = finder.findRequiredView(source, R.id.month_total_mileage_tv, "field 'mMonthTotalMileage'");
		target.mMonthTotalMileage = (TextView) view;
		view = finder.findRequiredView(source, R.id.month_fuel_tv, "field 'mMonthFuel'");
		target.mMonthFuel = (TextView) view;
		view = finder.findRequiredView(source, R.id.month_per_mile_cast_tv, "field 'mPerMileCost'");
		target.mPerMileCost = (TextView) view;
		view = finder.findRequiredView(source, R.id.car_report, "field 'mCarReport' and method 'startReportActivity'");
		target.mCarReport = (RelativeLayout) view;
			// The listener holds the target, so each click calls into the activity that was
			// injected.
			view.setOnClickListener(
				new View.OnClickListener() {
					@Override
					 public void onClick(View p0) {
						target.startReportActivity();
					}
				});
		view = finder.findRequiredView(source, R.id.last_month_report_date, "field 'mMonthDate'");
		target.mMonthDate = (TextView) view;
		view = finder.findRequiredView(source, R.id.yesterday_report_date, "field 'mDayReport'");
		target.mDayReport = (TextView) view;
		view = finder.findRequiredView(source, R.id.report_day_view, "field 'mDayView'");
		// Cast to the custom day chart view that the activity later fills through setReport.
		target.mDayView = (DayViewSnapShot) view;
	}

	public static void reset(cn.obnotra.iov.app.report.ReportSnapshotActivity target) {
		target.mScrollView = null;
		target.mMonthCost = null;
		target.mMonthTotalMileage = null;
		target.mMonthFuel = null;
		target.mPerMileCost = null;
		target.mCarReport = null;
		target.mMonthDate = null;
		target.mDayReport = null;
		target.mDayView = null;
	}
}
