/*
 * Binds the two pager views of a ReportDayFragment. inject looks each one up by id through the
 * ButterKnife finder and casts it into the fragment's public field, and reset sets both fields
 * back to null.
 */
package cn.obnotra.iov.app.report;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.report.widget.day.DayDetailViewPager;
import cn.obnotra.iov.app.report.widget.day.WeekCalendarViewPager;
import cn.mitenix.peldeno3.R;

public class ReportDayFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReportDayFragment target, Object source) {
    View view;
    // A required lookup fails with this field description if the id is absent from the hierarchy.
    view = finder.findRequiredView(source, R.id.week_pager, "field 'mWeekCalendarViewPager'");
    target.mWeekCalendarViewPager = (WeekCalendarViewPager) view;
    view = finder.findRequiredView(source, R.id.day_detail_view_page, "field 'mDayDetailViewPage'");
    target.mDayDetailViewPage = (DayDetailViewPager) view;
  }

  public static void reset(ReportDayFragment target) {
    target.mWeekCalendarViewPager = null;
    target.mDayDetailViewPage = null;
  }
}
