/*
 * Wires the two click handlers of ChooseFriendHeaderSelectView. inject uses the finder to look up
 * the group and public views in source; each lookup requires its view to exist. It then sets
 * listeners that call onGroup and onPublic on the target. reset does nothing because no view
 * fields are stored on the target.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ChooseFriendHeaderSelectView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.mainmenu.ChooseFriendHeaderSelectView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.init_chat_group, "method 'onGroup'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onGroup();
        }
      });
    view = finder.findRequiredView(source, R.id.init_chat_public, "method 'onPublic'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onPublic();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.mainmenu.ChooseFriendHeaderSelectView target) {
  }
}
