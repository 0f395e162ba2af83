/*
 * Binds AddInterestTagActivity's views. It stores the input box and clear button in the activity's
 * fields and routes taps on the clear button to onCleanText and on the header's right title to
 * onConfirm. reset clears only the two fields.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AddInterestTagActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddInterestTagActivity target, Object source) {
    View view;
    // The text names the field or method in the error raised when this id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.common_item_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clean_btn, "field 'mCleanBtn' and method 'onCleanText'");
    target.mCleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onCleanText();
        }
      });
    // The header title gets only a click listener; no field holds it.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'onConfirm'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onConfirm();
        }
      });
  }

  public static void reset(AddInterestTagActivity target) {
    target.mEditText = null;
    target.mCleanBtn = null;
  }
}
