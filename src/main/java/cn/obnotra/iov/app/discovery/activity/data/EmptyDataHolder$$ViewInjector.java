/*
 * Binds an EmptyDataHolder's text and image views to its fields by resource id, and reset clears
 * those two references. A missing id makes findRequiredView throw.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class EmptyDataHolder$$ViewInjector {
  /**
   * Stores the empty-state text and image views on target, casting each to its field type.
   */
  public static void inject(ButterKnife.Finder finder, EmptyDataHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_empty_data, "field 'emptyTv'");
    target.emptyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_empty_data, "field 'emptyIv'");
    target.emptyIv = (ImageView) view;
  }

  public static void reset(EmptyDataHolder target) {
    target.emptyTv = null;
    target.emptyIv = null;
  }
}
