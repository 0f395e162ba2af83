/*
 * Binds the activity's views and click handlers through the given finder and source. inject looks
 * up four views by resource id, stores three of them in the activity's fields, and attaches click
 * listeners that call startDownloadActivty and share. reset clears those three fields again.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.mitenix.peldeno3.R;

public class KplayMusicActivity$$ViewInjector {
    /**
     * The local view is reused for each lookup. The download tip text is both stored and given a
     * listener, while the header right icon only gets a listener and is not kept in a field.
     */
    public static void inject(ButterKnife.Finder finder, final KplayMusicActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.music_bar_layout, "field 'mKplayBar'");
        target.mKplayBar = (KplayBarLayout) view;
        view = finder.findRequiredView(source, R.id.frequencyset_list, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.create_download_tip_text, "field 'mCreateDownloadText' and method 'startDownloadActivty'");
        target.mCreateDownloadText = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.startDownloadActivty();
                    }
                });
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'share'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.share();
                    }
                });
    }

    /**
     * Clears only the fields set by inject, and the click listeners stay attached to their views.
     */
    public static void reset(KplayMusicActivity target) {
        target.mKplayBar = null;
        target.mRecyclerView = null;
        target.mCreateDownloadText = null;
    }
}
