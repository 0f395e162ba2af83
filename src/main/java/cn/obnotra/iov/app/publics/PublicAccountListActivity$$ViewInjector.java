/*
 * Binds the followed-accounts list screen's views by resource ID. inject fetches five required
 * views (the main and data layouts, the list, the alphabet bar and the header), casts each into
 * its activity field, and sends clicks on the header's right icon to onAddBtn. A missing ID makes
 * findRequiredView fail, so the layout must provide all six views. reset nulls the five fields and
 * leaves the icon's listener in place.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.mitenix.peldeno3.R;

public class PublicAccountListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PublicAccountListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.right_assort, "field 'assortView'");
        target.assortView = (AssortView) view;
        view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
        target.mCommonHeaderView = (CommonHeaderView) view;
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'onAddBtn'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onAddBtn();
                    }
                });
    }

    public static void reset(PublicAccountListActivity target) {
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mListView = null;
        target.assortView = null;
        target.mCommonHeaderView = null;
    }
}
