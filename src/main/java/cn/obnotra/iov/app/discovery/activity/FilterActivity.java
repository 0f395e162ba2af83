/*
 * Screen where the user picks filters for an activity list (an organization time, an activity tag,
 * a sort order and a city) and hands them back to the caller as an OK result. Callers start it
 * through newIntent, which writes the current choices into four extras. init and the tag request
 * read those extras back to preselect grid items. The three grids report clicks through
 * ItemClickListener into the m* fields, and rightTitleClick returns those fields under the same
 * keys. The city follows the city bar's activity result and city-change events on the global event
 * bus, which is registered in init and left in onDestroy.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.FilterAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityTags;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.obnotra.iov.app.widget.FixedGridLayoutManager;
import cn.obnotra.iov.app.widget.GridDividerItemDecoration;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class FilterActivity extends BaseActivity {

    /**
     * The same four keys name the extras in both the launching intent and the result intent, so
     * the caller reads the result with the keys it used to start the screen.
     */
    public static final String FILTER_ACTIVITY_TIME = "time";
    public static final String FILTER_ACTIVITY_TYPE = "type";
    public static final String FILTER_ACTIVITY_SORT = "sort";
    public static final String FILTER_ACTIVITY_CITY = "city";
    @InjectView(R.id.gv_organization_time)
    RecyclerView mTimeGridView;
    @InjectView(R.id.gv_activity_type)
    RecyclerView mTypeGridView;
    @InjectView(R.id.gv_activity_sort)
    RecyclerView mSortGridView;
    @InjectView(R.id.tv_activity_type)
    TextView mTypeTv;
    @InjectView(R.id.city_filter_layout)
    CityAddrChooseBar mCityAddrChooseBar;
    @InjectView(R.id.header_left_title)
    TextView mHeaderLeftTitle;
    /**
     * Position in organization_time_array, used without offset, so 0 selects the first entry.
     */
    private int mOrgTime = 0;
    /**
     * A tag id, not a grid position, where 0 means no restriction. It is read from the intent only
     * once tags load, so until then it stays 0.
     */
    private int mActTagId;
    /**
     * One-based: the sort grid shows position mActSort - 1, and a click at position p stores p +
     * 1, so the default 1 selects the first entry.
     */
    private int mActSort = 1;
    private String mActivityCity;
    /**
     * Parallel arrays built when tags load: type-grid position i maps to mTagName[i] and
     * mTagId[i], with position 0 reserved for no restriction.
     */
    private String[] mTagName;
    private int[] mTagId;

    /**
     * Defaults are time position 0, tag 0 (no restriction), sort 1 and a fixed city name.
     */
    public static Intent newIntent(Context context,
                            PageInfo pageInfo) {
        return newIntent(context, pageInfo, 0, 0, 1, "重庆");
    }

    public static Intent newIntent(Context context, PageInfo pageInfo,
                            int orgTime, int tagId, int sort, String city) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        intent.putExtra(FILTER_ACTIVITY_TIME, orgTime);
        intent.putExtra(FILTER_ACTIVITY_TYPE, tagId);
        intent.putExtra(FILTER_ACTIVITY_SORT, sort);
        intent.putExtra(FILTER_ACTIVITY_CITY, city);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before bindHeaderView and inject, and init runs after inject
        // because it configures the injected grids and city bar.
        setContentView(R.layout.activity_filter);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        setLeftTitleHideIcon(getString(R.string.text_cancel));
        setRightTitle(getString(R.string.text_determine));

        init();
        getActivityTags();
    }

    @OnClick(R.id.header_right_title)
    void rightTitleClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "050611");
        // The result always carries every current choice, whether or not the user changed it.
        Intent intent = new Intent();
        intent.putExtra(FILTER_ACTIVITY_TIME, mOrgTime);
        intent.putExtra(FILTER_ACTIVITY_TYPE, mActTagId);
        intent.putExtra(FILTER_ACTIVITY_SORT, mActSort);
        intent.putExtra(FILTER_ACTIVITY_CITY, mActivityCity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void getActivityTags() {
        DiscoveryWebService.getInstance().getActivityTags(true,
                new MyAppServerGetTaskCallback<GetActivityTags.QueryParams, GetActivityTags.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityTags.QueryParams requestParams,
                                          Void uiState,
                                          GetActivityTags.ResJO data) {
                        // The type heading and grid are shown and bound only when the server
                        // returns at least one tag. Otherwise nothing here runs, and mActTagId
                        // keeps its earlier value.
                        if (data != null && data.result != null &&
                                data.result.items != null &&
                                !data.result.items.isEmpty()) {
                            if (getIntent() != null) {
                                mActTagId = getIntent().getIntExtra(FILTER_ACTIVITY_TYPE, 0);
                            }
                            ViewUtils.visible(mTypeTv, mTypeGridView);
                            mTypeGridView.setLayoutManager(
                                    new FixedGridLayoutManager(mActivity, 4));
                            mTypeGridView.addItemDecoration(new GridDividerItemDecoration(
                                    getApplicationContext(),
                                    R.drawable.recycler_view_1px_divider_shape,
                                    true));
                            mTypeGridView.setHasFixedSize(true);
                            // The first entry stands for "no restriction" with tag id 0
                            mTagName = new String[data.result.items.size() + 1];
                            mTagId = new int[mTagName.length];
                            mTagName[0] = "不限";
                            mTagId[0] = 0;
                            // Preselection falls back to position 0 when the incoming tag id
                            // matches none of the returned ids. Example: returned ids 5 and 8 give
                            // mTagId [0, 5, 8], so an incoming 8 selects position 2 and an
                            // incoming 3 selects position 0.
                            int mSelectPosition = 0;
                            for (int i = 1; i < mTagName.length; i++) {
                                mTagName[i] = data.result.items.get(i - 1).tagname;
                                mTagId[i] = data.result.items.get(i - 1).tagid;
                                if (mActTagId == mTagId[i]) {
                                    mSelectPosition = i;
                                }
                            }
                            // ItemClickListener(1) maps the clicked position through mTagId, so
                            // the adapter is attached only after both arrays are filled.
                            mTypeGridView.setAdapter(new FilterAdapter(getApplicationContext(),
                                    mTagName, mSelectPosition, new ItemClickListener(1)));
                        }
                    }

                    @Override
                    public void onFailure(GetActivityTags.QueryParams requestParams,
                                          Void uiState,
                                          GetActivityTags.ResJO data) {
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, so the callback declines
                        // responses that arrive after the screen is gone.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void init() {
        // Missing extras fall back to the short newIntent's defaults, except the city, which stays
        // null.
        if (getIntent() != null) {
            mOrgTime = getIntent().getIntExtra(FILTER_ACTIVITY_TIME, 0);
            mActSort = getIntent().getIntExtra(FILTER_ACTIVITY_SORT, 1);
            mActivityCity = getIntent().getStringExtra(FILTER_ACTIVITY_CITY);
        }
        mTimeGridView.setLayoutManager(new FixedGridLayoutManager(mActivity, 4));
        mTimeGridView.addItemDecoration(new GridDividerItemDecoration
                (getApplicationContext(), R.drawable.recycler_view_1px_divider_shape, true));
        mTimeGridView.setHasFixedSize(true);
        mTimeGridView.setAdapter(new FilterAdapter(getApplicationContext(),
                getResources().getStringArray(R.array.organization_time_array), mOrgTime,
                new ItemClickListener(0)));

        mSortGridView.setLayoutManager(new FixedGridLayoutManager(mActivity, 3));
        mSortGridView.addItemDecoration(new GridDividerItemDecoration(getApplicationContext(), R
                .drawable.recycler_view_1px_divider_shape, true));
        mSortGridView.setHasFixedSize(true);
        mSortGridView.setAdapter(new FilterAdapter(getApplicationContext(),
                getResources().getStringArray(R.array.activity_sort_array), mActSort - 1,
                new ItemClickListener(2)));

        mCityAddrChooseBar.updateChoosedCity(mActivityCity);

        // The check prevents a second registration, and onDestroy removes the registration under
        // the matching check.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful city choice with data updates the city, and a null city name leaves
        // the previous choice in place.
        if (requestCode == CityAddrChooseBar.REQUEST_CODE_CHOOSE_CITY
                && resultCode == Activity.RESULT_OK
                && data != null) {
            String city = IntentExtra.getCityName(data);
            Log.d(tag, "chooseCity() curr#{city=" + city + "}");
            if (city != null) {
                mActivityCity = city;
                mCityAddrChooseBar.updateChoosedCity(city);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    /**
     * The event bus calls this on the main thread by its method-name convention. The new city is
     * reread from shared preferences rather than taken from the event, and the city bar is not
     * updated here.
     */
    public void onEventMainThread(CityAddrChooseBar.CityChangeEvent event) {
        mActivityCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
    }

    /**
     * Routes clicks from the three grids into the filter fields: index 0 is time, 1 is type and 2
     * is sort, and any other index ignores the click.
     */
    class ItemClickListener implements RecyclerItemClickListener {

        int index = -1;

        public ItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onRecyclerItemClick(int position) {
            switch (index) {
                case 0:
                    mOrgTime = position;
                    break;
                case 1:
                    // Converts the grid position to a tag id, so position 0 yields 0, meaning no
                    // restriction.
                    mActTagId = mTagId[position];
                    break;
                case 2:
                    mActSort = (position + 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500005"};
    }
}
