/*
 * Lists car models as checkboxes with single-choice behaviour: a click clears isChoose on every
 * other bean, marks the clicked one, redraws the list and reports the model to the hosting
 * CarTypeChooseActivity. Checked state lives in the beans, not the views, so each bind copies it
 * back onto the recycled checkbox.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class CarModelChooseAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<CarModelBean> list;
	/**
	 * When true, the first row also shows a tip text and divider.
	 */
	private boolean isShowTip;

	public CarModelChooseAdapter(ArrayList<CarModelBean> list,
			boolean isShowTip, Context context) {
		this.list = list;
		this.context = context;
		this.isShowTip = isShowTip;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CarModelBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.car_models_choose_item, null);
			holder = new viewHolder();
			holder.tipTv = (TextView) convertView.findViewById(R.id.tip_text);
			holder.divideLine = convertView.findViewById(R.id.divide_line);
			holder.modelCb = (CheckBox) convertView.findViewById(R.id.car_model_choose_item_name_cb);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// A new listener is attached on each bind so it captures this row's position rather than
		// the one a recycled view last showed.
		holder.modelCb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int count = getCount();
				for (int i = 0; i < count; i++) {
					if(i != position){
						getItem(i).setChoose(false);
					}
				}
				CarModelBean carModel = getItem(position);
				carModel.setChoose(true);
				// The redraw makes getView reapply isChoose, which unchecks the previously chosen
				// row.
				notifyDataSetChanged();
				// The context must be a CarTypeChooseActivity, since it is cast below to receive
				// the choice.
				String id = carModel.getCid();
			    String modelName = carModel.getCna();
				String fuelType = carModel.getFuelType();
				String interval = carModel.getInterval();
				((CarTypeChooseActivity) context).onCarModelChose(id, modelName, fuelType,interval);
			}
		});
		if (isShowTip && position == 0) {
			ViewUtils.visible(holder.tipTv,holder.divideLine);
		} else {
			ViewUtils.gone(holder.tipTv,holder.divideLine);
		}
		CarModelBean bean = list.get(position);
		if (bean != null) {
			String name = bean.getCna();
			holder.modelCb.setText(name);
			// Set explicitly in both cases because a recycled checkbox keeps the checked state of
			// the row it showed before.
			if (bean.isChoose()) {
				holder.modelCb.setChecked(true);
			} else {
				holder.modelCb.setChecked(false);
			}
		}
		return convertView;
	}

	class viewHolder {
		TextView tipTv;
		View divideLine;
		CheckBox modelCb;
	}
}
