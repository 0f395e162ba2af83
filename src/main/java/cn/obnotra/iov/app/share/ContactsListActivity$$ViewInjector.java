/*
 * Binds six views of ContactsListActivity by looking each ID up in the given source and casting it
 * to the field's type, and clears those same fields again in reset. The string passed with each
 * lookup names the field, for ButterKnife to use in its error when the view is missing.
 */
package cn.obnotra.iov.app.share;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.mitenix.peldeno3.R;

public class ContactsListActivity$$ViewInjector {
    /**
     * Each cast assumes the layout's view with that ID has the field's type; a mismatch throws
     * ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.share.ContactsListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
        target.mEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.friend_lv, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.right_assort, "field 'mAssortView'");
        target.mAssortView = (AssortView) view;
        view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
        target.mSearchLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.search_listview, "field 'mSearchListView'");
        target.mSearchListView = (ListView) view;
    }

    /**
     * Leaves every bound field null, so the views must be injected again before the activity uses
     * them.
     */
    public static void reset(cn.obnotra.iov.app.share.ContactsListActivity target) {
        target.mEditText = null;
        target.mMainLayout = null;
        target.mListView = null;
        target.mAssortView = null;
        target.mSearchLayout = null;
        target.mSearchListView = null;
    }
}
