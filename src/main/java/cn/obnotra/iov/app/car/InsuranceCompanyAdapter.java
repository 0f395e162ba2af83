/*
 * Lists insurance companies by name and highlights the current search key in each name. Calling
 * setSearchKey redraws the rows with the new highlight.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * 保险公司列表适配器，搜索时高亮匹配的关键字
 */
public class InsuranceCompanyAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GetInsuranceCompanyTask.ResJO.Result> mData;
	/**
	 * Null until setSearchKey is called.
	 */
	private String mSearchKey;

	public InsuranceCompanyAdapter(Context context, List<GetInsuranceCompanyTask.ResJO.Result> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public GetInsuranceCompanyTask.ResJO.Result getItem(int position) {
		// No null check here; with a null list getCount returns 0, so this is never reached.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are reused, but there is no holder, so the name view is looked up again on every
		// bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.car_insurance_company_item, parent, false);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.car_insurance_company_name);
		// The highlight colour is read from resources on every bind.
		nameTv.setText(ViewUtils.highlightString(mSearchKey, getItem(position).name,
				mContext.getResources().getColor(R.color.search_keywords_match_result)));
		return convertView;
	}

	/**
	 * Rebinds all visible rows so the new key is highlighted.
	 */
	public void setSearchKey(String searchKey) {
		mSearchKey = searchKey;
		notifyDataSetChanged();
	}
}
