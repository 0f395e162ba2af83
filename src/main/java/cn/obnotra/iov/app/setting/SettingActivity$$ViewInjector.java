/*
 * Binds SettingActivity's views to its field and click handlers. inject looks up each view by
 * resource id in source, keeps the about view in aboutBtn, and gives every view a click listener
 * that ignores the clicked view and calls the matching no-argument method on target. reset clears
 * the one field that inject stored.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SettingActivity$$ViewInjector {
  /**
   * target is captured by each listener, so a click calls back into that activity for as long as
   * the views hold their listeners. The description string passed with each lookup names the field
   * or method that needs the view, so a failed lookup reports which binding broke.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about, "field 'aboutBtn' and method 'aboutClick'");
    // The cast assumes the layout's about view is a FullHorizontalButton; any other view type
    // throws ClassCastException here.
    target.aboutBtn = (cn.obnotra.iov.app.widget.FullHorizontalButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.aboutClick();
        }
      });
    // From here on, each view gets only a click binding; no reference to it is kept on target,
    // which is why reset has nothing else to clear.
    view = finder.findRequiredView(source, R.id.setting_my_account, "method 'onSetMyAccount'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetMyAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_message, "method 'onSetMessage'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_privacy, "method 'onSetPrivacy'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetPrivacy();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_clean_chat_record, "method 'cleanChatRecord'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cleanChatRecord();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_clean_temp_data, "method 'cleanTempData'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cleanTempData();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_kplay_setting, "method 'kplaySetting'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.kplaySetting();
        }
      });
    view = finder.findRequiredView(source, R.id.offline_map, "method 'offlineMap'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.offlineMap();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_sign_out_btn, "method 'onSignOutBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSignOutBtn();
        }
      });
  }

  /**
   * Only aboutBtn is nulled; the click listeners stay attached to their views.
   */
  public static void reset(cn.obnotra.iov.app.setting.SettingActivity target) {
    target.aboutBtn = null;
  }
}
