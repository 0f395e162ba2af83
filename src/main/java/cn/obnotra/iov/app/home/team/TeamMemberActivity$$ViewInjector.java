/*
 * Binds the views of a TeamMemberActivity to its fields and wires three click handlers to its
 * methods. inject must run after the activity's layout is set, because every lookup is by id
 * within source. reset later drops the field references again. Both work on the same thirteen
 * fields, and reset touches only fields, not listeners.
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

import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

public class TeamMemberActivity$$ViewInjector {
    /**
     * Each findRequiredView call passes a description of the field or method being bound, which
     * ButterKnife uses in the exception it throws when the id is absent. One missing view
     * therefore aborts the whole injection at that point. target is final so the anonymous
     * listeners can capture it and call back into the activity.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.TeamMemberActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
        target.mCommonHeaderView = (cn.obnotra.iov.app.widget.CommonHeaderView) (CommonHeaderView) view;
        view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
        target.mListView = (android.widget.ListView) (ListView) view;
        view = finder.findRequiredView(source, R.id.group_result_listview, "field 'mResultListView'");
        target.mResultListView = (android.widget.ListView) (ListView) view;
        view = finder.findRequiredView(source, R.id.lin_result, "field 'mLinResult'");
        target.mLinResult = (android.widget.RelativeLayout) (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.lin_result_data, "field 'mLinResultData'");
        target.mLinResultData = (android.widget.LinearLayout) (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.right_assort, "field 'mAssortView'");
        target.mAssortView = (cn.obnotra.iov.app.widget.AssortView) (AssortView) view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
        target.mEditText = (android.widget.EditText) (EditText) view;
        view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
        target.mSearchLayout = (cn.obnotra.iov.app.widget.SearchLayout) (SearchLayout) view;
        view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
        target.mInputSearchLayout = (android.widget.LinearLayout) (LinearLayout) view;
        // This view gets both a field and a click method, so the same lookup feeds the assignment
        // and the listener.
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
        target.mCancel = (android.widget.TextView) (TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View p0) {
                target.onCancel();
            }
        });
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mButtonClear' and method 'setButtonClear'");
        target.mButtonClear = (android.widget.ImageButton) (ImageButton) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View p0) {
                target.setButtonClear();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.RelativeLayout) (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.search_group_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (android.widget.RelativeLayout) (RelativeLayout) view;
        // The right header title is bound only as a click target and has no field, which is why
        // reset does not mention it.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'transfer'");
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View p0) {
                target.transfer();
            }
        });
    }

    /**
     * Clears every injected field so the activity no longer holds the views. Click listeners set
     * by inject stay on the views.
     */
    public static void reset(cn.obnotra.iov.app.home.team.TeamMemberActivity target) {
        target.mCommonHeaderView = null;
        target.mListView = null;
        target.mResultListView = null;
        target.mLinResult = null;
        target.mLinResultData = null;
        target.mAssortView = null;
        target.mEditText = null;
        target.mSearchLayout = null;
        target.mInputSearchLayout = null;
        target.mCancel = null;
        target.mButtonClear = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}
