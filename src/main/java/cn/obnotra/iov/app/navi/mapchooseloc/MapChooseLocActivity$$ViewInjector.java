/*
 * Binds MapChooseLocActivity to its layout. inject looks up the views in source, stores the search
 * card and navigation layout in the activity's fields, and wires clicks to navigation() and
 * lookLocation(). reset clears the two fields but leaves the listeners on the views.
 */
package cn.obnotra.iov.app.navi.mapchooseloc;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.mitenix.peldeno3.R;

public class MapChooseLocActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity target, Object source) {
        View view;
        // The description string names the binding in the error raised when the view is not found.
        view = finder.findRequiredView(source, R.id.poi_info, "field 'mPoiSearchView'");
        target.mPoiSearchView = (PoiSearchView) view;
        view = finder.findRequiredView(source, R.id.navi_layout, "field 'mNaviLayout' and method 'navigation'");
        target.mNaviLayout = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.navigation();
                    }
                });
        // This view is only wired for clicks; no field keeps it.
        view = finder.findRequiredView(source, R.id.team_share_phone_location, "method 'lookLocation'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.lookLocation();
                    }
                });
    }

    public static void reset(cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity target) {
        target.mPoiSearchView = null;
        target.mNaviLayout = null;
    }
}
