/*
 * Binds PublicInformActivity's list and confirm button from the inflated layout by id, and routes
 * the button's click to setBtn_confirm; reset clears both references.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PublicInformActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicInformActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inform_list, "field 'mListView'");
    target.mListView = (ListView) view;
    // The description names both the field and the click method, and ButterKnife uses it in the
    // error it raises when this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtn_confirm' and method 'setBtn_confirm'");
    target.mBtn_confirm = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.setBtn_confirm();
        }
      });
  }

  public static void reset(PublicInformActivity target) {
    target.mListView = null;
    target.mBtn_confirm = null;
  }
}
