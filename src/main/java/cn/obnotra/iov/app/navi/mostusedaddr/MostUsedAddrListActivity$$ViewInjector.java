/*
 * Binds the activity's views and click handlers. inject looks up each required view in the source,
 * stores it in the target's field cast to that field's type, and attaches click listeners that
 * call the target's handler methods. reset later clears the stored view fields. inject must run
 * after the layout is set, because every lookup is required and cannot be skipped.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

/**
 * desc: ButterKnife自动生成的view注入类
 */
public class MostUsedAddrListActivity$$ViewInjector {
    /**
     * Each description string names the field or method being bound, so a failed required lookup
     * can say which binding was missing. The single local view is reused for each lookup in turn.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.navi.mostusedaddr.MostUsedAddrListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home, "field 'mHomeTv'");
        target.mHomeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.company, "field 'mCompTv'");
        target.mCompTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.home_view, "field 'mHomeView' and method 'onHomeClick'");
        target.mHomeView = view;
        // The listener ignores the clicked view and calls onHomeClick. target is final so the
        // anonymous listener can capture it.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onHomeClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.comp_view, "field 'mCompView' and method 'onCompClick'");
        target.mCompView = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onCompClick();
                    }
                });
        // content_layout and content_list are cast to ViewGroup and RecyclerView, so a view of
        // another type fails the cast here.
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.content_list, "field 'mContentRecycler'");
        target.mContentRecycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.home_delete_btn, "field 'mDelHomeBtn' and method 'delHomeAddr'");
        target.mDelHomeBtn = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.delHomeAddr();
                    }
                });
        view = finder.findRequiredView(source, R.id.comp_delete_btn, "field 'mDelCompBtn' and method 'delCompAddr'");
        target.mDelCompBtn = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.delCompAddr();
                    }
                });
        // The header add icon gets no field, only a click binding to onHeaderRightBth.
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'onHeaderRightBth'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onHeaderRightBth();
                    }
                });
    }

    /**
     * Nulls only the eight view fields; the click listeners set by inject stay on their views.
     */
    public static void reset(cn.obnotra.iov.app.navi.mostusedaddr.MostUsedAddrListActivity target) {
        target.mHomeTv = null;
        target.mCompTv = null;
        target.mHomeView = null;
        target.mCompView = null;
        target.mContentLayout = null;
        target.mContentRecycler = null;
        target.mDelHomeBtn = null;
        target.mDelCompBtn = null;
    }
}
