/*
 * Connects InputDestActivity's view fields and click handlers to the views of its inflated layout
 * through ButterKnife's Finder. inject looks up each view by id and casts it to the field's
 * declared type before storing it on the target. For clickable views it also attaches a listener
 * that forwards to one target method. reset drops the stored view references again. inject needs
 * the layout in place first, since every lookup uses findRequiredView.
 */
package cn.obnotra.iov.app.navi.inputdest;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class InputDestActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.navi.inputdest.InputDestActivity target, Object source) {
        View view;
        // The description string names the field and method this id serves, and ButterKnife uses
        // it in the error raised when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn' and method 'onClickClearBtn'");
        target.editClearBtn = (android.widget.ImageButton) view;
        // Each anonymous listener captures the final target and ignores the clicked view, so every
        // click lands on the same activity instance.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickClearBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'back'");
        target.mBack = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.back();
                    }
                });
        view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClickSearchBtn'");
        target.mSearchBtn = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickSearchBtn();
                    }
                });
        // The next four views are bound to fields only and get no click handler.
        view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchEdt'");
        target.mSearchEdt = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.search_progress, "field 'searchProgress'");
        target.searchProgress = (android.widget.ProgressBar) view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (android.view.ViewGroup) view;
        view = finder.findRequiredView(source, R.id.content_list, "field 'mContentRecycler'");
        target.mContentRecycler = (android.support.v7.widget.RecyclerView) view;
        view = finder.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
        // The voice button is kept as a plain View, so no cast is needed.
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
        // This view is bound for its click only and no field holds it, so reset has nothing to
        // clear for it. The same holds for favorite_view below.
        view = finder.findRequiredView(source, R.id.map_choose_view, "method 'toMapChooseLocation'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toMapChooseLocation();
                    }
                });
        view = finder.findRequiredView(source, R.id.favorite_view, "method 'toFavoriteLocation'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toFavoriteLocation();
                    }
                });
    }

    /**
     * Nulls the eight stored view fields. The listeners set in inject stay attached to the views
     * themselves.
     */
    public static void reset(cn.obnotra.iov.app.navi.inputdest.InputDestActivity target) {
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
