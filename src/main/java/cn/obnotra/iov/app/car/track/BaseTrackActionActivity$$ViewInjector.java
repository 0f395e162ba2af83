/*
 * Binds six views of BaseTrackActionActivity by resource id and later clears them. inject looks
 * each view up through the ButterKnife finder, which fails with the quoted field description if a
 * required view is absent, then casts it to the field's type. reset nulls the same six fields so
 * the activity no longer holds the views.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class BaseTrackActionActivity$$ViewInjector {
    /**
     * Must run after the activity's layout is set, as onCreate does, or every lookup fails.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.track.BaseTrackActionActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.trace_statistics_ll, "field 'traceStatisticsLayout'");
        target.traceStatisticsLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.map_info, "field 'mapInfo'");
        target.mapInfo = view;
        view = finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
        target.mBeginPlaceTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.begin_time_tv, "field 'mBeginTimeTv'");
        target.mBeginTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
        target.mEndPlaceTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
        target.mEndTimeTv = (TextView) view;
    }

    /**
     * Clears exactly the fields inject assigned.
     */
    public static void reset(cn.obnotra.iov.app.car.track.BaseTrackActionActivity target) {
        target.traceStatisticsLayout = null;
        target.mapInfo = null;
        target.mBeginPlaceTv = null;
        target.mBeginTimeTv = null;
        target.mEndPlaceTv = null;
        target.mEndTimeTv = null;
    }
}
