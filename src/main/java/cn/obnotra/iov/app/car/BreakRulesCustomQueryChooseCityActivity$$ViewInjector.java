/*
 * Binds the choose-city activity's view fields to the views found by id and wires the close
 * button's click to closeCityLayer. inject has to run after the activity's layout is set, because
 * every lookup is required and each cast assumes the widget type declared on the field. reset
 * nulls the same fields again.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class BreakRulesCustomQueryChooseCityActivity$$ViewInjector {
    /**
     * Each lookup goes through the finder on source. The string passed with each id names the
     * field or method, and ButterKnife puts it in its error message when a required view is
     * missing.
     */
    public static void inject(final ButterKnife.Finder finder, final BreakRulesCustomQueryChooseCityActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.province_layer, "field 'mProvinceLayerView'");
        // The province and city layers are stored as plain View, so they are not cast.
        target.mProvinceLayerView = view;
        view = finder.findRequiredView(source, R.id.list_province, "field 'mProvinceListView'");
        target.mProvinceListView = (android.widget.ListView) view;
        view = finder.findRequiredView(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'");
        target.mAlphabeticBar = (cn.obnotra.iov.app.widget.QuickAlphabeticBar) view;
        view = finder.findRequiredView(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'");
        target.mAlphabeticTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.city_layer, "field 'mCityLayerView'");
        target.mCityLayerView = view;
        view = finder.findRequiredView(source, R.id.province_name, "field 'mProvinceNameView'");
        target.mProvinceNameView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.list_city, "field 'mCityListView'");
        target.mCityListView = (android.widget.ListView) view;
        // The close button is looked up only to attach its click listener. No field stores it, so
        // reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.close_city_layer, "method 'closeCityLayer'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View view) {
                        target.closeCityLayer();
                    }
                });
    }

    /**
     * Nulls every field that inject set. The click listener stays attached to the close button's
     * view.
     */
    public static void reset(BreakRulesCustomQueryChooseCityActivity target) {
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mProvinceLayerView = null;
        target.mProvinceListView = null;
        target.mAlphabeticBar = null;
        target.mAlphabeticTv = null;
        target.mCityLayerView = null;
        target.mProvinceNameView = null;
        target.mCityListView = null;
    }
}
