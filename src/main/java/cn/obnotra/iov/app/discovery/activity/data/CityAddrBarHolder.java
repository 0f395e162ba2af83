/*
 * RecyclerView row that holds the city chooser bar. The constructor binds the bar through Butter
 * Knife and keeps the item's context. bindData reads the last saved activity city from
 * SharedPreferencesUtils and passes it to the bar's updateChoosedCity.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.mitenix.peldeno3.R;

public class CityAddrBarHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    @InjectView(R.id.city_filter_layout)
    CityAddrChooseBar mCityChooseBar;

    public CityAddrBarHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = itemView.getContext();
    }

    public void bindData() {
        // If either the context or the bound bar is missing, the bar is left unchanged.
        if (mContext != null && mCityChooseBar != null) {
            String city = SharedPreferencesUtils.getLastActivityCity(mContext);
            mCityChooseBar.updateChoosedCity(city);
        }
    }
}
