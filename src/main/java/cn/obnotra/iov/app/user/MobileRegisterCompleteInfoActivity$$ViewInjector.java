/*
 * Binds the complete-info screen for ButterKnife: inject finds the nickname EditText by id, stores
 * it in mNickNameEidt and makes a click on the done button call commit; reset nulls only that
 * field.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class MobileRegisterCompleteInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nick_name_edit, "field 'mNickNameEidt'");
    target.mNickNameEidt = (EditText) view;
    // The done button gets only the click listener and is kept in no field.
    view = finder.findRequiredView(source, R.id.done_btn, "method 'commit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.commit();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity target) {
    target.mNickNameEidt = null;
  }
}
