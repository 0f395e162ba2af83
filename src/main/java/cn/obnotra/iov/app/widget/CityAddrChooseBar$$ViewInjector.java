/*
 * Binds CityAddrChooseBar's views after its layout is inflated. inject looks up the two required
 * views by id in the source, stores them in the bar's fields and routes clicks on the content
 * layout to the bar's location method. reset sets both fields back to null.
 */
package cn.obnotra.iov.app.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

/**
 * Code was generated, do NOT modify!
 */
public class CityAddrChooseBar$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CityAddrChooseBar target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.city_addr_layout, "field 'mContentLayout' and method 'location'");
        target.mContentLayout = (RelativeLayout) view;
        // The listener captures target, so each click on the layout calls location on the same bar
        // that was injected.
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override public void onClick(
                    android.view.View p0
                ) {
                    target.location();
                }
            });
        view = finder.findRequiredView(source, R.id.tv_location, "field 'mCityTv'");
        target.mCityTv = (TextView) view;
    }

    public static void reset(CityAddrChooseBar target) {
        target.mContentLayout = null;
        target.mCityTv = null;
    }
}
