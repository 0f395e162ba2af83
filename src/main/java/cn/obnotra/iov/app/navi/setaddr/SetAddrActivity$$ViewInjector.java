/*
 * Binds the views of the activity's layout to its fields and click handlers, and later clears
 * those fields. inject looks up each required view by id in source through the finder and stores
 * it, cast, in the matching field of target. For clickable views it also sets a listener that
 * calls the target's handler method. reset nulls the same fields. Every lookup is required, so
 * inject can only succeed once the layout holding these ids is in place.
 */
package cn.obnotra.iov.app.navi.setaddr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SetAddrActivity$$ViewInjector {
    /**
     * Each lookup gets a description naming the field and method that depend on that id. Every
     * listener captures target, so clicks always reach the instance passed here.
     */
    public static void inject(ButterKnife.Finder finder, final SetAddrActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn' and method 'onClickClearBtn'");
        target.editClearBtn = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onClickClearBtn();
            }
        });

        view = finder.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'back'");
        target.mBack = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.back();
            }
        });

        view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClickSearchBtn'");
        target.mSearchBtn = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onClickSearchBtn();
            }
        });

        view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchEdt'");
        target.mSearchEdt = (EditText) view;
        view = finder.findRequiredView(source, R.id.search_progress, "field 'searchProgress'");
        target.searchProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.content_list, "field 'mContentRecycler'");
        target.mContentRecycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
        // mVoiceBtn is declared as a plain View, so it is stored without a narrower cast.
        target.mVoiceBtn = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.toVoiceFragment();
            }
        });

        // These two views get only a click listener and no field, so reset has nothing to clear
        // for them.
        view = finder.findRequiredView(source, R.id.map_choose_view, "method 'toMapChooseLocation'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.toMapChooseLocation();
            }
        });

        view = finder.findRequiredView(source, R.id.my_location_view, "method 'useMyLoc'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.useMyLoc();
            }
        });

    }

    /**
     * Clears exactly the eight fields that inject assigned. The click listeners set by inject are
     * left on the views.
     */
    public static void reset(SetAddrActivity target) {
        target.editClearBtn = null;
        target.mBack = null;
        target.mSearchBtn = null;
        target.mSearchEdt = null;
        target.searchProgress = null;
        target.mContentLayout = null;
        target.mContentRecycler = null;
        target.mVoiceBtn = null;
    }
}
