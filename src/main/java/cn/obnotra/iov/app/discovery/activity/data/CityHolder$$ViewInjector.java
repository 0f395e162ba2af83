/*
 * Butter Knife binder for CityHolder. inject looks up the required address TextView and the top
 * divider view and stores them in addrTv and topLine; reset clears both fields.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CityHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CityHolder target, Object source) {
    View view;
    // The quoted text names the field in the error that findRequiredView raises when the id is
    // absent.
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'addrTv'");
    target.addrTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_horizontal_line, "field 'topLine'");
    target.topLine = view;
  }

  public static void reset(CityHolder target) {
    target.addrTv = null;
    target.topLine = null;
  }
}
