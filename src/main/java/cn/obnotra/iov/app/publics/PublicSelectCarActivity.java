/*
 * Lets the user pick one of their cars and hands the choice back to the caller. The car list is
 * loaded from app data for the current user on every resume and shown through SelectCarAdapter. A
 * tap puts the chosen car's id and plate on the launching intent, returns it with RESULT_OK and
 * closes the screen.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class PublicSelectCarActivity extends BaseActivity {

	@InjectView(R.id.select_car_list)
	ListView mListView;
	ArrayList<CarInfo> carList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car_list);
		bindHeaderView();
		// Injection must follow setContentView, since the binder searches the already inflated
		// layout for the list view.
		ButterKnife.inject(this);
		init();
	}

	void init() {
		setLeftTitle();
		setHeaderTitle(getString(R.string.chose_car));
		setPageInfoStatic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume rather than once in onCreate, so the list reflects the stored
		// cars whenever the screen comes back to the front.
		carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
		final SelectCarAdapter mCarListAdapter = new SelectCarAdapter(mActivity, carList, false);
		mListView.setAdapter(mCarListAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				mCarListAdapter.notifyDataSetInvalidated();
				// position indexes the same carList the adapter was built from in this resume, so
				// row and car match.
				CarInfo carInfo = carList.get(position);
				// The launching intent is reused as the result, so any extras the caller sent come
				// back alongside the car id and plate.
				Intent intent = getIntent();
				IntentExtra.setCarId(intent, carInfo.carId);
				IntentExtra.setCarPlate(intent, carInfo.plateNum);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}
}
