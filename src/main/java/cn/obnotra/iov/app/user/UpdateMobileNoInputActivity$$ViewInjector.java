/*
 * Binds the views that UpdateMobileNoInputActivity uses. inject finds the number field and the
 * next button in source, stores them on the target, and sends button clicks to target.next().
 * reset clears both fields so the activity stops holding the views.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class UpdateMobileNoInputActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.UpdateMobileNoInputActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_mobile_no_et, "field 'inputMobileNoEt'");
    target.inputMobileNoEt = (EditText) view;
    // One lookup serves both the field and the click handler, so the description names both in the
    // error raised if the view is absent.
    view = finder.findRequiredView(source, R.id.input_mobile_no_next, "field 'inputMobileNoBt' and method 'next'");
    target.inputMobileNoBt = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.next();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.user.UpdateMobileNoInputActivity target) {
    target.inputMobileNoEt = null;
    target.inputMobileNoBt = null;
  }
}
