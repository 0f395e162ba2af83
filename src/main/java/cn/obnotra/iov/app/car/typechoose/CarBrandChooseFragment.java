/*
 * Shows the brand grid for a car-type picker and reports the chosen brand to its host activity.
 * onAttach binds the activity as Callbacks, and onViewCreated wires the grid and a tip module and
 * starts getBrandData, whose success callback parses the brand list and installs a
 * CarBrandChooseAdapter. Item clicks look up the same list and forward id, name and logo path
 * through mCallbacks, which falls back to a no-op implementation whenever no activity is attached.
 * The host must implement Callbacks and also be a BaseActivity, because the response callback
 * casts it to check whether it has been destroyed.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarBrandListTask;
import cn.mitenix.peldeno3.R;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

public class CarBrandChooseFragment extends Fragment implements AdapterView.OnItemClickListener,
		StickyGridHeadersGridView.OnHeaderClickListener, StickyGridHeadersGridView.OnHeaderLongClickListener {

	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	private static final String KEY_LIST_POSITION = "key_list_position";

	private Activity mActivity;

	private FrameLayout mMainLayout;
	private LinearLayout mDataLayout;
	private ViewTipModule mTipModule;
	private StickyGridHeadersGridView mGridView;
	/**
	 * First grid position to select; taken from the saved state when present and 0 otherwise.
	 */
	private int mFirstVisible;

	private Callbacks mCallbacks;

	/**
	 * Set only by a successful response; item clicks index into it, so it must stay in step with
	 * the adapter's list.
	 */
	private ArrayList<CarBrandBean> mBrandBeans;

	public interface Callbacks {
		public void onItemSelected(int position, View gridView, View itemView, String id, String name,
				String logo);
	}

	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(int position, View gridView, View itemView, String id, String name,
				String logo) {
		}
	};

	/**
	 * Checked grid position kept across recreation; INVALID_POSITION means nothing is checked and
	 * nothing is saved.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;

	public CarBrandChooseFragment() {
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails at attach time instead of with a ClassCastException on the first click.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}

		mActivity = activity;
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.car_type_choose_brand_fragment, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Swapped back so clicks arriving after detach do not reach the departed activity.
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHeaderClick(AdapterView<?> parent, View view, long id) {
	}

	@Override
	public boolean onHeaderLongClick(AdapterView<?> parent, View view, long id) {
		// Returning true consumes long clicks on headers so they trigger nothing further.
		return true;
	}

	@Override
	public void onItemClick(final AdapterView<?> gridView, final View view, int position, long id) {
		// Bounds check against the loaded list guards positions outside it.
		if (position >= 0 && position < mBrandBeans.size()) {
			CarBrandBean item = mBrandBeans.get(position);
			// The grid is passed as gridView and the clicked cell as itemView.
			mCallbacks.onItemSelected(position, gridView, view, item.getBid(), item.getBna(),
					item.getBrandCarPath());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mMainLayout = (FrameLayout) view.findViewById(R.id.car_brand_choose_main_layout);
		mDataLayout = (LinearLayout) view.findViewById(R.id.car_brand_choose_data_layout);
		mGridView = (StickyGridHeadersGridView) view.findViewById(R.id.car_brand_choose_list_gv);
		// A transparent selector removes the pressed highlight drawn over cells.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setOnItemClickListener(this);

		mGridView.setFastScrollEnabled(true);
		if (savedInstanceState != null) {
			// getInt yields 0 when the key is absent.
			mFirstVisible = savedInstanceState.getInt(KEY_LIST_POSITION);
		}
		mGridView.setSelection(mFirstVisible);
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
		}
		mGridView.setOnHeaderClickListener(this);
		mGridView.setOnHeaderLongClickListener(this);

		// The tip module is handed a callback that reruns getBrandData, and the first request is
		// made only after the module exists so the response can call its state methods.
		mTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
			@Override
			public void getData() {
				getBrandData();
			}
		});
		getBrandData();
	}

	void getBrandData() {
		CarWebService.getInstance().getCarBrandList(true, new MyAppServerGetTaskCallback<GetCarBrandListTask.QueryParams, GetCarBrandListTask.ResJO>() {
			@Override
			public boolean acceptResp() {
				// Responses arriving after the activity is destroyed are dropped, so the callbacks
				// below never touch a dead view hierarchy.
				return !((BaseActivity) mActivity).isDestroyedCompat();
			}

			@Override
			public void onSuccess(GetCarBrandListTask.QueryParams queryParams, Void extra, GetCarBrandListTask.ResJO responseObj) {
				try {
					// The result is turned into a string and parsed; any exception here is printed
					// and leaves the tip module in whatever state it was already in.
					mBrandBeans = GetCarBrandListTask.brandJson(responseObj.result.toString());
					if (mBrandBeans.size() >0) {
						setBrandListAdapter();
						mTipModule.showSuccessState();
					} else {
						mTipModule.showNoDataState();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(GetCarBrandListTask.QueryParams queryParams, Void extra, GetCarBrandListTask.ResJO responseObj) {
				// Server-reported failures and thrown errors show distinct codes, 1001 and 1002.
				mTipModule.showFailState("1001");
			}

			@Override
			public void onError(Throwable error) {
				mTipModule.showFailState("1002");
			}
		});
	}

	void setBrandListAdapter() {
		if (mBrandBeans != null) {
			// The application context is passed to the adapter for inflating cells and decoding
			// the placeholder.
			CarBrandChooseAdapter mAdapter = new CarBrandChooseAdapter(mActivity.getApplicationContext(), mBrandBeans);
			mGridView.setAdapter(mAdapter);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// Choice modes need API 11, so older devices skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mGridView
					.setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
							: ListView.CHOICE_MODE_NONE);
		}
	}

	@SuppressLint("NewApi")
    private void setActivatedPosition(int position) {
		// INVALID_POSITION unchecks the previously stored position; otherwise the new one is
		// checked. The field is updated last so the old value is still available for unchecking.
		if (position == ListView.INVALID_POSITION) {
			mGridView.setItemChecked(mActivatedPosition, false);
		} else {
			mGridView.setItemChecked(position, true);
		}
		mActivatedPosition = position;
	}
}
