/*
 * Binds the edit screen's views from the given source into its four fields. It also routes taps on
 * the clear button to onCleanText and taps on the header's right title to doSave. reset clears
 * those fields again.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CommonItemUserEditActivity$$ViewInjector {
    /**
     * Each lookup uses ButterKnife's findRequiredView, which fails instead of returning null when
     * the id is absent; the description string names the field and method for that failure's
     * message.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.CommonItemUserEditActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_item_input, "field 'mCommonItemInput'");
        target.mCommonItemInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_clean_btn, "field 'mCleanBtn' and method 'onCleanText'");
        target.mCleanBtn = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onCleanText();
                    }
                });
        target.mHintView = (TextView) finder.findRequiredView(source, R.id.set_group_remark_hint, "field 'mHintView'");
        view = finder.findRequiredView(source, R.id.header_right_title, "field 'mRightTxt' and method 'doSave'");
        target.mRightTxt = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.doSave();
                    }
                });
    }

    /**
     * Nulls every injected field so the target stops holding its views; the click listeners set in
     * inject stay attached to the views themselves.
     */
    public static void reset(cn.obnotra.iov.app.user.CommonItemUserEditActivity target) {
        target.mCommonItemInput = null;
        target.mCleanBtn = null;
        target.mHintView = null;
        target.mRightTxt = null;
    }
}
