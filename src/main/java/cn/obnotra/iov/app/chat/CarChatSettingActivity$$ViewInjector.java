/*
 * Binds the views of CarChatSettingActivity's layout to its fields and wires its click handlers,
 * looking each view up by id through the ButterKnife Finder. inject fills the fields and attaches
 * the listeners, and reset clears the fields again. inject has to run after the activity's layout
 * is in place, since findRequiredView throws when a view is absent. The news_notification view
 * serves as both a field and a click source.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.mitenix.peldeno3.R;

public class CarChatSettingActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can call back into it. Each quoted description
   * string only labels the binding in the error raised when a required view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final CarChatSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_head_icon, "field 'mCarHeadIcon'");
    target.mCarHeadIcon = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'");
    target.mCommonCarDeviceTypeEnterprise = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_display_name, "field 'mCarDialayName'");
    target.mCarDialayName = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_plate_text, "field 'mCarPlateText'");
    target.mCarPlateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.news_notification, "field 'mNewsNotification' and method 'newsNotification'");
    target.mNewsNotification = (FullHorizontalButton) view;
    // The same view that is stored in mNewsNotification also forwards its clicks to
    // newsNotification, so one lookup serves both the field and the handler.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.newsNotification();
        }
      });
    // car_layout and clear_chat_record_layout are bound only to click methods, not to fields, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.car_layout, "method 'carHeadIconClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.carHeadIconClick();
        }
      });
    view = finder.findRequiredView(source, R.id.clear_chat_record_layout, "method 'setClearBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setClearBtn();
        }
      });
  }

  /**
   * Nulls the five view fields only; the click listeners stay attached to the views themselves.
   */
  public static void reset(CarChatSettingActivity target) {
    target.mCarHeadIcon = null;
    target.mCommonCarDeviceTypeEnterprise = null;
    target.mCarDialayName = null;
    target.mCarPlateText = null;
    target.mNewsNotification = null;
  }
}
