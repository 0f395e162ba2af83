/*
 * Wires each of the six environment buttons in the config screen to its matching handler on
 * EnvConfigActivity, so a tap calls that handler with no arguments.
 */
package cn.obnotra.iov.app;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

@SuppressWarnings("all")
public class EnvConfigActivity$$ViewInjector {
  /**
   * Looks up each button through the ButterKnife finder, which reports the given description if
   * the view is absent, and sets a click listener that forwards to the target. The clicked view
   * passed to onClick is ignored, and the single local view is reused for every lookup. When
   * called via ButterKnife.inject(this), the source is the activity itself.
   */
  public static void inject(final ButterKnife.Finder finder, final cn.obnotra.iov.app.EnvConfigActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.config_dev, "method 'devClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.devClick();
        }
      });
    view = finder.findRequiredView(source, R.id.config_test_ip, "method 'testIPClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.testIPClick();
        }
      });
    view = finder.findRequiredView(source, R.id.config_test_domain, "method 'testDomainClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.testDomainClick();
        }
      });
    view = finder.findRequiredView(source, R.id.config_pre_ip, "method 'preIPClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.preIPClick();
        }
      });
    view = finder.findRequiredView(source, R.id.config_pre_domain, "method 'preDomainClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.preDomainClick();
        }
      });
    view = finder.findRequiredView(source, R.id.config_release, "method 'releaseClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.releaseClick();
        }
      });
  }

  /**
   * No view is kept in a field of the target and only listeners were set, so there is nothing to
   * clear.
   */
  public static void reset(cn.obnotra.iov.app.EnvConfigActivity target) {
  }
}
