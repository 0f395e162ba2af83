/*
 * Binds ScoreNotifyActivity's views. inject stores the score_list view in mRefreshView and makes
 * taps on the header right title call startScoreHomeAct; reset nulls mRefreshView.
 */
package cn.obnotra.iov.app.notify.scoremsg;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ScoreNotifyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.notify.scoremsg.ScoreNotifyActivity target, Object source) {
        View view;
        // findRequiredView gets a description naming the target field or method, which it uses
        // when the view cannot be found.
        view = finder.findRequiredView(source, R.id.score_list, "field 'mRefreshView'");
        target.mRefreshView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'startScoreHomeAct'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.startScoreHomeAct();
                    }
                });
    }

    public static void reset(cn.obnotra.iov.app.notify.scoremsg.ScoreNotifyActivity target) {
        // Only the field is cleared here; the click listener stays attached to the header view.
        target.mRefreshView = null;
    }
}
