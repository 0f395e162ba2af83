/*
 * Wires QuotePreviewBreakRuleActivity's header_right_icon view to its query method when
 * ButterKnife.inject runs, so tapping the header's right icon opens the violation FAQ. reset is
 * empty because no view fields are kept.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class QuotePreviewBreakRuleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.quote.QuotePreviewBreakRuleActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming method 'query' if the inflated layout lacks
    // header_right_icon.
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'query'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.query();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.discovery.topic.quote.QuotePreviewBreakRuleActivity target) {
  }
}
