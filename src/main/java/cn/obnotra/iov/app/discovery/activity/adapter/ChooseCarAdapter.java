/*
 * ListView adapter for choosing one car from a list. mCarCheckable holds a checked flag for each
 * position, parallel to mCars. When a list of supported car ids is given, cars outside it are
 * shown as unsupported and their rows are disabled. getView builds a new row and CarHolder on
 * every call. A row click rewrites the flag list so that at most that one car is checked, then
 * refreshes the list.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseCarAdapter extends BaseAdapter {
	private List<CarInfo> mCars = null;
	/**
	 * Must have at least as many entries as mCars, because each row reads its flag by position.
	 * onClick rewrites the same list object in place, so the caller holding it sees the selection.
	 */
	private List<Boolean> mCarCheckable = null;
	private LayoutInflater mInflater = null;
	private ArrayList<String> mSupportCarId = null;
	/**
	 * True only when a non-empty id list was given; with null or an empty list every car can be
	 * chosen.
	 */
	private boolean mCarLimit = false;

	public ChooseCarAdapter(Context context, List<CarInfo> cars, List<Boolean> cars_choosable, ArrayList<String> supportCarId) {
		mCars = cars;
		mCarCheckable = cars_choosable;
		mSupportCarId = supportCarId;
		mInflater = LayoutInflater.from(context);
		mCarLimit = mSupportCarId != null && !mSupportCarId.isEmpty();
	}

	@Override
	public int getCount() {
		return mCars != null ? mCars.size() : 0;
	}

	@Override
	public CarInfo getItem(int position) {
		return mCars != null ? mCars.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is replaced on every call, so no enabled state or visibility set for one car
		// carries over to the row of another.
		convertView = mInflater.inflate(R.layout.list_item_choose_car, null);
		CarHolder holder = new CarHolder(convertView);
		holder.bindData(mCars.get(position), position);
		return convertView;
	}

	class CarHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		/**
		 * Stores the bound position so onClick knows which flag to set.
		 */
		int index = 0;
		View mItemView;
		CircularImage carIv;
		TextView nonsupportActTv;
		TextView plateNumTv;
		CheckBox chooseButton;
		View seperateLine;

		public CarHolder(View itemView) {
			super(itemView);
			mItemView = itemView;
			carIv = (CircularImage) itemView.findViewById(R.id.iv_car_avator);
			nonsupportActTv = (TextView)itemView.findViewById(R.id.nonsupport_activity_tv);
			plateNumTv = (TextView) itemView.findViewById(R.id.tv_car_number);
			chooseButton = (CheckBox) itemView.findViewById(R.id.rb_choosed_car);
			seperateLine = itemView.findViewById(R.id.horizontal_line);

			mItemView.setOnClickListener(this);
		}

		public void bindData(CarInfo car, int position) {
			if (car != null) {
				index = position;
				chooseButton.setChecked(mCarCheckable.get(position));
				plateNumTv.setText(car.plateNum);
				String avatorUrl = car.avatarPath;
				Log.d("CarHolder", "plateNum=" + car.plateNum + "; modelString=" + car.modelString
								+ "; avatorUrl=" + avatorUrl + "; position=" + position);
				if (MyTextUtils.isNotEmpty(avatorUrl)) {
					ImageLoaderHelper.displayAvatar(avatorUrl, carIv);

				}
				// Only the last row hides its separator; with 3 cars, position 2 hides it and
				// positions 0 and 1 show it.
				if(position == getCount()-1)
					ViewUtils.gone(seperateLine);
				else
					ViewUtils.visible(seperateLine);

				// The checkbox itself ignores taps, so a check can change only through the row's
				// onClick, which keeps the flag list in step.
				chooseButton.setClickable(false);
				if(mCarLimit){
					// cars not in the supported list cannot be chosen
					if(mSupportCarId.contains(car.carId)) {
						ViewUtils.gone(nonsupportActTv);
					}else {
						ViewUtils.visible(nonsupportActTv);
						// A disabled row never gets onClick, so an unsupported car cannot become
						// checked through the UI.
						mItemView.setEnabled(false);
						mItemView.setClickable(false);
					}
				}else {
					ViewUtils.gone(nonsupportActTv);
				}
			}
		}

		@Override
		public void onClick(View v) {
			// single choice: toggle this car and uncheck all others
			boolean choosed = chooseButton.isChecked();
			chooseButton.setChecked(!choosed);
			int size = mCarCheckable.size();
			// The list is cleared and refilled in place to the same size instead of being
			// replaced, so the caller's reference stays valid.
			mCarCheckable.clear();
			for(int i=0; i<size; i++){
				if(i==index){
					mCarCheckable.add(!choosed);
				}else{
					mCarCheckable.add(false);
				}
			}
			// Redraws every row so the previously checked car shows unchecked.
			notifyDataSetChanged();
		}
	}
}
