/*
 * Binds six views of a VHForHomeAndComp row: the home and company labels, the two travel-time
 * labels, and the two tappable home and company containers. reset nulls every one of them.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VHForHomeAndComp$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, VHForHomeAndComp target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home, "field 'mHomeTv'");
    target.mHomeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.company, "field 'mCompTv'");
    target.mCompTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.go_home_use_time, "field 'mToHomeTime'");
    target.mToHomeTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.go_company_use_time, "field 'mToCompyTime'");
    target.mToCompyTime = (TextView) view;
    // These two are kept as plain View because the holder only attaches click listeners to them
    // and never sets text on them.
    view = finder.findRequiredView(source, R.id.home_view, "field 'mHomeView'");
    target.mHomeView = view;
    view = finder.findRequiredView(source, R.id.comp_view, "field 'mCompView'");
    target.mCompView = view;
  }

  public static void reset(VHForHomeAndComp target) {
    target.mHomeTv = null;
    target.mCompTv = null;
    target.mToHomeTime = null;
    target.mToCompyTime = null;
    target.mHomeView = null;
    target.mCompView = null;
  }
}
