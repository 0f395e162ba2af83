/*
 * Shows a car's past events as a list whose first row is a header for the car. onCreate binds the
 * views and sets up a pull-to-refresh list with pulling off plus its adapter. It then reads the
 * car id and an optional event time from the launching intent, looks up the car's info and loads
 * its events through ReportService. The tip module switches between an empty and a loaded state,
 * and its callback reruns the same load. Loaded events go to the adapter, and the list scrolls to
 * the event whose time matches the intent's.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MemorabiliaActivity extends BaseActivity {
    @InjectView(R.id.car_account_list_lv)
    PullToRefreshRecyclerView listView;
    private MemorabiliaAdapter eventListAdapter;
    /**
     * Replaced by the list handed back from the load, not filled in place.
     */
    private List<Event> mEventList = new ArrayList<>();
    String mCarId;
    private CarInfo mInfo;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainReLayout;
    @InjectView(R.id.data_layout)
    FrameLayout mDataLayout;
    private ViewTipModule mViewTipModule;
    /**
     * Event time read from the intent; zero means there is no event to scroll to.
     */
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorabilia_act);
        bindHeaderView();
        // Must follow setContentView so the ids resolve, and must come before init, which uses
        // listView.
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();
        init();
        getParameter();
        mViewTipModule = new ViewTipModule(mActivity, mMainReLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getParameter();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250004"};
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a timed statistics event that onPause ends under the same key.
        PeldenoStatsCommonAgent.onStartTimeEvent("120101");
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCarId);
        time = IntentExtra.getEventTime(intent);
        ReportService.getEventSFromDB(mCarId, new Action1<List<Event>>() {
            @Override
            public void call(List<Event> s) {
                // A null or empty result shows the empty state and leaves the adapter unchanged.
                if (s == null || s.size() <= 0) {
                    mViewTipModule.showDefaultEmptyStatus();
                } else {
                    mViewTipModule.showSuccessState();
                    mEventList = s;
                    eventListAdapter.setResultData(mInfo, mEventList);
                    if (time != 0 && mEventList != null) {
                        for (int i = 0; i < mEventList.size(); i++) {
                            // Every match scrolls, so with duplicate times the last one wins; an
                            // event at index 2 scrolls to row 3.
                            if (time == mEventList.get(i).time) {
                                // position 0 is the car header
                                listView.scrollToPosition(i + 1);
                            }
                        }
                    }
                }
            }
        });
    }

    private void init() {
        initView();
        setAdapter();
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity);
        // Disabling both pull directions leaves a plain scrolling list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        eventListAdapter = new MemorabiliaAdapter(this, new MemorabiliaHolder.onEventClickListener() {
            @Override
            public void onEventClick(String s) {
                // Receives the link of the tapped event and opens it in normal jump mode.
                PeldenoDataUtils.openUrl(mActivity, s, "jump_mode_normal");
            }
        });
        listView.setAdapter(eventListAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "120101");
    }
}
