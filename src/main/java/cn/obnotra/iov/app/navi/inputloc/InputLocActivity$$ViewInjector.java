/*
 * Wires InputLocActivity's views for ButterKnife. inject looks up each view by id in the given
 * source and casts it into the matching activity field. On seven of those views it also installs a
 * click listener that forwards to an activity method, and the two arrow buttons get a listener but
 * no field. reset nulls the nine fields that inject filled.
 */
package cn.obnotra.iov.app.navi.inputloc;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.mitenix.peldeno3.R;

public class InputLocActivity$$ViewInjector {
    /**
     * findRequiredView fails when the id is absent from source, and its last argument names the
     * field and method so the error says what the layout lacks; no lookup here can yield null.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.navi.inputloc.InputLocActivity target, Object source) {
        View view;
        // The search field is both a field and a click target: tapping it calls toInputDest, which
        // hands its current text on to another screen instead of editing in place.
        view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchEdt' and method 'toInputDest'");
        target.mSearchEdt = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toInputDest();
                    }
                });
        view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClickSearchBtn'");
        target.mSearchBtn = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClickSearchBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
        // mVoiceBtn is declared as a plain View, so no cast is needed.
        target.mVoiceBtn = view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toVoiceFragment();
                    }
                });
        view = finder.findRequiredView(source, R.id.search_back, "field 'mSearchBack' and method 'back'");
        target.mSearchBack = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.back();
                    }
                });
        // The progress bar, pager and pager layouts are looked up for their fields only; no
        // listener is attached to them.
        target.searchProgress = (ProgressBar) finder.findRequiredView(source, R.id.search_progress, "field 'searchProgress'");
        view = finder.findRequiredView(source, R.id.poi_pager, "field 'poiPager'");
        target.poiPager = (LoopRecyclerViewPager) view;
        view = finder.findRequiredView(source, R.id.navi_layout, "field 'mNaviBtn' and method 'onNavi'");
        target.mNaviBtn = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onNavi();
                    }
                });
        target.mPoiPagerLayout = (LinearLayout) finder.findRequiredView(source, R.id.view_pager_layout, "field 'mPoiPagerLayout'");
        view = finder.findRequiredView(source, R.id.kplay_arrow_layout, "field 'mViewPagerArrowLayout'");
        target.mViewPagerArrowLayout = (RelativeLayout) view;
        // Each arrow is looked up only to attach its listener, reusing the view local; no field
        // keeps it.
        view = finder.findRequiredView(source, R.id.left_arrow, "method 'onLeftArrowClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onLeftArrowClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.right_arrow, "method 'onRightArrowClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onRightArrowClick();
                    }
                });
    }

    /**
     * Clears exactly the fields inject set and nothing else; the click listeners, which capture
     * target, stay on the views.
     */
    public static void reset(cn.obnotra.iov.app.navi.inputloc.InputLocActivity target) {
        target.mSearchEdt = null;
        target.mSearchBtn = null;
        target.mVoiceBtn = null;
        target.mSearchBack = null;
        target.searchProgress = null;
        target.poiPager = null;
        target.mNaviBtn = null;
        target.mPoiPagerLayout = null;
        target.mViewPagerArrowLayout = null;
    }
}
