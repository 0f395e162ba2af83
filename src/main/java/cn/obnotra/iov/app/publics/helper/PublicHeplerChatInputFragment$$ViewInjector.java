/*
 * Binds the chat input fragment's fields to views found by id under a source, and attaches click
 * listeners that forward to the fragment's handler methods; reset clears those fields again.
 * inject looks up each id with findRequiredView and casts the view to the field's type. Where a
 * handler is named, it also attaches an anonymous listener that calls the matching method on
 * target. The listeners capture target, so clicks always reach the fragment instance passed to
 * inject. reset must run when the views go away, so that the fragment no longer holds them.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class PublicHeplerChatInputFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose description string names the field and method
   * being bound and is used in the error when the id is not found. The lookups are independent of
   * each other, and view is only a reused temporary, so their order does not change the result.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.helper.PublicHeplerChatInputFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plus_more_type_btn, "field 'mPlusMoreTypeBtn' and method 'setMoreTypeBtn'");
    target.mPlusMoreTypeBtn = (Button) view;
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
    // The voice input view gets a field but no listener here; the fragment hands it to its voice
    // record controller, which handles its presses.
    target.mVoiceInputBtn = (VoiceButtonView) finder.findRequiredView(source, R.id.friend_chat_voice_input_btn, "field 'mVoiceInputBtn'");
    view = finder.findRequiredView(source, R.id.expression_btn, "field 'mExpressBtn' and method 'setExpressBtn'");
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
    view = finder.findRequiredView(source, R.id.voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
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
    // The panels and the expression-page views get fields only; the fragment shows and hides them
    // but they take no clicks.
    target.mPlusMoreTypeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.plus_more_panel, "field 'mPlusMoreTypeLayout'");
    view = finder.findRequiredView(source, R.id.expression_layout, "field 'mExpressionLayout'");
    target.mExpressionLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'");
    target.mExpChooseLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_exp_rg, "field 'mExpLinearLayout'");
    target.mExpLinearLayout = (LinearLayout) view;
    // The two plus-panel entries get a click listener but no field, so reset has nothing to clear
    // for them.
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
   * Nulls the same fifteen fields that inject assigns; any fragment method that reads them
   * afterwards gets null.
   */
  public static void reset(cn.obnotra.iov.app.publics.helper.PublicHeplerChatInputFragment target) {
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
  }
}
