/*
 * Binds ReportActivity to its inflated layout: inject finds the pager and stores it in
 * mReportPager, then sends clicks on the header icon to share() and clicks on the header title to
 * quoteReport(). Each findRequiredView call carries a description that names the field or method
 * if the view is missing.
 */
package cn.obnotra.iov.app.report;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.report.widget.ViewPagerNoScroll;
import cn.mitenix.peldeno3.R;

public class ReportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.report.ReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.report_pager, "field 'mReportPager'");
    target.mReportPager = (ViewPagerNoScroll) view;
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'share'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'quoteReport'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.quoteReport();
        }
      });
  }

  /**
   * Only the pager field is cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(cn.obnotra.iov.app.report.ReportActivity target) {
    target.mReportPager = null;
  }
}
