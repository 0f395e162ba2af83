/*
 * Shows a list of break-rule query provinces, one row per BreakRulesProvinceBean, with the
 * province name drawn by CityHolder. Row views are reused through the view tag.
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
 * 违章查询省份列表适配器（按拼音首字母分节，见BreakRulesProvinceSectionListAdapter）
 */
public class BreakRulesProvinceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BreakRulesProvinceBean> mProvinceBeans;

	public BreakRulesProvinceAdapter(Context context, List<BreakRulesProvinceBean> provinceBeans) {
		mProvinceBeans = provinceBeans;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so no row is ever asked for.
		return mProvinceBeans != null ? mProvinceBeans.size() : 0;
	}

	@Override
	public BreakRulesProvinceBean getItem(int position) {
		return mProvinceBeans != null ? mProvinceBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHolder holder;
		// The holder is created only when a row view is first inflated; recycled views get it back
		// from their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popup_item_location_city, parent, false);
			holder = new CityHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CityHolder) convertView.getTag();
		}
		// Unlike the city list, every row passes false as the second argument.
		holder.bindData(getItem(position).province, false);
		return convertView;
	}
}
