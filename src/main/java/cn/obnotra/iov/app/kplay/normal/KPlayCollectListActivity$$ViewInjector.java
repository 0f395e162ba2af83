/*
 * Binds the collect list screen's views to fields of KPlayCollectListActivity, wires two click
 * handlers and clears the fields again on reset. inject must run once the activity's layout is
 * set, because every lookup here is required and fails when its id is absent from source. reset
 * only nulls the four fields and leaves the click listeners on the views.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.mitenix.peldeno3.R;

public class KPlayCollectListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity target, Object source) {
        View view;
        // The quoted text only names the field in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.special_list, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.collect_bar_layout, "field 'mKplayBar'");
        target.mKplayBar = (KplayBarLayout) view;
        view = finder.findRequiredView(source, R.id.create_download_tip_text, "field 'mCreateDownloadText' and method 'startDownloadActivty'");
        target.mCreateDownloadText = (TextView) view;
        // A tap on the download tip text opens the download screen through startDownloadActivty.
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.startDownloadActivty();
                }
            });
        view = finder.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTitle' and method 'startMyDownloader'");
        target.mHeaderRightTitle = (TextView) view;
        // A tap on the header's right title calls startMyDownloader, which shows the popup menu
        // anchored to this same view.
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.startMyDownloader();
                }
            });
    }

    public static void reset(cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity target) {
        target.mRecyclerView = null;
        target.mKplayBar = null;
        target.mCreateDownloadText = null;
        target.mHeaderRightTitle = null;
    }
}
