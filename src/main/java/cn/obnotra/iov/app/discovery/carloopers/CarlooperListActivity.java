/*
 * Shows a pull-to-refresh list of carlooper entries for one label type read from the launching
 * Intent. onCreate binds the views, builds the adapter, refresh listeners and tip module in init,
 * sets the title, shows the loading state and requests the first page. refreshData turns the label
 * code into a search filter and posts it through DiscoveryWebService. A first page or pull-down
 * replaces mInfoList, while a pull-up appends to it and sends the last entry's timeParam. The
 * callbacks move ViewTipModule between loading, content, no-data and failure states. onResume and
 * onStop start and end a timed statistics event tagged with a category derived from the same label
 * code.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchResultAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.HomeCarlooperTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小圈标签详情页
 */
public class CarlooperListActivity extends BaseActivity {
    /**
     * Passed to the adapter through setCurrentAct so it knows which screen hosts it.
     */
    public static final int CARLOOPER_LIST_ACTIVITY = 102;
    /**
     * Label codes that the Intent extra is compared against; the same four codes drive the title,
     * the filter type and the statistics category.
     */
    private static final String DESTINY = "11";
    private static final String CONGENIAL = "12";
    private static final String SAME_CAR_TYPE = "13";
    private static final String NEAR = "14";
    @InjectView(R.id.id_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @InjectView(R.id.main_layout)
    RelativeLayout contentLayout;
    private SearchResultAdapter mAdapter;
    /**
     * Holds every entry loaded so far across pages; the whole list is handed to the adapter after
     * each successful load.
     */
    private List<Object> mInfoList = new ArrayList<>();
    /**
     * Label code from the Intent. It must be non-null, because the String switches in onCreate,
     * refreshData and onStop throw on null.
     */
    private String type;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlooper_list);
        bindHeaderView();
        // Views are injected before init, because init immediately configures mPullRecyclerView
        // and passes contentLayout to ViewTipModule.
        ButterKnife.inject(this);
        init();
        setLeftTitle();
        type = IntentExtra.getCarlooperLabelType(getIntent());
        String title = IntentExtra.getCarlooperLabelTitle(getIntent());
        // A title supplied in the Intent wins; otherwise the title comes from the label code, and
        // an unknown code leaves the header title unchanged.
        if (!TextUtils.isEmpty(title)) {
            setHeaderTitle(title);
        } else {
            switch (type) {
                case NEAR:
                    setHeaderTitle(getResources().getString(R.string.carlooper_near));
                    break;
                case CONGENIAL:
                    setHeaderTitle(getResources().getString(R.string.carlooper_congenial));
                    break;
                case DESTINY:
                    setHeaderTitle(getResources().getString(R.string.carlooper_destiny));
                    break;
                case SAME_CAR_TYPE:
                    setHeaderTitle(getResources().getString(R.string.carlooper_same_car_type));
                    break;
            }
        }
        // mViewTipModule only exists after init, so the loading state and first request must come
        // after it.
        mViewTipModule.showLodingState();
        refreshData(true);
    }

    private void init() {
        mAdapter = new SearchResultAdapter(mActivity);
        mAdapter.setCurrentAct(CARLOOPER_LIST_ACTIVITY);
        mPullRecyclerView.setAdapter(mAdapter);

        // BOTH enables pull-down (reload from the start) and pull-up (load more); the success
        // callback narrows this to PULL_FROM_START once a pull-up returns nothing.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(false);
            }
        });

        // The tip module's getData is its retry path: it shows loading again and reloads the first
        // page.
        mViewTipModule = new ViewTipModule(mActivity, contentLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mViewTipModule.showLodingState();
                refreshData(true);
            }
        });
    }

    /**
     * isFirst true reloads from the start and replaces the list; false loads the next page and
     * appends to it.
     */
    private void refreshData(final boolean isFirst) {
        CarLooperFilter filter = new CarLooperFilter();
        switch (type) {
            case NEAR:
                filter.mType = CarLooperFilter.CarlooperSearchType.NEAR;
                break;
            case CONGENIAL:
                filter.mType = CarLooperFilter.CarlooperSearchType.CONGENIAL;
                break;
            case DESTINY:
                filter.mType = CarLooperFilter.CarlooperSearchType.DESTINY;
                break;
            case SAME_CAR_TYPE:
                filter.mType = CarLooperFilter.CarlooperSearchType.SAME_CAR_TYPE;
                break;
        }
        // If the code matched none of the four cases, mType keeps the value a new filter starts
        // with. Comparing against ALL treats that as a bad type, so failure code 1001 is shown and
        // no request is sent.
        if (filter.mType == CarLooperFilter.CarlooperSearchType.ALL) {
            //搜索类型错误
            mViewTipModule.showFailState("1001");
        } else {
            // The time argument stays empty for a first page. On a load-more it becomes the
            // timeParam of the last loaded item, but only when that item is a CarlooperInfo. For
            // example, 20 loaded entries ending in a CarlooperInfo send that entry's timeParam.
            String time = "";
            if (mInfoList != null && !mInfoList.isEmpty() && !isFirst) {
                Object o = mInfoList.get(mInfoList.size() - 1);
                if (o instanceof CarlooperInfo) {
                    time = ((CarlooperInfo) o).timeParam;
                }
            }
            DiscoveryWebService.getInstance().postHomeCarloopers(true, filter, time, isFirst, new MyAppServerTaskCallback<HomeCarlooperTask.QueryParams,
                    String, HomeCarlooperTask.ResJO>() {
                @Override
                public void onSuccess(HomeCarlooperTask.QueryParams queryParams, String s, HomeCarlooperTask.ResJO resJO) {
                    // The refresh indicator is stopped and content shown before the result is
                    // inspected, so every success path ends the pull gesture.
                    mPullRecyclerView.onRefreshComplete();
                    mViewTipModule.showSuccessState();
                    if (resJO != null && resJO.result != null) {
                        List<Object> objectList = resJO.result.revertData();
                        if (objectList != null && objectList.size() > 0) {
                            // A fresh load clears the old entries and restores BOTH, undoing a
                            // PULL_FROM_START set by an earlier exhausted load-more.
                            if (isFirst) {
                                mInfoList.clear();
                                mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            mInfoList.addAll(objectList);
                            // The adapter receives the full accumulated list each time, not just
                            // the new page.
                            mAdapter.setDataList("", mInfoList);
                        } else {
                            // An empty first page shows the no-data tip. An empty load-more keeps
                            // the current list and disables pull-up until a later fresh load
                            // resets the mode.
                            if (isFirst)
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                            else
                                mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // A response with no result body shows the no-data tip only on a first
                        // page; a load-more with no body changes nothing.
                        if (isFirst)
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                    }
                }

                @Override
                public void onFailure(HomeCarlooperTask.QueryParams queryParams, String s, HomeCarlooperTask.ResJO resJO) {
                    mPullRecyclerView.onRefreshComplete();
                    // Failures replace the screen with an error tip only when nothing is loaded
                    // yet; otherwise the existing list stays visible. 1001 marks a server failure
                    // and 1002 a thrown error.
                    if (mInfoList.size() == 0) {
                        mViewTipModule.showFailState("1001");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    mPullRecyclerView.onRefreshComplete();
                    if (mInfoList.size() == 0) {
                        mViewTipModule.showFailState("1002");
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //用户点击进入小圈用户列表，开始结束事件统计
        PeldenoStatsCommonAgent.onStartTimeEvent("220801");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Maps the label code to the category sent with the end event: NEAR 4, CONGENIAL 2,
        // DESTINY 1, SAME_CAR_TYPE 3.
        String objCategory = null;
        switch (type) {
            case NEAR:
                objCategory = "4";
                break;
            case CONGENIAL:
                objCategory = "2";
                break;
            case DESTINY:
                objCategory = "1";
                break;
            case SAME_CAR_TYPE:
                objCategory = "3";
                break;
        }
        // For an unrecognised label the timed event started in onResume is not ended here.
        if (objCategory == null) {
            return;
        }
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "220801", new String[]{objCategory});
    }
}
