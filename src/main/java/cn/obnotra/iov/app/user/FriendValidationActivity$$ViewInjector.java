/*
 * Binds the friend-validation screen's views: it finds the input field by id and stores it on the
 * activity, wires the send button's clicks to onSendBtn, and reset clears the stored field again.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class FriendValidationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.FriendValidationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend_validation_input, "field 'mValidationInput'");
    target.mValidationInput = (EditText) view;
    // The button gets only a listener and is never stored, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.friend_validation_send_btn, "method 'onSendBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onSendBtn(
          );
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.user.FriendValidationActivity target) {
    target.mValidationInput = null;
  }
}
