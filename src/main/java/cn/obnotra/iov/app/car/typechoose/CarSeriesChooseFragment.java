/*
 * Shows the car types of one brand, grouped under series headers, and passes a tapped type to the
 * hosting CarTypeChooseActivity. The brand id arrives through the arguments set by newInstance.
 * onActivityCreated builds a ViewTipModule over the layout and list and then starts the first
 * fetch; the module's retry callback runs the same fetch again. A successful response is parsed by
 * CarTypeBean.parseCarTypeJson into a flat list, which is wrapped in a new CarSeriesChooseAdapter.
 * The fetch needs mTipModule and mSeriesLv, so it can only run after onCreateView and
 * onActivityCreated.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarSeriesListTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

import org.json.JSONException;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class CarSeriesChooseFragment extends Fragment
        implements AdapterView.OnItemClickListener {

    public static final String TAG = CarSeriesChooseFragment.class.getName();
    public static final String FRAGMENT_ARG_KEY_BRAND_ID = "brandId";

    private StickyListHeadersListView mSeriesLv;
    private CarTypeChooseActivity mActivity;
    private String mBrandId;

    private CarSeriesChooseAdapter mCarTypeAdapter;
    private FrameLayout mMainLayout;
    private ViewTipModule mTipModule;
    private ArrayList<CarTypeBean> mTypeList;

    /**
     * The brand id goes into the arguments bundle, which the framework restores along with the
     * fragment.
     */
    public static CarSeriesChooseFragment newInstance(String brandId) {
        CarSeriesChooseFragment f = new CarSeriesChooseFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARG_KEY_BRAND_ID, brandId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of the wrong type fails at once, with a message naming the required activity
        // class.
        try {
            mActivity = (CarTypeChooseActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity 必须是 "
                    + CarTypeChooseActivity.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isArgsValid = false;
        Bundle args = getArguments();
        if (args != null) {
            // mBrandId stays null when no arguments were set.
            mBrandId = args.getString(FRAGMENT_ARG_KEY_BRAND_ID);
            if (MyTextUtils.isNotBlank(mBrandId)) {
                isArgsValid = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.car_type_choose_type_fragment, container, false);
        mMainLayout = (FrameLayout) rootView.findViewById(R.id.car_series_choose_main_layout);
        mSeriesLv = (StickyListHeadersListView) rootView.findViewById(R.id.car_series_choose_list_v);
        mSeriesLv.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tip module is created here because it needs the activity from onAttach and the views
        // from onCreateView. Its getData callback lets the module trigger a reload.
        mTipModule = new ViewTipModule(mActivity, mMainLayout,
                mSeriesLv, new ViewTipModule.Callback() {

                    @Override
                    public void getData() {
                        getSeriseData();
                    }
                });
        getSeriseData();
    }

    void getSeriseData() {
        CarWebService.getInstance()
                .getCarSeriesList(true,
                        mBrandId,
                        new MyAppServerGetTaskCallback<GetCarSeriesListTask.QueryParams,
                                GetCarSeriesListTask.ResJO>() {

                            @Override
                            public void onSuccess(final GetCarSeriesListTask.QueryParams queryParams, final Void ext,
                                    final GetCarSeriesListTask.ResJO result) {
                                try {
                                    // A missing response or a missing payload is shown as the
                                    // no-data state.
                                    if (result != null && result.result != null) {
                                        // The success state is shown before parsing. A payload
                                        // that fails to parse throws JSONException, which is only
                                        // logged, and no adapter is set.
                                        mTipModule.showSuccessState();
                                        String res = result.result.toString();
                                        mTypeList = CarTypeBean.parseCarTypeJson(res);
                                        setSeriseListAdapter();
                                    } else {
                                        mTipModule.showNoDataState();
                                    }
                                } catch (JSONException e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(final GetCarSeriesListTask.QueryParams queryParams, final Void ext,
                                    final GetCarSeriesListTask.ResJO result) {
                                // The server-side failure path shows code "1001", while a thrown
                                // error shows "1002", so the two causes can be told apart on
                                // screen.
                                mTipModule.showFailState("1001");
                            }

                            @Override
                            public void onError(final Throwable t) {
                                mTipModule.showFailState("1002");
                            }

                            @Override
                            public boolean acceptResp() {
                                // The response is accepted only while the host activity does not
                                // report itself destroyed.
                                return !mActivity.isDestroyedCompat();
                            }
                        });
    }

    void setSeriseListAdapter() {
        // Each successful load replaces the adapter with a new one built over the freshly parsed
        // list.
        if (mTypeList != null) {
            mCarTypeAdapter = new CarSeriesChooseAdapter(
                    mActivity, mTypeList);
            mSeriesLv.setAdapter(mCarTypeAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The row's type id and name go to the activity, which decides whether to return them or
        // to open the model step.
        CarTypeBean bean = mCarTypeAdapter.getItem(position);
        mActivity.onCarTypeChose(bean.getTid(),bean.getTna());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
