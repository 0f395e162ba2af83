/*
 * Binds the result screen's list and search field to the activity's fields and sends a tap on the
 * search field to clickEdit; reset sets both fields back to null.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GroupAlterAddressResultActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GroupAlterAddressResultActivity target,
                              Object source) {
        View view;
        // findRequiredView throws when the id is missing from the layout, and the label names the
        // field in that message.
        view = finder.findRequiredView(source, R.id.list_group_position, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.search_input,
                "field 'mEditText' and method 'clickEdit'");
        target.mEditText = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.clickEdit();
                    }
                });
    }

    public static void reset(GroupAlterAddressResultActivity target) {
        target.mListView = null;
        target.mEditText = null;
    }
}
