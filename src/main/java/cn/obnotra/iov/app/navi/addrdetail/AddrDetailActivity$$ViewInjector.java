/*
 * Connects the address-detail screen to its layout: inject looks up each required view by id,
 * casts it into the matching screen field and, for four of them, installs a click listener that
 * calls the screen's handler; reset clears the fields again. inject has to run after the layout is
 * set, and reset leaves the installed listeners on the views.
 */
package cn.obnotra.iov.app.navi.addrdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.mitenix.peldeno3.R;

public class AddrDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.navi.addrdetail.AddrDetailActivity target, Object source) {
        View view;
        // Each lookup fails with the given description when the id is missing from the source, so
        // every one of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchEdt' and method 'toInputDest'");
        target.mSearchEdt = (EditText) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toInputDest();
                    }
                });
        target.mSearchBtn = (TextView) finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn'");
        view = finder.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
        // The voice button is stored as a plain View, so any widget type at that id fits.
        target.mVoiceBtn = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toVoiceFragment();
                    }
                });
        view = finder.findRequiredView(source, R.id.search_back, "field 'mSearchBack' and method 'backUp'");
        target.mSearchBack = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.backUp();
                    }
                });
        target.searchProgress = (ProgressBar) finder.findRequiredView(source, R.id.search_progress, "field 'searchProgress'");
        view = finder.findRequiredView(source, R.id.poi_info, "field 'mPoiSearchView'");
        target.mPoiSearchView = (PoiSearchView) view;
        // The navigation area is only wired for clicks and gets no field, which is why reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.navi_layout, "method 'onNavi'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onNavi();
                    }
                });
    }

    /**
     * Drops the six view references; it does not touch the listeners or the views themselves.
     */
    public static void reset(cn.obnotra.iov.app.navi.addrdetail.AddrDetailActivity target) {
        target.mSearchEdt = null;
        target.mSearchBtn = null;
        target.mVoiceBtn = null;
        target.mSearchBack = null;
        target.searchProgress = null;
        target.mPoiSearchView = null;
    }
}
