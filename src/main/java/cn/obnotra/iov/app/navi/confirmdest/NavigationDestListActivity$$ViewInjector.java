/*
 * Binds the activity's views by resource id and wires three click handlers. inject looks up each
 * required view in source through the finder, casts it to the field's type and stores it on
 * target. The search input, back button and recording button also get listeners that call
 * toInputDest, backUp and toVoiceFragment. reset clears the same six fields so the activity no
 * longer holds the views.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class NavigationDestListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity target, Object source) {
        View view;
        // The description names the field and method that depend on this view; findRequiredView
        // uses it when reporting a missing view.
        view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchFilterView' and method 'toInputDest'");
        target.mSearchFilterView = (EditText) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.toInputDest();
            }
        });
        view = finder.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'backUp'");
        target.mBack = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.backUp();
            }
        });
        view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn'");
        target.mSearchBtn = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.content_list, "field 'mContentRecycler'");
        target.mContentRecycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
        target.mVoiceBtn = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.toVoiceFragment();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to the views.
     */
    public static void reset(cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity target) {
        target.mSearchFilterView = null;
        target.mBack = null;
        target.mSearchBtn = null;
        target.mContentLayout = null;
        target.mContentRecycler = null;
        target.mVoiceBtn = null;
    }
}
