/*
 * Connects the drive-mode map fragment to its layout. inject looks up each view by resource id,
 * casts it to the type of the matching field and stores it on the fragment. For clickable ids it
 * also installs a listener that forwards the click to a handler method on the same fragment. reset
 * undoes the field half by setting every field inject assigned back to null. ButterKnife.inject in
 * the fragment's onCreateView reaches inject and ButterKnife.reset in onDestroyView reaches reset,
 * so the fields are usable only between those two calls.
 */
package cn.obnotra.iov.app.drive;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.DriveModeInstructionView;
import cn.mitenix.peldeno3.R;

public class DriveMapFragment$$ViewInjector {
    /**
     * One local view variable is reused for every lookup, so each listener is attached right after
     * its own lookup and before the variable is overwritten. findRequiredView fails when source
     * has no view with the id. The description string names the field and method, so such a
     * failure points at the binding that broke.
     */
    public static void inject(ButterKnife.Finder finder, final DriveMapFragment target, Object source) {
        View view;
        // The listener captures target rather than the view, so a click always reaches the
        // fragment instance this call bound, whatever view variable is current later.
        view = finder.findRequiredView(source, R.id.traffic_toggle_btn, "field 'mMapTrafficSwitchButton' and method 'trafficToggle'");
        target.mMapTrafficSwitchButton = (DriveModeInstructionView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.trafficToggle();
                    }
                });

        view = finder.findRequiredView(source, R.id.share_location_btn, "field 'mShareLocationBtn' and method 'shareLocation'");
        target.mShareLocationBtn = (DriveModeInstructionView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.shareLocation();
                    }
                });

        view = finder.findRequiredView(source, R.id.follow_btn, "field 'mFollowView' and method 'followLocation'");
        target.mFollowView = (DriveModeInstructionView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.followLocation();
                    }
                });

        // The player bar's outer layout is the clickable part; its inner layouts and icons below
        // are bound as fields only and get no listener.
        view = finder.findRequiredView(source, R.id.kplay_bar_layout_map, "field 'mKplayBar' and method 'setKplayBarOnClick'");
        target.mKplayBar = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.setKplayBarOnClick();
                    }
                });

        // Field-only bindings: each cast must match the layout's real view class, or a
        // ClassCastException is thrown here.
        view = finder.findRequiredView(source, R.id.kplay_bar_play_layout, "field 'mKplayLayout'");
        target.mKplayLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.kplay_bar_normal_layout, "field 'mKplayNormalLayout'");
        target.mKplayNormalLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.icon_play_music, "field 'mKplayMusicIcon'");
        target.mKplayMusicIcon = (CircularImage) view;
        view = finder.findRequiredView(source, R.id.kplay_play_name, "field 'mKplayMusicName'");
        target.mKplayMusicName = (TextView) view;
        view = finder.findRequiredView(source, R.id.icon_play_state, "field 'mKplayStateIv'");
        target.mKplayStateIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.map_option_layout, "field 'mMapOptionLayout'");
        target.mMapOptionLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
        target.mSearchLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.search_input_et, "field 'mSearchInputEt'");
        target.mSearchInputEt = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn'");
        target.editClearBtn = (Button) view;
        view = finder.findRequiredView(source, R.id.search_progress, "field 'searchProgress'");
        target.searchProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.view_pager_layout, "field 'mViewPagerLayout'");
        target.mViewPagerLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.kplay_arrow_layout, "field 'mViewPagerArrowLayout'");
        target.mViewPagerArrowLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.map_left_option_layout, "field 'mLandLeftLayout'");
        target.mLandLeftLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn'");
        target.mSearchBtn = (Button) view;
        // near_btn and the ids after it have no field, only a click listener, so reset has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.near_btn, "method 'nearby'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.nearby();
                    }
                });

        // back_btn and recording_btn both forward the clicked view to the one onClick handler,
        // which tells them apart by id.
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.recording_btn, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.navigation_btn, "method 'navigation'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.navigation();
                    }
                });

    }

    /**
     * Sets to null exactly the eighteen fields inject assigns; the click listeners stay attached
     * to their views.
     */
    public static void reset(DriveMapFragment target) {
        target.mMapTrafficSwitchButton = null;
        target.mShareLocationBtn = null;
        target.mFollowView = null;
        target.mKplayBar = null;
        target.mKplayLayout = null;
        target.mKplayNormalLayout = null;
        target.mKplayMusicIcon = null;
        target.mKplayMusicName = null;
        target.mKplayStateIv = null;
        target.mMapOptionLayout = null;
        target.mSearchLayout = null;
        target.mSearchInputEt = null;
        target.editClearBtn = null;
        target.searchProgress = null;
        target.mViewPagerLayout = null;
        target.mViewPagerArrowLayout = null;
        target.mLandLeftLayout = null;
        target.mSearchBtn = null;

    }
}
