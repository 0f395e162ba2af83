/*
 * Binds FilterHolder's sticky header layout and result text to their views in source, casting each
 * to its field's type, and reset sets both back to null. FilterHolder calls inject first in its
 * constructor, since it shows the header right after.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class FilterHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.life.model.FilterHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_sticky_header_layout, "field 'mFilterStickyHeaderLayout'");
    target.mFilterStickyHeaderLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.filter_result_tv, "field 'mFilterResultTv'");
    target.mFilterResultTv = (TextView) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.life.model.FilterHolder target) {
    target.mFilterStickyHeaderLayout = null;
    target.mFilterResultTv = null;
  }
}
