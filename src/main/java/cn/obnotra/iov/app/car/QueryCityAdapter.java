/*
 * Feeds a list view with two kinds of rows from one list of BreakRulesProvinceBean. A bean with an
 * empty province becomes an index row showing its acronym; any other bean becomes a city row
 * showing its province. Each getView inflates a new row instead of reusing convertView.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.discovery.activity.data.CityHolder;
import cn.obnotra.iov.app.discovery.activity.data.CityIndexHolder;
import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * 违章查询省份列表适配器（索引项与省份项）
 */
public  class QueryCityAdapter extends BaseAdapter {
	private LayoutInflater mInflater=null;
	private List<BreakRulesProvinceBean> mProvinceBeans = null;

	public QueryCityAdapter(Context context, List<BreakRulesProvinceBean> provinceBeans){
		mProvinceBeans = provinceBeans;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty adapter.
		return mProvinceBeans!=null?mProvinceBeans.size():0;
	}

	@Override
	public BreakRulesProvinceBean getItem(int position) {
		return mProvinceBeans!=null?mProvinceBeans.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// An empty or null province marks the bean as an index header.
		return TextUtils.isEmpty(mProvinceBeans.get(position).province)
				?VIEW_TYPE_INDEX:VIEW_TYPE_CITY;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityIndexHolder indexHolder=null;
		CityHolder cityHolder=null;
		BreakRulesProvinceBean bean=getItem(position);

		if(getItemViewType(position)==VIEW_TYPE_INDEX){
			convertView=mInflater.inflate(R.layout.popup_item_location_title,
					parent, false);
			indexHolder=new CityIndexHolder(convertView);
			indexHolder.bindData(bean.acronym);
		}else if(getItemViewType(position)==VIEW_TYPE_CITY){
			convertView=mInflater.inflate(R.layout.popup_item_location_city,
					parent, false);
			// topShow is set for a city row that directly follows an index row, except at the
			// first and last positions.
			boolean topShow=false;
			if(position>0&&position<getCount()-1){
				int preType=getItemViewType(position-1);
				if(preType==VIEW_TYPE_INDEX){
					topShow=true;
				}
			}
			cityHolder=new CityHolder(convertView);
			cityHolder.bindData(bean.province, topShow);
		}
		return convertView;
	}
	private static final int VIEW_TYPE_INDEX=0;
	private static final int VIEW_TYPE_CITY=1;

}
