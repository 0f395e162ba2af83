/*
 * Connects the views of NewsNotificationActivity's layout to its fields and routes clicks on the
 * four CheckBoxes to the activity's handler methods. inject looks up each view by id in the
 * source, casts it to the field's type and assigns it. reset clears the same nine fields. inject
 * can only succeed once the layout holding these ids is in place, which is why the activity calls
 * it after setContentView.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.mitenix.peldeno3.R;

public class NewsNotificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.NewsNotificationActivity target, Object source) {
    View view;
    // The text argument names the field, and the method where there is one, so that the finder can
    // report which binding failed when a required view is missing.
    view = finder.findRequiredView(source, R.id.scroolView, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.setting_news_notification_layout, "field 'mNewSwitchBtn' and method 'newsNotificationClick'");
    target.mNewSwitchBtn = (CheckBox) view;
    // A CheckBox toggles its checked state before its click listener runs, so the handler reads
    // the state the user just chose. The clicked view p0 is ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.newsNotificationClick();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_news_notification_disturb, "field 'mDisturbSwitchBtn' and method 'disturbBtnClick'");
    target.mDisturbSwitchBtn = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.disturbBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_news_notification_switch_sound, "field 'mSoundSwitchBtn' and method 'soundBtnClick'");
    target.mSoundSwitchBtn = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.soundBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_news_notification_switch_vibrate, "field 'mVibrateSwitchBtn' and method 'vibrateBtnClick'");
    target.mVibrateSwitchBtn = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.vibrateBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.sound_vibrate_hint, "field 'mSoundVibrateHint'");
    target.mSoundVibrateHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.news_notification_hint, "field 'mNewsNotificationHint'");
    target.mNewsNotificationHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_message_manager_layout, "field 'mCarMessageManagerLayout'");
    target.mCarMessageManagerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_list_view, "field 'mCarListView'");
    target.mCarListView = (ListViewNoVScroll) view;
  }

  /**
   * Sets to null all nine references that inject assigned, so the activity stops pointing at these
   * views.
   */
  public static void reset(cn.obnotra.iov.app.setting.NewsNotificationActivity target) {
    target.mScrollView = null;
    target.mNewSwitchBtn = null;
    target.mDisturbSwitchBtn = null;
    target.mSoundSwitchBtn = null;
    target.mVibrateSwitchBtn = null;
    target.mSoundVibrateHint = null;
    target.mNewsNotificationHint = null;
    target.mCarMessageManagerLayout = null;
    target.mCarListView = null;
  }
}
