/*
 * Binds the eleven view fields of CarChatInputFragment to views in its inflated layout, and clears
 * them again later. inject looks up each view by id, casts it to the field's type, stores it on
 * the fragment and, for six of the views, sets a click listener that calls a fragment method.
 * reset sets every field that inject assigned back to null. The fragment's ButterKnife.inject call
 * in onCreateView runs inject, and ButterKnife.reset in onDestroy runs reset.
 */
package cn.obnotra.iov.app.chat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class CarChatInputFragment$$ViewInjector {
    /**
     * Assignment order follows the layout ids one by one, so each view is stored on the fragment
     * before its listener is set. The description string passed with each lookup names the field
     * and method bound to that id, for the finder to report if the view is required but absent.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.CarChatInputFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chat_more_type_btn, "field 'mMoreTypeBtn' and method 'setMoreTypeBtn'");
        target.mMoreTypeBtn = (Button) view;
        // Each listener ignores the clicked view and just forwards to the fragment method with the
        // same name as in the description, so the fragment's @OnClick methods are the only click
        // handlers.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setMoreTypeBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.car_chat_keyboard, "field 'mKeyboardBtn' and method 'setMoreKeyboardBtn'");
        target.mKeyboardBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setMoreKeyboardBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.car_chat_msg_edit, "field 'mInputEdit' and method 'setInputEditText'");
        target.mInputEdit = (EditText) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setInputEditText();
                    }
                });
        // The voice input button and the space beside it get no listener here, because the
        // fragment hands mVoiceInputBtn to its VoiceCarChatController, which handles touches on
        // it.
        view = finder.findRequiredView(source, R.id.car_chat_voice_input_btn, "field 'mVoiceInputBtn'");
        target.mVoiceInputBtn = (ImageView) view;
        view = finder.findRequiredView(source, R.id.car_chat_voice_input_space, "field 'mVoiceInputSpace'");
        target.mVoiceInputSpace = view;
        view = finder.findRequiredView(source, R.id.car_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
        target.mSendBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setSendBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.friend_chat_voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
        target.mVoiceBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setVoiceBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.keyboard_voice, "field 'mVoiceKeyboardBtn' and method 'setVoiceKeyboardBtn'");
        target.mVoiceKeyboardBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setVoiceKeyboardBtn();
                    }
                });
        // The panel, pager and indicator only need references: the fragment fills the pager in
        // setCommonBarData and shows or hides the panel itself.
        view = finder.findRequiredView(source, R.id.car_chat_more_panel, "field 'mMoreTypeLayout'");
        target.mMoreTypeLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.my_viewpager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mIndicator = (CirclePageIndicator) view;
    }

    /**
     * Clears the same eleven fields inject set. After this runs, fragment code that touches these
     * views without a null check would fail.
     */
    public static void reset(cn.obnotra.iov.app.chat.CarChatInputFragment target) {
        target.mMoreTypeBtn = null;
        target.mKeyboardBtn = null;
        target.mInputEdit = null;
        target.mVoiceInputBtn = null;
        target.mVoiceInputSpace = null;
        target.mSendBtn = null;
        target.mVoiceBtn = null;
        target.mVoiceKeyboardBtn = null;
        target.mMoreTypeLayout = null;
        target.mViewPager = null;
        target.mIndicator = null;
    }
}
