/*
 * Looks up the two required views by id in the given source and assigns them to the activity's
 * fields, then makes a click on the header's right title call SendJoinMsg. The reset method nulls
 * the two view fields again but leaves the click listener in place.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class JoinGroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final JoinGroupActivity target, Object source) {
    View view;
    // The quoted text names the member that needs this view, for the error reported when the id is
    // absent.
    view = finder.findRequiredView(source, R.id.join_group_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.txt_length, "field 'mTxtLength'");
    target.mTxtLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'SendJoinMsg'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.SendJoinMsg();
        }
      });
  }

  public static void reset(JoinGroupActivity target) {
    target.mEditText = null;
    target.mTxtLength = null;
  }
}
