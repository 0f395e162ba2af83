/*
 * Finds the "more" layout and its text view by id through the Finder and assigns them to a
 * VHForSearchResult; reset sets both back to null, and a missing id makes findRequiredView throw.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VHForSearchResult$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHForSearchResult target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_more_item, "field 'mMoreLayout'");
    target.mMoreLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_more_tv, "field 'mMoreTv'");
    target.mMoreTv = (TextView) view;
  }

  public static void reset(VHForSearchResult target) {
    target.mMoreLayout = null;
    target.mMoreTv = null;
  }
}
