/*
 * Generated ButterKnife binder for ReportYearFragment: inject looks up the required list_year view
 * in source and assigns it to mListView, and reset clears that field again.
 */
package cn.obnotra.iov.app.report;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ReportYearFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.report.ReportYearFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_year, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
  }

  public static void reset(cn.obnotra.iov.app.report.ReportYearFragment target) {
    target.mListView = null;
  }
}
