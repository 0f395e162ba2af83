/*
 * Binds UpdateMoodActivity's views. inject stores the mood input and the length counter on the
 * target, and makes a click on the header's right title call onSavebtn. reset nulls the two stored
 * fields but leaves the click listener on its view.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class UpdateMoodActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.UpdateMoodActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_mood_input, "field 'mMoodInput'");
    target.mMoodInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.update_mood_input_length, "field 'mInputLength'");
    target.mInputLength = (TextView) view;
    // The header title only gets a listener and is not stored, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'onSavebtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSavebtn();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.user.UpdateMoodActivity target) {
    target.mMoodInput = null;
    target.mInputLength = null;
  }
}
