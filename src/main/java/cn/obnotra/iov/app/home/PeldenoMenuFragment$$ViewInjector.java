/*
 * Binds the menu fragment's view fields to views looked up by resource id in a given source, and
 * attaches two click listeners. One listener forwards to the fragment's drive-mode method and the
 * other to its contacts-menu method. inject has to run before the fragment touches any of these
 * fields. reset later sets the same seven fields back to null.
 */
package cn.obnotra.iov.app.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.applicationopen.widget.drag.MainRecyclerView;
import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.mitenix.peldeno3.R;

public class PeldenoMenuFragment$$ViewInjector {
    /**
     * Each findRequiredView call uses the given finder to locate the view inside source.
     * ButterKnife's finder fails with the description text when the id is absent, so every listed
     * id must exist in the inflated layout.
     */
    public static void inject(ButterKnife.Finder finder, final PeldenoMenuFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_list_lv, "field 'mHomeListLv'");
        target.mHomeListLv = (MainRecyclerView) view;
        view = finder.findRequiredView(source, R.id.header_right_dot_icon, "field 'mRightDot'");
        target.mRightDot = (SmallDotView) view;
        view = finder.findRequiredView(source, R.id.header_title_loading, "field 'mHeaderTitleLoading'");
        target.mHeaderTitleLoading = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.header_left_icon, "field 'mDriveModeBtn' and method 'enterDriveMode'");
        target.mDriveModeBtn = (ImageButton) view;
        // The listener captures the final target, so a click on this view calls straight back into
        // the fragment that was injected.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.enterDriveMode();
            }
        });
        view = finder.findRequiredView(source, R.id.kplay_bar_layout, "field 'mKplayBar'");
        target.mKplayBar = (KplayBarLayout) view;
        view = finder.findRequiredView(source, R.id.header_right_icon, "field 'mHeaderRightIcon' and method 'startContacts'");
        target.mHeaderRightIcon = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.startContacts();
            }
        });
        view = finder.findRequiredView(source, R.id.light_guide_view, "field 'mGuideView'");
        target.mGuideView = (CommonLightGuideView) view;
    }

    /**
     * Only the field references are cleared; the click listeners set by inject remain attached to
     * the views themselves.
     */
    public static void reset(PeldenoMenuFragment target) {
        target.mHomeListLv = null;
        target.mRightDot = null;
        target.mHeaderTitleLoading = null;
        target.mDriveModeBtn = null;
        target.mKplayBar = null;
        target.mHeaderRightIcon = null;
        target.mGuideView = null;
    }
}
