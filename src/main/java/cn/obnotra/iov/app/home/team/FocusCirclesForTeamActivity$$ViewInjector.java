/*
 * Binds the activity's view fields and click handlers by looking each one up in the inflated
 * layout, and clears those fields again. inject must run after the layout is set, because every
 * lookup here is required: ButterKnife's findRequiredView throws when the id is absent and names
 * the field from the description string. reset nulls the same nine fields so the views can be
 * released.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

public class FocusCirclesForTeamActivity$$ViewInjector {
    /**
     * Looks up each view in source through finder and casts it to its field type. For the clear
     * and cancel views it also installs listeners. target is final so the anonymous listeners can
     * call back into it.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.FocusCirclesForTeamActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_circles, "field 'listCircle'");
        target.listCircle = (ListView) view;
        view = finder.findRequiredView(source, R.id.circle_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.circle_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
        target.mEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
        target.mSearchLayout = (SearchLayout) view;
        view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
        target.mInputSearchLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
        target.mCommonHeaderView = (CommonHeaderView) view;
        // This view carries both a field and a click method. After mClearBtn is assigned, the same
        // view gets a listener that ignores the clicked view and calls setClearBtnOnClick.
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
        target.mClearBtn = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.setClearBtnOnClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelBtn'");
        target.mCancelTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onCancelBtn();
                    }
                });
    }

    /**
     * Sets to null exactly the fields that inject assigned; listeners already installed on the
     * views are left in place.
     */
    public static void reset(cn.obnotra.iov.app.home.team.FocusCirclesForTeamActivity target) {
        target.listCircle = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mEditText = null;
        target.mSearchLayout = null;
        target.mInputSearchLayout = null;
        target.mCommonHeaderView = null;
        target.mClearBtn = null;
        target.mCancelTv = null;
    }
}
