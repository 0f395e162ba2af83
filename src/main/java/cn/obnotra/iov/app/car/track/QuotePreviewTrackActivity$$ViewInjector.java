/*
 * Binds each view of the trip-detail layout to its field on QuotePreviewTrackActivity by resource
 * id, and wires the three clickable views to the activity's handler methods. reset clears the same
 * fields. inject must run after the layout is set, because every lookup is required and each view
 * is cast to the field's declared type.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class QuotePreviewTrackActivity$$ViewInjector {
    /**
     * Looks up each id in source through finder. The quoted description names the field, and the
     * method if any, for the error reported when a required view is absent. The single local view
     * is reused for every lookup.
     */
    public static void inject(ButterKnife.Finder finder, final QuotePreviewTrackActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
        target.mBeginPlaceTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.begin_time_tv, "field 'mBeginTimeTv'");
        target.mBeginTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
        target.mEndPlaceTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
        target.mEndTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.track_mile_tv, "field 'mTrackMileTv'");
        target.mTrackMileTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.track_oil_tv, "field 'mTrackOilTv'");
        target.mTrackOilTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.track_time_tv, "field 'mTrackTimeTv'");
        target.mTrackTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.time_unit, "field 'mTimeUnit'");
        target.mTimeUnit = (TextView) view;
        view = finder.findRequiredView(source, R.id.average_speed_tv, "field 'mAverageSpeed'");
        target.mAverageSpeed = (TextView) view;
        view = finder.findRequiredView(source, R.id.max_speed_tv, "field 'mMaxSpeed'");
        target.mMaxSpeed = (TextView) view;
        view = finder.findRequiredView(source, R.id.drive_action_des, "field 'mDriveActionDes'");
        target.mDriveActionDes = (TextView) view;
        // From here on, each clickable view is both stored and given a listener. The listener
        // forwards the tap to the activity's annotated method and ignores the clicked-view
        // argument.
        view = finder.findRequiredView(source, R.id.drive_action_btn, "field 'mDriveActionBtn' and method 'clickDriveAction'");
        target.mDriveActionBtn = (ImageButton) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    target.clickDriveAction();
                }
            });
        view = finder.findRequiredView(source, R.id.person_nav_btn, "field 'mNaviSelfBtn' and method 'setPersonCenter'");
        target.mNaviSelfBtn = (ImageButton) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    target.setPersonCenter();
                }
            });
        view = finder.findRequiredView(source, R.id.shade_view, "field 'mShadeView' and method 'cancelShadeView'");
        target.mShadeView = (LinearLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    target.cancelShadeView();
                }
            });
    }

    /**
     * Nulls every field that inject assigned, in the same order, so the activity holds no view
     * references afterwards. Listeners already set on the views are left in place.
     */
    public static void reset(QuotePreviewTrackActivity target) {
        target.mBeginPlaceTv = null;
        target.mBeginTimeTv = null;
        target.mEndPlaceTv = null;
        target.mEndTimeTv = null;
        target.mTrackMileTv = null;
        target.mTrackOilTv = null;
        target.mTrackTimeTv = null;
        target.mTimeUnit = null;
        target.mAverageSpeed = null;
        target.mMaxSpeed = null;
        target.mDriveActionDes = null;
        target.mDriveActionBtn = null;
        target.mNaviSelfBtn = null;
        target.mShadeView = null;
    }
}
