/*
 * Binds ClearPatternActivity's login password field and routes the confirm button's click to
 * onSaveBtn; reset nulls only that field.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ClearPatternActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClearPatternActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clear_pattern_login_password_input, "field 'mClearPatternLoginPasswordInput'");
    target.mClearPatternLoginPasswordInput = (EditText) view;
    // The confirm button is not stored; only its listener is set.
    view = finder.findRequiredView(source, R.id.clear_pattern_confirm_btn, "method 'onSaveBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onSaveBtn();
        }
      });
  }

  public static void reset(ClearPatternActivity target) {
    target.mClearPatternLoginPasswordInput = null;
  }
}
