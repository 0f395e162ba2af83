/*
 * Binds the car list and main layout of CircleChooseCarActivity, and routes clicks on the header
 * right title to setCancelBtn. reset clears only the two fields, because the header view is looked
 * up for its listener and not stored.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CircleChooseCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CircleChooseCarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle_choose_car_list, "field 'carListView'");
    target.carListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    // The view is needed only to attach the listener, so no field receives it.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'setCancelBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setCancelBtn();
        }
      });
  }

  public static void reset(CircleChooseCarActivity target) {
    target.carListView = null;
    target.mMainLayout = null;
  }
}
