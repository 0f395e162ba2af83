/*
 * Shows the car's current condition readings as a list of meter rows. The fragment reads the car
 * id from its arguments and requests the condition detail from the web service when its view is
 * created. It rebuilds the shared mMeterList from the result through getMeterInfoList and then
 * refreshes the adapter that displays that same list. Tapping a row opens a dialog with that
 * reading's title and explanation.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车况详情：loads the car's current readings and lists them as meter rows; a tap shows the
 * item's explanation.
 */
public class CarConditionDetailFragment extends BaseFragment {
    private static final String ARG_CAR_ID = "carId";

    private String mCarId;
    private ListView mListView;
    private final List<MeterInfo> mMeterList = new ArrayList<>();
    private MeterAdapter mAdapter;

    /**
     * Use this factory so the car id survives re-creation through the fragment's arguments.
     */
    public static CarConditionDetailFragment newInstance(String carId) {
        CarConditionDetailFragment fragment = new CarConditionDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAR_ID, carId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the car id null, and it is passed to the request as is.
        mCarId = getArguments() != null ? getArguments().getString(ARG_CAR_ID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.car_condition_detail_fragment, container, false);
        mListView = (ListView) rootView.findViewById(R.id.car_condition_detail_list);
        // The adapter is given mMeterList itself, so later changes to the list appear after
        // notifyDataSetChanged.
        mAdapter = new MeterAdapter(mMeterList, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mMeterList directly, which matches the adapter
                // because they share the same list.
                MeterInfo meterInfo = mMeterList.get(position);
                DialogUtils.showOkAlertDialog(getActivity(), meterInfo.getTitle(), meterInfo.getDesc());
            }
        });
        // The request runs every time the view is created, for example after the fragment returns
        // from the back stack.
        loadData();
        return rootView;
    }

    private void loadData() {
        CarWebService.getInstance().getCarConditionDetail(true, mCarId,
                new MyAppServerGetTaskCallback<GetCarConditionDetailTask.QueryParams, GetCarConditionDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarConditionDetailTask.QueryParams queryParams, Void aVoid, GetCarConditionDetailTask.ResJO resJO) {
                        // The list is cleared before refilling, so a response without a result
                        // leaves the screen empty instead of showing old readings.
                        mMeterList.clear();
                        if (resJO != null && resJO.result != null) {
                            mMeterList.addAll(getMeterInfoList(getActivity(), resJO.result));
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(GetCarConditionDetailTask.QueryParams queryParams, Void aVoid, GetCarConditionDetailTask.ResJO resJO) {
                        ToastUtils.showFailure(getActivity(), resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(getActivity());
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the fragment is destroyed are ignored.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * One row per reading the result holds, titled and explained by CarConditionDataUtils. Readings
     * that need a running engine are marked as such, and as stalled when acc is not "1". A null
     * result gives an empty list.
     */
    public static List<MeterInfo> getMeterInfoList(Activity activity, GetCarConditionDetailTask.ResJO.Result data) {
        List<MeterInfo> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        // The car counts as stalled unless acc is exactly "1", so a null or missing acc also means
        // stalled.
        boolean stalled = !"1".equals(data.getAcc());
        // The call order fixes the row order. The boolean marks whether the reading needs a
        // running engine; readings with empty values are skipped inside addMeter.
        addMeter(activity, list, CarConditionDataUtils.KEY_LVE, data.getVoltage(), false, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_ENC, data.getCoolan(), true, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_SPE, data.getSpeed(), true, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_RPM, data.getRpm(), true, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_ENV, data.getEnv(), false, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_MIL, data.getMile(), false, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_EFC, data.getFuel(), false, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_RFL, data.getRfuel(), false, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_PRF, data.getPfuel(), false, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_OFC, data.getAir(), true, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_AFL, data.getOnflow(), true, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_TVP, data.getTvp(), true, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_LTR, data.getTrim(), true, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_CIAA, data.getCiaa(), true, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_EFP, data.getFuelp(), true, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_AIRP, data.getAirp(), false, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_EPL, data.getPedal(), true, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_EAP, data.getPayload(), true, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_AFET, data.getRun(), false, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_ENO, data.getEno(), false, stalled);
        addMeter(activity, list, CarConditionDataUtils.KEY_EATM, data.getEmile(), false, stalled);
        return list;
    }

    private static void addMeter(Activity activity, List<MeterInfo> list, String key, String value,
                                 boolean needIgnite, boolean stalled) {
        // A reading with an empty value gets no row, so the list holds only the readings the
        // server returned.
        if (MyTextUtils.isEmpty(value)) {
            return;
        }
        CarConditionDataUtils.ConditionItemDesc desc = CarConditionDataUtils.getItemDesc(activity, key);
        // The row starts with the plain title, the value and an empty third argument; the
        // description and the title with its unit are set after that.
        MeterInfo info = new MeterInfo(desc.t, value, "");
        info.setDesc(desc.d);
        // The unit is added in parentheses when there is one: title "T" with unit "V" becomes
        // "T(V)"; with no unit the title stays as it is.
        info.setTitleWithUnit(MyTextUtils.isEmpty(desc.unit) ? desc.t : desc.t + "(" + desc.unit + ")");
        // Both flags are set on every row; the stalled flag is the same for all rows built from
        // one result.
        info.setRelevantToCarIgniteStalledState(needIgnite);
        info.setCarStalledState(stalled);
        list.add(info);
    }
}
