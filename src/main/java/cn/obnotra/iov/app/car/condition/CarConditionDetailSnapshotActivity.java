/*
 * Shows a read-only list of meter entries for one car-condition detail passed in through the
 * launching intent. onCreate sets the layout, binds the header and the injected views, picks a
 * title, and then calls init. init turns the intent's detail data into MeterInfo rows through
 * CarConditionDetailFragment.getMeterInfoList and hands them to a MeterAdapter. Tapping a row
 * opens an OK dialog with that row's title and description.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class CarConditionDetailSnapshotActivity extends BaseActivity {
    @InjectView(R.id.car_condition_data_detail_main_layout)
    FrameLayout mCarConditionDataDetailMainLayout;
    @InjectView(R.id.car_condition_data_detail_data_layout)
    LinearLayout mCarConditionDataDetailDataLayout;
    @InjectView(R.id.item_title)
    TextView mItemTitle;
    @InjectView(R.id.cur_vavle)
    TextView mCurVavle;
    @InjectView(R.id.lv_meter)
    ListView mLvMeter;

    /**
     * This same list instance backs mMeterAdapter, so a clicked position indexes it directly
     * without asking the adapter.
     */
    List<MeterInfo> meterList;
    MeterAdapter mMeterAdapter;

    GetCarConditionDetailTask.ResJO.Result mConditionDetailData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_detail_snapshot_act);
        bindHeaderView();
        // Injection has to follow setContentView so the ids resolve. It also has to come before
        // init, which uses mLvMeter.
        ButterKnife.inject(this);

        setLeftTitle();

        // A missing or blank title extra falls back to the detail_title string resource.
        String title = IntentExtra.getTitle(getIntent());
        if (MyTextUtils.isNotBlank(title)) {
            setHeaderTitle(title);
        } else {
            setHeaderTitle(getString(R.string.detail_title));
        }
        init();
    }

    void init(){
        mConditionDetailData = IntentExtra.getConditionDetail(getIntent());
        meterList = CarConditionDetailFragment.getMeterInfoList(mActivity,mConditionDetailData);
        mMeterAdapter = new MeterAdapter(meterList, mActivity);
        mLvMeter.setAdapter(mMeterAdapter);
        mLvMeter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every position the list reports lies within meterList because the adapter was
                // built from that same list.
                MeterInfo meterInfo = meterList.get(position);
                DialogUtils.showOkAlertDialog(mActivity, meterInfo.getTitle(), meterInfo.getDesc());
            }
        });
    }

}
