/*
 * Shows a list of break-rule query cities, one row per BreakRulesCityBean, with the city name
 * drawn by CityHolder. Row views are reused through the view tag.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.discovery.activity.data.CityHolder;
import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * 违章查询城市列表适配器
 */
public class BreakRulesCityAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BreakRulesCityBean> mCityBeans;

	public BreakRulesCityAdapter(List<BreakRulesCityBean> cityBeans, Context context) {
		mCityBeans = cityBeans;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so getItem and getView are not called for it.
		return mCityBeans != null ? mCityBeans.size() : 0;
	}

	@Override
	public BreakRulesCityBean getItem(int position) {
		return mCityBeans != null ? mCityBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHolder holder;
		// The holder is created only when a row view is first inflated and is reused through the
		// view's tag after that.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popup_item_location_city, parent, false);
			holder = new CityHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CityHolder) convertView.getTag();
		}
		// The second argument is true only for the first row.
		holder.bindData(getItem(position).city_name, position == 0);
		return convertView;
	}
}
