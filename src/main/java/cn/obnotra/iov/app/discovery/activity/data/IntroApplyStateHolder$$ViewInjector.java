/*
 * Binds an IntroApplyStateHolder's participant text and cancel button to its fields by resource
 * id, and reset clears those references. A missing id makes findRequiredView throw.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class IntroApplyStateHolder$$ViewInjector {
  /**
   * Stores the two views on target, casting each to its field type; no listener is set here.
   */
  public static void inject(ButterKnife.Finder finder, IntroApplyStateHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_participants, "field 'participantsTv'");
    target.participantsTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_cancel_apply, "field 'cancelBtn'");
    target.cancelBtn = (Button) view;
  }

  public static void reset(IntroApplyStateHolder target) {
    target.participantsTv = null;
    target.cancelBtn = null;
  }
}
