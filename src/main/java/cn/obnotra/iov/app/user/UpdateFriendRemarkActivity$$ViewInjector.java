/*
 * Wires UpdateFriendRemarkActivity to its layout. inject stores the remark input and the clear
 * button in the activity's fields, and routes clicks on the clear button and on the header's right
 * title to the activity's handlers. reset drops the two field references.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class UpdateFriendRemarkActivity$$ViewInjector {
    /**
     * Each lookup is required, so if the layout lacks any of the three ids, inject fails with an
     * error naming the quoted field or method.
     */
    public static void inject(ButterKnife.Finder finder, final UpdateFriendRemarkActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.update_remark_input, "field 'contentInput'");
        target.contentInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_clean_btn, "field 'cleanBtn' and method 'onCleanText'");
        target.cleanBtn = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View p0
            ) {
                target.onCleanText();
            }
        });
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'completeClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View p0
            ) {
                target.completeClick();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on their views.
     */
    public static void reset(UpdateFriendRemarkActivity target) {
        target.contentInput = null;
        target.cleanBtn = null;
    }
}
