/*
 * Binds PoiSearchFragment's views from its inflated view. inject stores the keyword, distance and
 * address text views and the address icon, cast to their widget types, plus the navigation view,
 * which it makes forward clicks to onNavigationClick. reset nulls all five fields but leaves the
 * listener on the navigation view.
 */
package cn.obnotra.iov.app.navi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PoiSearchFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PoiSearchFragment target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.key, "field 'keyTxv'");
        target.keyTxv = (TextView) view;

        view = finder.findRequiredView(source, R.id.distance, "field 'distanceTxv'");
        target.distanceTxv = (TextView) view;

        view = finder.findRequiredView(source, R.id.address, "field 'addressTxv'");
        target.addressTxv = (TextView) view;

        view = finder.findRequiredView(source, R.id.address_icon, "field 'addressIv'");
        target.addressIv = (ImageView) view;

        // The navigation view is kept as a plain View, so any clickable widget can sit under that
        // id.
        view = finder.findRequiredView(source, R.id.navigation, "field 'navigationTxv' and method 'onNavigationClick'");
        target.navigationTxv = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onNavigationClick();
            }
        });
    }

    public static void reset(PoiSearchFragment target) {
        target.keyTxv = null;
        target.distanceTxv = null;
        target.addressTxv = null;
        target.addressIv = null;
        target.navigationTxv = null;
    }
}
