/*
 * Shows a vehicle's trips in three tabs (all, merged and collected), each handled by its own
 * TrackListFragment. onCreate inflates the layout, binds views, reads the intent extras and then
 * sets up all three fragments before showing the current tab. A search panel collects a keyword
 * from another screen (request code 2066) and a start and end date from a date sheet, and submit
 * passes the resulting time range to a search-result screen. The "more" menu starts track merge
 * and, for non-enterprise devices, track delete, both for result. mFragmentType is the shared
 * state that picks the visible fragment, the tab colours, the timing events and the delete
 * parameters.
 */
package cn.obnotra.iov.app.car.track;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.track.data.TrackDetailData;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 轨迹列表界面
 */
public class TrackListActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.inject in onCreate and stay null until then.
     */
    @InjectView(R.id.car_track_all)
    TextView mAllText;
    @InjectView(R.id.car_track_merge)
    TextView mMergeText;
    @InjectView(R.id.car_track_collect)
    TextView mCollectText;
    @InjectView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @InjectView(R.id.track_search_key)
    TextView mKeyWord;
    @InjectView(R.id.track_search_start_time)
    TextView mStartTimeTv;
    @InjectView(R.id.track_search_end_time)
    TextView mEndTimeTv;
    @InjectView(R.id.submit)
    Button mButton;
    @InjectView(R.id.track_operate_layout)
    LinearLayout mTrackOperateLayout;

    /**
     * mCid through mReportTime come from the launch intent and are passed unchanged to every
     * fragment and every started screen.
     */
    private String mCid;
    private String mGroupId;
    private String mGroupType;
    private StartType mStartType;
    private long mReportTime;
    private CommonActionDialog mSheetDialog;
    private TrackListFragment mAllTrackListFragment;
    private TrackListFragment mMergeTrackListFragment;
    private TrackListFragment mCollectTrackListFragment;
    /**
     * Set only by a keyword-search result. search() resets it to null, and null is sent to the
     * result screen when no keyword was chosen.
     */
    private SuggestionResult mSuggestionResult = null;
    /**
     * The visible tab: ALL, MERGE or COLLECT. It starts at ALL and changes only through the tab
     * handlers and the merge result.
     */
    private int mFragmentType = ALL;
    /**
     * mFontColors and mList are parallel lists: the menu row at position i performs the action
     * mList.get(i). Both are cleared and rebuilt each time the menu opens.
     */
    private List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
    private final int TYPE_MERGE_TRACK = 1;
    private final int TYPE_DELETE_TRACK = 2;
    /**
     * Times are in seconds (currentTimeMillis / 1000), and 0 means the bound is not set.
     */
    private long mStartTime, mEndTime;
    private List<Integer> mList = new ArrayList<>();
    /**
     * Loaded from TrackDetailData.queryData. Each newly merged trace id is added with itself as
     * both key and value.
     */
    public Map<String, Object> mTraceIdMap;

    public static final int ALL = 0;
    public static final int MERGE = 1;
    public static final int COLLECT = 2;
    /**
     * Extra key under which the merge-selection screen returns the id of the merged trace.
     */
    public static final String MERGED_TRACK_ID_KEY = "merged_track_id_key";
    private DateActionSheetDialog mDateActionSheet;

    /**
     * setContentView must run before bindHeaderView and inject so the views exist. getIntentExtra
     * must run before initView because the fragments are configured with the ids it reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_list_act);
        bindHeaderView();
        ButterKnife.inject(this);
        getIntentExtra();
        initView();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mReportTime = IntentExtra.getTraceStartTime(intent);
        mTraceIdMap = TrackDetailData.queryData();
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightSubIcon(R.drawable.track_search_icon_bg);
        setRightIcon(R.drawable.friend_home_more_btn);

        // Each fragment is looked up by id in the inflated layout, so all three exist at once and
        // are only hidden or shown afterwards.
        FragmentManager fm = getFragmentManager();
        mAllTrackListFragment = (TrackListFragment) fm.findFragmentById(R.id.all_fragment);
        // The All tab is bounded by the report time from the intent. The merge and collect tabs
        // instead get the current time in seconds, computed once and shared by both.
        mAllTrackListFragment.setData(mCid, mGroupId, mGroupType, mStartType, mReportTime, ALL);
        mMergeTrackListFragment = (TrackListFragment) fm.findFragmentById(R.id.merge_fragment);
        long endTime = System.currentTimeMillis() / 1000;
        mMergeTrackListFragment.setData(mCid, mGroupId, mGroupType, mStartType, endTime, MERGE);
        mCollectTrackListFragment = (TrackListFragment) fm.findFragmentById(R.id.collect_fragment);
        mCollectTrackListFragment.setData(mCid, mGroupId, mGroupType, mStartType, endTime, COLLECT);
        showFragment(mFragmentType);
    }

    /**
     * Clears every search criterion and disables submit until a date or keyword is picked, then
     * reveals the panel if it is hidden. Reopening the panel always starts from an empty search.
     */
    @OnClick(R.id.header_right_sub_icon)
    void search() {
        mKeyWord.setText("");
        mStartTimeTv.setText("");
        mEndTimeTv.setText("");
        mSuggestionResult = null;
        mStartTime = 0;
        mEndTime = 0;
        mButton.setEnabled(false);
        if (!ViewUtils.isVisible(mSearchLayout)) {
            ViewUtils.visible(mSearchLayout);
            // Only the first reveal from a hidden state sets the panel non-clickable.
            mSearchLayout.setClickable(false);
        }
        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001001");
    }

    /**
     * Hides the panel but keeps the entered criteria until the next search() clears them.
     */
    @OnClick(R.id.search_other)
    void display() {
        ViewUtils.gone(mSearchLayout);
    }

    /**
     * The text fields only decide which bounds are empty; a picked bound already holds the seconds
     * value set in onDone. With neither field set, both bounds become 0. With only a start, the
     * end becomes now. With only an end, the start is set three months before it. With both set,
     * the values from the picker are kept.
     */
    @OnClick(R.id.submit)
    void submit() {
        String sTime = mStartTimeTv.getText().toString();
        String eTime = mEndTimeTv.getText().toString();
        Date sDate = TimeUtils.StringToDate(sTime, "yyyy-MM-dd");
        Date eDate = TimeUtils.StringToDate(eTime, "yyyy-MM-dd");
        if (sDate == null && eDate == null) {
            mStartTime = 0;
            mEndTime = 0;
        } else if (sDate != null && eDate == null) {
            mEndTime = System.currentTimeMillis() / 1000;
        } else if (sDate == null && eDate != null) {
            // Calendar.add clamps the day when needed: an end of month 5, day 31 gives month 2
            // with the last day of February.
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(eDate);
            startCalendar.add(Calendar.MONTH, -3);
            // The +1 turns Calendar's zero-based month into the 1–12 form, the same form the date
            // sheet passes to onDone.
            mStartTime = TrackDetailUtils.setStartTime(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1, startCalendar.get(Calendar.DAY_OF_MONTH));
        }

        ActivityNavCar.getInstance().SearchResultActivity(mActivity, mCid, mGroupId, mGroupType, mStartType, mStartTime, mEndTime, mSuggestionResult);
        // The panel is hidden after the result screen is launched, but the criteria stay in place
        // until the next search().
        ViewUtils.gone(mSearchLayout);
    }

    /**
     * Opens the keyword search screen with request code 2066; its suggestion is handled in
     * onActivityResult.
     */
    @OnClick(R.id.track_search_key)
    void editKeyWord() {
        ActivityNavCar.getInstance().startTrackKeySearch(mActivity, getPageInfo(), 2066);
    }

    /**
     * Ends the timing event of the visible tab, pairing with the onStartTimeEvent call in
     * showFragment.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mFragmentType == ALL) {
            PeldenoStatsCommonAgent.onEndTimeEvent(this, "010311");
        } else if (mFragmentType == MERGE) {
            PeldenoStatsCommonAgent.onEndTimeEvent(this, "010312");
        } else if (mFragmentType == COLLECT) {
            PeldenoStatsCommonAgent.onEndTimeEvent(this, "010313");
        }
    }

    @OnClick(R.id.track_search_start_time)
    void editStartTime() {
        setTimePicker(mStartTimeTv, true);
    }

    @OnClick(R.id.track_search_end_time)
    void editEndTime() {
        setTimePicker(mEndTimeTv, false);
    }

    /**
     * Preselects the date already shown in the field, or today if it is empty or unparsable. One
     * dialog is created and reused, and its done listener is replaced on each call so the result
     * goes to the field that opened it.
     */
    private void setTimePicker(final TextView tv, final boolean isStartTime) {
        Calendar calendar = Calendar.getInstance();
        Date date = TimeUtils.StringToDate(tv.getText().toString(), "yyyy-MM-dd");
        if (date != null) {
            calendar.setTimeInMillis(date.getTime());
        }

        if (mDateActionSheet == null) {
            mDateActionSheet = new DateActionSheetDialog(mActivity);
        }

        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // Picking any date enables submit, even when no keyword is set.
                mButton.setEnabled(true);
                // Written without zero padding: month 3 and day 5 give "…-3-5".
                String date = year + "-" + month + "-" + day;
                if (isStartTime) {
                    mStartTimeTv.setText(date);
                    mStartTime = TrackDetailUtils.setStartTime(year, month, day);
                } else {
                    mEndTimeTv.setText(date);
                    mEndTime = TrackDetailUtils.setEndTime(year, month, day);
                }
            }
        });
        mDateActionSheet.setNowDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        mDateActionSheet.show();
    }

    /**
     * Switches fragments, and so refreshes data, only when the tab actually changes. The title
     * colours are reapplied and the click is logged on every tap. selectMerge and selectCollect
     * follow the same pattern.
     */
    @OnClick(R.id.car_track_all)
    void selectAll() {
        if (mFragmentType != ALL) {
            showFragment(ALL);
            mFragmentType = ALL;
        }
        setSelectTitleStatus();
        PeldenoStatsCommonAgent.onEvent(mActivity, "010305");
    }

    @OnClick(R.id.car_track_merge)
    void selectMerge() {
        if (mFragmentType != MERGE) {
            showFragment(MERGE);
            mFragmentType = MERGE;
        }
        setSelectTitleStatus();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001003");
    }

    @OnClick(R.id.car_track_collect)
    void selectCollect() {
        if (mFragmentType != COLLECT) {
            showFragment(COLLECT);
            mFragmentType = COLLECT;
        }
        setSelectTitleStatus();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001004");
    }

    @OnClick(R.id.header_right_icon)
    void more() {
        showMoreAction();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001002");
    }

    /**
     * Rebuilds the menu rows on every open. Merge is always row 0, and delete is row 1 only for
     * non-enterprise devices. The listener is attached once, when the dialog is created, but it
     * reads mList and mFragmentType at click time, so it always sees the current menu and tab.
     */
    private void showMoreAction() {
        mFontColors.clear();
        mList.clear();
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCid);
        boolean isShowDelete = false;

        if (carInfo.isCarDeviceTypeEnterprise()) {
            isShowDelete = false;
        } else {
            isShowDelete = true;
        }

        mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.merge_track)));
        mList.add(TYPE_MERGE_TRACK);
        if (isShowDelete) {
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.delete_track), R.color.action_dialog_btn_tx));
            mList.add(TYPE_DELETE_TRACK);
        }
        if (mSheetDialog == null) {
            mSheetDialog = new CommonActionDialog(mActivity);
            mSheetDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mSheetDialog.dismiss();
                    // The row position is mapped through mList rather than used directly, because
                    // the delete row may be absent.
                    switch (mList.get(position)) {
                        case TYPE_DELETE_TRACK:
                            switch (mFragmentType) {
                                case ALL:
                                    // The delete screen gets the same end bound as the visible
                                    // tab: the report time for ALL, and the current time in
                                    // seconds for MERGE and COLLECT, matching initView.
                                    ActivityNavCar.getInstance().startDeleteTrackActivity(mActivity, mCid, mStartType, mFragmentType, mReportTime, ActivityRequestCode.REQUEST_CODE_DELETE_TRACK);
                                    break;
                                case MERGE:
                                    long endTime = System.currentTimeMillis() / 1000;
                                    ActivityNavCar.getInstance().startDeleteTrackActivity(mActivity, mCid, mStartType, mFragmentType, endTime, ActivityRequestCode.REQUEST_CODE_DELETE_TRACK);
                                    break;
                                case COLLECT:
                                    long endTime1 = System.currentTimeMillis() / 1000;
                                    ActivityNavCar.getInstance().startDeleteTrackActivity(mActivity, mCid, mStartType, mFragmentType, endTime1, ActivityRequestCode.REQUEST_CODE_DELETE_TRACK);
                                    break;
                            }
                            PeldenoStatsCommonAgent.onEvent(mActivity, "01030802");
                            break;
                        case TYPE_MERGE_TRACK:
                            // Track selection for merging starts from the first item time of the
                            // All fragment, whichever tab is visible.
                            ActivityNavCar.getInstance().startSelectTrackListForResult(mActivity, mCid, mAllTrackListFragment.getFirstItemTime(), ActivityRequestCode.REQUEST_CODE_SELECT_MERGE_TRACK, getPageInfo());
                            PeldenoStatsCommonAgent.onEvent(mActivity, "01030801");
                            break;
                    }

                }
            });
        }
        mSheetDialog.addDialogContent(mFontColors);
        mSheetDialog.show();
    }

    /**
     * Resets all tab labels to white, then highlights the current tab and sets the matching
     * tab-bar background. Callers must update mFragmentType before calling it.
     */
    private void setSelectTitleStatus() {
        setTextColorDefault();
        switch (mFragmentType) {
            case ALL:
                mAllText.setTextColor(getResources().getColor(R.color.black_33));
                mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_all);
                break;
            case MERGE:
                mMergeText.setTextColor(getResources().getColor(R.color.black_33));
                mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_merge);
                break;
            case COLLECT:
                mCollectText.setTextColor(getResources().getColor(R.color.black_33));
                mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_collect);
                break;
        }
    }

    private void setTextColorDefault() {
        mAllText.setTextColor(getResources().getColor(R.color.white));
        mMergeText.setTextColor(getResources().getColor(R.color.white));
        mCollectText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Hides the other two fragments and shows the requested one in a single transaction. It starts
     * the timing event of the shown tab and ends the other two, then asks the shown fragment to
     * reload. mFragmentType is not changed here.
     */
    private void showFragment(int type) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (type) {
            case ALL:
                ft.hide(mMergeTrackListFragment).hide(mCollectTrackListFragment).show(mAllTrackListFragment);
                PeldenoStatsCommonAgent.onStartTimeEvent("010311");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010312");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010313");
                break;
            case MERGE:
                ft.hide(mAllTrackListFragment).hide(mCollectTrackListFragment).show(mMergeTrackListFragment);
                PeldenoStatsCommonAgent.onStartTimeEvent("010312");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010311");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010313");
                break;
            case COLLECT:
                ft.hide(mAllTrackListFragment).hide(mMergeTrackListFragment).show(mCollectTrackListFragment);
                PeldenoStatsCommonAgent.onStartTimeEvent("010313");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010311");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010312");
                break;
        }
        // commit() schedules the transaction, so refreshData below may run before the show and
        // hide have been applied.
        ft.commit();

        switch (type) {
            case ALL:
                mAllTrackListFragment.refreshData();
                break;
            case MERGE:
                mMergeTrackListFragment.refreshData();
                break;
            case COLLECT:
                mCollectTrackListFragment.refreshData();
                break;
        }

    }

    /**
     * Every result, of any request or result code, is passed to all three fragments first. Only
     * RESULT_OK results are then handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAllTrackListFragment.onActivityResult(requestCode, resultCode, data);
        mMergeTrackListFragment.onActivityResult(requestCode, resultCode, data);
        mCollectTrackListFragment.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ActivityRequestCode.REQUEST_CODE_DELETE_TRACK:
                    // After a delete, the current tab is shown again, which reloads its data.
                    setSelectTitleStatus();
                    showFragment(mFragmentType);
                    break;
                case ActivityRequestCode.REQUEST_CODE_SELECT_MERGE_TRACK:
                    // The merged id is stored only when data is returned, but the view switches to
                    // the merge tab either way.
                    if (data != null) {
                        String traceId = data.getStringExtra(MERGED_TRACK_ID_KEY);
                        mMergeTrackListFragment.setTraceId(traceId);
                        mTraceIdMap.put(traceId, traceId);
                    }
                    mFragmentType = MERGE;
                    setSelectTitleStatus();
                    showFragment(mFragmentType);
                    mMergeTrackListFragment.showListSuccessData();
                    break;
                // The keyword result from editKeyWord. It stores the suggestion and enables
                // submit, and the null check skips the view update once the fields have been
                // reset.
                case 2066:
                    mSuggestionResult = IntentExtra.getSearchSuggestion(data);
                    if (mKeyWord != null) {
                        mKeyWord.setText(mSuggestionResult.getKey());
                        mButton.setEnabled(true);
                    }
                    break;
            }
        }
    }

    /**
     * Records where the track list was opened from. It is passed to every fragment and to the
     * delete and search screens.
     */
    public enum StartType {
        CHAT_PERSON, // 我和好友
        CHAT_CIRCLE, // 圈子 与 圈子成员
        CHAT_CAR, // 车辆
        CHAT_CAR_LIST, // 车辆 列表
        DIRECTING_WAY, // 线路
        QUOTATION, // 车辆行情列表和个人行情列表
        DAY_REPORT, //日报
        PREVIEW_QUOTATION, // 获取预览快照
        MERGE_PREVIEW //合并后预览的参数
    }

}
