/*
 * Lists a car's recorded tracks page by page so the user can pick some to merge, or search a date
 * range instead. The first load starts from the end time carried in the intent. Pulling down
 * queries from the first loaded item's eti and pulling up from the last item's sti, and the
 * results are prepended or appended to one list that backs the adapter. A selection count arriving
 * over the event bus enables the confirm header only for two or more tracks. The merge and search
 * screens are opened for a result, and a returned merged track id is passed back to this
 * activity's caller before it finishes.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.car.track.data.PushConstant;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SelectPositionSizeEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectTrackActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.select_track_list)
    PullToRefreshListView mRefreshListView;
    @InjectView(R.id.header_right_title)
    TextView mHeaderRightTv;
    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.item_vertical_line_v)
    View mTimeLine;
    @InjectView(R.id.header_view_search_btn)
    Button mSearchBtn;
    @InjectView(R.id.header_view_start_time_tv)
    TextView mStartTimeTv;
    @InjectView(R.id.header_view_end_time_tv)
    TextView mEndTimeTv;

    private String mCarId;
    private SelectTrackListAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    /**
     * Handed to the adapter at construction; after the first non-empty response, the adapter is
     * switched to mTrackArrayList via setList.
     */
    private ArrayList<SelectTrackListAdapter.TrackSelectItem> mTrackSelectItemsList;
    /**
     * Holds every loaded item in display order: pull-down results go to the front and pull-up
     * results to the end. The refresh listeners read its first and last entries for the next query
     * time.
     */
    private ArrayList<SelectTrackListAdapter.TrackSelectItem> mTrackArrayList;

    /**
     * Selected-track count from the last SelectPositionSizeEvent. It stays -1 until one arrives,
     * and setHeaderRightTv treats that like zero.
     */
    private int size = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_track_activity);
        bindHeaderView();
        // Fields are injected after the content view and header exist, and before initView, which
        // uses mSearchBtn and the time views.
        ButterKnife.inject(this);

        // One past the end time the intent carries, e.g. 1700 becomes 1701. The retry callback
        // below captures it, so a retry repeats the first query.
        long requestEndTime = IntentExtra.getTraceEndTime(getIntent()) + 1;

        initView();

        // The car id and both lists must be ready before initListView builds the adapter and
        // before the first query runs.
        mCarId = IntentExtra.getCarId(getIntent());
        mTrackArrayList = new ArrayList<>();
        mTrackSelectItemsList = new ArrayList<>();
        initListView();
        getTrackList(requestEndTime, PushConstant.QUERY_TYPE_PULL_UP);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getTrackList(requestEndTime, PushConstant.QUERY_TYPE_PULL_UP);
            }
        });

        mBlockDialog = new BlockDialog(mActivity);
    }

    /**
     * Search starts grey and disabled; picking either date in setTimePicker enables it and swaps
     * its background.
     */
    private void initView() {
        setLeftTitle();
        setRightTitle("确定");
        setPageInfoStatic();
        mSearchBtn.setBackgroundColor(getResources().getColor(R.color.menu_left_text_color));
        mSearchBtn.setEnabled(false);
        mSearchBtn.setOnClickListener(this);
        mStartTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering only when absent avoids a double registration. onStop undoes it, so
        // selection counts are received only while the activity is started.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the header state from size on each return to this screen.
        setHeaderRightTv();
    }

    private void initListView() {
        mAdapter = new SelectTrackListAdapter(mActivity, mCarId, mTrackSelectItemsList);
        mRefreshListView.setAdapter(mAdapter);
        // BOTH lets the list load in either direction. A pull-up that returns nothing narrows it
        // to PULL_FROM_START until the next successful response.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                setRefreshLable(refreshView);
                // Uses the first item's eti, converted with Long.valueOf, as the query time with
                // the pull-down type, so results are inserted at the front.
                TrackListData trackListData = mTrackArrayList.get(0).trackListData;
                getTrackList(Long.valueOf(trackListData.eti), PushConstant.QUERY_TYPE_PULL_DOWN);
                // Closes the refresh indicator after 1500 ms whether or not the request has
                // answered; the callbacks also close it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshListView.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setRefreshLable(refreshView);
                // Uses the last item's sti with the pull-up type, so results are appended.
                TrackListData trackListData = mTrackArrayList.get(mTrackArrayList.size() - 1).trackListData;
                getTrackList(Long.valueOf(trackListData.sti), PushConstant.QUERY_TYPE_PULL_UP);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshListView.onRefreshComplete();
                    }
                }, 1500);
            }
        });
    }

    private void setRefreshLable(PullToRefreshBase<ListView> refreshView) {
        // Shows the current date and time, abbreviated, as the last-updated label.
        String label = DateUtils.formatDateTime(PeldenoApplication.getInstance(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Requests one page (PushConstant.QUERY_PAGE, PushConstant.SIZE) of tracks for mCarId starting
     * at queryStartTime. queryType selects both the server query and where the results are placed
     * in mTrackArrayList.
     */
    private void getTrackList(long queryStartTime, final int queryType) {
        CarWebService.getInstance().getCarTrackList(true, mCarId, queryStartTime, PushConstant.QUERY_PAGE, PushConstant.SIZE, queryType, new MyAppServerGetTaskCallback<GetTrackListTask.QueryParams, GetTrackListTask.ResJO>() {

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, marking the response as not to be
                // accepted.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetTrackListTask.QueryParams queryParams, Void aVoid, GetTrackListTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // Restores BOTH after an earlier empty pull-up, so pulling up can try again.
                if (mRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mViewTipModule.showSuccessState();
                mRefreshListView.onRefreshComplete();
                if (resJO.result != null && resJO.result.size() != 0) {
                    switch (queryType) {
                        case PushConstant.QUERY_TYPE_PULL_DOWN:
                            SelectTrackListAdapter.TrackSelectItem listData;
                            // Each item is inserted at index 0, so a response [a, b] ends up as
                            // [b, a, ...] ahead of the existing items.
                            for (TrackListData item : resJO.result) {
                                listData = new SelectTrackListAdapter.TrackSelectItem();
                                listData.isCheck = false;
                                listData.trackListData = item;
                                mTrackArrayList.add(0, listData);
                            }
                            break;
                        case PushConstant.QUERY_TYPE_PULL_UP:
                            SelectTrackListAdapter.TrackSelectItem listData1;
                            for (TrackListData item : resJO.result) {
                                listData1 = new SelectTrackListAdapter.TrackSelectItem();
                                listData1.isCheck = false;
                                listData1.trackListData = item;
                                mTrackArrayList.add(listData1);
                            }
                            break;
                    }
                    mAdapter.setList(mTrackArrayList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty response with nothing loaded shows the no-data tip and hides the
                    // timeline. With items already loaded, only an empty pull-up reacts: it tells
                    // the user there are no more tracks and limits pulls to the start.
                    if (mTrackArrayList.size() == 0) {
                        ViewUtils.gone(mTimeLine);
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                    } else {
                        if (queryType == PushConstant.QUERY_TYPE_PULL_UP) {
                            ToastUtils.show(mActivity, "没有更多轨迹！");
                            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                }
            }

            @Override
            public void onFailure(GetTrackListTask.QueryParams queryParams, Void aVoid, GetTrackListTask.ResJO resJO) {
                mRefreshListView.onRefreshComplete();
                mBlockDialog.dismiss();
                // A server-reported failure and a thrown error both show the fail state, but with
                // different codes, 1001 and 1002.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable throwable) {
                mRefreshListView.onRefreshComplete();
                mBlockDialog.dismiss();
                mViewTipModule.showFailState("1002");
            }
        });
    }

    public void onEventMainThread(SelectPositionSizeEvent event) {
        if (event != null) {
            // Stores the count and refreshes the header immediately.
            size = event.getSize();
            setHeaderRightTv();
        }
    }

    private void setHeaderRightTv() {
        // Confirm is clickable only with two or more selected tracks. One track shows its count
        // but stays disabled, and zero or the initial -1 shows the bare title.
        if (size > 1) {
            setRightTitle("确定(" + size + ")");
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text));
            mHeaderRightTv.setClickable(true);
        } else if (size == 1) {
            setRightTitle("确定(1)");
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
            mHeaderRightTv.setClickable(false);
        } else {
            setRightTitle("确定");
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
            mHeaderRightTv.setClickable(false);
        }
    }

    @OnClick(R.id.header_right_title)
    void mergeTrack() {
        // Hands the adapter and car id to TrackDetailUtils with the preview request code; that
        // result comes back through onActivityResult.
        TrackDetailUtils.selectMergeTrack(mActivity, mAdapter, mCarId, ActivityRequestCode.REQUEST_CODE_MERGE_TRACK_PREVIEW, getPageInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the merge preview and the search screen are handled alike. A non-empty
        // merged track id is forwarded under the same key to this activity's caller, and the
        // activity then finishes.
        if ((requestCode == ActivityRequestCode.REQUEST_CODE_MERGE_TRACK_PREVIEW || requestCode == ActivityRequestCode.REQUEST_CODE_SELECT_SEARCH_MERGE_TRACK) && resultCode == RESULT_OK && data != null) {
            String traceId = data.getStringExtra("merged_track_id_key");
            if (MyTextUtils.isNotEmpty(traceId)) {
                Intent intent = new Intent();
                intent.putExtra("merged_track_id_key", traceId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_view_start_time_tv:
                setTimePicker(mStartTimeTv, true);

                break;
            case R.id.header_view_end_time_tv:
                setTimePicker(mEndTimeTv, false);
                break;
            case R.id.header_view_search_btn:
                // Dates are parsed from the labels' text, and a label that does not parse counts
                // as missing.
                String sTime = mStartTimeTv.getText().toString();
                String eTime = mEndTimeTv.getText().toString();
                Date startDate = TimeUtils.StringToDate(sTime, "yyyy-MM-dd");
                Date endDate = TimeUtils.StringToDate(eTime, "yyyy-MM-dd");
                // With neither date, both bounds are 0, and with only a start, the end becomes now
                // in seconds. With only an end, the start becomes three months before it, with
                // Calendar's zero-based month raised by one for setStartTime. With both dates, the
                // values set by the date picker are used.
                if (startDate == null && endDate == null) {
                    mStartTime = 0;
                    mEndTime = 0;
                } else if (startDate != null && endDate == null) {
                    mEndTime = System.currentTimeMillis() / 1000;
                } else if (startDate == null && endDate != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(endDate);
                    calendar.add(Calendar.MONTH, -3);
                    mStartTime = TrackDetailUtils.setStartTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                }
                ActivityNav.car().startSelectMergeSearchResultActivityForResult(mActivity, mCarId, mStartTime, mEndTime, ActivityRequestCode.REQUEST_CODE_SELECT_SEARCH_MERGE_TRACK, getPageInfo());
                break;
        }
    }

    private DateActionSheetDialog mDateActionSheet;

    /**
     * Opens the shared date dialog preset to the label's current date, or to today if that text
     * does not parse. The listener is replaced on every call, so the captured isStartTime decides
     * which bound gets written.
     */
    private void setTimePicker(final TextView view, final boolean isStartTime) {
        Calendar calendar = Calendar.getInstance();
        Date date = TimeUtils.StringToDate(view.getText().toString(), "yyyy-MM-dd");
        if (date != null) {
            calendar.setTimeInMillis(date.getTime());
        }
        if (mDateActionSheet == null) {
            mDateActionSheet = new DateActionSheetDialog(mActivity);
        }
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {

            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                mSearchBtn.setEnabled(true);
                // Year, month and day are joined as the dialog reports them, without zero padding.
                String date = year + "-" + month + "-" + dayOfMonth;
                if (isStartTime) {
                    mStartTimeTv.setText(date);
                    mStartTimeTv.setTextColor(getResources().getColor(R.color.black_33));
                    mSearchBtn.setBackgroundResource(R.drawable.page_middle_important_btn_bg);
                    // Stores the bound computed by TrackDetailUtils.setStartTime; the end branch
                    // uses setEndTime for mEndTime.
                    mStartTime = TrackDetailUtils.setStartTime(year, month, dayOfMonth);
                } else {
                    mEndTimeTv.setText(date);
                    mEndTimeTv.setTextColor(getResources().getColor(R.color.black_33));
                    mSearchBtn.setBackgroundResource(R.drawable.page_middle_important_btn_bg);
                    mEndTime = TrackDetailUtils.setEndTime(year, month, dayOfMonth);
                }
            }
        });
        // Calendar months count from 0, so one is added to give the dialog a 1-based month.
        mDateActionSheet.setNowDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        mDateActionSheet.show();
    }

    /**
     * Search bounds, set by the date picker or by the search click's fallbacks and passed to the
     * search result screen.
     */
    private long mStartTime;
    private long mEndTime;

    @Override
    public String[] getStatsPageInfo() {
        // Fixed one-element page identifier used for statistics.
        return new String[]{"1330004"};
    }
}
