/*
 * Binds the chat input fragment's views from a layout source. Each id is looked up as a required
 * view, cast to the type of the matching field on the target, and stored there. Clickable views
 * also get a click listener that calls one no-argument method on the target. inject must run once
 * the layout exists and before the target uses any of its view fields, and reset later sets the
 * same nineteen fields back to null.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PublicAccountChatInputFragment$$ViewInjector {
  /**
   * source is whatever the finder searches, here the inflated fragment root. Every listener
   * captures target, so it keeps calling methods on that same fragment instance for as long as the
   * view holds the listener. The local view is reused for each lookup, so each listener is set on
   * the view found just before it.
   */
  public static void inject(final ButterKnife.Finder finder, final PublicAccountChatInputFragment target, Object source) {
    View view;
    // A required lookup does not return null; if the layout lacks this id the finder fails, and
    // the description string names the field and method that needed it. A view of another class
    // than Button makes the cast throw ClassCastException.
    view = finder.findRequiredView(source, R.id.plus_more_type_btn, "field 'mPlusMoreTypeBtn' and method 'setMoreTypeBtn'");
    target.mPlusMoreTypeBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setMoreTypeBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_1, "field 'mKeyboardPlus' and method 'setMoreTypeKeyboardBtn'");
    target.mKeyboardPlus = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setMoreTypeKeyboardBtn();
        }
      });
    // The text entry is both stored as the input field and given a click listener, so a tap on the
    // edit text itself runs setInputEditText.
    view = finder.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'");
    target.mInputEdit = (android.widget.EditText) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setInputEditText();
        }
      });
    // The hold-to-talk view gets a field but no listener here; the fragment hands it to its voice
    // record controller instead.
    view = finder.findRequiredView(source, R.id.friend_chat_voice_input_btn, "field 'mVoiceInputBtn'");
    target.mVoiceInputBtn = (cn.obnotra.iov.app.messages.voice.VoiceButtonView) view;
    view = finder.findRequiredView(source, R.id.expression_btn, "field 'mExpressBtn' and method 'setExpressBtn'");
    target.mExpressBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setExpressBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_2, "field 'mKeyboardSmile' and method 'setExpressKeyboardBtn'");
    target.mKeyboardSmile = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setExpressKeyboardBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
    target.mVoiceBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setVoiceBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.friend_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
    target.mSendBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setSendBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_3, "field 'mKeyboardVoice' and method 'setVoiceKeyboardBtn'");
    target.mKeyboardVoice = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setVoiceKeyboardBtn();
        }
      });
    // From here to the service bar the views are containers and indicators that the fragment only
    // shows, hides or fills, so they receive fields without listeners.
    view = finder.findRequiredView(source, R.id.plus_more_panel, "field 'mPlusMoreTypeLayout'");
    target.mPlusMoreTypeLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.expression_layout, "field 'mExpressionLayout'");
    target.mExpressionLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_viewpager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (com.viewpagerindicator.CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'");
    target.mExpChooseLinearLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_exp_rg, "field 'mExpLinearLayout'");
    target.mExpLinearLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.public_more_service, "field 'mMoreServiceBtn'");
    target.mMoreServiceBtn = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.right_layout, "field 'mRightLayout'");
    target.mRightLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.service_first_menu_layout, "field 'mFirstMenuLayout'");
    target.mFirstMenuLayout = (android.widget.LinearLayout) view;
    // This container is both stored and clickable; tapping it toggles between the service menu bar
    // and the text input through onClickMoreService.
    view = finder.findRequiredView(source, R.id.public_more_service_layout, "field 'mMoreServiceLayout' and method 'onClickMoreService'");
    target.mMoreServiceLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickMoreService();
        }
      });
    // The two picture actions in the plus panel get listeners only and no field, which is why
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setPicBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setCapturePhotoBtn();
        }
      });
  }

  /**
   * reset nulls only the fields and removes no click listener, so a listener that fires afterwards
   * still calls into the target. Every field set in inject is cleared here in the same order.
   */
  public static void reset(PublicAccountChatInputFragment target) {
    target.mPlusMoreTypeBtn = null;
    target.mKeyboardPlus = null;
    target.mInputEdit = null;
    target.mVoiceInputBtn = null;
    target.mExpressBtn = null;
    target.mKeyboardSmile = null;
    target.mVoiceBtn = null;
    target.mSendBtn = null;
    target.mKeyboardVoice = null;
    target.mPlusMoreTypeLayout = null;
    target.mExpressionLayout = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mExpChooseLinearLayout = null;
    target.mExpLinearLayout = null;
    target.mMoreServiceBtn = null;
    target.mRightLayout = null;
    target.mFirstMenuLayout = null;
    target.mMoreServiceLayout = null;
  }
}
