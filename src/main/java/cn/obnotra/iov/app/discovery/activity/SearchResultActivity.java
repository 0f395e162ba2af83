/*
 * Shows the activities found for a keyword, optionally limited to a city, in a RecyclerView.
 * onCreate reads the city and keywords from the intent, picks the header and visible search views
 * by whether a city was given, then builds the list around mActivities and runs the first search.
 * searchActivities turns the city name into a code through CityData, calls DiscoveryWebService,
 * and on success fills mActivities and switches ViewTipModule between success, no-data and failure
 * states. An ApplyActivityEvent from EventBus sets isEnroll, so the next results replace the list
 * rather than append to it. The EventBus registration made in onCreate is undone in onDestroy.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchActivityTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements RecyclerItemClickListener {
    /**
     * newIntent writes these extra keys and onCreate reads them back, so the two must stay in
     * step.
     */
    private static final String INTENT_KEY_CITY = "intent_key_city";
    private static final String INTENT_KEY_KEYWORDS = "intent_key_keywords";

    @InjectView(R.id.activity_tag_list)
    RecyclerView mTagList;
    private ActivityAdapter mAdapter = null;
    /**
     * This list is handed to ActivityAdapter in onCreate, and every change to it is followed by
     * notifyDataSetChanged so the rows redraw.
     */
    private List<Object> mActivities = new ArrayList<Object>();
    private ViewTipModule mViewTipModule = null;

    @InjectView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @InjectView(R.id.search_content_layout)
    LinearLayout mSearchContentLayout;
    @InjectView(R.id.tv_search)
    TextView mSearchTv;
    @InjectView(R.id.root_layout)
    LinearLayout mRootLayout;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;

    /**
     * After onCreate mCity is never null: a missing city becomes "", which keeps the equals call
     * in searchActivities from failing. mCityCode is only filled by searchActivities.
     */
    private String mCity;
    private String mCityCode;
    private String mKeywords;
    private ArrayList<CityBean> mAllCities = null;
    //收到报名事件后置为true，重新搜索时替换列表内容
    private boolean isEnroll = false;

    /**
     * A null or empty city switches onCreate into keyword-as-title mode. pageInfo goes under the
     * literal "pageInfo" key rather than one of the constants above.
     */
    public static Intent newIntent(Context context,
                                   String city,
                                   String keywords,
                                   PageInfo pageInfo) {
        Intent i = new Intent(context, SearchResultActivity.class);
        i.putExtra(INTENT_KEY_CITY, city);
        i.putExtra(INTENT_KEY_KEYWORDS, keywords);
        i.putExtra("pageInfo", pageInfo);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before any view exists; either is null when the caller left it out.
        mCity = getIntent().getStringExtra(INTENT_KEY_CITY);
        mKeywords = getIntent().getStringExtra(INTENT_KEY_KEYWORDS);
        setContentView(R.layout.activity_search);
        bindHeaderView();
        // Must run after setContentView, since the @InjectView fields are looked up in that layout
        // and stay null until this call.
        ButterKnife.inject(mActivity);
        setLeftTitle();

        if (TextUtils.isEmpty(mCity)) {
            //没有城市时以关键字作标题，隐藏搜索框和搜索内容
            mCity = "";
            setHeaderTitle(mKeywords);
            ViewUtils.gone(mSearchLayout, mSearchContentLayout);
        } else {
            // With a city, the search box stays hidden and the keyword is shown in mSearchTv;
            // tapping that text finishes this screen.
            setHeaderTitle(getString(R.string.search_activity_result));
            //隐藏搜索框，显示搜索内容
            ViewUtils.gone(mSearchLayout);
            ViewUtils.visible(mSearchContentLayout);
            mSearchTv.setText(mKeywords);
        }

        setPageInfoStatic();

        //获取城市信息
        mAllCities = CityData.getInstance(mActivity).getCities();
        // The tip module covers mTagList inside mContentLayout, and its retry callback runs
        // searchActivities again.
        mViewTipModule = new ViewTipModule(mActivity, mContentLayout, mTagList, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                searchActivities();
            }
        });

        // The cast only works while the list's parent is a RelativeLayout; all four margins are
        // set to 0, overriding any margins the layout gives it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTagList.getLayoutParams();
        lp.topMargin = 0;
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.bottomMargin = 0;
        mTagList.setLayoutParams(lp);

        mTagList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mTagList.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
        // Passing this as the click listener routes row taps to onRecyclerItemClick.
        mAdapter = new ActivityAdapter(mActivity, mActivities, this);
        mTagList.setAdapter(mAdapter);

        // The first search starts before EventBus registration, so an ApplyActivityEvent posted
        // before the next line is not received.
        searchActivities();

        //注册EventBus
        EventBusManager.global().register(this);
    }

    /**
     * Tapping the keyword text closes this screen and returns to the one below it.
     */
    @OnClick(R.id.tv_search)
    void startSearchActivity() {
        // 跳转回到上一个页面
        finish();
    }


    @Override
    public void onRecyclerItemClick(int position) {
        // Only ActivityResJo rows open an intro; any other object in the list is ignored.
        Object entity = mActivities.get(position);
        if (entity instanceof ActivityResJo) {
            ActivityNav.discovery().startActivityIntro(mActivity,
                    ((ActivityResJo) entity).actid, ((ActivityResJo) entity).acttype,
                    getPageInfo());
        }
    }

    /**
     * Takes the code of the first city whose name equals mCity. If nothing matches, mCityCode
     * keeps whatever it already held, null on the first search, so a keyword-only search with
     * mCity "" sends a null code unless some city has an empty name.
     */
    private void searchActivities() {
        if (mAllCities != null && !mAllCities.isEmpty()) {
            for (CityBean city : mAllCities) {
                if (mCity.equals(city.city_name)) {
                    mCityCode = city.city_code;
                    break;
                }
            }
        }

        DiscoveryWebService.getInstance().searchActivity(true,
                mCityCode,
                mKeywords,
                new MyAppServerGetTaskCallback<SearchActivityTask.QueryParams, SearchActivityTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchActivityTask.QueryParams queryParams, Void aVoid, SearchActivityTask.ResJO resJO) {
                        Log.d(tag, "searchActivities#onSuccess() result=" + resJO.result);
                        Log.d(tag, "searchActivities#onSuccess() result.items=" + (resJO.result != null ? resJO.result.items : null));
                        // Only a non-null result with a non-empty items list counts as data; a
                        // null result, null items or an empty list all show the no-data tip.
                        if (resJO.result != null && resJO.result.items != null && !resJO.result.items.isEmpty()) {
                            mViewTipModule.showSuccessState();
                            // Before any enrollment event, results are appended to the list. After
                            // one, the list is cleared first, so 5 shown rows and a 5-row reply
                            // give 5 rows rather than 10.
                            if (!isEnroll) {
                                mActivities.addAll(resJO.result.items);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mActivities.clear();
                                mActivities.addAll(resJO.result.items);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {

                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getString(R.string.search_no_data));
                        }
                    }

                    @Override
                    public void onFailure(SearchActivityTask.QueryParams queryParams, Void aVoid, SearchActivityTask.ResJO resJO) {
                        // A failure response and a thrown error show the fail state with two
                        // different codes, so the two cases can be told apart.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports false once the activity has been destroyed, telling the request
                        // whether its response should still be handled.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Runs for each ApplyActivityEvent posted while this activity is registered. It marks isEnroll
     * and searches again, so the list is replaced with fresh results.
     */
    public void onEventMainThread(ApplyActivityEvent event) {
        isEnroll = true;
        searchActivities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBusManager.global().unregister(this);
    }

}
