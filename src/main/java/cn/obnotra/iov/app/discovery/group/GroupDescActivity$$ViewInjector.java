/*
 * Looks up GroupDescActivity's views in the given source by resource id and stores them in its
 * fields, then wires the header's right title to onSavebtn; reset drops the two view references.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GroupDescActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GroupDescActivity target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the source, and the quoted text names
        // the member it was for in that error.
        view = finder.findRequiredView(source, R.id.update_mood_input, "field 'mMoodInput'");
        target.mMoodInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.update_mood_input_length, "field 'mInputLength'");
        target.mInputLength = (TextView) view;
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'onSavebtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onSavebtn();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listener stays on the header view.
     */
    public static void reset(GroupDescActivity target) {
        target.mMoodInput = null;
        target.mInputLength = null;
    }
}
