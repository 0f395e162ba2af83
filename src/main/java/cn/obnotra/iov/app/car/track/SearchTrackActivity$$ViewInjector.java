/*
 * Binds SearchTrackActivity's view fields and click handlers to its inflated layout. inject looks
 * up each view by resource id through the ButterKnife finder, casts it to the field's declared
 * type and stores it on the target. It also attaches click listeners that call the matching
 * handler methods on the activity. reset sets the view fields back to null. inject must run after
 * the layout is set, because findRequiredView throws when an id is not found.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SearchTrackActivity$$ViewInjector {
    /**
     * The listeners capture the final target, so each click calls that activity's handler. The
     * view variable is reused for each lookup in turn.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.track.SearchTrackActivity target, Object source) {
        View view;
        // The third argument only names what needed the view, as wording for the error raised when
        // the id is missing.
        view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchFilterView'");
        target.mSearchFilterView = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'clearData'");
        target.mCleanBtn = (android.widget.ImageButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.clearData();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");
        target.mCancel = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.cancel();
                    }
                }
        );
        // This view gets no listener, so the cast result is stored directly without going through
        // the view variable.
        target.mRecentSearchLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.recent_search_layout, "field 'mRecentSearchLayout'");
        view = finder.findRequiredView(source, R.id.recent_search_list, "field 'mRecentSearchListView'");
        target.mRecentSearchListView = (android.support.v7.widget.RecyclerView) view;
        view = finder.findRequiredView(source, R.id.search_list, "field 'mSearchListView'");
        target.mSearchListView = (android.support.v7.widget.RecyclerView) view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
        target.mDataLayout = (android.widget.RelativeLayout) view;
        // This button is bound only to a method and has no field, so reset has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.btn_clear_recent, "method 'clearRecentData'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.clearRecentData();
                    }
                }
        );
    }

    /**
     * Nulls the eight view fields. The click listeners set on those views are left in place.
     */
    public static void reset(cn.obnotra.iov.app.car.track.SearchTrackActivity target) {
        target.mSearchFilterView = null;
        target.mCleanBtn = null;
        target.mCancel = null;
        target.mRecentSearchLayout = null;
        target.mRecentSearchListView = null;
        target.mSearchListView = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}
