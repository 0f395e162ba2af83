/*
 * Connects the views of GroupCarsActivity's layout to the activity's fields and click methods, and
 * later clears those fields again. inject looks up each id through the Finder inside source, casts
 * the view to the field's widget type and stores it on target. For the clear button, the cancel
 * text and the header's right title, it also attaches an OnClickListener that calls the matching
 * activity method. reset nulls the thirteen fields that inject assigned and leaves the listeners
 * on their views.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

public class GroupCarsActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent from source, and the description string names
     * the field or method in that failure. Every id here must therefore exist in the layout the
     * activity has set before inject runs.
     */
    public static void inject(ButterKnife.Finder finder, final GroupCarsActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.search_groupCar_result, "field 'mSearchListView'");
        target.mSearchListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
        target.mSearchInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
        target.mSearchLayout = (SearchLayout) view;
        view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
        target.mInputSearchLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mSearchClear' and method 'clerTextContent'");
        target.mSearchClear = (ImageButton) view;
        // The anonymous listener captures the final target, so a tap goes straight to the
        // activity's method with no further lookup.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.clerTextContent();
                    }
                });
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
        target.mCancel = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.onCancel();
                    }
                });
        view = finder.findRequiredView(source, R.id.search_groupCar_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.search_groupCar_date_layout, "field 'mDataLayout'");
        target.mDataLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.right_assort, "field 'assortView'");
        target.assortView = (AssortView) view;
        view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
        target.mCommonHeaderView = (CommonHeaderView) view;
        view = finder.findRequiredView(source, R.id.lin_result, "field 'mLinResult'");
        target.mLinResult = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.lin_result_data, "field 'mLinResultData'");
        target.mLinResultData = (LinearLayout) view;
        // header_right_title has no field on the activity, so only its click listener is kept and
        // the view reference is discarded.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'startAddGroupCar'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.startAddGroupCar();
                    }
                });
    }

    /**
     * Call this only after inject. Each view reference is dropped, but no listener is removed.
     */
    public static void reset(GroupCarsActivity target) {
        target.mListView = null;
        target.mSearchListView = null;
        target.mSearchInput = null;
        target.mSearchLayout = null;
        target.mInputSearchLayout = null;
        target.mSearchClear = null;
        target.mCancel = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.assortView = null;
        target.mCommonHeaderView = null;
        target.mLinResult = null;
        target.mLinResultData = null;
    }
}
