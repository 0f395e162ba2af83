/*
 * Binds each view field of a TrackListAdapter.TrackHolder to the view with the matching id under
 * source, and clears those fields again. inject looks up sixteen ids through the finder, casts
 * every view to its field's type and stores it; reset nulls the same sixteen fields. TrackHolder's
 * constructor reaches inject through ButterKnife.inject, so a holder's fields are usable only
 * after that call.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class TrackListAdapter$TrackHolder$$ViewInjector {
    /**
     * findRequiredView fails when source lacks the id, and the quoted text names the field in that
     * error; each cast must match the widget type the row layout declares for that id, or a
     * ClassCastException stops the binding partway through.
     */
    public static void inject(ButterKnife.Finder finder, final TrackListAdapter.TrackHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.time_day_tv, "field 'mDayTv'");
        target.mDayTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
        target.mBeginPlaceTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.begin_time_tv, "field 'mBeginTimeTv'");
        target.mBeginTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
        target.mEndPlaceTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
        target.mEndTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.track_mile, "field 'mMileTv'");
        target.mMileTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.track_item_time, "field 'mDrivingTimeTv'");
        target.mDrivingTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.track_photo, "field 'mTrackImg'");
        target.mTrackImg = (ImageView) view;
        view = finder.findRequiredView(source, R.id.track_edit_name, "field 'mEditName'");
        target.mEditName = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.track_select, "field 'mSelect'");
        target.mSelect = (ImageView) view;
        view = finder.findRequiredView(source, R.id.left_date_icon, "field 'mDateDot'");
        target.mDateDot = (ImageView) view;
        // The field named progressBar is bound to the id loading, not to an id that matches its
        // name.
        view = finder.findRequiredView(source, R.id.loading, "field 'progressBar'");
        target.progressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.track_name, "field 'mTrackName'");
        target.mTrackName = (TextView) view;
        view = finder.findRequiredView(source, R.id.track_delete_imb, "field 'mDeleteButton'");
        target.mDeleteButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.layout_date, "field 'mDateLayout'");
        target.mDateLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.new_label_img, "field 'mNewLabelImg'");
        target.mNewLabelImg = (ImageView) view;
    }

    /**
     * Drops every reference the holder has to row views; after this the fields read null until
     * inject runs again.
     */
    public static void reset(TrackListAdapter.TrackHolder target) {
        target.mDayTv = null;
        target.mBeginPlaceTv = null;
        target.mBeginTimeTv = null;
        target.mEndPlaceTv = null;
        target.mEndTimeTv = null;
        target.mMileTv = null;
        target.mDrivingTimeTv = null;
        target.mTrackImg = null;
        target.mEditName = null;
        target.mSelect = null;
        target.mDateDot = null;
        target.progressBar = null;
        target.mTrackName = null;
        target.mDeleteButton = null;
        target.mDateLayout = null;
        target.mNewLabelImg = null;
    }
}
