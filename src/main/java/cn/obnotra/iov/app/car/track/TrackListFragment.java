/*
 * Shows one car's trips in a pull-to-refresh list, loaded page by page from CarWebService in one
 * of three modes chosen by mType: all trips by time, merged trips, or collected trips. setData
 * fills the ids and mode, and initListView, run from onActivityCreated, reads mType and mCid, so
 * setData must come first for them to apply. refreshData starts over from an empty list, pulling
 * down or up requests neighbouring pages, and in all-trips mode the date picker replaces the list
 * with one day's trips. Every load writes into mTrackArrayList, which the adapter shares, and then
 * calls notifyDataSetChanged.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.car.track.data.PushConstant;
import cn.obnotra.iov.app.car.track.data.TrackDetailData;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.NewLabelData;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCollectTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TrackListFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.inject in onCreateView and set back to null by ButterKnife.reset in
     * onDestroyView, so they are usable only between those two calls.
     */
    @InjectView(R.id.track_rule_list) PullToRefreshListView mListView;
    @InjectView(R.id.date_text) TextView mDateText;
    @InjectView(R.id.main_layout) FrameLayout mMainLayout;
    @InjectView(R.id.data_layout) RelativeLayout mDataLayout;
    @InjectView(R.id.item_vertical_line_v) View mTimeLine;
    @InjectView(R.id.select_date_layout) LinearLayout mDateLayout;

    TrackListAdapter mAdapter;
    /**
     * Passed to the adapter in initListView and never replaced here, only cleared and added to.
     * The adapter therefore always sees the current rows once notifyDataSetChanged runs.
     */
    LinkedList<TrackListData> mTrackArrayList = new LinkedList<TrackListData>();

    private TrackListActivity.StartType mStartType;
    private String mCid;
    private String mGroupId;
    private String mGroupType;
    /**
     * Epoch seconds at which the first all-trips load begins. It is the given time for a
     * day-report start and the current time otherwise.
     */
    private long mQueryStartTime;
    // 1:历史 2:下拉刷新 3:按日期查询
    private int mQueryType = PushConstant.QUERY_TYPE_PULL_UP;
    /**
     * Chooses which web call every load uses, whether the date selector is shown, and the stats
     * page id.
     */
    private int mType = TrackListActivity.ALL; //0:所有轨迹1:合并轨迹2:收藏轨迹

    private ViewTipModule mViewTipModule;
    private DateActionSheetDialog dateActionSheet;
    /**
     * Paging cursor from the last merge response, sent back on pull-up. An empty or null value
     * makes getMergeTrackList treat the call as a fresh first page.
     */
    private String mMergeParam;
    /**
     * Paging cursor from the last collect response, used the same way as mMergeParam.
     */
    private String mCollectParam;
    /**
     * When non-empty, the next merge page that contains this trace id scrolls to it and then
     * clears the field, so the jump happens once. If the id is not on that page, the field stays
     * set for the following page.
     */
    private String mTraceId = "";
    /**
     * The same map object as the host activity's mTraceIdMap, keyed by trace id. Removing an entry
     * here is therefore visible to the activity too.
     */
    private Map<String, Object> mTraceIdMap;
    /**
     * eti (seconds) of the top visible row, updated while scrolling and read through
     * getFirstItemTime().
     */
    private long mAllListFirstItemTime;

    public TrackListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_track_list_layout, container, false);
        // Binds the annotated fields to the just-inflated layout before it is returned, so
        // onActivityCreated can use them.
        ButterKnife.inject(this, layout);
        return layout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Whenever the tip module asks for data through its callback, the list is reloaded from
        // scratch via refreshData.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData();
            }
        });

        // Both setup steps need the injected views, which exist by now because onCreateView runs
        // before onActivityCreated.
        initListView();
        initDatePicker();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the view fields are null. The null checks on mListView in the callbacks and
        // acceptResp keep late responses from touching them.
        ButterKnife.reset(this);
    }

    /**
     * Stores the car and group ids and the mode, and picks the first query time. It casts
     * mActivity to TrackListActivity, so the host must be that activity and already attached.
     */
    public void setData(String cId, String groupId, String groupType, TrackListActivity.StartType mStartType, long
            queryStartTime, int type) {
        this.mCid = cId;
        mGroupId = groupId;
        mGroupType = groupType;
        this.mStartType = mStartType;
        mType = type;
        // Current time is converted from milliseconds to seconds to match the server's time unit,
        // e.g. 1,700,000,123,456 ms becomes 1,700,000,123.
        if(mStartType != null && mStartType == TrackListActivity.StartType.DAY_REPORT){
            mQueryStartTime = queryStartTime;
        }else {
            mQueryStartTime = System.currentTimeMillis() / 1000;
        }
        mTraceIdMap = ((TrackListActivity) mActivity).mTraceIdMap;
    }

    /**
     * Read by the next getMergeTrackList success to choose a row to scroll to.
     */
    public void setTraceId(String traceId){
        this.mTraceId = traceId;
    }

    private void initListView() {
        // The date selector is shown only for all trips, because a picked date only drives
        // getAllTrackList.
        if (mType == TrackListActivity.ALL) {
            ViewUtils.visible(mDateLayout);
        } else {
            ViewUtils.gone(mDateLayout);
        }
        // The adapter receives the shared list and the car id, and is attached to the list view
        // right after.
        mAdapter = new TrackListAdapter(mActivity, mCid, mTrackArrayList, false);
        mAdapter.setItemOnClick(new TrackListAdapter.ItemListener() {
            @Override
            public void onEditClick(TrackListData data, int position) {
                PeldenoStatsCommonAgent.onEvent(mActivity, "1130001005");
                ActivityNav.car().startEditTrackNameActivity(mActivity, data.traceid, mType, position, data.trackname);
            }

            @Override
            public void onDeleteClick(LinkedList<TrackListData> datas, int position) {
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeldenoStatsCommonAgent.onEvent(mActivity, "1130001006");
                // position counts the pull-to-refresh header row, so the first trip arrives as 1
                // and maps to index 0.
                final TrackListData data = mTrackArrayList.get(position - 1);
                if (data != null) {
                    // A quotation start opens the detail for a result, which onActivityResult
                    // passes back up. Chat starts also pass the group id and type. Every other
                    // start opens the detail normally and then clears the trip's entry in the
                    // shared map.
                    if (mStartType == TrackListActivity.StartType.QUOTATION) {
                        // sti and eti are kept as strings and parsed to seconds here.
                        ActivityNav.car().startTackDetailForResult(getActivity(), mCid, Long.valueOf(data.sti),
                                Long.valueOf(data.eti), data.traceid, mStartType, data.isMergeTrack(),
                                ActivityRequestCode.REQUEST_CODE_QUOTE_HISTORY_TRACK, ((BaseActivity) mActivity).getPageInfo());
                    } else if (mStartType == TrackListActivity.StartType.CHAT_PERSON || mStartType == TrackListActivity.StartType.CHAT_CIRCLE) {
                        ActivityNav.car().startTackDetail(mActivity, mCid, Long.valueOf(data.sti), Long.valueOf(data.eti), mGroupId, mGroupType,
                                data.traceid, mStartType, data.isMergeTrack(), ((BaseActivity) mActivity).getPageInfo());
                    } else {
                        ActivityNav.car().startTackDetail(mActivity, mCid, Long.valueOf(data.sti),
                                Long.valueOf(data.eti), data.traceid, mStartType, data.isMergeTrack(), false, ((BaseActivity) mActivity).getPageInfo());

                        // Runs 500 ms later on this thread's looper. If the trip is still in the
                        // shared map, its stored detail record is deleted, the entry is removed
                        // and the adapter is redrawn with the updated map.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (mTraceIdMap.containsKey(data.traceid)) {
                                    //删除轨迹详情数据库
                                    NewLabelData newLabelData = new NewLabelData();
                                    newLabelData.traceId = data.traceid;
                                    TrackDetailData.deleteData(newLabelData);
                                    mTraceIdMap.remove(data.traceid);
                                    mAdapter.setMap(mTraceIdMap);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }, 500);
                    }
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mTrackArrayList != null && mTrackArrayList.size() > 0) {
                    // The header date follows the top visible row; sti and eti are seconds, hence
                    // the ×1000. The list's header row is one ahead of mTrackArrayList, as in
                    // onItemClick.
                    TrackListData item = mTrackArrayList.get(Math.max(firstVisibleItem - 1, 0)); // 在这个方法中获取当前列表的第一个显示的item的时间戳，然后改变页面顶端显示的日期
                    mDateText.setText(TimeUtils.getDate(Long.valueOf(item.sti) * 1000, "MM月dd日"));
                    mAllListFirstItemTime = Long.valueOf(item.eti);
                }
            }
        });
        // OnRefreshListener2 gives separate callbacks for pulling down at the top and pulling up
        // at the bottom.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) { // 下拉刷新
                // The loading header shows the current time, abbreviated, as its last-updated
                // label.
                String label = android.text.format.DateUtils.formatDateTime(PeldenoApplication.getInstance(),
                        System.currentTimeMillis(), android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_SHOW_DATE |
                                android.text.format.DateUtils.FORMAT_ABBREV_ALL);
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Set before the request because the success callback branches on this field, not
                // on the argument it was called with.
                mQueryType = PushConstant.QUERY_TYPE_PULL_DOWN;
                if (mType == TrackListActivity.ALL) { // 所有轨迹
                    // Asks for trips newer than the top row's end time. For example, if the top
                    // row's eti is 1,000,500, that value is sent with PULL_DOWN. An empty list
                    // asks from the current time instead.
                    long queryStartTime = 0;
                    if (mTrackArrayList.isEmpty()) {
                        queryStartTime = System.currentTimeMillis() / 1000;
                    } else {
                        queryStartTime = Long.valueOf(mTrackArrayList.get(0).eti);
                    }
                    getAllTrackList(queryStartTime, mQueryType);
                } else if (mType == TrackListActivity.MERGE) { // 合并轨迹
                    // A null cursor makes merge and collect loads start over, so pulling down
                    // there reloads the first page rather than fetching newer rows.
                    getMergeTrackList(null);
                } else if (mType == TrackListActivity.COLLECT) { // 收藏轨迹
                    getCollectTrackList(null);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) { // 上拉刷新
                String label = android.text.format.DateUtils.formatDateTime(mActivity.getApplicationContext(),
                        System.currentTimeMillis(), android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_SHOW_DATE |
                                android.text.format.DateUtils.FORMAT_ABBREV_ALL);
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mQueryType = PushConstant.QUERY_TYPE_PULL_UP;
                // Pull-up continues from the bottom row: all trips use its start time, and the
                // other modes use their stored cursor. With no rows there is nothing to continue
                // from, so only the spinner is stopped.
                if (mTrackArrayList != null && mTrackArrayList.size() > 0) {
                    TrackListData item2 = mTrackArrayList.get(mTrackArrayList.size() - 1);
                    if (mType == TrackListActivity.ALL) { // 所有轨迹
                        getAllTrackList(Long.valueOf(item2.sti), mQueryType);
                    } else if (mType == TrackListActivity.MERGE) { // 合并轨迹
                        // If mMergeParam is still null or empty, this becomes a first-page reload
                        // that clears the list.
                        getMergeTrackList(mMergeParam);
                    } else if (mType == TrackListActivity.COLLECT) { // 收藏轨迹
                        getCollectTrackList(mCollectParam);
                    }
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Clears the rows first, so an all-trips response handled as PULL_UP appends to an empty list
     * starting at mQueryStartTime. Merge and collect ignore mQueryType; their null cursor marks
     * the load as a refresh.
     */
    public void refreshData() {
        mTrackArrayList.clear();
        if (mType == TrackListActivity.ALL) {
            mQueryType = PushConstant.QUERY_TYPE_PULL_UP;
            getAllTrackList(mQueryStartTime, mQueryType);
        } else if (mType == TrackListActivity.MERGE) {
            getMergeTrackList(null);
        } else if (mType == TrackListActivity.COLLECT) {
            getCollectTrackList(null);
        }
    }

    /**
     * Returns the stored time; nothing is recomputed here.
     */
    public long getFirstItemTime() {
        return mAllListFirstItemTime;
    }

    /**
     * queryype is what the server receives, but the response is handled according to mQueryType at
     * the time it arrives. The date picker relies on this: it sends PULL_UP and has the result
     * handled as REFRESH.
     */
    private void getAllTrackList(final long queryStartTime, int queryype) {
        CarWebService.getInstance().getCarTrackList(true, mCid, queryStartTime, PushConstant.QUERY_PAGE, PushConstant.SIZE,
                queryype, new MyAppServerGetTaskCallback<GetTrackListTask.QueryParams, GetTrackListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTrackListTask.QueryParams queryParams, Void aVoid, GetTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        // A mode limited to PULL_FROM_START means an earlier load found no more
                        // rows. Any success turns pull-up back on with BOTH.
                        if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (resJO.result != null && resJO.result.size() >= 1) {
                            switch (mQueryType) {
                                // Each item goes to the head in turn, so the page order is
                                // reversed above the existing rows: result A,B,C makes the list
                                // start C,B,A.
                                case PushConstant.QUERY_TYPE_PULL_DOWN:
                                    for (TrackListData item : resJO.result) {
                                        mTrackArrayList.addFirst(item);
                                    }
                                    break;
                                case PushConstant.QUERY_TYPE_PULL_UP:
                                    mTrackArrayList.addAll(resJO.result);
                                    // After a plain load, the first returned row's eti becomes the
                                    // stored top time until scrolling updates it.
                                    mAllListFirstItemTime = Long.valueOf(resJO.result.get(0).eti);
                                    break;
                                case PushConstant.QUERY_TYPE_REFRESH:
                                    // queryStartTime is in seconds, hence ×1000 for the header
                                    // text. The list is then replaced by the picked day's trips.
                                    mDateText.setText(TimeUtils.getDate(queryStartTime * 1000, "MM月dd日"));
                                    mTrackArrayList.clear();
                                    mTrackArrayList.addAll(resJO.result);
                                    break;
                            }
                            mAdapter.setIsMergeTrace(false);
                            mAdapter.notifyDataSetChanged();
                            if (mQueryType == PushConstant.QUERY_TYPE_REFRESH) {
                                mListView.getRefreshableView().setSelection(0);
                            } else if (mQueryType == PushConstant.QUERY_TYPE_PULL_DOWN) {
                                // After a pull-down, one new row selects position 0. More rows
                                // select the returned count, e.g. three new rows give
                                // setSelection(3).
                                if (resJO.result.size() == 1) {
                                    mListView.getRefreshableView().setSelection(0);
                                } else {
                                    mListView.getRefreshableView().setSelection(resJO.result.size());
                                }
                            }
                            if (resJO.result.size() > 0) {
                                showSuccessData();
                            }
                        } else {
                            // Empty result: a date query reports the day with no trips. A pull-up
                            // on an empty list shows the no-data state. A pull-up after existing
                            // rows turns off further pull-up until a later success. A pull-down
                            // does nothing beyond stopping the spinner.
                            if (mQueryType == PushConstant.QUERY_TYPE_REFRESH) {
                                ToastUtils.showFailure(mActivity, "未找到 " + TimeUtils.getMDCN(queryStartTime * 1000) + " 的轨迹");
                            } else if (mQueryType == PushConstant.QUERY_TYPE_PULL_UP) {
                                if (mTrackArrayList.size() == 0) {
                                    showAllNoData();
                                } else {
                                    ToastUtils.show(mActivity, "没有更多轨迹！");
                                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetTrackListTask.QueryParams queryParams, Void aVoid, GetTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        // A server-reported failure shows the fail state with code "1001" plus the
                        // server's message. A thrown error shows it with "1002" and no toast.
                        mViewTipModule.showFailState("1001");
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        onViewRefreshComplete();
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses are dropped once isDestroyedCompat reports true, so none of
                        // these callbacks run against a destroyed fragment.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void getMergeTrackList(final String param) {
        // An empty or null cursor means a first-page load: the list is replaced instead of
        // extended, and failures switch the whole view to the fail state.
        final boolean isRefresh = TextUtils.isEmpty(param); // 是否刷新
        CarWebService.getInstance().getMergeTrackList(true, mCid, param, new MyAppServerTaskCallback<GetMergeTrackListTask.QueryParams,
                Void, GetMergeTrackListTask.ResJO>() {

            @Override
            public void onSuccess(GetMergeTrackListTask.QueryParams queryParams, Void aVoid, GetMergeTrackListTask.ResJO resJO) {
                onViewRefreshComplete();
                if (resJO.result != null) {
                    // Stored from every non-null result, even an empty one, and sent back on the
                    // next pull-up.
                    mMergeParam = resJO.result.param;
                    final List<TrackListData> data = resJO.result.tracelist;
                    // On a first page with no rows, the empty layout is shown and the old rows are
                    // left in mTrackArrayList.
                    if (isRefresh && (data == null || data.isEmpty())) { // 刷新请求成功，但是没有数据
                        showMergeSuccessNoData();
                    } else {
                        if (isRefresh) {
                            mTrackArrayList.clear();
                        }
                        if (data != null && !data.isEmpty()) {
                            if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            mTrackArrayList.addAll(data);
                            int position = -1;
                            mAdapter.setMap(mTraceIdMap);
                            mAdapter.setIsMergeTrace(true);
                            // Searches only this page's rows, so position is an index within data.
                            // That matches the whole list only on a first page, where the list was
                            // just cleared.
                            if (MyTextUtils.isNotEmpty(mTraceId)) {
                                for (int i = 0; i < data.size(); i++) {
                                    TrackListData item = data.get(i);
                                    if (mTraceId.equals(item.traceid)) {
                                        position = i;
                                        mTraceId = "";
                                        break;
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            if (position != -1) {
                                mListView.getRefreshableView().setSelection(position);
                            }
                        } else {
                            // A later page with no rows ends paging by limiting the list to
                            // pull-down.
                            ToastUtils.show(mActivity, "没有更多轨迹！");
                            if (mListView != null) {
                                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                        if (data != null && data.size() > 0) {
                            showSuccessData();
                        }
                    }
                } else { // result为null的处理
                    // A null result shows the empty layout only for a first page. On pull-up it
                    // leaves the list as it was.
                    if (isRefresh) { // 刷新请求成功，但是没有数据
                        showMergeSuccessNoData();
                    }
                }
            }

            @Override
            public void onFailure(GetMergeTrackListTask.QueryParams queryParams, Void aVoid, GetMergeTrackListTask.ResJO resJO) {
                onViewRefreshComplete();
                ToastUtils.showFailure(mActivity, resJO);
                // On a failed pull-up, the existing rows stay visible and only the toast reports
                // the failure.
                if (isRefresh) {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError(Throwable error) {
                onViewRefreshComplete();
                if (isRefresh) {
                    mViewTipModule.showFailState("1002");
                }
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        // Each mode reports its own page id. Any other mType falls back to the base class.
        String[] stats;
        switch (mType) {
            case TrackListActivity.ALL:
                stats = new String[]{"1330001"};
                break;
            case TrackListActivity.MERGE:
                stats = new String[]{"1330002"};
                break;
            case TrackListActivity.COLLECT:
                stats = new String[]{"1330003"};
                break;
            default:
                stats = super.getStatsPageInfo();
                break;
        }
        return stats;
    }

    /**
     * Same flow as getMergeTrackList, but it does not search for mTraceId or update the adapter's
     * map, and after appending it selects the first new row.
     */
    private void getCollectTrackList(final String param) {
        final boolean isRefresh = TextUtils.isEmpty(param); // 是否刷新
        CarWebService.getInstance().getCollectTrackList(true, mCid, param,
                new MyAppServerGetTaskCallback<GetCollectTrackListTask.QueryParams, GetCollectTrackListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCollectTrackListTask.QueryParams queryParams, Void aVoid, GetCollectTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        if (resJO.result != null) {
                            mCollectParam = resJO.result.param;
                            List<TrackListData> data = resJO.result.tracelist;
                            if (isRefresh && (data == null || data.isEmpty())) { // 刷新请求成功，但是没有数据
                                showCollectNoData();
                            } else {
                                if (isRefresh) {
                                    mTrackArrayList.clear();
                                }
                                // Row count before appending, e.g. 20 existing rows give
                                // setSelection(20). After a refresh, the list was just cleared, so
                                // it is 0.
                                int startPos = mTrackArrayList.size();
                                if (data != null && !data.isEmpty()) {
                                    if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                                    }
                                    mTrackArrayList.addAll(data);
                                    mAdapter.setIsMergeTrace(false);
                                    mAdapter.notifyDataSetChanged();
                                    mListView.getRefreshableView().setSelection(startPos);
                                } else {
                                    ToastUtils.show(mActivity, "没有更多轨迹！");
                                    if (mListView != null) {
                                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                }
                                if (data != null && data.size() > 0) {
                                    showSuccessData();
                                }
                            }
                        } else { // result为null的处理
                            if (isRefresh) { // 刷新请求成功，但是没有数据
                                showCollectNoData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetCollectTrackListTask.QueryParams queryParams, Void aVoid,
                                          GetCollectTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        ToastUtils.showFailure(mActivity, resJO);
                        if (isRefresh) {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        onViewRefreshComplete();
                        if (isRefresh) {
                            mViewTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * The timeline line is shown only while there are rows and hidden in all three empty states.
     */
    private void showSuccessData() {
        ViewUtils.visible(mTimeLine);
        mViewTipModule.showSuccessState();
    }

    private void showAllNoData() {
        ViewUtils.gone(mTimeLine);
        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
    }

    private void showMergeSuccessNoData() {
        ViewUtils.gone(mTimeLine);
        mViewTipModule.showEmptyCustomLayout(R.layout.merge_trace_empty_layout);
    }

    private void showCollectNoData() {
        ViewUtils.gone(mTimeLine);
        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat, "你还没收藏过轨迹哟~");
    }

    /**
     * Public so the host can switch the tip module back to the data state.
     */
    public void showListSuccessData() {
        showSuccessData();
    }

    private void onViewRefreshComplete() {
        // Skips the call when the view has been released or no refresh animation is running.
        if (mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    private void initDatePicker() {
        // The allowed range runs from the fixed minimum set here up to today. If the device clock
        // is earlier than that minimum, the maximum is clamped to it so the range is never
        // inverted.
        Calendar mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(2013, 0, 1, 0, 0, 0);
        Calendar mMaxCalendar = Calendar.getInstance();
        mMaxCalendar.setTime(new Date());
        if(mMaxCalendar.before(mMinCalendar)) {
            mMaxCalendar.set(2013, 0, 1, 0, 0, 0);
        }

        dateActionSheet = new DateActionSheetDialog(mActivity,
                mMinCalendar.get(Calendar.YEAR), mMinCalendar.get(Calendar.MONTH), mMinCalendar.get(Calendar.DAY_OF_MONTH),
                mMaxCalendar.get(Calendar.YEAR), mMaxCalendar.get(Calendar.MONTH), mMaxCalendar.get(Calendar.DAY_OF_MONTH));

        // Calendar months are 0-based, while the dialog's current date takes months from 1, hence
        // +1. The range arguments above stay 0-based.
        dateActionSheet.setNowDate(mMaxCalendar.get(Calendar.YEAR), mMaxCalendar.get(Calendar.MONTH)+1, mMaxCalendar.get(Calendar.DAY_OF_MONTH));
        dateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // Parsing yyyy-MM-dd gives local midnight in seconds. Adding one day minus one
                // second gives that day's last second, e.g. midnight T becomes T+86399, so the
                // query covers the whole picked day.
                long time = TimeUtils.StringToDate(year + "-" + month + "-" + day, "yyyy-MM-dd").getTime() / 1000;
                time = (time + 24 * 3600) - 1;
                // Handled as REFRESH so the list is replaced and the header shows the day, while
                // the server is asked for trips before the time as on a pull-up.
                mQueryType = PushConstant.QUERY_TYPE_REFRESH;
                getAllTrackList(time, PushConstant.QUERY_TYPE_PULL_UP);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A trip picked from a quotation detail is passed up under "data", and the host finishes
        // with RESULT_OK.
        if (requestCode == ActivityRequestCode.REQUEST_CODE_QUOTE_HISTORY_TRACK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                CommentQuoteData quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                Intent intent = new Intent();
                intent.putExtra("data", quoteData);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        } else if (requestCode == ActivityRequestCode.REQUEST_CODE_EDIT_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                String traceId = IntentExtra.getTraceId(data);
                String trackName = IntentExtra.getTrackName(data);
                // Renames only the first row whose trace id matches, then redraws the list.
                for (int i = 0; i < mTrackArrayList.size(); i++) {
                    TrackListData item = mTrackArrayList.get(i);
                    if (item.traceid.equals(traceId)) {
                        item.trackname = trackName;
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.select_date_layout)
    void setDatePicker() {
        // Starts the dialog at the date shown in the header when that text parses as yyyy-MM-dd.
        // Otherwise it starts at mQueryStartTime, which is in seconds, hence ×1000.
        Date date = TimeUtils.StringToDate(mDateText.getText().toString(), "yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        if (null == date) {
            cal.setTimeInMillis(mQueryStartTime * 1000);
        } else {
            cal.setTimeInMillis(date.getTime());
        }
        dateActionSheet.setNowDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
        dateActionSheet.show();
    }
}
