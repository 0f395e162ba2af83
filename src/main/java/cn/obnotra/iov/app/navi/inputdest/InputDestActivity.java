/*
 * Destination input screen: a search box drives suggestion requests, a drop-down popup lists the
 * suggestions or past searches, and a list below shows saved history with a trailing clear row.
 * Typing reaches afterTextChanged, which asks PeldenoSearch for suggestions. Results come back
 * through onSuggestionSearch, are de-duplicated, and fill the popup. onTouch detects a tap on a
 * popup row, sets searchType and writes the row's text into the box, so the next afterTextChanged
 * launches the result search in another activity instead of requesting suggestions. Selecting a
 * history row starts navigation, and a voice button shows NavVoiceFragment.
 */
package cn.obnotra.iov.app.navi.inputdest;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.navi.KeyAdapter;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.confirmdest.ClearSearchEntity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own touch listener for the drop-down list, text watcher for the search box,
 * suggestion callback and fragment-switch listener. It also receives taps on history rows through
 * RecyclerItemClickListener.
 */
public class InputDestActivity extends BaseActivity implements View.OnTouchListener,
        TextWatcher, ISearch.OnSuggestionSearchListener, OnSwitchFragmentListener,
        RecyclerItemClickListener {

    /**
     * Values for searchType. With the suggestion value, a text change requests suggestions. Any
     * other value makes the next non-empty text change launch the result search instead, and that
     * change also resets searchType.
     */
    private static final int SEARCH_TYPE_SUGGEATION = 1;
    private static final int SEARCH_TYPE_POI_NEARBY = 2;
    private static final int SEARCH_TYPE_POI_INCITY = 3;

    /**
     * Extra key under which the launched search screen returns a keyword, read in
     * onActivityResult.
     */
    public static final String keyWords = "key_words";

    @InjectView(R.id.edit_clear_btn)
    ImageButton editClearBtn;
    @InjectView(R.id.search_back)
    TextView mBack;
    @InjectView(R.id.search_btn)
    TextView mSearchBtn;
    @InjectView(R.id.search_input)
    EditText mSearchEdt;
    /**
     * lastTime, lastX, lastY and position record the ACTION_DOWN of a touch on the drop-down list,
     * so onTouch can tell a tap on a row from a scroll.
     */
    private long lastTime;
    private ArrayList<PoiResultEntity> mPoiList = new ArrayList<>();
    /**
     * True from initData until onDestroy. dismissAllLocation only clears mPoiList while it holds.
     */
    private boolean canUpdate;
    private Handler mHandle;
    private PoiResultEntity myLocation;
    private int searchType = SEARCH_TYPE_SUGGEATION;
    private float lastX;
    private float lastY;
    private PeldenoSearch mPeldenoSearch;
    private PopupWindow mDropDown;
    private LocationClient mLocationClient;
    private PeldenoMapManager mMapManager;
    private int position;
    @InjectView(R.id.search_progress)
    ProgressBar searchProgress;
    private KeyAdapter keyAdapter;
    /**
     * Set when a drop-down row is tapped.
     */
    private boolean isInputChange;
    private String mCid;

    private String mSearchKey;
    private int mPoiType;
    @InjectView(R.id.content_layout)
    ViewGroup mContentLayout;
    @InjectView(R.id.content_list)
    RecyclerView mContentRecycler;
    @InjectView(R.id.recording_btn)
    View mVoiceBtn;
    private WithImageButton mFooterTextView;
    private NavVoiceFragment mNavVoiceFragment;
    /**
     * When true, the next non-empty text change is skipped once and the flag is reset, so no
     * request or search runs for it.
     */
    private boolean mIsVoiceNav;
    /**
     * City sent with the result search. It starts as the launching intent's city, is taken from a
     * picked suggestion, and is reset to null when the user types.
     */
    private String mSearchCity;

    private ListView mListView;
    private InputDestListAdapter mListAdapter = null;
    /**
     * addHistoryData and clearSearchHistory each fill this with zero or more NaviAddrInfo entries
     * followed by one ClearSearchEntity row.
     */
    private List<Object> mList = new ArrayList<>();

    /**
     * Packs car id, city, search content and POI type into extras that initData reads back. The
     * returned intent targets this activity.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String cid, String searchContent, String city, int poiType) {
        Intent intent = new Intent(context, InputDestActivity.class);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setCityName(intent, city);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setType(intent, poiType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initData creates keyAdapter and reads the intent before any views
        // exist, and initView injects the views the later steps use. initMap must create
        // mPeldenoSearch before initListener, because initListener's setText of a preset key
        // already fires afterTextChanged and a suggestion request.
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        initView();
        initMap();
        initListener();
        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1290003"};
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client is created once and restarted on every onStart. onStop cancels it.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext(), false, true);
        }
        mLocationClient.startLocation();
        // History is reloaded on each start, so entries added while another screen was in front
        // show on return.
        addHistoryData();
    }

    private void initView() {
        setContentView(R.layout.activity_navi_input_dest);
        // Views must be injected right after setContentView, before initRecycler and
        // initSearchLayout touch them.
        ButterKnife.inject(this);
        setPageInfoStatic();
        initRecycler();
        initSearchLayout();
    }

    private void initRecycler() {
        // The activity is passed as the row-click listener, so row taps land in
        // onRecyclerItemClick.
        mListAdapter = new InputDestListAdapter(mActivity, mList, this);
        mContentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mContentRecycler.setAdapter(mListAdapter);
    }

    /**
     * Rebuilds mList from stored history. With two saved entries it becomes [entry1, entry2,
     * ClearSearchEntity(false)]. With none, or a null list, it is just [ClearSearchEntity(true)].
     */
    private void addHistoryData() {
        List<NaviAddrInfo> historyList = NavSearchHistoryController.getSearchHistoryList(mActivity);
        mList.clear();
        if (historyList == null || historyList.isEmpty()) {
            mList.add(new ClearSearchEntity(true));
        } else {
            mList.addAll(historyList);
            mList.add(new ClearSearchEntity(false));
        }
        mListAdapter.notifyDataSetChanged();
    }

    private void initSearchLayout() {
        ViewUtils.visible(mSearchBtn, mVoiceBtn, mBack);
        // Focus goes to the search box so typing can start at once.
        mSearchEdt.requestFocus();
    }

    private void initMap() {
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnSuggestionSearchListener(this);
    }

    /**
     * Gives up a pending block-dialog search. Only when the dialog is showing does it return to
     * suggestion mode, swap the progress bar for the clear button, clear results and show a
     * no-result toast.
     */
    private Runnable runnableDismiss = new Runnable() {
        @Override
        public void run() {
            if (mBlockDialog.isShowing()) {
                searchType = SEARCH_TYPE_SUGGEATION;
                mBlockDialog.dismiss();
                searchProgress.setVisibility(View.GONE);
                editClearBtn.setVisibility(View.VISIBLE);
                dismissAllLocation();
                ToastUtils.show(mActivity, getString(R.string.no_search_recult));
            }
        }
    };

    /**
     * 初始化监听事件
     */
    private void initListener() {
        mSearchEdt.addTextChangedListener(this);
        // The watcher is already attached, so setting a preset key from the intent starts a
        // suggestion search right away.
        if (MyTextUtils.isNotEmpty(mSearchKey)) {
            mSearchEdt.setText(mSearchKey);
            mSearchEdt.setSelection(mSearchKey.length());
            ViewUtils.visible(editClearBtn);
        }
        mSearchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_search");
                // Clicking the empty box lists search history in the drop-down. Each entry's
                // address and city is wrapped in a SuggestionResult and serialized to JSON, the
                // form keyAdapter takes. A null history gives an empty list, and true adds the
                // clear-history footer.
                if ("".equals(mSearchEdt.getText().toString())) {
                    List<NaviAddrInfo> history = NavSearchHistoryController.getSearchHistoryList(mActivity);
                    ArrayList<String> keyStrList = new ArrayList<>();
                    if (history != null) {
                        for (int i = 0; i < history.size(); i++) {
                            SuggestionResult sr = new SuggestionResult();
                            sr.setKey(history.get(i).address);
                            sr.setCity(history.get(i).cityName);
                            keyStrList.add(MyJsonUtils.beanToJson(sr));
                        }
                    }
                    showDropDown(keyStrList, true);
                }
            }
        });

        // A touch down on the result list hides the keyboard and the drop-down. Returning false
        // leaves the event to the list, so scrolling and row clicks still work.
        mContentRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dismissSoftInput();
                        dismissDropDown();
                        break;
                }
                return false;
            }
        });

    }

    private void initData(Bundle savedInstanceState) {
        keyAdapter = new KeyAdapter(mActivity);
        // Made non-cancelable so the back key won't dismiss it; runnableDismiss closes it from
        // code.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        canUpdate = true;
        mHandle = new Handler();

        Intent intent = getIntent();
        mSearchKey = IntentExtra.getSearchContent(intent);
        mCid = IntentExtra.getCarId(intent);
        mSearchCity = IntentExtra.getCityName(intent);
        mPoiType = IntentExtra.getType(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Clears whatever text the restored state put in the box. With the watcher attached by
        // now, this ends in searchInputClear.
        mSearchEdt.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
        if (mLocationClient != null) {
            mLocationClient.cancelLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // canUpdate is cleared first so dismissAllLocation stops touching mPoiList. The pending
        // runnableDismiss is removed so it can't reach the dialog after destruction.
        canUpdate = false;
        if (mHandle != null) {
            mHandle.removeCallbacks(runnableDismiss);
        }
        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        // A popup still showing when the activity goes away would leak its window, so it is closed
        // here.
        dismissDropDown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only closes the drop-down. The event still goes to super, so back proceeds as usual.
            dismissDropDown();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏软键盘
     */
    private void dismissSoftInput() {
        // Hides the keyboard from the focused view's window, and does nothing when no view has
        // focus.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示搜索提示结果框体
     *
     * @param list 搜索提示结果集合
     */
    private void showDropDown(ArrayList<String> list, boolean isHistory) {
        // The footer and the popup are each built once and reused on every later call.
        if (mFooterTextView == null) {
            mFooterTextView = new WithImageButton(mActivity);
            mFooterTextView.setLayoutParams(new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mActivity, 44)));
            mFooterTextView.setGravity(Gravity.CENTER);
            mFooterTextView.setButtonText("清空搜索记录");
            mFooterTextView.setButtonTextColor(getResources().getColor(R.color.btn_black_text_color_selector));
            mFooterTextView.showTopDivider(false);
            mFooterTextView.setBackgroundColor(getResources().getColor(R.color.white));
            mFooterTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup and clears the stored navigation history for the current
                    // user.
                    dismissDropDown();
                    SharedPreferencesUtils.clearNavHistoryRecord(mActivity, getUserId_2());
                }
            });
        }
        if (mDropDown == null) {
            View dropView = LayoutInflater.from(this).inflate(
                    R.layout.poi_search_drop_down, null);
            mDropDown = new PopupWindow(dropView, LayoutParams.MATCH_PARENT,
                    ViewUtils.dip2px(mActivity, 213));
            mDropDown.setBackgroundDrawable(new ColorDrawable(0));
            // The soft keyboard stays visible and usable while the popup is open, and the window
            // resizes around it.
            mDropDown.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDropDown
                    .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mDropDown.setOutsideTouchable(false);
            mListView = (ListView) dropView.findViewById(R.id.suggestion_list);
            mListView.setAdapter(keyAdapter);
            // Touches on the list go to this activity's onTouch, which turns taps into suggestion
            // picks.
            mListView.setOnTouchListener(this);
        }
        // The footer is removed first so it is never added twice. Any exception from removing an
        // absent footer is ignored.
        try {
            mListView.removeFooterView(mFooterTextView);
        } catch (Exception e) {
        }
        if(isHistory) {
            mListView.addFooterView(mFooterTextView);
        }

        // Fewer than three rows wrap their content, while three or more get a fixed 213dp. For
        // example, two rows give a short popup, and ten rows scroll inside 213dp.
        if (list.size() < 3) {
            mDropDown.setHeight(LayoutParams.WRAP_CONTENT);
        } else {
            mDropDown.setHeight(ViewUtils.dip2px(mActivity, 213));
        }
        // An empty list hides the ListView, so the popup shows nothing, footer included.
        mListView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        keyAdapter.setData(mSearchEdt.getText().toString(), list);
        // No popup is shown once isDestroyedCompat reports true. Otherwise the popup is anchored
        // below search_linear with no offset.
        if (!isDestroyedCompat()) {
            mDropDown.showAsDropDown(
                    findViewById(R.id.search_linear), 0,
                    0);
        }
    }

    private void dismissDropDown() {
        if (mDropDown != null && mDropDown.isShowing()) {
            mDropDown.dismiss();
        }
    }

    /**
     * 清空结果列表
     */
    private void dismissAllLocation() {
        // After onDestroy sets canUpdate to false, the list is left alone.
        if (canUpdate) {
            mPoiList.clear();
        }
    }

    /**
     * 搜索框输入为空时执行操作
     */
    private void searchInputClear() {
        // Returns the search row to its idle state when the box becomes empty.
        editClearBtn.setVisibility(View.GONE);
        searchProgress.setVisibility(View.GONE);
        dismissDropDown();
        dismissAllLocation();
    }

    private void searchSuggeationFaild() {
        editClearBtn.setVisibility(View.VISIBLE);
        searchProgress.setVisibility(View.GONE);
        // Passing an empty list shows the popup with its list hidden.
        showDropDown(new ArrayList<String>(), false);
    }

    private void searchSuggeationSucceed(ArrayList<String> result) {
        // A result arriving after the box was emptied is dropped, so it can't reopen the popup
        // over an empty box.
        if (!mSearchEdt.getText().toString().equals("")) {
            editClearBtn.setVisibility(View.VISIBLE);
            searchProgress.setVisibility(View.GONE);
            showDropDown(result, false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box resets the search row. Otherwise the flow depends on mIsVoiceNav and
        // searchType.
        if (s.toString().equals("")) {
            searchInputClear();
        } else {
            if (mIsVoiceNav) {
                mIsVoiceNav = false;
            } else {
                if (searchType == SEARCH_TYPE_SUGGEATION) {
                    // Typing clears any city a picked suggestion left behind, so the result search
                    // is sent with no city.
                    mSearchCity = null;
                    editClearBtn.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.VISIBLE);
                    dismissDropDown();
                    // The suggestion city comes from the stored last location, or is an empty
                    // string when no location is stored.
                    GeoCodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(mActivity
                    );
                    if (addressDO != null) {
                        SuggestionOption mSuggestionOption = new SuggestionOption();
                        mSuggestionOption.setCity(addressDO.addressCity + "");
                        mSuggestionOption.setKeyword(s.toString());
                        // A false return means the request wasn't sent, so the failure path shows
                        // an empty popup right away. Otherwise results arrive in
                        // onSuggestionSearch.
                        if (!mPeldenoSearch.requestSuggestion(mSuggestionOption)) {
                            searchSuggeationFaild();
                        }
                    } else {
                        SuggestionOption mSuggestionOption = new SuggestionOption();
                        mSuggestionOption.setCity("");
                        mSuggestionOption.setKeyword(s.toString());
                        if (!mPeldenoSearch.requestSuggestion(mSuggestionOption)) {
                            searchSuggeationFaild();
                        }
                    }
                } else {
                    // Reached when a drop-down row was just picked. searchType is reset first,
                    // then the picked text is searched directly.
                    searchType = SEARCH_TYPE_SUGGEATION;
                    toShowSearchLocation();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean isItemClick = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                lastTime = System.currentTimeMillis();
                // pointToPosition returns -1 when the point is on no row.
                position = ((ListView) view).pointToPosition((int) lastX, (int) lastY);
                break;
            case MotionEvent.ACTION_UP:
                float curX = event.getX();
                float curY = event.getY();
                int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();

                // Movement beyond the platform touch slop counts as a scroll and cancels the
                // pending tap.
                boolean isScroll = Math.abs(curX - lastX) > touchSlop
                        || Math.abs(curY - lastY) > touchSlop;

                if (isScroll) {
                    position = -1; // item按下和抬起的位置不同，说明是scroll事件
                }
                // A tap needs a valid row, a release within 200 ms of the down, and no scroll. For
                // example, down at t=0 and up at t=150 on row 1 picks row 1, while up at t=250
                // does nothing. With no header rows, the footer's index equals the adapter's
                // count, so this bound excludes the footer and its own click still works.
                if (position != -1 && position < keyAdapter.getCount() && System.currentTimeMillis() - lastTime < 200) {
                    isInputChange = true;
                    // searchType is set before the setText below, so the afterTextChanged it fires
                    // launches the result search instead of a new suggestion request. mSearchCity
                    // is likewise set first so that search carries the row's city.
                    searchType = SEARCH_TYPE_POI_NEARBY;
                    StatisticsUtils.onEvent(mActivity, "main_navigation_recommend");
                    if (keyAdapter.getItem(position) != null) {
                        mSearchCity = keyAdapter.getItem(position).getCity();
                        mSearchEdt.setText(keyAdapter.getItem(position).getKey());
                    }
                    isItemClick = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move resets the reference point, so the slop check compares consecutive
                // points rather than distance from the down point.
                curX = event.getX();
                curY = event.getY();
                touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();

                isScroll = Math.abs(curX - lastX) > touchSlop
                        || Math.abs(curY - lastY) > touchSlop;

                if (isScroll) {
                    position = -1; // item按下和抬起的位置不同，说明是scroll事件
                }
                lastX = curX;
                lastY = curY;
                break;
        }
        // Returning true for a tap consumes the release, so the ListView does not handle it as its
        // own click.
        return isItemClick;
    }

    @OnClick(R.id.edit_clear_btn)
    void onClickClearBtn() {
        // Empties the box, which runs searchInputClear through the text watcher.
        mSearchEdt.setText("");
    }

    @OnClick(R.id.search_btn)
    void onClickSearchBtn() {
        toShowSearchLocation();
    }

    @Override
    public void onSuggestionSearch(List<SuggestionResult> result) {
        // De-duplicates by key, keeping the first occurrence in order: keys A, B, A yield A, B. A
        // null result gives an empty list, which shows an empty popup.
        ArrayList<SuggestionResult> keyList = new ArrayList<>();
        if (result != null) {
            for (SuggestionResult info : result) {
                boolean isContains = false;
                for (SuggestionResult item : keyList) {
                    if (item.getKey().equals(info.getKey())) {
                        isContains = true;
                    }
                }
                if (!isContains) {
                    keyList.add(info);
                }
            }
        }
        ArrayList<String> keyStrList = new ArrayList<>();
        for (SuggestionResult item : keyList) {
            keyStrList.add(MyJsonUtils.beanToJson(item));
        }
        searchSuggeationSucceed(keyStrList);
    }

    @Override
    public void switchToNearFragment(String tag) {

    }

    @Override
    public void switchToKPlayFragment() {
    }

    @Override
    public void switchToMapFragment() {
    }

    @Override
    public void switchToVoiceFragment() {
        // The fragment is created once and reused. The first call adds it to fragemnt_content, and
        // later calls only show it again.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        // No transaction is committed while the activity is finishing.
        if (!isFinishing()) {

            mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCid, 1, -1);

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (!mNavVoiceFragment.isAdded()) {
                transaction.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                transaction.show(mNavVoiceFragment);
            }
            transaction.commit();
        }
    }

    @Override
    public void showMapMask() {
    }

    @Override
    public void hideVoiceFragment() {
        // Creates an instance first if none exists, then hides it, skipping the transaction while
        // finishing.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (!isFinishing()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(mNavVoiceFragment);
            transaction.commit();
        }
    }

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        // The popup is closed and the keyboard hidden so neither stays over the voice fragment.
        dismissDropDown();
        switchToVoiceFragment();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.map_choose_view)
    void toMapChooseLocation() {
        ActivityNav.car().startNaviMapChooseLoc(mActivity, 2, -1, mCid, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.search_back)
    void back() {
        finish();
    }


    @OnClick(R.id.favorite_view)
    void toFavoriteLocation() {
        ActivityNav.car().startNaviMostUsed(mActivity, mCid, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * Launches the result screen for the current text, with its answer handled under
     * REQUEST_CODE_INPUT_LOC in onActivityResult.
     */
    private void toShowSearchLocation() {
        dismissDropDown();
        dismissSoftInput();
        String key = mSearchEdt.getText().toString();
        // setType stays -1 unless mPoiType is 2, in which case it is 2 as well.
        int setType = -1;
        if (mPoiType == 2) {
            setType = 2;
        }
        // Blank text launches nothing and leaves the box as it is.
        if (MyTextUtils.isNotBlank(key)) {
            ActivityNav.car().startNaviInputLocForResult(mActivity, mPoiType, setType, mCid, key, mSearchCity, null, ActivityRequestCode.REQUEST_CODE_INPUT_LOC, ((BaseActivity) mActivity).getPageInfo());
            // Clearing the box afterwards fires searchInputClear through the watcher.
            mSearchEdt.setText("");
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // Positions at or past the end of mList are ignored.
        if (mList == null || mList.size() <= position) {
            return;
        }
        Object obj = mList.get(position);
        // The trailing ClearSearchEntity row clears history. A history row starts navigation from
        // the last stored location to the entry's coordinates.
        if (obj instanceof ClearSearchEntity) {
            clearSearchHistory();
        } else if (obj instanceof NaviAddrInfo) {
            NaviAddrInfo entity = (NaviAddrInfo) obj;
            PeldenoMapLatLng startPoint = SharedPreferencesUtils.getLastLoc(mActivity);
            PeldenoMapNavigation.startBaiduNavi(mActivity, startPoint, new PeldenoMapLatLng(entity.lat, entity.lng));
        }
    }

    /**
     * Clears stored history and leaves mList with only the empty-state row, the same list
     * addHistoryData builds when there is no history.
     */
    private void clearSearchHistory() {
        NavSearchHistoryController.clearHistoryList(mActivity);
        mList.clear();
        mList.add(new ClearSearchEntity(true));
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_INPUT_LOC:
                // Only a successful return carrying a non-empty keyword under keyWords changes the
                // box, and the cursor goes to the end.
                if (resultCode == RESULT_OK && data != null) {
                    String keyword = data.getStringExtra(keyWords);
                    if (MyTextUtils.isNotEmpty(keyword)) {
                        // setText fires afterTextChanged, so the returned keyword is handled like
                        // typed input.
                        mSearchEdt.setText(keyword);
                        mSearchEdt.setSelection(keyword.length());
                    }
                }
                break;
        }
    }

}
