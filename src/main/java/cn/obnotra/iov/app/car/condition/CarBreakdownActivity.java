/*
 * Shows the abnormal OBD readings from the launching intent as a list. onCreate sets the layout
 * and header and binds views. It then reads the notice data, subtitle and title from the intent,
 * sets the titles, and attaches an adapter over the item list.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarBreakdownActivity extends BaseDetectActivity {

    @InjectView(R.id.car_breakdown_list)
    ListView mListView;

    private String mSubtitle;
    private String title;

    private List<GetCarConditionTask.NoticeObd.Item> mList;
    private CarBreakdownAdapter mAdapter;

    private GetCarConditionTask.NoticeObd data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_breakdown_layout);
        bindHeaderView();
        ButterKnife.inject(this);
        getIntentData();
        initView();
        // Built after getIntentData because mList is assigned there.
        mAdapter = new CarBreakdownAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Starts empty so the adapter gets a non-null list when the extra or its abnormals field
        // is missing.
        mList = new ArrayList<>();
        data = IntentExtra.getNoticeObd(intent);
        if (data == null || data.abnormals == null) {
            //do nothing
        } else {
            // The extra's own list is used, so the adapter shows exactly these items.
            mList = data.abnormals;
        }
        mSubtitle = IntentExtra.getDetectionDes(intent);
        title = IntentExtra.getDetectionTitle(intent);
    }

    private void initView() {
        setLeftTitle();
        setDetectTitle(mSubtitle);
        setHeaderTitle(title);
    }
}
