/*
 * Shows the cause, effect and advice of one car fault passed through the intent, plus at most one
 * related public-service entry fetched for the car. onCreate reads the intent first, then fills
 * the views from those values, then starts the request. The response either fills the list adapter
 * or hides the section. Tapping the entry fetches its detail behind a blocking dialog.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.publics.PublicUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class CarConditionFaultActivity extends BaseDetectActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.fault_cause)
    TextView faultCause;
    @InjectView(R.id.fault_effect)
    TextView faultEffect;
    @InjectView(R.id.fault_advice)
    TextView faultAdvice;
    @InjectView(R.id.car_condition_fault_public_layout)
    ViewGroup mPublicLayout;
    @InjectView(R.id.car_condition_fault_list_view)
    ListView mPublicListView;

    private CarConditionFaultPublicListAdapter mPublicListAdapter;

    private String mCarId;
    private String mTitle;
    private String mDescription;
    private faultBean mFaultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_vehicle);

        bindHeaderView();
        ButterKnife.inject(mActivity);

        // getIntentParams must run before initView, which reads mTitle, mDescription and
        // mFaultBean.
        getIntentParams();
        initView();

        loadPublicData();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDescription = IntentExtra.getDetectionDes(intent);
        // Without a fault extra, mFaultBean stays null and the three text views keep what the
        // layout gives them.
        GetCarConditionTask.DealAndNoticeFault mData = IntentExtra.getCarConditionFault(intent);
        if (null != mData){
            mFaultBean = new faultBean();
            mFaultBean.cause = mData.cause;
            mFaultBean.effect = mData.effect;
            mFaultBean.advice = mData.advice;
        }
    }

    private void initView() {
        setHeaderTitle(mTitle);
        setLeftTitle();
        setDetectTitle(mDescription);

        mBlockDialog = new BlockDialog(mActivity);

        // Starts with no data; loadPublicData supplies the rows later through setData.
        mPublicListAdapter = new CarConditionFaultPublicListAdapter(mActivity, null);
        mPublicListView.setAdapter(mPublicListAdapter);
        mPublicListView.setOnItemClickListener(this);

        if (null != mFaultBean){
            // Null or empty text falls back to a string resource. Otherwise each "<br/>" becomes a
            // CRLF, so "Low oil<br/>Check level" shows as two lines.
            faultCause.setText(TextUtils.isEmpty(mFaultBean.cause) ? getString(R.string.fault_no_cause) : mFaultBean.cause.replaceAll("<br/>","\r\n"));
            faultEffect.setText(TextUtils.isEmpty(mFaultBean.effect) ? getString(R.string.fault_no_effect) : mFaultBean.effect.replaceAll("<br/>","\r\n"));
            faultAdvice.setText(TextUtils.isEmpty(mFaultBean.advice) ? getString(R.string.fault_no_advice) : mFaultBean.advice.replaceAll("<br/>","\r\n"));
        }

    }

    private void loadPublicData() {
        PublicWebService.getInstance().reqServicePublic(true, "fault", mCarId, new MyAppServerGetTaskCallback<GetPublicServiceTask.QueryParams, GetPublicServiceTask.ResJO>() {
            @Override
            public void onSuccess(GetPublicServiceTask.QueryParams reqParams, Void pathParams, GetPublicServiceTask.ResJO resJo) {
                // The section is shown only for a non-empty publics list and hidden when the list
                // is missing or empty. Failure and error leave it as it was.
                if (resJo.result != null && resJo.result.publics != null && resJo.result.publics.size() > 0) {
                    ViewUtils.visible(mPublicLayout);
                    ArrayList<GetPublicServiceTask.ResJO.Result.ResultItem> data = new ArrayList<GetPublicServiceTask.ResJO.Result.ResultItem>();
                    // 只取第一条
                    data.add(resJo.result.publics.get(0));
                    mPublicListAdapter.setData(data);
                } else {
                    ViewUtils.gone(mPublicLayout);
                }
            }

            @Override
            public void onFailure(GetPublicServiceTask.QueryParams reqParams, Void pathParams, GetPublicServiceTask.ResJO resJo) {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public boolean acceptResp() {
                // Ties acceptance of the response to the activity not yet being destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so its type matches the ResultItem list passed to
        // setData. The block dialog is shown when the detail fetch starts and dismissed when it
        // ends.
        GetPublicServiceTask.ResJO.Result.ResultItem item = (GetPublicServiceTask.ResJO.Result.ResultItem) parent.getItemAtPosition(position);
        PublicUtils.getPublicDetail(mActivity, item.id, new AsyncProcessListener() {
            @Override
            public void onProcessStart() {
                mBlockDialog.show();
            }

            @Override
            public void onProcessEnd() {
                mBlockDialog.dismiss();
            }
        }, null);
    }

    /**
     * Holds the texts copied from the intent's fault data in getIntentParams; initView reads
     * cause, effect and advice from it.
     */
    private static class faultBean{
        public String cause;
        public String effect;
        public String advice;
        public String info;
    }
}
