/*
 * Loads and lists the car models for one type id inside CarTypeChooseActivity. newInstance stores
 * the type id and tip flag as arguments; onCreate reads them, onCreateView finds the list, and
 * onActivityCreated builds a ViewTipModule around the list and issues the first request. A
 * non-empty response becomes a CarModelChooseAdapter, which reports the picked model back to the
 * activity.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarModelListTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public final class CarModelChooseFragment extends Fragment {
	public static final int MODLES_CAR = 6;
	public static final int MODLES_CAR_BACK = 7;
	public static final String IS_SHOW_TIP = "is_show_tip";
	private String mTypeId;
	private boolean mIsShowTip = false;
	public static final String FRAGMENT_ARG_KEY_TYPE_ID = "typeId";

	private CarTypeChooseActivity mActivity;
	private FrameLayout mMainLayout;
	private ViewTipModule mTipModule;
	private ListView mModelLv;

	private CarModelChooseAdapter mModelAdapter;
	private ArrayList<CarModelBean> mModelList;

	/**
	 * Arguments survive fragment recreation, so the type id and flag travel in a Bundle rather
	 * than in fields set directly.
	 */
	public static CarModelChooseFragment newInstance(String typeId,
			boolean isShowTip) {
		CarModelChooseFragment fragment = new CarModelChooseFragment();

		Bundle args = new Bundle();
		args.putString(FRAGMENT_ARG_KEY_TYPE_ID, typeId);
		args.putBoolean(IS_SHOW_TIP, isShowTip);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The cast fails when the fragment is hosted elsewhere; it is rethrown with a message
			// naming the required activity class.
			mActivity = (CarTypeChooseActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity 必须是 "
					+ CarTypeChooseActivity.class.getName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		boolean argsValid = false;
		if (args != null) {
			mTypeId = args.getString(FRAGMENT_ARG_KEY_TYPE_ID);
			mIsShowTip = args.getBoolean(IS_SHOW_TIP);
			// Only a non-empty type id counts as valid; otherwise a retry toast is shown, and the
			// request in onActivityCreated still runs with that id.
			if (MyTextUtils.isNotEmpty(mTypeId)) {
				argsValid = true;
			}
		}

		if (!argsValid) {
			ToastUtils.showFailure(mActivity, getString(R.string.error_retry));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.car_type_choose_model_fragment,
				container, false);
		mMainLayout = (FrameLayout) view
				.findViewById(R.id.car_model_choose_main_layout);
		mModelLv = (ListView) view.findViewById(R.id.car_model_choose_list_lv);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mMainLayout and mModelLv already exist; the callback lets
		// the tip module rerun getModelData.
		mTipModule = new ViewTipModule(mActivity, mMainLayout, mModelLv,
				new ViewTipModule.Callback() {
					@Override
					public void getData() {
						getModelData();
					}
				});
		getModelData();
	}

	void getModelData() {

		CarWebService
				.getInstance()
				.getCarModelList(
						true,
						mTypeId,
						new MyAppServerGetTaskCallback<GetCarModelListTask.QueryParams, GetCarModelListTask.ResJO>() {

							@Override
							public boolean acceptResp() {
								// Responses that arrive after the activity is destroyed are
								// ignored.
								return !mActivity.isDestroyedCompat();
							}

							@Override
							public void onSuccess(GetCarModelListTask.QueryParams queryParams,
									Void extra, GetCarModelListTask.ResJO responseObj) {
								// A null response, a null result or an empty list all show the
								// no-data state.
								if (null != responseObj
										&& null != responseObj.result
										&& responseObj.result.size() > 0) {
									// The response's list is used directly as the adapter's
									// backing list, so selection flags set by the adapter are
									// written into it.
									mModelList = responseObj.result;
									setModelListAdapter();
									mTipModule.showSuccessState();
								} else {
									mTipModule.showNoDataState();
								}
							}

							@Override
							public void onFailure(GetCarModelListTask.QueryParams queryParams,
									Void extra, GetCarModelListTask.ResJO responseObj) {
								// 1001 marks a server-reported failure and 1002 a thrown error,
								// both shown through the tip module.
								mTipModule
										.showFailState("1001");

							}

							@Override
							public void onError(Throwable error) {
								mTipModule
										.showFailState("1002");
							}
						});
	}

	void setModelListAdapter() {
		if (mModelList != null) {
			mModelAdapter = new CarModelChooseAdapter(mModelList, mIsShowTip,
					mActivity);
			mModelLv.setAdapter(mModelAdapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
