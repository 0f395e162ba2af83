/*
 * Binds BindCarDeviceActivity's views by resource id and connects their clicks to its handler
 * methods; reset clears the stored view references afterwards.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class BindCarDeviceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.BindCarDeviceActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout; the quoted text names the field and
    // method for that error message.
    view = finder.findRequiredView(source, R.id.add_car_next_step_btn, "field 'mSubmitButton' and method 'submitClick'");
    target.mSubmitButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.submitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.serveAuthor_check, "field 'mServerImage'");
    target.mServerImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.serveAuthor_textView, "field 'mServeAuthorTextView'");
    target.mServeAuthorTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.server_layout, "field 'mServeAuthorLayout'");
    target.mServeAuthorLayout = (LinearLayout) view;
    // The header's right title is looked up only to attach a click listener, so no field holds it
    // and reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'rightTextClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.rightTextClick();
        }
      });
  }

  /**
   * Only the four stored fields are set to null; listeners already attached to the views stay in
   * place.
   */
  public static void reset(cn.obnotra.iov.app.car.BindCarDeviceActivity target) {
    target.mSubmitButton = null;
    target.mServerImage = null;
    target.mServeAuthorTextView = null;
    target.mServeAuthorLayout = null;
  }
}
