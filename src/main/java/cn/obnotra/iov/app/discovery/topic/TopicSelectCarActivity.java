/*
 * Lets the user pick one car from the list passed in the launching intent and, on confirm, stores
 * that car's id for the current user in preferences. The intent's CarInfo entries are copied into
 * TopicCarInfo rows, and the one matching the intent's car id starts selected. Taps move the
 * single selection, and commit saves it before closing the screen.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.data.TopicCarInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.QuoteSharedPreferencesUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆，确认后保存所选车辆ID
 */
public class TopicSelectCarActivity extends BaseActivity {

    @InjectView(R.id.select_car_list)
    ListView mListView;

    private List<TopicCarInfo> mList;
    private TopicSelectCarAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_select_car);
        bindHeaderView();
        // Injection runs after setContentView so the layout's views exist, and before initView,
        // which uses mListView.
        ButterKnife.inject(this);
        // initData must run before initView because the adapter is built on mList.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        List<CarInfo> list = IntentExtra.getCarinfoList(intent);
        String carId = IntentExtra.getCarId(intent);
        mList = new ArrayList<>(list.size());

        TopicCarInfo info;
        // Null CarInfo entries are skipped, so mList can be shorter than the intent's list.
        for (CarInfo carInfo : list) {
            if (carInfo != null) {
                info = new TopicCarInfo();
                info.imagePath = carInfo.avatarPath;
                info.carName = carInfo.getDisplayName();
                info.carId = carInfo.carId;
                info.isBind = carInfo.isCarDeviceBound();
                if (carId.equals(info.carId)) {
                    info.isSelected = true;
                }
                mList.add(info);
            }
        }
    }

    private void initView() {
        setPageInfoStatic();
        setLeftTitle();
        setRightTitle(getString(R.string.confirm));
        setHeaderTitle(getString(R.string.choose_car));

        mAdapter = new TopicSelectCarAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps exactly one row selected: the tapped one is set, every other is cleared,
                // then the whole list is redrawn.
                mList.get(position).isSelected = true;
                for (int i = 0; i < mList.size(); i++) {
                    if (position != i) {
                        mList.get(i).isSelected = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.header_right_title)
    void commit(){

        // Only the first selected entry is stored; if none is selected, nothing is saved and the
        // screen still closes.
        for (TopicCarInfo info : mList) {
            if (info != null && info.isSelected) {
                QuoteSharedPreferencesUtils.putQuoteCarId(mActivity, info.carId, getUserId_2());
                break;
            }
        }
        finish();
    }
}
