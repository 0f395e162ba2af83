/*
 * Binds the views of a FriendListActivity to its fields and wires three click handlers, and can
 * later clear those fields again. inject looks up each view by resource id in source, casts it to
 * the field's type and stores it on target. reset sets the same eleven fields back to null. inject
 * must run after the layout holding these ids is in place, because every lookup is required.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class FriendListActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails when source has no view with that id, and the quoted text
     * names the field or method so the failure points at the binding. The cast that follows fails
     * if the layout declares a different view class.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.mainmenu.FriendListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
        target.mCommonHeaderView = (CommonHeaderView) view;
        view = finder.findRequiredView(source, R.id.menu_right_friend_list, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'");
        target.mAlphabeticBar = (QuickAlphabeticBar) view;
        view = finder.findRequiredView(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'");
        target.mAlphabeticTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.search_friend_result, "field 'mSearchRecyclerView'");
        target.mSearchRecyclerView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
        target.mSearchLayout = (SearchLayout) view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
        target.mEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
        target.mInputSearchLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mSearchClear' and method 'onCleanBtn'");
        target.mSearchClear = (ImageButton) view;
        // Clicks on the clear button are forwarded to target.onCleanBtn. target is declared final
        // so the anonymous listener can capture it.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onCleanBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClickCancel'");
        target.mCancel = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onClickCancel();
                    }
                });
        view = finder.findRequiredView(source, R.id.friend_view, "field 'mDataView'");
        target.mDataView = (ViewGroup) view;
        // This view gets only a click binding and no field, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'showMoreSelect'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.showMoreSelect();
                    }
                });
    }

    /**
     * Clears only the eleven fields; the click listeners that inject set stay attached to their
     * views.
     */
    public static void reset(cn.obnotra.iov.app.mainmenu.FriendListActivity target) {
        target.mCommonHeaderView = null;
        target.mListView = null;
        target.mAlphabeticBar = null;
        target.mAlphabeticTv = null;
        target.mSearchRecyclerView = null;
        target.mSearchLayout = null;
        target.mEditText = null;
        target.mInputSearchLayout = null;
        target.mSearchClear = null;
        target.mCancel = null;
        target.mDataView = null;
    }
}
