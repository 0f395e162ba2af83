/*
 * Reads the car, group, start type, time range and search suggestion from the intent in onCreate,
 * then asks for the first page. search pages through the server's results: the param returned with
 * each page is sent with the next, and the scroll listener asks for more when the end of the list
 * is visible while fewer tracks than the total are loaded. mLoading keeps requests from
 * overlapping. A click opens the track detail, with the group passed on only for the two chat
 * start types.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetSearchTrackResultTask;
import cn.mitenix.peldeno3.R;

import java.util.LinkedList;

/**
 * Tracks of the car that pass the searched place within the chosen time range. The list pages on
 * with the param the server returns; a track opens its detail.
 */
public class SearchResultActivity extends BaseActivity {
    private String mCid;
    private String mGroupId;
    private String mGroupType;
    private TrackListActivity.StartType mStartType;
    /**
     * Null means no lower bound; onCreate maps a value of 0 or less to null.
     */
    private Long mStartTime;
    private Long mEndTime;
    private SuggestionResult mSuggestion;
    /**
     * Shared with the adapter, which reads this same list; each page is appended to it.
     */
    private final LinkedList<TrackListData> mTrackList = new LinkedList<>();
    private TrackListAdapter mAdapter;
    private TextView mEmptyTv;
    /** Paging token of the next page; null before the first page. */
    private String mParam;
    /**
     * Total number of tracks the server reports; set to the loaded count once there is no next
     * page, which stops paging.
     */
    private int mTotal;
    /**
     * Set while a request is in flight so onScroll does not start a second one.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_track_search_result_act);
        bindHeaderView();
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        // 0 means no bound, which the request leaves out.
        long start = IntentExtra.getTraceStartTime(intent);
        long end = IntentExtra.getTraceEndTime(intent);
        mStartTime = start > 0 ? start : null;
        mEndTime = end > 0 ? end : null;
        mSuggestion = IntentExtra.getSearchSuggestion(intent);
        setLeftTitle();
        setPageInfoStatic();
        // The header shows the searched keyword, or the default title when no suggestion was
        // passed.
        setHeaderTitle(mSuggestion != null ? mSuggestion.getKey() : getString(R.string.car_track_search_result_title));
        mBlockDialog = new BlockDialog(mActivity);
        mEmptyTv = (TextView) findViewById(R.id.car_track_search_result_empty);
        ListView listView = (ListView) findViewById(R.id.car_track_search_result_list);
        mAdapter = new TrackListAdapter(mActivity, mCid, mTrackList, false);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into mTrackList.
                openDetail(mTrackList.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback while the end is visible and more tracks exist;
                // mLoading turns the extra calls into no-ops.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && mTrackList.size() < mTotal) {
                    search();
                }
            }
        });
        search();
    }

    /**
     * sti and eti are parsed with Long.valueOf; a value that is not numeric throws
     * NumberFormatException.
     */
    private void openDetail(TrackListData data) {
        // Chat starts pass the group id and type to the detail; other starts pass false for the
        // extra flag instead.
        if (mStartType == TrackListActivity.StartType.CHAT_PERSON || mStartType == TrackListActivity.StartType.CHAT_CIRCLE) {
            ActivityNav.car().startTackDetail(mActivity, mCid, Long.valueOf(data.sti), Long.valueOf(data.eti), mGroupId,
                    mGroupType, data.traceid, mStartType, data.isMergeTrack(), mPageInfo);
        } else {
            ActivityNav.car().startTackDetail(mActivity, mCid, Long.valueOf(data.sti), Long.valueOf(data.eti),
                    data.traceid, mStartType, data.isMergeTrack(), false, mPageInfo);
        }
    }

    private void search() {
        // Without a suggestion nothing is ever requested, and the empty view is not shown either.
        if (mLoading || mSuggestion == null) {
            return;
        }
        mLoading = true;
        // Only the first page blocks the screen with the dialog; later pages load quietly below
        // the list.
        final boolean firstPage = mParam == null;
        if (firstPage) {
            mBlockDialog.show();
        }
        CarWebService.getInstance().getSearchResultList(true, mCid, mSuggestion.getKey(), mStartTime, mEndTime, mParam,
                new MyAppServerGetTaskCallback<GetSearchTrackResultTask.QueryParams, GetSearchTrackResultTask.ResJO>() {
                    @Override
                    public void onSuccess(GetSearchTrackResultTask.QueryParams q, Void v, GetSearchTrackResultTask.ResJO resJO) {
                        mLoading = false;
                        mBlockDialog.dismiss();
                        // A success without a result leaves the total and param as they were, then
                        // still refreshes the list and the empty view.
                        if (resJO != null && resJO.result != null) {
                            mTotal = resJO.result.total;
                            // The server's token replaces the old one and is sent with the next
                            // request.
                            mParam = resJO.result.param;
                            if (resJO.result.tracelist != null) {
                                mTrackList.addAll(resJO.result.tracelist);
                            }
                            if (MyTextUtils.isEmpty(mParam)) {
                                // Without a token there is no next page.
                                mTotal = mTrackList.size();
                            }
                        }
                        // The empty view shows only when nothing has been loaded at all, not when
                        // a later page adds no tracks.
                        mAdapter.notifyDataSetChanged();
                        if (mTrackList.isEmpty()) {
                            ViewUtils.visible(mEmptyTv);
                        } else {
                            ViewUtils.gone(mEmptyTv);
                        }
                    }

                    // A failed page leaves mParam unchanged, so the next scroll to the end asks
                    // for the same page again.
                    @Override
                    public void onFailure(GetSearchTrackResultTask.QueryParams q, Void v, GetSearchTrackResultTask.ResJO resJO) {
                        mLoading = false;
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    // Like a failure, only the flag and dialog are reset, so the next scroll
                    // retries.
                    @Override
                    public void onError(Throwable t) {
                        mLoading = false;
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
