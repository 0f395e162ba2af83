/*
 * Binds the search screen's list, text field, search button and back view to the activity's
 * fields. Taps on the button call goSearch and taps on the back view call back, and reset sets all
 * four fields back to null.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GroupAlterAddressSearchActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GroupAlterAddressSearchActivity target,
                              Object source) {
        View view;
        // Each lookup throws when its id is missing from the layout, naming the field in the
        // message.
        view = finder.findRequiredView(source, R.id.list_group_position, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
        target.mEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.search_btn,
                "field 'mSearchButton' and method 'goSearch'");
        target.mSearchButton = (TextView) view;
        // The listener goes on the view just looked up, so each assignment to view must stay
        // directly before its own setOnClickListener.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.goSearch();
                    }
                });
        view = finder.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'back'");
        target.mBack = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.back();
                    }
                });
    }

    public static void reset(GroupAlterAddressSearchActivity target) {
        target.mListView = null;
        target.mEditText = null;
        target.mSearchButton = null;
        target.mBack = null;
    }
}
