/*
 * Binds the daily push-report holder's views by resource id: `inject` looks up each required view
 * in the source and stores it in the matching package-private field of the target, and `reset`
 * clears those same four fields.
 */
package cn.obnotra.iov.app.chat.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VHForReceiveCarPushReportDay$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHForReceiveCarPushReportDay target, Object source) {
    View view;
    // `findRequiredView` fails when the id is absent; the quoted field description names the
    // missing field in that error.
    view = finder.findRequiredView(source, R.id.title_cost_value, "field 'mCostValue'");
    target.mCostValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_mile_value, "field 'mMileValue'");
    target.mMileValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_hfuel_value, "field 'mHfuelValue'");
    target.mHfuelValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_report_content, "field 'contentArea'");
    // `contentArea` is kept as a plain `View`, so no cast is needed here.
    target.contentArea = view;
  }

  /**
   * Nulling the fields drops the holder's references to its views.
   */
  public static void reset(VHForReceiveCarPushReportDay target) {
    target.mCostValue = null;
    target.mMileValue = null;
    target.mHfuelValue = null;
    target.contentArea = null;
  }
}
