/*
 * Binds NotifyActivity's content container: inject looks up the required view with id
 * notify_content in the given source and stores it in mContentView, and reset clears that field
 * again.
 */
package cn.obnotra.iov.app.popupdialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

@SuppressWarnings("UnusedDeclaration")
public class NotifyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.popupdialog.NotifyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notify_content, "field 'mContentView'");
    target.mContentView = (RelativeLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.popupdialog.NotifyActivity target) {
    target.mContentView = null;
  }
}
