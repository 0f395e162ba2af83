/*
 * Binds the fragment's two ListView and two LinearLayout fields to views in an inflated layout:
 * inject looks each id up with the supplied finder and casts the result, and reset sets the same
 * four fields back to null.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class RankDetailFragment$$ViewInjector {
    /**
     * Each description string names the target field, so ButterKnife's error for a missing
     * required view says which field lacked its view.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.RankDetailFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rank_friend_mileage_list, "field 'friendRankListView'");
        target.friendRankListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.rank_kator_mileage_list, "field 'katorRankListView'");
        target.katorRankListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMianLayout'");
        target.mMianLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
        target.mDataLayout = (LinearLayout) view;
    }

    public static void reset(cn.obnotra.iov.app.ranking.RankDetailFragment target) {
        target.friendRankListView = null;
        target.katorRankListView = null;
        target.mMianLayout = null;
        target.mDataLayout = null;
    }
}
