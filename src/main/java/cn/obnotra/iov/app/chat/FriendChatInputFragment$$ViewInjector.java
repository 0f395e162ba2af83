/*
 * Binds the chat input fragment's fields to views found in the source object and routes clicks on
 * those views to the fragment's handler methods; reset clears the fields again. inject looks up
 * each required view by id, casts it to the field's type, stores it on the target, and then, where
 * a handler exists, attaches an OnClickListener that calls one no-argument method on the target.
 * Some ids get only a field, some get only a listener, and pairs of ids share one handler. inject
 * has to run on an inflated view that holds every id listed here, and before the fragment reads
 * any of these fields.
 */
package cn.obnotra.iov.app.chat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class FriendChatInputFragment$$ViewInjector {
  /**
   * The target is final so every anonymous listener below can capture it. findRequiredView throws
   * when an id is absent from source, so one missing id stops all later bindings. The quoted text
   * names the field and method, and the library puts it into that error message.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.FriendChatInputFragment target, Object source) {
    // One local is reused for every lookup. Each listener's onClick ignores its View argument and
    // only forwards the click to the target.
    View view;
    view = finder.findRequiredView(source, R.id.chat_more_type_btn, "field 'mMoreTypeBtn' and method 'setMoreTypeBtn'");
    target.mMoreTypeBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setMoreTypeBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_1, "field 'mKeyboardPlus' and method 'setMoreTypeKeyboardBtn'");
    target.mKeyboardPlus = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setMoreTypeKeyboardBtn();
        }
      });
    // The EditText gets a click listener too, so tapping the input box calls setInputEditText,
    // which resets the panels and raises the keyboard.
    view = finder.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'");
    target.mInputEdit = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setInputEditText();
        }
      });
    // No listener is set on this view. The fragment passes it to its voice record controller
    // instead.
    view = finder.findRequiredView(source, R.id.friend_chat_voice_input_btn, "field 'mVoiceInputBtn'");
    target.mVoiceInputBtn = (VoiceButtonView) view;
    // The emoji switch, voice switch, send and the three numbered keyboard buttons follow the same
    // pattern: a field cast to Button plus a click handler. The fragment shows only some of them
    // at a time.
    view = finder.findRequiredView(source, R.id.friend_chat_smile_switch_btn, "field 'mExpressBtn' and method 'setExpressBtn'");
    target.mExpressBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setExpressBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_2, "field 'mKeyboardSmile' and method 'setExpressKeyboardBtn'");
    target.mKeyboardSmile = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setExpressKeyboardBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.friend_chat_voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
    target.mVoiceBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setVoiceBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.friend_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
    target.mSendBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setSendBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_3, "field 'mKeyboardVoice' and method 'setVoiceKeyboardBtn'");
    target.mKeyboardVoice = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setVoiceKeyboardBtn();
        }
      });
    // From here to mExpLinearLayout the ids are containers bound only as fields, with no
    // listeners. The fragment toggles their visibility and fills the RadioGroup itself.
    view = finder.findRequiredView(source, R.id.friend_chat_more_panel, "field 'mMoreTypeLayout'");
    target.mMoreTypeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.friend_chat_more_panel_me, "field 'mMoreTypeLayoutMe'");
    target.mMoreTypeLayoutMe = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_type_dial_ll, "field 'mDailLayout'");
    target.mDailLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.friend_chat_more_panel_car, "field 'mMoreTypeLayoutCar'");
    target.mMoreTypeLayoutCar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.friend_chat_more_panel_people, "field 'mFriendChatMorePanelPeople'");
    target.mFriendChatMorePanelPeople = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_type_car_break_rule_ll, "field 'mCarBreakRuleLayout'");
    target.mCarBreakRuleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_type_car_drive_report_ll, "field 'mCarDriveReportLayout'");
    target.mCarDriveReportLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_type_pk_layout, "field 'mPkLayout'");
    target.mPkLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.more_type_car_choose_bar_ll, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.expression_layout, "field 'mExpressionLayout'");
    target.mExpressionLayout = (RelativeLayout) view;
    // The ViewPager, indicator and the two expression containers are only stored here. The
    // fragment hands them to its expression helper later.
    view = finder.findRequiredView(source, R.id.my_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'");
    target.mExpChooseLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_exp_rg, "field 'mExpLinearLayout'");
    target.mExpLinearLayout = (LinearLayout) view;
    // From here on each view gets only a click listener and no field, so reset has nothing to
    // clear for these views.
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_car_place, "method 'setCarPlaceBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setCarPlaceBtn();
        }
      });
    // The p_ id is bound to the same handler as the id above it. Either copy of the button
    // triggers the same fragment action, and the same holds for the track, location-sharing and
    // car-condition pairs below.
    view = finder.findRequiredView(source, R.id.p_choose_more_type_msg_car_place, "method 'setCarPlaceBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setCarPlaceBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_track, "method 'setTrackBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setTrackBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.p_choose_more_type_msg_track, "method 'setTrackBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setTrackBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.location_sharing_btn, "method 'setLocationSharingBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setLocationSharingBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.p_location_sharing_btn, "method 'setLocationSharingBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setLocationSharingBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_car_condition, "method 'setCarConditionBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setCarConditionBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.p_choose_more_type_msg_car_condition, "method 'setCarConditionBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setCarConditionBtn();
        }
      });
    // The break-rule, drive-report, PK, position, dial, picture and camera entries each map a
    // single id to a single handler.
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_my_break_rul, "method 'setBreakRuleBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setBreakRuleBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_my_drive_report, "method 'setDriveReportBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setDriveReportBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_pk, "method 'setPkBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setPkBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_my_pos, "method 'setPersionPositionBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setPersionPositionBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.more_type_dial_btn, "method 'setDailBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setDailBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setPicBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setCapturePhotoBtn();
        }
      });
  }

  /**
   * Nulls each of the 23 fields assigned in inject, in the same order. The click listeners stay
   * attached to their views and still hold the target captured by inject.
   */
  public static void reset(cn.obnotra.iov.app.chat.FriendChatInputFragment target) {
    target.mMoreTypeBtn = null;
    target.mKeyboardPlus = null;
    target.mInputEdit = null;
    target.mVoiceInputBtn = null;
    target.mExpressBtn = null;
    target.mKeyboardSmile = null;
    target.mVoiceBtn = null;
    target.mSendBtn = null;
    target.mKeyboardVoice = null;
    target.mMoreTypeLayout = null;
    target.mMoreTypeLayoutMe = null;
    target.mDailLayout = null;
    target.mMoreTypeLayoutCar = null;
    target.mFriendChatMorePanelPeople = null;
    target.mCarBreakRuleLayout = null;
    target.mCarDriveReportLayout = null;
    target.mPkLayout = null;
    target.mRadioGroup = null;
    target.mExpressionLayout = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mExpChooseLinearLayout = null;
    target.mExpLinearLayout = null;
  }
}
