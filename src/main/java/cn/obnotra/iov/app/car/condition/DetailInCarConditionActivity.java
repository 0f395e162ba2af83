/*
 * Displays a car's OBD detail items in a list, using the nonaccitems and accitems of the response
 * together with its acc value. onCreate builds the adapter over two lists owned by the activity,
 * starts the first request, and creates a ViewTipModule whose retry callback starts the request
 * again. A successful response refills both lists in place and updates acc before the adapter is
 * refreshed. A failure or an error shows a fail state with distinct codes, and responses are
 * accepted only while the activity is not destroyed.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailsObdTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * OBD 详情 list
 */
public class DetailInCarConditionActivity extends BaseActivity {

    @InjectView(R.id.detail_list)
    ListView mListView;
    @InjectView(R.id.detail_main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.detail_data_layout)
    LinearLayout mDataLayout;
    private String mCid;
    //与点火无关的故障
    private List<GetCarConditionTask.CommonData.OBDData.Item> unrelatedFireList = new ArrayList<>();
    //与点火相关的故障
    private List<GetCarConditionTask.CommonData.OBDData.Item> relatedFireList = new ArrayList<>();
    ViewTipModule mViewTipModule;
    private ConditionResultNormalAdapter mAdapter;
    /**
     * Stays -1 until a successful response supplies resJO.result.acc; the initial -1 is what the
     * adapter is constructed with.
     */
    private int acc = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_in_car_condition);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        // The adapter receives the same list instances that the success callback later clears and
        // refills; the final 1 is passed as is.
        mAdapter = new ConditionResultNormalAdapter(mActivity, unrelatedFireList,
                relatedFireList, acc, 1);
        mListView.setAdapter(mAdapter);
        getDetailData();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getDetailData();
                    }
                });
    }

    @Override
    public String[] getStatsPageInfo() {
        // A one-element array holding this page's statistics identifier.
        return new String[]{"1240002"};
    }

    /**
     * Serves both the first load and ViewTipModule's retry action; each call issues a new request
     * for mCid.
     */
    void getDetailData() {
        CarWebService.getInstance().getCarConditionDetailsObd(mCid, new MyAppServerGetTaskCallback<
                GetCarConditionDetailsObdTask.QueryParams, GetCarConditionDetailsObdTask.ResJO>() {
            @Override
            public void onSuccess(GetCarConditionDetailsObdTask.QueryParams queryParams, Void
                    res, GetCarConditionDetailsObdTask.ResJO resJO) {
                // The success state is shown even when resJO or its result is null, in which case
                // the lists and acc keep their previous values.
                mViewTipModule.showSuccessState();
                if (resJO != null && resJO.result != null) {
                    acc = resJO.result.acc;
                    // Clear-then-addAll keeps the list objects the adapter was built with, so old
                    // items never mix with new ones.
                    unrelatedFireList.clear();
                    unrelatedFireList.addAll(resJO.result.nonaccitems);
                    relatedFireList.clear();
                    relatedFireList.addAll(resJO.result.accitems);
                    // Passes the refreshed lists and acc to the adapter; notifyDataSetChanged then
                    // makes the ListView redraw.
                    mAdapter.setList(unrelatedFireList, relatedFireList, acc);
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(GetCarConditionDetailsObdTask.QueryParams queryParams, Void
                    res, GetCarConditionDetailsObdTask.ResJO resJO) {
                // "1001" marks a failure reported through onFailure, as opposed to "1002" for a
                // thrown error in onError.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, so responses are accepted only
                // while it is still alive.
                return !isDestroyedCompat();
            }
        });
    }
}
