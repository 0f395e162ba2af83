/*
 * Lists the activities of one city in a pull-to-refresh list, loading pages from the discovery web
 * service and rebuilding the row list on every answer. The city starts from a built-in default, is
 * replaced by the last city saved in shared preferences, and changes when the city chooser,
 * FilterActivity or a CityChangeEvent reports a new one; every change is saved and reloads from
 * the first page. The time, type and sort filters come back from FilterActivity and go with each
 * request. Pull-down reloads from scratch, while pull-up sends the server's paging cursor and
 * appends the new page. The activity registers on the global event bus in onCreate and unregisters
 * in onDestroy.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * All activities of the chosen city. Row 0 is the city bar; with no activity row 1 is the empty
 * placeholder. The header's right button opens FilterActivity (time, type, sort, city).
 */
public class ActivitiesActivity extends BaseActivity implements
        RecyclerItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * onActivityResult uses this code to tell the filter screen's answer from the city chooser's.
     */
    private static final int REQUEST_CODE_FILTER = 0x101;

    private PullToRefreshRecyclerView mRecyclerView;

    /**
     * Mixed rows for the adapter: index 0 is always the city name String, followed by
     * ActivityResJo items or by a single plain Object used as the empty placeholder. showList, the
     * paging merge and the click handler all depend on this layout.
     */
    private final List<Object> mActivities = new ArrayList<>();
    private ActivityAdapter mAdapter;
    private String mActivityCity = "重庆";
    /**
     * These filter values go with every request and are handed to FilterActivity so it opens with
     * them. A tag of 0 is sent as null, so no type filter is applied.
     */
    private int mOrgTime = 0;
    private int mTagId = 0;
    private int mSort = 1;
    /**
     * Paging cursor the server gave with the last page; without one, pull-up loads no more.
     */
    private String mParam;

    /**
     * The page info travels as the "pageInfo" extra.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, ActivitiesActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_activities_activity);
        bindHeaderView();
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.activities_list);
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter();
            }
        });
        setLeftTitle();
        setHeaderTitle(getString(R.string.discovery_activities_title));
        setRightTitle(getString(R.string.discovery_activities_filter));
        setRightIcon(R.drawable.search_result_icon);
        findViewById(R.id.header_right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.newIntent(mActivity, mActivityCity, getPageInfo()));
            }
        });
        setPageInfoStatic();
        // A saved city replaces the default only when it is not blank.
        String lastCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
        if (MyTextUtils.isNotBlank(lastCity)) {
            mActivityCity = lastCity;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter = new ActivityAdapter(mActivity, mActivities, this);
        mRecyclerView.setAdapter(mAdapter);
        // The city bar and the placeholder are shown at once, before the first request answers.
        showList(new ArrayList<ActivityResJo>());
        // Pairs with the unregister in onDestroy. The two onEventMainThread methods receive the
        // events.
        EventBusManager.global().register(this);
        getActivities(true);
    }

    private void filter() {
        startActivityForResult(FilterActivity.newIntent(mActivity, getPageInfo(), mOrgTime, mTagId, mSort,
                mActivityCity), REQUEST_CODE_FILTER);
    }

    /**
     * Rows: the city bar, then the activities, or the empty placeholder when there is none.
     */
    private void showList(List<ActivityResJo> activities) {
        // The rows are rebuilt from scratch each time. For example, three activities give four
        // rows [city, a1, a2, a3], and none gives two rows [city, placeholder].
        mActivities.clear();
        mActivities.add(mActivityCity);
        if (activities.isEmpty()) {
            mActivities.add(new Object());
        } else {
            mActivities.addAll(activities);
        }
        // The placeholder row is 300 dp tall, converted to pixels for this screen.
        mAdapter.setEmptyHeight(ViewUtils.dip2px(mActivity, 300));
        mAdapter.notifyDataSetChanged();
    }

    private void getActivities(final boolean refresh) {
        String cityCode = CityData.getInstance(mActivity).getCityCodeForNetworkRequest(mActivityCity);
        // When refresh is true, no cursor is sent, so the server starts from the first page. When
        // it is false, the stored mParam asks for the next page.
        DiscoveryWebService.getInstance().getActivityList(true, cityCode, mOrgTime, null, null, mSort,
                refresh ? null : mParam, 0, mTagId == 0 ? null : String.valueOf(mTagId),
                new MyAppServerGetTaskCallback<GetActivityListTask.QueryParams, GetActivityListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityListTask.QueryParams queryParams, Void aVoid, GetActivityListTask.ResJO resJO) {
                        // All three outcomes end the pull indicator, so it never stays spinning
                        // after an answer.
                        mRecyclerView.onRefreshComplete();
                        List<ActivityResJo> page = new ArrayList<>();
                        if (resJO.result != null && resJO.result.activitylists != null) {
                            page.addAll(resJO.result.activitylists);
                        }
                        // Every answer replaces the cursor. A missing result clears it, which
                        // makes the next pull-up stop without a request.
                        mParam = resJO.result != null ? resJO.result.param : null;
                        // For a page load, the activity rows already shown are gathered by type,
                        // which skips the city String and the placeholder, and the new page is
                        // appended. For example, 10 shown plus 10 new gives 21 rows after
                        // showList.
                        if (!refresh) {
                            List<ActivityResJo> all = new ArrayList<>();
                            for (Object o : mActivities) {
                                if (o instanceof ActivityResJo) {
                                    all.add((ActivityResJo) o);
                                }
                            }
                            all.addAll(page);
                            page = all;
                        }
                        showList(page);
                    }

                    @Override
                    public void onFailure(GetActivityListTask.QueryParams queryParams, Void aVoid, GetActivityListTask.ResJO resJO) {
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showFailure(getApplicationContext(), resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showError(getApplicationContext());
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers that arrive after the activity is destroyed are dropped, so the
                        // views are never touched then.
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // Stale positions are ignored. The city row and the placeholder are not ActivityResJo, so
        // clicking them does nothing.
        if (position < 0 || position >= mActivities.size()) {
            return;
        }
        Object entity = mActivities.get(position);
        if (entity instanceof ActivityResJo) {
            ActivityNav.discovery().startActivityIntro(mActivity,
                    ((ActivityResJo) entity).actid, ((ActivityResJo) entity).acttype, getPageInfo());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getActivities(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With no cursor, the refresh is ended at once and no request is sent.
        if (MyTextUtils.isEmpty(mParam)) {
            // No cursor: the last page is listed already.
            mRecyclerView.onRefreshComplete();
            return;
        }
        getActivities(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, changes nothing and keeps the current filters.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CityAddrChooseBar.REQUEST_CODE_CHOOSE_CITY) {
            String city = IntentExtra.getCityName(data);
            if (city != null) {
                changeCity(city);
            }
        } else if (requestCode == REQUEST_CODE_FILTER) {
            // Each missing extra falls back to the value already in use.
            mOrgTime = data.getIntExtra(FilterActivity.FILTER_ACTIVITY_TIME, mOrgTime);
            mTagId = data.getIntExtra(FilterActivity.FILTER_ACTIVITY_TYPE, mTagId);
            mSort = data.getIntExtra(FilterActivity.FILTER_ACTIVITY_SORT, mSort);
            String city = data.getStringExtra(FilterActivity.FILTER_ACTIVITY_CITY);
            // A blank city keeps the current one and only reloads. Otherwise changeCity saves the
            // city and then reloads.
            if (MyTextUtils.isNotBlank(city)) {
                changeCity(city);
            } else {
                getActivities(true);
            }
        }
    }

    private void changeCity(String city) {
        mActivityCity = city;
        // Saving the city makes it the start city next time, and it is also what the
        // CityChangeEvent handler reads back.
        SharedPreferencesUtils.saveLastActivityCity(mActivity, city);
        getActivities(true);
    }

    public void onEventMainThread(CityAddrChooseBar.CityChangeEvent event) {
        // The city is read back from shared preferences, not from the event. This only works if
        // whoever posted the event saved the city first.
        changeCity(SharedPreferencesUtils.getLastActivityCity(mActivity));
    }

    public void onEventMainThread(ApplyActivityEvent event) {
        // Reloads from the first page, which drops any pages already appended.
        getActivities(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }
}
