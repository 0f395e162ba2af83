/*
 * Runs a find-then-merge flow for one car's tracks. onCreate sets up an empty checkable list and
 * at once opens the place search for a result. A picked place starts the server search, whose
 * result refills the shared item list. A cancelled search closes this screen. The header button
 * hands the checked tracks to TrackDetailUtils.selectMergeTrack, and only a successful merge
 * result is relayed back to this screen's caller, which then closes.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetSearchTrackResultTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * Merge selection by place: asks for a place first, lists the car's tracks that pass it within the
 * time range with check boxes, and merges the checked ones. The merged track id goes back to the
 * caller under "merged_track_id_key".
 */
public class SelectMergeTrackSearchResultActivity extends BaseActivity {
    /**
     * Request codes tell the two child screens' results apart in onActivityResult; they only need
     * to differ from each other.
     */
    private static final int REQUEST_CODE_KEYWORD = 2069;
    private static final int REQUEST_CODE_MERGE = 2070;

    private String mCid;
    /**
     * Null rather than 0 when the intent gave no positive time, so the search is sent without that
     * bound.
     */
    private Long mStartTime;
    private Long mEndTime;
    /**
     * One list shared with the adapter, which gets this same instance in its constructor; search
     * clears and refills it in place instead of replacing it.
     */
    private final ArrayList<SelectTrackListAdapter.TrackSelectItem> mItems = new ArrayList<>();
    private SelectTrackListAdapter mAdapter;
    private TextView mEmptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_track_search_result_act);
        bindHeaderView();
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        long start = IntentExtra.getTraceStartTime(intent);
        long end = IntentExtra.getTraceEndTime(intent);
        // A start of 0 or less, such as a missing extra, becomes null; 1500 stays 1500.
        mStartTime = start > 0 ? start : null;
        mEndTime = end > 0 ? end : null;
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.car_track_search_result_title));
        setRightTitle(getString(R.string.confirm));
        mBlockDialog = new BlockDialog(mActivity);
        mEmptyTv = (TextView) findViewById(R.id.car_track_search_result_empty);
        ListView listView = (ListView) findViewById(R.id.car_track_search_result_list);
        mAdapter = new SelectTrackListAdapter(mActivity, mCid, mItems);
        listView.setAdapter(mAdapter);
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter reports the checked tracks; with none checked the user gets a tip
                // and no merge screen opens.
                if (mAdapter.getTrackList().isEmpty()) {
                    ToastUtils.show(mActivity, getString(R.string.car_track_search_select_tip));
                } else {
                    TrackDetailUtils.selectMergeTrack(mActivity, mAdapter, mCid, REQUEST_CODE_MERGE, getPageInfo());
                }
            }
        });
        // The place search opens before the user sees any list, so the list stays empty until a
        // place comes back.
        ActivityNav.car().startTrackKeySearch(mActivity, mPageInfo, REQUEST_CODE_KEYWORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_KEYWORD) {
            // A cancelled search and an OK result without data both count as "no place".
            SuggestionResult suggestion = resultCode == RESULT_OK && data != null
                    ? IntentExtra.getSearchSuggestion(data) : null;
            if (suggestion == null) {
                // No place picked: nothing to search.
                finish();
            } else {
                setHeaderTitle(suggestion.getKey());
                search(suggestion.getKey());
            }
        } else if (requestCode == REQUEST_CODE_MERGE && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            // Copies only the merged id, under the same key it arrived with.
            intent.putExtra("merged_track_id_key", data.getStringExtra("merged_track_id_key"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The place key is the search's only filter besides the car id and the optional time bounds;
     * the block dialog stays up until one of the three callbacks dismisses it.
     */
    private void search(String address) {
        mBlockDialog.show();
        CarWebService.getInstance().getSearchResultList(true, mCid, address, mStartTime, mEndTime, null,
                new MyAppServerGetTaskCallback<GetSearchTrackResultTask.QueryParams, GetSearchTrackResultTask.ResJO>() {
                    @Override
                    public void onSuccess(GetSearchTrackResultTask.QueryParams q, Void v, GetSearchTrackResultTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // Clearing first means a null or empty result shows an empty list rather
                        // than stale rows.
                        mItems.clear();
                        if (resJO != null && resJO.result != null && resJO.result.tracelist != null) {
                            for (TrackListData data : resJO.result.tracelist) {
                                SelectTrackListAdapter.TrackSelectItem item = new SelectTrackListAdapter.TrackSelectItem();
                                item.trackListData = data;
                                mItems.add(item);
                            }
                        }
                        mAdapter.setList(mItems);
                        mAdapter.notifyDataSetChanged();
                        // The empty hint is shown or hidden after every successful search, so it
                        // always matches the latest result.
                        if (mItems.isEmpty()) {
                            ViewUtils.visible(mEmptyTv);
                        } else {
                            ViewUtils.gone(mEmptyTv);
                        }
                    }

                    @Override
                    public void onFailure(GetSearchTrackResultTask.QueryParams q, Void v, GetSearchTrackResultTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, so a reply that arrives
                        // after the screen is gone is not accepted.
                        return !isDestroyedCompat();
                    }
                });
    }
}
