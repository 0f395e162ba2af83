/*
 * Binds the contact list screen's views into MobileContactActivity: inject finds each required
 * view by id, casts it to the field's type and stores it, and adds click listeners that call
 * setClearBtnOnClick for the clear button and onCancel for the cancel text. reset undoes the field
 * part by nulling all nine fields.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

public class MobileContactActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MobileContactActivity target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the source; the quoted text names the
        // field or method in that error.
        view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
        target.mCommonHeaderView = (CommonHeaderView) view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mEditInput'");
        target.mEditInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
        target.mInputSearchLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
        target.mSearchLayout = (SearchLayout) view;
        // The clear button is both stored and wired, so one lookup serves both the field and the
        // click handler.
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
        target.mClearBtn = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setClearBtnOnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
        target.mCancel = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onCancel();
            }
        });
        // The list and the main and data layouts are only stored; the activity sets the list's
        // click listener and hands the two layouts to its tip module itself.
        view = finder.findRequiredView(source, R.id.friend_add_listView, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.friend_add_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.friend_add_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (LinearLayout) view;
    }

    /**
     * Listeners added in inject stay attached to their views after this.
     */
    public static void reset(MobileContactActivity target) {
        target.mCommonHeaderView = null;
        target.mEditInput = null;
        target.mInputSearchLayout = null;
        target.mSearchLayout = null;
        target.mClearBtn = null;
        target.mCancel = null;
        target.mListView = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}
