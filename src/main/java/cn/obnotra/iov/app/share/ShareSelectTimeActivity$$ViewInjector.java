/*
 * Binds ShareSelectTimeActivity's views from a source. inject looks up the time selector and the
 * two text views by id, with the quoted field name naming any required view that is missing, and
 * routes clicks on the confirm button to setConfirmBtn. reset clears the three view fields but
 * leaves the click listener on the button.
 */
package cn.obnotra.iov.app.share;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.mitenix.peldeno3.R;

public class ShareSelectTimeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.share.ShareSelectTimeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_selector, "field 'mTimeSelector'");
    target.mTimeSelector = (CircularTimeSelector) view;
    view = finder.findRequiredView(source, R.id.stop_time, "field 'mTimeStopShare'");
    target.mTimeStopShare = (TextView) view;
    view = finder.findRequiredView(source, R.id.select_time, "field 'mTimeValue'");
    target.mTimeValue = (TextView) view;
    // The confirm button is looked up only to attach the listener, so the activity holds no field
    // for it.
    view = finder.findRequiredView(source, R.id.team_time_select_confirm_btn, "method 'setConfirmBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setConfirmBtn();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.share.ShareSelectTimeActivity target) {
    target.mTimeSelector = null;
    target.mTimeStopShare = null;
    target.mTimeValue = null;
  }
}
