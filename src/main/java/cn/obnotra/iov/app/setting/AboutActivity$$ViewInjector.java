/*
 * Binds AboutActivity's views and click handlers. findRequiredView looks up each id in the given
 * source, and the result is cast into the activity's fields. Four views get listeners that forward
 * to the update, welcome, protocol and recommend methods. reset nulls the three view fields but
 * leaves the listeners on the views.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.mitenix.peldeno3.R;

public class AboutActivity$$ViewInjector {
  /**
   * target is final because the anonymous listeners capture it.
   */
  public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
    View view;
    // The description string names the field or method bound, and findRequiredView reports it if
    // the id is absent.
    view = finder.findRequiredView(source, R.id.mainmenu_about_log, "field 'mLog'");
    target.mLog = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mainmenu_about_version_tv, "field 'mVersionTv'");
    target.mVersionTv = (TextView) view;
    // One view is both the mUpdateItem field and the toUpdate click target.
    view = finder.findRequiredView(source, R.id.mainmenu_about_update, "field 'mUpdateItem' and method 'toUpdate'");
    target.mUpdateItem = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toUpdate();
        }
      });
    view = finder.findRequiredView(source, R.id.mainmenu_about_welcome, "method 'toWelcome'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toWelcome();
        }
      });
    view = finder.findRequiredView(source, R.id.mainmenu_about_protocol, "method 'toProtocol'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toProtocol();
        }
      });
    view = finder.findRequiredView(source, R.id.mainmenu_about_recommend, "method 'recommend'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.recommend();
        }
      });
  }

  public static void reset(AboutActivity target) {
    target.mLog = null;
    target.mVersionTv = null;
    target.mUpdateItem = null;
  }
}
