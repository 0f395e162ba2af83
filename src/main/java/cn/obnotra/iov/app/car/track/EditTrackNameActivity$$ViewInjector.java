/*
 * Binds the name field, the clear button and the header's right title of EditTrackNameActivity. It
 * also wires two clicks: the clear button calls onCilcik and the right title calls complete. reset
 * nulls the three fields.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class EditTrackNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditTrackNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_track_name, "field 'mEditView'");
    target.mEditView = (EditText) view;
    view = finder.findRequiredView(source, R.id.menu_right_edit_clean_btn, "field 'mCleanBtn' and method 'onCilcik'");
    target.mCleanBtn = (ImageButton) view;
    // The listener keeps its own reference to target, so calls still reach the activity after
    // reset. reset does not remove the listeners.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onCilcik();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mRightView' and method 'complete'");
    target.mRightView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.complete();
        }
      });
  }

  public static void reset(EditTrackNameActivity target) {
    target.mEditView = null;
    target.mCleanBtn = null;
    target.mRightView = null;
  }
}
