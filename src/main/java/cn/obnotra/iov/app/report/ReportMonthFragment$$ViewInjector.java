/*
 * Binds the month list view from the fragment's layout into its field by id; reset sets that field
 * back to null so the view reference is not kept.
 */
package cn.obnotra.iov.app.report;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.report.widget.month.MonthListView;
import cn.mitenix.peldeno3.R;

public class ReportMonthFragment$$ViewInjector {

	public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.report.ReportMonthFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.month_list_view, "field 'mMonthListView'");
		target.mMonthListView = (MonthListView) view;
	}

	public static void reset(cn.obnotra.iov.app.report.ReportMonthFragment target) {
		target.mMonthListView = null;
	}
}
