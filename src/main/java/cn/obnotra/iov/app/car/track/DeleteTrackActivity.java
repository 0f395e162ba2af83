/*
 * Shows a car's tracks in a pull-to-refresh list where each one can be deleted on the server, then
 * hands the track type back to the caller. onCreate reads the car id, start type and track type
 * from the intent, sets up the list and adapter, and calls refleshData. That method picks one of
 * three loaders by track type: raw tracks paged by time, or merged or collected tracks paged by a
 * cursor string the server returns. The loaders fill mTrackArrayList, which was given to the
 * adapter, and their callbacks then update the tip module, the pull mode and the timeline line. A
 * delete removes a row from the adapter only after the server reports success.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.data.PushConstant;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteTrackTask;
import cn.obnotra.iov.app.webapi.task.GetCollectTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.LinkedList;
import java.util.List;

public class DeleteTrackActivity extends BaseActivity {

    @InjectView(R.id.track_rule_list)
    PullToRefreshRecyclerView mRecyclerView;
    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.item_vertical_line_v)
    View mTimeLine;
    DeleteTrackAdapter mAdapter;
    /**
     * Handed to the adapter's constructor in initListView; the loaders change it in place and then
     * call notifyDataSetChanged on mAdapter.
     */
    LinkedList<TrackListData> mTrackArrayList = new LinkedList<>();

    private Context mContext;
    private TrackListActivity.StartType mStartType;
    private ViewTipModule mViewTipModule;
    private String mCid;
    /**
     * Start time, in seconds since the epoch, for the first raw-track request; it comes either
     * from the day report extra or from the current clock.
     */
    private long queryStartTime;

    /**
     * Passed unchanged with every raw-track request; nothing in this class assigns it again.
     */
    private int mQueryType = PushConstant.QUERY_TYPE_PULL_UP;
    private int mTrackType;
    /**
     * Paging cursor taken from result.param of the last successful merge response. It is null
     * until then, and a null or empty value makes the loader treat the request as a first load.
     */
    private String mMergeParam;
    /**
     * Same role as mMergeParam for the collected-track loader.
     */
    private String mCollectParam;

    /**
     * Intent extra key under which confirm returns mTrackType.
     */
    public static final String TYPE = "track_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_track_delete);
        bindHeaderView();
        // Injection runs after setContentView so the ids resolve; initListView and the
        // ViewTipModule below rely on the injected fields.
        ButterKnife.inject(this);
        mContext = this;
        mBlockDialog = new BlockDialog(mContext);
        setLeftTitle();
        setRightTitle(getResources().getString(R.string.confirm));
        getIntentExtra();
        initListView();

        refleshData();

        // The retry callback reloads with the current cursors, which change only on success, so a
        // retry after a failed merge or collect page asks for that same page again.
        mViewTipModule = new ViewTipModule(mContext, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refleshData();
            }
        });
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mTrackType = IntentExtra.getTrackType(intent);
        // Only a DAY_REPORT start supplies its own start time; otherwise the query starts now,
        // with milliseconds converted to seconds, e.g. 1234567 ms gives 1234.
        if(mStartType != null && mStartType == TrackListActivity.StartType.DAY_REPORT) {
            queryStartTime = IntentExtra.getDayReportTime(intent);
        } else {
            queryStartTime = System.currentTimeMillis() / 1000;
        }
    }

    private void refleshData() {
        // Chooses the loader by mTrackType; a type other than ALL, MERGE or COLLECT loads nothing.
        if(mTrackType == TrackListActivity.ALL) {
            //原始轨迹
            getTrackList(queryStartTime, mQueryType);
        } else if(mTrackType == TrackListActivity.MERGE) {
            getMergeTrackList(mMergeParam);
        } else if(mTrackType == TrackListActivity.COLLECT) {
            getCollectTrackList(mCollectParam);
        }
    }

    private void initListView() {

        mAdapter = new DeleteTrackAdapter(mContext, mCid, mTrackArrayList);
        mAdapter.setOnDeleteClickListener(new DeleteTrackAdapter.onDeleteListener() {
            @Override
            public void onDelete(TrackListData traceItem) {
                deleteTrack(traceItem);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView actualListView = mRecyclerView.getRefreshableView();
        actualListView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setAdapter(mAdapter);
        // PULL_FROM_END means only pulling past the bottom triggers onRefresh, which loads the
        // next page; the loaders switch the mode to DISABLED once the server has no more tracks.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The last-updated label shows the date and abbreviated time of this pull.
                String label = DateUtils.formatDateTime(
                        mContext.getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if(mTrackType == TrackListActivity.ALL) {
                    long time;
                    // The next raw-track page starts at the eti of the last loaded track, or at
                    // the current time when the list is empty; Long.valueOf throws
                    // NumberFormatException if eti is not a whole number.
                    if(mTrackArrayList.isEmpty()) {
                        time = System.currentTimeMillis() / 1000;
                    } else {
                        time = Long.valueOf(mTrackArrayList.get(mTrackArrayList.size() - 1).eti);
                    }
                    getTrackList(time, mQueryType);
                } else if(mTrackType == TrackListActivity.MERGE) {
                    getMergeTrackList(mMergeParam);
                } else if(mTrackType == TrackListActivity.COLLECT) {
                    getCollectTrackList(mCollectParam);
                }
            }
        });
    }

    /**
     * The dialog blocks the screen while the server deletes the track by its traceid. Every
     * outcome dismisses the dialog, but only success removes the row, matched by traceid, so the
     * list stays as it was on failure or error.
     */
    private void deleteTrack(final TrackListData data) {
        mBlockDialog.show();
        CarWebService.getInstance().deleteTrack(true, data.traceid, mCid, mTrackType,
                new MyAppServerTaskCallback<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(DeleteTrackTask.QueryParams queryParams, DeleteTrackTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mAdapter.removeData(data.traceid);
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mContext,"删除轨迹成功");
                    }

                    @Override
                    public void onFailure(DeleteTrackTask.QueryParams queryParams, DeleteTrackTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mContext, "删除轨迹失败");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mContext);
                    }

                    // Reports whether the activity is still alive; it returns false once
                    // isDestroyedCompat is true.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Requests one page of raw tracks starting at queryStartTime in seconds, with the page number
     * and size fixed by PushConstant; results are appended to what is already loaded.
     */
    private void getTrackList(long queryStartTime, final int queryType) {
        CarWebService.getInstance().getCarTrackList(true, mCid, queryStartTime, PushConstant.QUERY_PAGE, PushConstant.SIZE, queryType,
                new MyAppServerGetTaskCallback<GetTrackListTask.QueryParams, GetTrackListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTrackListTask.QueryParams queryParams,
                                          Void bodyJO, GetTrackListTask.ResJO resJO) {

                        mRecyclerView.onRefreshComplete();
                        mViewTipModule.showSuccessState();
                        // A null result means no data. With nothing loaded it shows the empty
                        // state; otherwise it disables further pulls.
                        if(resJO.result == null) {
                            if(mTrackArrayList.size() == 0) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                        getString(R.string.empty_data_suggest1));
                            } else {
                                mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                                ToastUtils.show(mActivity, "没有更多轨迹！");
                            }
                        } else {
                            // An empty page ends paging by disabling the pull; e.g. if the third
                            // request after two full pages returns zero items, those two pages
                            // stay shown and no further loads start.
                            if(resJO.result.size() < 1) {
                                ToastUtils.show(mContext, "没有更多轨迹！");
                                mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                mTrackArrayList.addAll(resJO.result);

                            }
                            mAdapter.notifyDataSetChanged();
                            showDividerLine();
                        }
                    }

                    @Override
                    public void onFailure(GetTrackListTask.QueryParams queryParams,
                                          Void bodyJO, GetTrackListTask.ResJO resJO) {
                        showDividerLine();
                        // Failure and error pass different codes to showFailState, here and in the
                        // other loaders.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        showDividerLine();
                        mViewTipModule.showFailState("1002");
                    }
                });
    }

    private void getMergeTrackList(String param) {
        // A null or empty param marks a first load. Only then is the list cleared and are the fail
        // and empty states shown; on a follow-up page, a failure or empty result just ends the
        // pull, and an empty result also disables it.
        final boolean isRefresh = TextUtils.isEmpty(param);
        CarWebService.getInstance().getMergeTrackList(true, mCid, param,
                new MyAppServerTaskCallback<GetMergeTrackListTask.QueryParams, Void, GetMergeTrackListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetMergeTrackListTask.QueryParams queryParams,
                                          Void bodyJO, GetMergeTrackListTask.ResJO resJO) {
                        // Stops the pull spinner before any of the early returns below.
                        onViewRefreshComplete();

                        if (resJO.result != null) {
                            mViewTipModule.showSuccessState();
                            // The cursor is saved before the list checks, so the next pull asks
                            // for the page after this one even when this page is empty.
                            mMergeParam = resJO.result.param;
                            List<TrackListData> tempArray = resJO.result.tracelist;
                            // A first load that returns no tracks keeps the current list, since it
                            // is not cleared on this path, and returns early.
                            if (isRefresh && (tempArray == null || tempArray.isEmpty())) {
                                if (mTrackArrayList.size() == 0) {
                                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                            getString(R.string.empty_data_suggest1));
                                } else {
                                    ToastUtils.show(mActivity, "没有更多轨迹！");
                                    mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                                showDividerLine();
                                return;
                            }

                            if (isRefresh) {
                                // A first load replaces whatever is already listed.
                                mTrackArrayList.clear();
                            }

                            // Reached with a non-empty first page or with any follow-up page; an
                            // empty follow-up page disables pulling when rows are already listed.
                            if (tempArray == null || tempArray.isEmpty()) {
                                if (mTrackArrayList.size() == 0) {
                                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                            getString(R.string.empty_data_suggest1));
                                } else {
                                    ToastUtils.show(mActivity, "没有更多轨迹！");
                                    mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                            } else {
                                mTrackArrayList.addAll(tempArray);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (isRefresh) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getString(R.string.empty_data_suggest1));
                        }
                        showDividerLine();
                    }

                    @Override
                    public void onFailure(GetMergeTrackListTask.QueryParams queryParams,
                                          Void bodyJO, GetMergeTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        showDividerLine();
                        ToastUtils.showFailure(mActivity, resJO);
                        if (isRefresh) {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        onViewRefreshComplete();
                        showDividerLine();
                        if (isRefresh) {
                            mViewTipModule.showFailState("1002");
                        }
                    }
                });
    }

    private void getCollectTrackList(String param) {
        // Same paging scheme as getMergeTrackList, with mCollectParam as the cursor and a
        // different empty-state image.
        final boolean isRefresh = TextUtils.isEmpty(param);
        CarWebService.getInstance().getCollectTrackList(true, mCid, param,
                new MyAppServerGetTaskCallback<GetCollectTrackListTask.QueryParams, GetCollectTrackListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCollectTrackListTask.QueryParams queryParams,
                                          Void bodyJO, GetCollectTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        if (resJO.result != null) {
                            mViewTipModule.showSuccessState();
                            mCollectParam = resJO.result.param;
                            List<TrackListData> tempArray = resJO.result.tracelist;
                            if (isRefresh && (tempArray == null || tempArray.isEmpty())) {
                                if (mTrackArrayList.size() == 0) {
                                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04,
                                            getString(R.string.empty_data_suggest1));
                                } else {
                                    ToastUtils.show(mActivity, "没有更多轨迹！");
                                    mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                                showDividerLine();
                                return;
                            }

                            if (isRefresh) {
                                mTrackArrayList.clear();
                            }

                            // Inserting at index size appends after the existing rows, just as
                            // addAll without an index would; e.g. with 5 rows listed, a 3-track
                            // page fills indexes 5 to 7.
                            int size = mTrackArrayList.size();
                            // Unlike the merge loader, an empty follow-up page leaves the pull
                            // mode enabled here.
                            if (tempArray != null && !tempArray.isEmpty()) {
                                mTrackArrayList.addAll(size, tempArray);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (isRefresh) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04,
                                    getString(R.string.empty_data_suggest1));
                        }
                        showDividerLine();
                    }

                    @Override
                    public void onFailure(GetCollectTrackListTask.QueryParams queryParams,
                                          Void bodyJO, GetCollectTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        showDividerLine();
                        ToastUtils.showFailure(mActivity, resJO);
                        if (isRefresh) {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        onViewRefreshComplete();
                        showDividerLine();
                        if (isRefresh) {
                            mViewTipModule.showFailState("1002");
                        }
                    }
                });
    }

    /**
     * Ends the pull only if one is in progress, so it can also be called after first loads that no
     * pull started.
     */
    private void onViewRefreshComplete() {
        if (mRecyclerView != null && mRecyclerView.isRefreshing()) {
            mRecyclerView.onRefreshComplete();
        }

    }

    /**
     * Hides the timeline line when no tracks are listed and shows it otherwise; the loaders call
     * it after a load finishes.
     */
    private void showDividerLine() {
        mTimeLine.setVisibility(mTrackArrayList.isEmpty() ? View.GONE
                : View.VISIBLE);
    }

    /**
     * Returns RESULT_OK with the track type under TYPE and closes; it does not report which tracks
     * were deleted.
     */
    @OnClick(R.id.header_right_title)
    void confirm() {
        Intent intent = new Intent();
        intent.putExtra(TYPE, mTrackType);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Returns this screen's stats page id as a one-element array.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1330017"};
    }
}
