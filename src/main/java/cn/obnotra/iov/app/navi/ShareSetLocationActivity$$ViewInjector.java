/*
 * Binds the views of ShareSetLocationActivity's layout to its fields and wires its buttons. inject
 * looks up each required view by resource id through the finder, casts it into the matching field
 * and, for clickable views, attaches a listener that forwards the click to an activity method.
 * reset nulls the same view fields again. inject needs the layout to be set on the activity first,
 * since every lookup is required.
 */
package cn.obnotra.iov.app.navi;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ShareSetLocationActivity$$ViewInjector {
    /**
     * Each lookup passes a description naming the field or method it serves, which the finder uses
     * when the view cannot be found. The edit_clear_btn view is both stored in a field and given a
     * listener. search_btn, person_nav_btn, recording_btn, left_arrow and right_arrow only receive
     * listeners and are not kept in fields.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.navi.ShareSetLocationActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchEdt'");
        target.mSearchEdt = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn' and method 'onClickClearBtn'");
        target.editClearBtn = (android.widget.Button) view;
        // The anonymous listener captures the final target, so a click always reaches
        // onClickClearBtn on the activity instance that was injected.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickClearBtn();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.search_progress, "field 'searchProgress'");
        target.searchProgress = (android.widget.ProgressBar) view;
        view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
        target.mMapTrafficSwitchButton = (cn.obnotra.iov.app.widget.MapTrafficSwitchButton) view;
        view = finder.findRequiredView(source, R.id.map_action_layout, "field 'mMapActionLayout'");
        target.mMapActionLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.poi_pager, "field 'poiPager'");
        target.poiPager = (cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager) view;
        view = finder.findRequiredView(source, R.id.view_pager_layout, "field 'mPoiPagerLayout'");
        target.mPoiPagerLayout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.kplay_arrow_layout, "field 'mViewPagerArrowLayout'");
        target.mViewPagerArrowLayout = (android.widget.RelativeLayout) view;
        // Views bound only for a click are reused through the same local variable, because no
        // field keeps them.
        view = finder.findRequiredView(source, R.id.search_btn, "method 'onClickSearchBtn'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickSearchBtn();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.person_nav_btn, "method 'onClickPersonBtn'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickPersonBtn();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.recording_btn, "method 'toVoiceFragment'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toVoiceFragment();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.left_arrow, "method 'onLeftArrowClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onLeftArrowClick();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.right_arrow, "method 'onRightArrowClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onRightArrowClick();
                    }
                }
        );
    }

    /**
     * Clears only the eight view fields assigned in inject. The click listeners attached to the
     * views stay in place.
     */
    public static void reset(cn.obnotra.iov.app.navi.ShareSetLocationActivity target) {
        target.mSearchEdt = null;
        target.editClearBtn = null;
        target.searchProgress = null;
        target.mMapTrafficSwitchButton = null;
        target.mMapActionLayout = null;
        target.poiPager = null;
        target.mPoiPagerLayout = null;
        target.mViewPagerArrowLayout = null;
    }
}
