/*
 * List adapter for the quick car type match results. setData copies the server rows into the
 * adapter's own list and refreshes the view. Each row shows the type name, the model year name and
 * an image loaded by URL through the shared ImageLoader.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.obnotra.iov.app.webapi.task.GetCarTypeFindTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * 快速匹配车型结果列表：车型名、款式名与车系图片
 */
public class CarTypeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<GetCarTypeFindTask.ResJo.CarInfo> mData = new ArrayList<>();

	public CarTypeAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** Replaces the rows with a copy of the given result. */
	public void setData(ArrayList<GetCarTypeFindTask.ResJo.CarInfo> data) {
		// Clearing before the null check means a null result empties the list instead of keeping
		// the old rows.
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public GetCarTypeFindTask.ResJo.CarInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the data is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused without a holder, so the views are looked up again on every
		// bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.car_type_match_item, parent, false);
		}
		GetCarTypeFindTask.ResJo.CarInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.car_type_match_name)).setText(info.tna);
		((TextView) convertView.findViewById(R.id.car_type_match_desc)).setText(info.cna);
		ImageView img = (ImageView) convertView.findViewById(R.id.car_type_match_img);
		// The placeholder is set first so a recycled row never shows the previous car's picture
		// while the new one loads.
		img.setImageResource(R.drawable.bg_load_default_radius_120);
		ImageLoader.getInstance().displayImage(info.path, img);
		return convertView;
	}
}
