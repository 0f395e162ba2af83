/*
 * Wires a VHForClear's clear and cannot-clear views into its fields, sends taps on the clear view
 * to onClear, and nulls both fields on reset.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VHForClear$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHForClear target, Object source) {
    View view;
    // The description string names the field and the method that need R.id.clear, for the error
    // raised when that view cannot be found.
    view = finder.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onClear'");
    target.mClear = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClear();
        }
      });
    view = finder.findRequiredView(source, R.id.cannot_clear, "field 'mNotClear'");
    target.mNotClear = view;
  }

  public static void reset(VHForClear target) {
    target.mClear = null;
    target.mNotClear = null;
  }
}
