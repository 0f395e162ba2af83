/*
 * Binds the select-track screen's views to the activity's fields and wires the header title's
 * click to the activity's merge action. reset clears the same eight fields so the activity no
 * longer holds the views.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;

import butterknife.ButterKnife;

/** Helper class to inject views and listeners into an Activity or View. */
public class SelectTrackActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView. Its description string names the field in the
     * error raised when the id is absent, so a missing view fails here rather than later as a null
     * field. Each result is cast to the field's declared type; mTimeLine stays a plain View.
     */
    public static void inject(final ButterKnife.Finder finder, final cn.obnotra.iov.app.car.track.SelectTrackActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.select_track_list, "field 'mRefreshListView'");
        target.mRefreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
        view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.header_right_title, "field 'mHeaderRightTv' and method 'mergeTrack'");
        target.mHeaderRightTv = (android.widget.TextView) view;
        // Clicking the header title calls mergeTrack on the target, the same method the activity
        // marks with OnClick.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.mergeTrack();
                    }
                });
        view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.FrameLayout) view;
        view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.data_layout, "field 'mDataLayout'");
        target.mDataLayout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.item_vertical_line_v, "field 'mTimeLine'");
        target.mTimeLine = view;
        view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.header_view_search_btn, "field 'mSearchBtn'");
        target.mSearchBtn = (android.widget.Button) view;
        view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.header_view_start_time_tv, "field 'mStartTimeTv'");
        target.mStartTimeTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.header_view_end_time_tv, "field 'mEndTimeTv'");
        target.mEndTimeTv = (android.widget.TextView) view;
    }

    /**
     * Nulls exactly the fields that inject sets.
     */
    public static void reset(cn.obnotra.iov.app.car.track.SelectTrackActivity target) {
        target.mRefreshListView = null;
        target.mHeaderRightTv = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mTimeLine = null;
        target.mSearchBtn = null;
        target.mStartTimeTv = null;
        target.mEndTimeTv = null;
    }
}
