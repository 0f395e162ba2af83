/*
 * Shows the discovery life feed: a search row, optional banner and recommendation rows, a filter
 * row and then topic and activity items, with pull-down refresh, pull-up paging and near-bottom
 * auto-loading. onViewCreated restores the last filter type, fills mLifeData from the local cache
 * database when it can and then requests the server through getLifeList, whose callback rebuilds
 * or extends mLifeData and stores the first pages back in the cache. mStickyFilterIndex tracks the
 * filter row so the floating header, inserted topics and the new-items marker line up with it.
 * Event-bus events reopen the filter dialog, force a refresh or patch single items.
 */
package cn.obnotra.iov.app.discovery.life;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.FindCache;
import cn.obnotra.iov.app.data.database.DbHelperFindCache;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.adapter.LifeAdapter;
import cn.obnotra.iov.app.discovery.life.entity.BannerEntity;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.discovery.life.entity.FilterEntity;
import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.discovery.life.entity.RefreshEntity;
import cn.obnotra.iov.app.discovery.life.entity.SearchEntity;
import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.LifeFilterEvent;
import cn.obnotra.iov.app.sys.eventbus.events.OnClickRefreshViewEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Filled in by LifeFragment$$ViewInjector in onViewCreated and set to null again in
     * onDestroyView, so they are only usable between those two calls.
     */
    @InjectView(R.id.recycler_view) PullToRefreshAutoLoadRecyclerView mRecyclerView;
    @InjectView(R.id.filter_sticky_header_layout) RelativeLayout mFilterStickyHeaderLayout;
    @InjectView(R.id.filter_result_tv) TextView mFilterTv;
    @InjectView(R.id.main_layout) RelativeLayout mMainLayout;
    @InjectView(R.id.prompt_text) TextView mRefreshPromptTxt;

    /**
     * True when the current filter's rows were shown from the cache database; a failed refresh
     * then keeps those rows on screen instead of showing the failure tip.
     */
    private boolean mHasCacheData;
    private String mAppVersion;
    /**
     * Pages received since the last refresh; only pages 0, 1 and 2 are written to the cache
     * database, and a refresh resets it to 0.
     */
    private int mCachePageIndex;

    private LifeAdapter mAdapter;
    /**
     * The adapter's backing list; rows of different kinds (SearchEntity, BannerEntity,
     * RecommendEntity, FilterEntity, TopicResJo, ActivityResJo, RefreshEntity, EmptyEntity) are
     * told apart by their class.
     */
    private List<Object> mLifeData = new ArrayList<>();

    /**
     * Static, so the value is shared by every instance; onViewCreated overwrites it from
     * preferences and getLifeList saves it back on each request. The values handled are 0, 1, 2, 3
     * and 20.
     */
    private static int mLastFilterType = 0;
    private CommonActionDialog dialog;
    private BlockDialog mBlockDialog;
    /**
     * Set true by a successful response and false when an auto-load starts, so the scroll listener
     * sends at most one near-bottom request until a response succeeds.
     */
    private boolean isSuccess;
    /**
     * Index of the filter row: 1 after the search row, plus one for a banner row and one for a
     * recommendation row, so a banner and a recommendation give 3.
     */
    private int mStickyFilterIndex = 1;
    /**
     * Offset from mStickyFilterIndex to the row after the newest item; see the RefreshEntity
     * insertion in getLifeList.
     */
    private final int INDEX = 2;

    private ViewTipModule mTipModule;

    public LifeFragment() {
    }

    public static LifeFragment newInstance() {
        return new LifeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_life, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }

        // The tip module's retry callback reloads the current filter as a full refresh.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getLifeList(mLastFilterType, true);
            }
        });
        mTipModule.showLodingState();

        initRecyclerView();

        mAppVersion = AppHelper.getInstance().getVersionName();

        // Restored before loadDataFromCache so the cache lookup and the first request use the
        // filter chosen last time.
        mLastFilterType = SharedPreferencesUtils.getLifeLastFilterType();
        mBlockDialog = new BlockDialog(mActivity);

        loadDataFromCache();
    }

    private void initRecyclerView() {
        // BOTH allows pulling down for a refresh and pulling up for the next page; getLifeList
        // narrows this to pull-down after an empty refresh.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 列表滑动时，暂停加载图片
        mRecyclerView.setOnPauseParams(ImageLoader.getInstance(), true, true);
        // The same origin value marks TopicInfoEvent updates that updateItem skips.
        mAdapter = new LifeAdapter(mLifeData, TopicInfoEvent.VALUE_CURRENT_ACTIVITY_LIFE);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // The floating filter header shows once the list's own filter row reaches the top:
                // with mStickyFilterIndex 3 it is visible while row 3 or a later one is first
                // visible and hidden while row 0, 1 or 2 is.
                mFilterStickyHeaderLayout.setVisibility(firstVisibleItemPosition >= mStickyFilterIndex ? View.VISIBLE : View.GONE);
                Log.v(tag, "onScrolled() firstVisibleItemPosition(" + firstVisibleItemPosition
                        + "), lastVisibleItemPosition(" + lastVisibleItemPosition + ")"
                        + ", totalItemCount(" + totalItemCount + "), dy(" + dy + ")");

                // 判断是否滚动到接近底部并且是向下滚动
                if (lastVisibleItemPosition == totalItemCount - 4 && dy > 0) {
                    // Skipped while a pull refresh runs or until the previous request succeeds;
                    // isSuccess is cleared first so further scroll steps don't request the same
                    // page again.
                    if (isSuccess && !mRecyclerView.isRefreshing()) {
                        Log.d(tag, "onScrolled()  开始自动加载下一页数据。。。");
                        isSuccess = false;
                        getLifeList(mLastFilterType, false);
                    }
                }
            }
        });
    }

    /**
     * Shows cached rows for mLastFilterType when any exist, then requests fresh data either way;
     * with no cache the current rows and tip state stay as they are until the response arrives.
     */
    private void loadDataFromCache() {
        mHasCacheData = false;
        // Cached rows are keyed by user, app version and filter type, so each filter reads its own
        // set.
        List<FindCache> lifeCaches = DbHelperFindCache.getLifeCaches(getUserId(), mAppVersion,
                String.valueOf(mLastFilterType));
        Log.d(tag, "loadDataFromCache() mLastFilterType=" + mLastFilterType
                + "；当前获取数据类型为：" + getFilterString(mLastFilterType));
        if (lifeCaches.isEmpty()) {
            Log.d(tag, "loadDataFromCache() 数据库【无】生活缓存，从服务器获取该类型数据。");
            getLifeList(mLastFilterType, true);
        } else {
            Log.d(tag, "loadDataFromCache() 数据库【有】生活缓存，先读取数据库缓存数据，再请求服务器数据。");
            mHasCacheData = true;
            // The search row always comes first, which is why the filter row starts at index 1.
            mLifeData.clear();
            mLifeData.add(new SearchEntity());
            mStickyFilterIndex = 1;

            // 把所有缓存数据放到生活类别里面
            for (FindCache cache : lifeCaches) {
                try {
                    switch (cache.type) {
                        case "banner":
                            BannerEntity bannerEntity = (BannerEntity) MyJsonUtils.jsonToBean(cache.dataStr, BannerEntity.class);
                            // Banners go to index 1, directly below the search row, whatever their
                            // order among the cached rows.
                            mLifeData.add(1, bannerEntity);
                            mStickyFilterIndex++;
                            break;
                        case "recommend":
                            RecommendEntity recommendEntity = (RecommendEntity) MyJsonUtils.jsonToBean(cache.dataStr, RecommendEntity.class);
                            mLifeData.add(recommendEntity);
                            mStickyFilterIndex++;
                            break;
                        case "topic":
                        // Topics stored by addItem under localTopic are read back the same way as
                        // server topics.
                        case "localTopic":
                            TopicResJo topicEntity = (TopicResJo) MyJsonUtils.jsonToBean(cache.dataStr, TopicResJo.class);
                            mLifeData.add(topicEntity);
                            break;
                        case "activity":
                            ActivityResJo activityEntity = (ActivityResJo) MyJsonUtils.jsonToBean(cache.dataStr, ActivityResJo.class);
                            mLifeData.add(activityEntity);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Log.e(tag, "loadDataFromCache() 转换数据库数据出错：" + e.getMessage());
                }
            }

            // 展示筛选
            String filter = getFilterString(mLastFilterType);
            mFilterTv.setText(filter);
            FilterEntity entity = new FilterEntity();
            entity.setFilter(filter);
            // Placed after the cached header rows, e.g. at 3 when a banner and a recommendation
            // were cached.
            mLifeData.add(mStickyFilterIndex, entity);

            mTipModule.showSuccessState();
            mAdapter.notifyDataSetChanged();
            // Position 1 puts the row after the search row at the top.
            mRecyclerView.scrollToPosition(1);

            // The server request follows so the cached rows are replaced by fresh ones on success.
            getLifeList(mLastFilterType, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both steps of onViewCreated: clears the bound views and unregisters from the
        // event bus.
        ButterKnife.reset(this);
        EventBusManager.global().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads the current filter from the first page.
        getLifeList(mLastFilterType, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up appends the next page of the current filter.
        getLifeList(mLastFilterType, false);
    }

    @OnClick(R.id.filter_sticky_header_layout)
    void filter() {
        // 筛选操作
        showFilterDialog();
    }

    /**
     * 外部调用方法，在点击发现界面打开生活类别时调用该方法刷新。
     */
    public void manualRefresh() {
        Log.d(tag, "manualRefresh() 点击发现按钮触发的刷新事件。");
        // Makes the start the current pull direction before the refresh below is sent.
        if (mRecyclerView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            mRecyclerView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        mRecyclerView.scrollToPosition(0);
        getLifeList(mLastFilterType, true);
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500001007");
    }

    private void showFilterDialog() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500001003");
        // The dialog and its click listener are built on first use and reused afterwards.
        if (dialog == null) {
            dialog = new CommonActionDialog(mActivity);

            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            // The order of R.array.life_filter must match the position cases below: 0 gives type
            // 0, 1 gives 20, 2 gives 1, 3 gives 2, 4 gives 3 and 5 opens the more-topics page.
            String[] strings = getResources().getStringArray(R.array.life_filter);

            // 动态生成和strings数组中数量数量对应的筛选
            for (int i = 0; i < strings.length; i++) {
                fontColorList.add(new ActionDialogAdapter.FontColor(strings[i]));
            }
            dialog.addDialogContent(fontColorList);

            dialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    switch (position) {
                        case 0:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "1");
                            // Choosing the filter already in use only reports the statistic;
                            // otherwise the blocking dialog covers the list until a getLifeList
                            // callback dismisses it.
                            if (mLastFilterType != 0) {
                                Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【全部】类型数据");
                                mLastFilterType = 0;
                                mBlockDialog.show();
                                // Shows any cached rows for the new type at once, then requests
                                // fresh ones.
                                loadDataFromCache();
                            }
                            break;
                        case 1:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "5");
                            if (mLastFilterType != 20) {
                                Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【活动】类型数据");
                                mLastFilterType = 20;
                                mBlockDialog.show();
                                loadDataFromCache();
                            }
                            break;
                        case 2:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "3");
                            if (mLastFilterType != 1) {
                                Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【热门话题】类型数据");
                                mLastFilterType = 1;
                                mBlockDialog.show();
                                loadDataFromCache();
                            }
                            break;
                        case 3:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "2");
                            if (mLastFilterType != 2) {
                                Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【最新话题】类型数据");
                                mLastFilterType = 2;
                                mBlockDialog.show();
                                loadDataFromCache();
                            }
                            break;
                        case 4:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "4");
                            if (mLastFilterType != 3) {
                                Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【附近话题】类型数据");
                                mLastFilterType = 3;
                                mBlockDialog.show();
                                loadDataFromCache();
                            }
                            break;
                        case 5:
                            Log.d(tag, "showFilterDialog() 通过筛选对话框，即将跳转【更多话题】页面");
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1500003001", "6");
                            // Opening the page leaves the current filter unchanged.
                            PeldenoDataUtils.openUrl(mActivity, WebViewUrl.getTopicMoreUrl(), "jump_mode_normal");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        dialog.show();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LifeFilterEvent event) {
        if (event != null) {
            // Opens the same dialog as a tap on the sticky header.
            showFilterDialog();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnClickRefreshViewEvent event) {
        if (event != null) {
            // Scrolls to the top and refreshes the current filter.
            mRecyclerView.scrollToPosition(0);
            getLifeList(mLastFilterType, true);
        }
    }

    /**
     * Requests one page for type: isRefresh true rebuilds mLifeData from the search row up, false
     * appends the next page. The type is saved on every call, and the param stored from the
     * previous response for this type is sent back with the request.
     */
    private void getLifeList(final int type, final boolean isRefresh) {
        SharedPreferencesUtils.saveLifeLastFilterType(type);
        final String param = SharedPreferencesUtils.getLifeLastRequestParam(type);
        Log.d(tag, "getLifeList() type(" + type + "), isRefresh(" + isRefresh + ")"
                + ", param(" + param + ")");

        DiscoveryWebService.getInstance().getLifeList(true, type, param, isRefresh,
                new MyAppServerGetTaskCallback<GetLifeListTask.QueryParams, GetLifeListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetLifeListTask.QueryParams queryParams, Void o, GetLifeListTask.ResJO resJO) {
                        // Each callback dismisses the blocking dialog and ends the pull indicator
                        // before anything else.
                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }

                        onViewRefreshComplete();
                        GetLifeListTask.ResJO.ResultItem result = resJO.result;
                        // A response that isn't successful or has no result shows the failure tip
                        // only on a refresh; a failed page load changes nothing.
                        if (resJO.isSuccess() && result != null) {
                            mTipModule.showSuccessState();
                            isSuccess = true;

                            List<FindCache> findCaches = new ArrayList<>();

                            // A refresh starts again from the search row, resets the page count
                            // and deletes this type's stored rows, which the rows collected below
                            // replace.
                            if (isRefresh) {
                                //保存刷新时间
                                SharedPreferencesUtils.saveLifeLastRefreshTime(result.freshtime);
                                // 清空列表数据
                                mLifeData.clear();
                                mLifeData.add(new SearchEntity());
                                mStickyFilterIndex = 1;
                                mCachePageIndex = 0;
                                DbHelperFindCache.deleteFindCaches(getUserId(), mAppVersion,
                                        1, String.valueOf(type));

                                // 显示更新数据提示
                                if (0 == type) {
                                    if (result.lastIndex >= 0) {
                                        String tipStr = String.format(getString(R.string.update_num_tip), result.lastIndex + 1);
                                        mRefreshPromptTxt.setText(tipStr);
                                    } else {
                                        mRefreshPromptTxt.setText(getString(R.string.no_update));
                                    }
                                    AnimationUtils.showDownloadPrompt(mRefreshPromptTxt);
                                }
                            }

                            // Size before this page's rows are added, compared below to decide
                            // whether the adapter needs notifying.
                            int originalSize = mLifeData.size();    //记录数据总量

                            // 保存请求参数
                            SharedPreferencesUtils.saveLifeLastRequestParam(result.param, type);

                            // 轮播图片
                            if (isRefresh && result.banners != null && !result.banners.isEmpty()) {
                                BannerEntity entity = new BannerEntity();
                                entity.banners = result.banners;
                                mLifeData.add(entity);
                                mStickyFilterIndex++;

                                if (mCachePageIndex < 3) {
                                    FindCache cache = new FindCache();
                                    cache.appVersion = mAppVersion;
                                    cache.category = 1;
                                    cache.filter = String.valueOf(type);
                                    cache.type = "banner";
                                    cache.dataStr = MyJsonUtils.beanToJson(entity);
                                    findCaches.add(cache);
                                }
                            }

                            // 推荐
                            RecommendEntity recommendEntity = new RecommendEntity();
                            // The recommendation row is shown only when exactly two
                            // recommendations arrive.
                            if (isRefresh && result.recommends != null && 2 == result.recommends.size()) {
                                recommendEntity.recommends = result.recommends;
                                mLifeData.add(recommendEntity);
                                mStickyFilterIndex++;
                            }

                            // A sign URL is attached to the same entity; if it was empty before
                            // the URL was set, no recommendation row was added above, so the row
                            // is added here.
                            if (isRefresh && !TextUtils.isEmpty(result.sign_url)) {
                                boolean isEmpty = recommendEntity.isEmpty();
                                recommendEntity.signUrl = result.sign_url;
                                if (isEmpty) {   //如果recommends为空
                                    mLifeData.add(recommendEntity);
                                    mStickyFilterIndex++;
                                }
                            }

                            // Queued for storage only when the entity is non-empty after both
                            // steps above.
                            if (isRefresh && mCachePageIndex < 3
                                    && !recommendEntity.isEmpty()) {
                                FindCache cache = new FindCache();
                                cache.appVersion = mAppVersion;
                                cache.category = 1;
                                cache.filter = String.valueOf(type);
                                cache.type = "recommend";
                                cache.dataStr = MyJsonUtils.beanToJson(recommendEntity);
                                findCaches.add(cache);
                            }

                            Log.i(tag, "getLifeList#onSuccess() StickyFilterIndex=" + mStickyFilterIndex
                                    + "; mCachePageIndex=" + mCachePageIndex);
                            // On a refresh the filter row follows the header rows, landing at
                            // index mStickyFilterIndex.
                            if (isRefresh) {
                                // 显示过滤标题
                                String filter = getFilterString(type);
                                mFilterTv.setText(filter);
                                FilterEntity entity = new FilterEntity();
                                entity.setFilter(filter);
                                mLifeData.add(entity);
                            }

                            // 生活话题列表
                            if (result.lifelist != null && !result.lifelist.isEmpty()) {
                                // A non-empty page restores pull-up paging when an earlier empty
                                // refresh limited the list to pull-down.
                                if (PullToRefreshBase.Mode.PULL_FROM_START == mRecyclerView.getCurrentMode()) {
                                    mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                for (GetLifeListTask.ResJO.LifeList life : result.lifelist) {
                                    FindCache cache = new FindCache();
                                    cache.appVersion = mAppVersion;
                                    cache.category = 1;
                                    cache.filter = String.valueOf(type);

                                    // A topic is taken when both a topic and an activity are set
                                    // in the entry.
                                    if (life.subject != null) {
                                        mLifeData.add(life.subject);

                                        cache.type = "topic";
                                        cache.dataStr = MyJsonUtils.beanToJson(life.subject);
                                        cache.dataId = life.subject.subid;
                                        cache.browseNumber = life.subject.vnum;
                                        cache.praisedNumber = life.subject.znum;
                                        cache.commentNumber = life.subject.rnum;
                                    } else if (life.activity != null) {
                                        mLifeData.add(life.activity);

                                        cache.type = "activity";
                                        cache.dataStr = MyJsonUtils.beanToJson(life.activity);
                                        cache.dataId = String.valueOf(life.activity.actid);
                                        cache.browseNumber = life.activity.vnum;
                                        cache.praisedNumber = life.activity.znum;
                                        cache.commentNumber = life.activity.rnum;
                                    }

                                    // Item rows are queued for storage only within the first three
                                    // pages since the last refresh.
                                    if (mCachePageIndex < 3) {
                                        findCaches.add(cache);
                                    }
                                }

                                // Marks where already-seen items begin: lastIndex + 1 items are
                                // new, so with the filter row at 3 and lastIndex 4 the new items
                                // fill rows 4 to 8 and the marker goes to 3 + 4 + 2 = 9.
                                if (isRefresh && result.lastIndex >= 0) {
                                    mLifeData.add(result.lastIndex + mStickyFilterIndex + INDEX, new RefreshEntity());
                                }
                            } else if (mRecyclerView != null && isRefresh) {
                                // 设置此时列表只能下拉刷新
                                mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                                // Sums the heights of the header rows from dimension resources;
                                // topic and activity rows don't count, and each float is truncated
                                // to int by the compound assignment.
                                int usedHeight = 0;
                                for (Object object : mLifeData) {
                                    if (object instanceof SearchEntity) {
                                        usedHeight += getResources().getDimension(R.dimen.search_bar_height);
                                    } else if (object instanceof BannerEntity) {
                                        usedHeight += getResources().getDimension(R.dimen.life_banner_height);
                                    } else if (object instanceof RecommendEntity) {
                                        usedHeight += getResources().getDimension(R.dimen.life_recommend_height);
                                    } else if (object instanceof FilterEntity) {
                                        usedHeight += getResources().getDimension(R.dimen.life_filter_height);
                                    }
                                }

                                int height = mRecyclerView.getMeasuredHeight();

                                // Measured list height minus the header rows, e.g. 1200 - 600
                                // gives 600 for the empty row.
                                int emptyHeight = height - usedHeight; // 底部空余的高度

                                // 设置提示view
                                mAdapter.setEmptyViewHeight(emptyHeight);
                                mLifeData.add(new EmptyEntity());
                            }

                            Log.i(tag, "getLifeList#onSuccess() originalSize=" + originalSize
                                    + "; size=" + mLifeData.size());

                            // 数据变化时通知刷新
                            if (mLifeData.size() > originalSize) {
                                mAdapter.notifyDataSetChanged();
                                if (isRefresh) { // 下拉刷新成功时，滚动到 tab 位置
                                    mRecyclerView.scrollToPosition(1);
                                }
                            }

                            // 只缓存前几页数据
                            if (mCachePageIndex < 3) {
                                DbHelperFindCache.insertFindCache(getUserId(), mAppVersion, findCaches);
                            }
                            mCachePageIndex++;
                        } else if (isRefresh) {    //加载失败
                            // A failed refresh here shows the tip even when cached rows are on
                            // screen.
                            mTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(GetLifeListTask.QueryParams queryParams, Void o, GetLifeListTask.ResJO resJO) {
                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        onViewRefreshComplete();
                        // A failed refresh shows the failure tip only when no cached rows are on
                        // screen; a failed page load leaves the list as it is.
                        if (isRefresh && !mHasCacheData) {
                            mTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(Throwable fault) {
                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        onViewRefreshComplete();
                        // Same rule as onFailure for errors thrown during the request, with a
                        // different tip code.
                        if (isRefresh && !mHasCacheData) {
                            mTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses are handled only while the fragment isn't destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void onViewRefreshComplete() {
        // The null check covers a response arriving after ButterKnife.reset has cleared the view.
        if (mRecyclerView != null && mRecyclerView.isRefreshing()) {
            mRecyclerView.onRefreshComplete();
        }
    }

    /**
     * 获取当前筛选文案，不同筛选类型文案不同
     */
    private String getFilterString(int type) {
        // Type 0 and any unknown type give an empty string, so the filter label is blank for them.
        String filter;
        switch (type) {
            case 1:
                filter = getString(R.string.filter_hot_topic);
                break;
            case 2:
                filter = getString(R.string.filter_latest_topic);
                break;
            case 3:
                filter = getString(R.string.filter_near_topic);
                break;
            case 20:
                filter = getString(R.string.filter_activity);
                break;
            default:
                filter = "";
                break;
        }
        return filter;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TopicInfoEvent event) {
        // Dispatches on the event's type; any other type is ignored.
        if (TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE == event.getType()) {
            Log.d(tag, "[执行 update 操作]");
            updateItem(event);
        } else if (TopicInfoEvent.VALUE_EVENT_TYPE_DELETE == event.getType()) {
            Log.d(tag, "[执行 delete 操作]  注：目前只有用户自己发表的话题有delete操作");
            deleteItem(event);
        } else if (TopicInfoEvent.VALUE_EVENT_TYPE_ADD == event.getType()) {
            Log.d(tag, "[执行 add 操作] 注：目前只有用户发表的话题有add操作");
            addItem(event);
        }
    }

    private void addItem(TopicInfoEvent event) {
        // New topics are not added while filter 20, the activity filter, is active.
        if (event.getTopicInfo() != null && mLastFilterType != 20) {
            Log.d(tag, "[处理新增本地发表话题事件]");
            TopicResJo topic = event.getTopicInfo();
            if (!mLifeData.isEmpty()) {
                // Inserted just below the filter row, e.g. at 4 when the filter row is at 3; an
                // empty list just gets the topic and switches to the success state.
                int location = mStickyFilterIndex + 1;
                mLifeData.add(location, topic);
                mAdapter.notifyItemInserted(location);
                Log.d(tag, "本地发表话题插入List位置：" + location);
            } else {
                mLifeData.add(topic);
                mAdapter.notifyDataSetChanged();
                mTipModule.showSuccessState();
            }

            // 保存缓存
            List<FindCache> caches = new ArrayList<>();
            FindCache cache = createFindCache(topic);
            caches.add(cache);
            // Stored as localTopic under the current filter type so it reappears on the next cache
            // load.
            DbHelperFindCache.insertFindCache(getUserId(), mAppVersion, caches);
        }
    }

    private void deleteItem(TopicInfoEvent event) {
        // Removes only the first topic whose subid matches the event id, then deletes its cached
        // rows; no match leaves everything unchanged.
        for (int i = 0; i < mLifeData.size(); i++) {
            if (TopicResJo.class.isInstance(mLifeData.get(i)) &&
                    ((TopicResJo) mLifeData.get(i)).subid.equals(event.getId())) {
                // 移除删除的话题
                mLifeData.remove(i);
                mAdapter.notifyItemRemoved(i);
                // 清除本地数据
                DbHelperFindCache.deleteLifeCaches(getUserId(), mAppVersion, event.getId());
                break;
            }
        }
    }

    private void updateItem(TopicInfoEvent event) {
        // The event's origin picks the update: this list's own origin value is ignored,
        // activity-detail events patch the first activity with a matching actid, and any other
        // origin patches every topic whose subid matches.
        switch (event.getCurrentAct()) {
            case TopicInfoEvent.VALUE_CURRENT_ACTIVITY_LIFE:
                break;
            case TopicInfoEvent.VALUE_CURRENT_ACTIVITY_ACTIVITY_DETAIL:
                // 更新活动数据
                for (int i = 0; i < mLifeData.size(); i++) {
                    Object obj = mLifeData.get(i);
                    if (obj instanceof ActivityResJo) {
                        ActivityResJo activity = (ActivityResJo) obj;
                        if (String.valueOf(activity.actid).equals(event.getId())) {
                            // Each count or praise state that the event leaves null keeps its
                            // current value.
                            activity.vnum = event.getSeeNum() != null ? event.getSeeNum() : activity.vnum;
                            activity.znum = event.getPraiseNum() != null ? event.getPraiseNum() : activity.znum;
                            activity.iszan = event.getPraise() != null ? event.getPraise() : activity.iszan;
                            activity.rnum = event.getCommentNum() != null ? event.getCommentNum() : activity.rnum;
                            Log.d(tag, "[活动] from：活动详情页面数据更新。" + "vnum=" + activity.vnum + "; znum="
                                    + activity.znum + "; iszan=" + activity.iszan + "; rnum=" + activity.rnum);
                            mAdapter.notifyItemChanged(i);
                            FindCache cache = createFindCache(activity);
                            DbHelperFindCache.updateLifeCaches(getUserId(), mAppVersion, String.valueOf(activity.actid), cache);
                            break;
                        }
                    }
                }
                break;
            default:
                // No break inside the loop, so each matching topic is patched and its cached row
                // updated.
                for (int i = 0; i < mLifeData.size(); i++) {
                    if (TopicResJo.class.isInstance(mLifeData.get(i)) &&
                            ((TopicResJo) mLifeData.get(i)).subid.equals(event.getId())) {
                        TopicResJo topic = (TopicResJo) mLifeData.get(i);
                        topic.vnum = event.getSeeNum() != null ? event.getSeeNum() : topic.vnum;
                        topic.znum = event.getPraiseNum() != null ? event.getPraiseNum() : topic.znum;
                        topic.iszan = event.getPraise() != null ? event.getPraise() : topic.iszan;
                        topic.rnum = event.getCommentNum() != null ? event.getCommentNum() : topic.rnum;
                        mAdapter.notifyItemChanged(i);

                        FindCache cache = createFindCache(topic);
                        DbHelperFindCache.updateLifeCaches(getUserId(), mAppVersion, topic.subid, cache);
                    }
                }
                break;
        }
    }

    @NonNull
    private FindCache createFindCache(TopicResJo topic) {
        FindCache cache = new FindCache();
        cache.appVersion = mAppVersion;
        cache.category = 1;
        cache.filter = String.valueOf(mLastFilterType);
        cache.dataStr = MyJsonUtils.beanToJson(topic);
        cache.type = "localTopic";
        cache.dataId = topic.subid;
        cache.browseNumber = topic.vnum;
        cache.praisedNumber = topic.znum;
        cache.commentNumber = topic.rnum;
        cache.praiseState = topic.iszan;
        return cache;
    }

    @NonNull
    private FindCache createFindCache(ActivityResJo activity) {
        FindCache cache = new FindCache();
        cache.appVersion = mAppVersion;
        cache.category = 1;
        cache.filter = String.valueOf(mLastFilterType);
        cache.dataStr = MyJsonUtils.beanToJson(activity);
        cache.type = "activity";
        cache.dataId = String.valueOf(activity.actid);
        cache.browseNumber = activity.vnum;
        cache.praisedNumber = activity.znum;
        cache.commentNumber = activity.rnum;
        cache.praiseState = activity.iszan;
        return cache;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the timed statistics event that onStop ends.
        PeldenoStatsCommonAgent.onStartTimeEvent("2203");
    }

    @Override
    public void onStop() {
        super.onStop();
        String typeId = getTypeId();
        // getTypeId returns null for unknown filter types, and no end event is reported then.
        if (!TextUtils.isEmpty(typeId)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "2203", new String[]{typeId});
        }
    }

    /**
     * 获得当前筛选类型的统计ID
     * @return typeId
     */
    private String getTypeId() {
        // Uses the same type-to-ID pairing as the filter dialog's statistics events, e.g. type 20
        // gives 5 and type 1 gives 3; unknown types give null.
        String typeId = null;
        switch (mLastFilterType) {
            case 0:
                typeId = "1";
                break;
            case 1:
                typeId = "3";
                break;
            case 2:
                typeId = "2";
                break;
            case 3:
                typeId = "4";
                break;
            case 20:
                typeId = "5";
                break;
            default:
                break;
        }
        return typeId;
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500001"};
    }
}
