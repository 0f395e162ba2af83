/*
 * Shows a pull-to-refresh list of entries that is filled from a local cache first and then from
 * the server, both chosen by the filter kept in shared preferences. onViewCreated binds the views,
 * sets up the list and the tip module, and then runs refreshDataFromLocal before
 * refreshData(true). Pulling down reloads from the first page. Pulling up, or scrolling near the
 * end, appends the next page using the timeParam of the last item. With the ALL filter the list
 * starts with the current user's own UserInfo, which onResume swaps for a fresh copy. Non-empty
 * server pages are written back to the cache on a background thread.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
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

public class CarloopersFragment extends BaseFragment {
    private CarlooperListAdapter mAdapter;
    /**
     * Backing list handed to the adapter. With the ALL filter, index 0 holds the user's own
     * UserInfo, followed by entries from the cache or server. After an empty full reload, a
     * trailing EmptyEntity follows the user entry.
     */
    private List<Object> mDataList = new ArrayList<>();

    @InjectView(R.id.id_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    private ViewTipModule mTipModule;
    /**
     * Gate for the scroll-triggered page load. Each successful response sets it, and starting an
     * automatic load clears it, so scrolling cannot start a second request while one is pending.
     * Pull-up loads ignore it, and a failed response leaves it false until the next success.
     */
    private boolean isSuccess;
    /**
     * Created in onViewCreated and shown only by manualRefresh. Every response callback dismisses
     * it if it is showing.
     */
    private BlockDialog mBlockDialog;

    public static CarloopersFragment newInstance() {
        return new CarloopersFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_with_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        initRecycler();

        // Retrying from the tip module repeats the same pair of steps as onViewCreated: reload the
        // cache, then request a full replacement.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshDataFromLocal();
                refreshData(true);
            }
        });

        // The loading state stays until one of the response callbacks calls showSuccessState.
        mTipModule.showLodingState();
        mBlockDialog = new BlockDialog(mActivity);

        //先获取缓存数据显示
        refreshDataFromLocal();
        // Runs after the cache load, so the request carries the timeParam of the last cached item
        // together with isNeedReplace true.
        refreshData(true);
        mPullRecyclerView.scrollToPosition(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the timed stats event "2208". onStop ends it with a value chosen by the filter
        // type.
        PeldenoStatsCommonAgent.onStartTimeEvent("2208");

        CarLooperFilter filter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        // Only with the ALL filter, where addMyUserInfo put the user at index 0, is that slot
        // replaced with a fresh database copy so changes to the stored user show on return. The
        // isEmpty check keeps remove(0) from throwing on an empty list.
        if (filter.mType == CarLooperFilter.CarlooperSearchType.ALL
                && !mDataList.isEmpty()) {
            //修改本人的信息
            String userId = getUserId();
            UserInfo userInfo = DbHelperUserInfo.getUserInfo(userId, userId);
            mDataList.remove(0);
            mDataList.add(0, userInfo);
            mAdapter.setDataList(mDataList);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        String statsId = null;
        CarLooperFilter filter = SharedPreferencesUtils.getCarLooperFilter(mActivity);

        // Maps ALL, MAN, WOMAN and GROUP to "1" to "4". Any other type leaves statsId null, and
        // the event is not ended.
        if (CarLooperFilter.CarlooperSearchType.ALL == filter.mType) {
            statsId = "1";
        } else if (CarLooperFilter.CarlooperSearchType.MAN == filter.mType) {
            statsId = "2";
        } else if (CarLooperFilter.CarlooperSearchType.WOMAN == filter.mType) {
            statsId = "3";
        } else if (CarLooperFilter.CarlooperSearchType.GROUP == filter.mType) {
            statsId = "4";
        }

        if (!TextUtils.isEmpty(statsId)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "2208", new String[]{statsId});
        }
    }

    private void initRecycler() {
        mAdapter = new CarlooperListAdapter(mActivity);
        mPullRecyclerView.setAdapter(mAdapter);
        // BOTH enables both pull directions, wired below to a full reload and a page append.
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
        mPullRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                Log.v(tag, "onScrolled() firstVisibleItemPosition(" + firstVisibleItemPosition + ")"
                        + ", lastVisibleItemPosition(" + lastVisibleItemPosition + ")"
                        + ", totalItemCount(" + totalItemCount + ")"
                        + ", dy(" + dy + ")");

                // Fires only on a downward scroll callback whose last visible position is exactly
                // six before the end. For example, with 26 items it fires when position 20 becomes
                // the last visible one. Clearing isSuccess blocks repeats until a response
                // succeeds.
                if (lastVisibleItemPosition == totalItemCount - 6 && dy > 0 && isSuccess) {
                    Log.d(tag, "onScrolled()  开始自动加载下一页数据。。。");
                    isSuccess = false;
                    refreshData(false);
                }
            }
        });
    }

    /**
     * Appends the current user's UserInfo, read from the database with the user id as both
     * arguments, and only when the stored filter is ALL. Callers clear the list first, so the
     * entry lands at index 0. A null list is ignored.
     */
    private void addMyUserInfo(List<Object> list) {
        if (list == null)
            return;

        CarLooperFilter filter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        if (filter.mType == CarLooperFilter.CarlooperSearchType.ALL) {
            String userId = getUserId();
            UserInfo userInfo = DbHelperUserInfo.getUserInfo(userId, userId);
            list.add(userInfo);
        }
    }

    /**
     * Rebuilds the list from the cache stored under the filter string. An empty or missing cache
     * leaves the current list as it was rather than clearing it.
     */
    private void refreshDataFromLocal() {
        String filterStr = SharedPreferencesUtils.getCarLooperFilterString(mActivity);
        List<Object> list = CarlooperDataUtil.getInstance().getLocalData(filterStr);
        if (list != null && !list.isEmpty()) {
            mDataList.clear();
            addMyUserInfo(mDataList);
            mDataList.addAll(list);
            mAdapter.setDataList(mDataList);
        }
    }

    /**
     * With isNeedReplace true, it reloads the first page and replaces the list on success; with
     * false, it appends the next page. The cursor is the timeParam of the last item when that item
     * is one of the three entry types. An empty list, or a UserInfo or EmptyEntity at the end,
     * sends an empty string.
     */
    private void refreshData(final boolean isNeedReplace) {
        final CarLooperFilter filter = SharedPreferencesUtils.getCarLooperFilter(mActivity);

        String timeParam = "";
        if (mDataList != null && !mDataList.isEmpty()) {
            Object dataObj = mDataList.get(mDataList.size() - 1);
            if (dataObj instanceof CarlooperInfo) {
                timeParam = ((CarlooperInfo) dataObj).timeParam;
            } else if (dataObj instanceof PopularizeInfo) {
                timeParam = ((PopularizeInfo) dataObj).timeParam;
            } else if (dataObj instanceof GroupInfoEntity) {
                timeParam = ((GroupInfoEntity) dataObj).timeParam;
            }
        }

        DiscoveryWebService.getInstance().postHomeCarloopers(true, filter, timeParam, isNeedReplace,
                new MyAppServerTaskCallback<HomeCarlooperTask.QueryParams, String, HomeCarlooperTask.ResJO>() {

                    @Override
                    public void onSuccess(HomeCarlooperTask.QueryParams queryParams, String s, HomeCarlooperTask.ResJO resJO) {
                        // Every outcome dismisses the dialog, leaves the loading state and ends
                        // the pull animation. Only success re-enables the scroll-triggered load.
                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        mTipModule.showSuccessState();
                        isSuccess = true;
                        mPullRecyclerView.onRefreshComplete();

                        // A full reload starts again from just the user's own entry, if the filter
                        // adds one.
                        if (isNeedReplace) {
                            mDataList.clear();
                            addMyUserInfo(mDataList);
                        }

                        // An empty first page shows a blank filler item sized to the space left
                        // below the user entry, not the fail view. For example, a measured list
                        // height of 1000 px, a search bar of 48 and a user block of 120 give a
                        // filler of 832 px. If the profile ratio is under 70 and the notice has
                        // not been closed, the notice height is also subtracted.
                        if (isNeedReplace && (resJO.result == null || resJO.result.carfriendlist == null
                                || resJO.result.carfriendlist.size() == 0)) {

                            //没有车友数据时
                            //不显示空页面  显示空白view
                            int bottomSubTractHeight = 0;
                            // The search bar height is subtracted even when no user entry is
                            // present.
                            bottomSubTractHeight = (int) (bottomSubTractHeight + getResources().getDimension(R.dimen.search_bar_height));
                            if (mDataList.size() > 0 && mDataList.get(0) instanceof UserInfo) {
                                UserInfo userInfo = (UserInfo) (mDataList.get(0));
                                int fullRatio = UserInfoUtils.getFullRatio(userInfo);
                                // Uses the same 70 threshold and hide flag as
                                // VHForCarUserInfo.bindData, so the filler matches what the user
                                // row actually draws.
                                if (fullRatio < 70 && !CarlooperDataUtil.getInstance().isNeedHideUserInfo) {
                                    bottomSubTractHeight = (int) (bottomSubTractHeight + (getResources().getDimension(R.dimen.car_looper_user_incomplete_layout_height)
                                            + getResources().getDimension(R.dimen.car_looper_user_info_layout_height)));
                                } else {
                                    bottomSubTractHeight = (int) (bottomSubTractHeight + getResources().getDimension(R.dimen.car_looper_user_info_layout_height));
                                }
                            }
                            int measuredHeight = mPullRecyclerView.getMeasuredHeight();
                            int height = measuredHeight - bottomSubTractHeight;
                            mAdapter.setEmptyViewHeight(height);
                            mDataList.add(new EmptyEntity());
                            mAdapter.setDataList(mDataList);
                        } else {
                            String json;
                            // A null filter falls back to a default CarLooperFilter, so a cache
                            // key is always produced.
                            if (filter != null) {
                                json = MyJsonUtils.beanToJson(filter);
                            } else {
                                json = MyJsonUtils.beanToJson(new CarLooperFilter());
                            }

                            HomeCarlooperTask.HomeCarlooperListResJo resJo = resJO.result;
                            if (resJo != null) {
                                mDataList.addAll(resJo.revertData());
                            }
                            // The list is extended before the save is queued. The save thread
                            // builds its own entries from resJO rather than sharing mDataList.
                            saveLocalData(isNeedReplace, resJO, json);

                            mAdapter.setDataList(mDataList);
                        }
                    }

                    @Override
                    public void onFailure(HomeCarlooperTask.QueryParams queryParams, String s, HomeCarlooperTask.ResJO resJO) {
                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        // Failure and error also clear the loading state. Only a full reload
                        // switches to the fail state, with code "1001" here and "1002" in onError.
                        // A failed page append just stops the pull.
                        mTipModule.showSuccessState();
                        mPullRecyclerView.onRefreshComplete();
                        if (isNeedReplace) {
                            mTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        mTipModule.showSuccessState();
                        mPullRecyclerView.onRefreshComplete();
                        if (isNeedReplace) {
                            mTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Accepts the response only while isDestroyedCompat reports the fragment
                        // as not destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Writes a non-empty page to the cache under filterStr on a new thread, clearing that key
     * first when isNeedClear is true. Empty pages and blank keys return before any clearing, so
     * such a response leaves the cache as it was.
     */
    private void saveLocalData(final boolean isNeedClear,
                               final HomeCarlooperTask.ResJO resJO, final String filterStr) {
        if (TextUtils.isEmpty(filterStr) || resJO == null || resJO.result == null ||
                resJO.result.carfriendlist == null || resJO.result.carfriendlist.isEmpty()) {
            return;
        }

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (isNeedClear) {
                            CarlooperDataUtil.getInstance().clearLocalData(filterStr);
                        }
                        CarlooperDataUtil.getInstance().saveLocalData(filterStr, resJO.result.revertData());
                    }
                }
        ).start();
    }

    /**
     * Shows the blocking dialog and reloads from the first page; whichever callback runs closes
     * the dialog. It needs onViewCreated to have run, since mBlockDialog is created there.
     */
    public void manualRefresh() {
        mBlockDialog.show();
        refreshData(true);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500006"};
    }

}
