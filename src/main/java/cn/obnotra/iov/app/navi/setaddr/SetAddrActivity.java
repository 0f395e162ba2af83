/*
 * Lets the user pick an address for a navigation setting of a given type and car, by typing,
 * voice, choosing on a map, current location or search history. Each edit of the input box sends a
 * suggestion request. Replies arrive in onSuggestionSearch, where they are deduplicated, turned
 * into JSON strings and shown in a popup drop-down. The popup's touch handler turns a quick tap
 * into filling the box, which then opens a full search page. A result from that page can refill
 * the box or close this screen. Picking a history row or the current location saves it through
 * NaviUtils and closes the screen on success. The searchType and mIsVoiceNav flags decide how
 * afterTextChanged treats each edit.
 */
package cn.obnotra.iov.app.navi.setaddr;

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
import android.view.WindowManager.LayoutParams;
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
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.navi.KeyAdapter;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.confirmdest.ClearSearchEntity;
import cn.obnotra.iov.app.navi.inputdest.InputDestListAdapter;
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

public class SetAddrActivity extends BaseActivity implements View.OnTouchListener
        , TextWatcher
        , ISearch.OnSuggestionSearchListener
        , OnSwitchFragmentListener
        , RecyclerItemClickListener {


    private static final int SEARCH_TYPE_SUGGEATION = 1;//Input box

    private static final int SEARCH_TYPE_POI_NEARBY = 2;//Search button

    /**
     * In suggestion mode afterTextChanged requests suggestions; in any other mode it opens the
     * full search instead. The drop-down tap switches this only around its own setText call.
     */
    private int searchType = SEARCH_TYPE_SUGGEATION;

    private ListView mListView;

    /**
     * Goes false in onDestroy, after which dismissAllLocation stops clearing mPoiList.
     */
    private boolean canUpdate;

    private String mSearchKey;

    private String mCid;

    private int mSetType;

    private boolean isInputChange;

    /**
     * City of the tapped suggestion, passed on to the search page. Each typed edit in suggestion
     * mode resets it to null.
     */
    private String mSearchCity;

    /**
     * Tap tracking for the drop-down list: the last pointer coordinates, the time of the press,
     * and the row under the press, or -1 once the finger has moved past touch slop.
     */
    private float lastX;
    private float lastY;
    private long lastTime;
    private int position;
    private Handler mHandle;
    /**
     * While true, the next non-empty edit is skipped once and the flag is cleared.
     */
    private boolean mIsVoiceNav;

    private ArrayList<PoiResultEntity> mPoiList = new ArrayList<>();

    @InjectView(R.id.edit_clear_btn)
    ImageButton editClearBtn;

    @InjectView(R.id.search_btn)
    TextView mSearchBtn;
    @InjectView(R.id.search_input)
    EditText mSearchEdt;
    @InjectView(R.id.search_progress)
    ProgressBar searchProgress;
    @InjectView(R.id.content_layout)
    ViewGroup mContentLayout;

    @InjectView(R.id.content_list)
    RecyclerView mContentRecycler;

    @InjectView(R.id.recording_btn)
    View mVoiceBtn;

    @InjectView(R.id.search_back)
    TextView mBack;

    /**
     * The popup and its list are built lazily on the first showDropDown and then reused.
     */
    private PopupWindow mDropDown;
    private KeyAdapter keyAdapter;

    private LocationClient mLocationClient;
    private PeldenoSearch mPeldenoSearch;
    private PeldenoMapManager mMapManager;

    private NavVoiceFragment mNavVoiceFragment;

    private InputDestListAdapter mListAdapter = null;
    private List<NaviAddrInfo> mHistoryDataList = null;
    /**
     * Backs the recycler: the history entries followed by one ClearSearchEntity row.
     */
    private List<Object> mList = new ArrayList<>();

    private WithImageButton mFooterTextView;

    /**
     * The car id and set type stored here are read back in initData and passed to every save and
     * navigation call.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String cid, int setType) {
        Intent intent = new Intent(context, SetAddrActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setNaviSetAddrType(intent, setType);
        return intent;
    }

    /**
     * The order matters. initView injects the views that initListener uses, and initMap creates
     * mPeldenoSearch before the text watcher can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        initView();
        initMap();
        initListener();
        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1290008"};
    }

    /**
     * The location client is created once and started on every start; onStop cancels it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext(), false, true);
        }
        mLocationClient.startLocation();
    }

    /**
     * inject must follow setContentView, because the views are looked up in that layout.
     * initRecycler and initSearchLayout then rely on the injected fields.
     */
    private void initView() {
        setContentView(R.layout.activity_navi_set_addr);
        ButterKnife.inject(this);
        setPageInfoStatic();
        initRecycler();
        initSearchLayout();
    }

    /**
     * With 3 stored entries, mList becomes those 3 plus ClearSearchEntity(false), so 4 rows. A
     * null or empty history gives the single row ClearSearchEntity(true). The list is rebuilt from
     * scratch each time.
     */
    private void initRecycler() {
        mHistoryDataList = NavSearchHistoryController.getSearchHistoryList(mActivity);
        mList.clear();
        if (mHistoryDataList != null && !mHistoryDataList.isEmpty()) {
            mList.addAll(mHistoryDataList);
            mList.add(new ClearSearchEntity(false));
        } else {
            mList.add(new ClearSearchEntity(true));
        }
        mListAdapter = new InputDestListAdapter(mActivity, mList, this);
        mContentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mContentRecycler.setAdapter(mListAdapter);
    }

    private void initSearchLayout() {
        ViewUtils.visible(mSearchBtn, mVoiceBtn, mBack);
        mSearchEdt.requestFocus();
    }

    private void initMap() {
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnSuggestionSearchListener(this);
    }

    private void initListener() {
        mSearchEdt.addTextChangedListener(this);
        mSearchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_search");
                // History is shown only when the box is empty. Each entry becomes a
                // SuggestionResult with its address as key and its city, serialized to JSON like
                // live suggestions. That way one adapter and one tap handler serve both. Passing
                // true adds the clear footer.
                if ("".equals(mSearchEdt.getText().toString())) {
                    List<NaviAddrInfo> history = NavSearchHistoryController.getSearchHistoryList(mActivity);
                    ArrayList<String> keyStrList = new ArrayList<String>();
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

        // On touch down it hides the keyboard and the popup. It returns false so the recycler
        // still scrolls and handles item clicks.
        mContentRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dismissSoftInput();
                        dismissDropDown();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Reads the search content, car id and set type from the launching intent; savedInstanceState
     * is not consulted.
     */
    private void initData(Bundle savedInstanceState) {
        keyAdapter = new KeyAdapter(mActivity);
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        canUpdate = true;
        mHandle = new Handler();

        mSearchKey = IntentExtra.getSearchContent(getIntent());
        mCid = IntentExtra.getCarId(getIntent());
        mSetType = IntentExtra.getNaviSetAddrType(getIntent());
    }

    /**
     * Empty text takes afterTextChanged's clear branch rather than sending a suggestion request.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSearchEdt.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.cancelLocation();
        }
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    /**
     * canUpdate is cleared first, and any pending runnableDismiss is removed. The search is
     * destroyed and the popup dismissed before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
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
        dismissDropDown();
        super.onDestroy();
    }


    /**
     * Back dismisses the popup but still falls through to super, so the key keeps its default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDropDown();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Hiding the keyboard needs the focused view's window token, so nothing happens when no view
     * has focus.
     */
    private void dismissSoftInput() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the footer and popup once, then refreshes the data and the height on every call.
     */
    private void showDropDown(ArrayList<String> list, boolean isHistory) {
        if (mFooterTextView == null) {
            mFooterTextView = new WithImageButton(mActivity);
            mFooterTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    ViewUtils.dip2px(mActivity, 44)));
            mFooterTextView.setGravity(Gravity.CENTER);
            mFooterTextView.setButtonText("\u6e05\u7a7a\u641c\u7d22\u8bb0\u5f55");
            mFooterTextView.setButtonTextColor(getResources().getColor(R.color.btn_black_text_color_selector));
            mFooterTextView.showTopDivider(false);
            mFooterTextView.setBackgroundColor(getResources().getColor(R.color.white));
            mFooterTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDropDown();
                    SharedPreferencesUtils.clearNavHistoryRecord(mActivity, getUserId_2());
                }
            });
        }

        if (mDropDown == null) {
            View dropView = LayoutInflater.from(this).inflate(R.layout.poi_search_drop_down, null);
            mDropDown = new PopupWindow(dropView, LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mActivity, 213));
            mDropDown.setBackgroundDrawable(new ColorDrawable(0));
            mDropDown.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            mDropDown.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mDropDown.setOutsideTouchable(false);
            mListView = (ListView) dropView.findViewById(R.id.suggestion_list);
            mListView.setAdapter(keyAdapter);
            mListView.setOnTouchListener(this);
        }

        // The footer is removed before it may be re-added, so it appears at most once. A failed
        // removal is ignored.
        try {
            mListView.removeFooterView(mFooterTextView);
        } catch (Exception e) {
        }

        if (isHistory) {
            mListView.addFooterView(mFooterTextView);
        }

        // Fewer than 3 rows wrap content. For example, 2 suggestions give a short popup, while 3
        // or more keep it at 213 dp with scrolling.
        if (list.size() < 3) {
            mDropDown.setHeight(LayoutParams.WRAP_CONTENT);
        } else {
            mDropDown.setHeight(ViewUtils.dip2px(mActivity, 213));
        }

        // An empty list hides the ListView, so a failed search shows an empty popup.
        mListView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);

        // The adapter receives the current input text together with the rows.
        keyAdapter.setData(mSearchEdt.getText().toString(), list);

        // The popup is anchored under search_linear, and only while the activity is not destroyed.
        if (!isDestroyedCompat()) {
            mDropDown.showAsDropDown(findViewById(R.id.search_linear), 0, 0);
        }
    }

    private void dismissDropDown() {
        if (mDropDown != null && mDropDown.isShowing()) {
            mDropDown.dismiss();
        }
    }

    private void dismissAllLocation() {
        if (canUpdate)
            mPoiList.clear();
    }

    /**
     * Runs when the box becomes empty: it hides the clear button, the spinner and the popup.
     */
    private void searchInputClear() {
        editClearBtn.setVisibility(View.GONE);
        searchProgress.setVisibility(View.GONE);
        dismissDropDown();
        dismissAllLocation();
    }

    /**
     * Used when requestSuggestion returns false. It shows the clear button and an empty popup.
     */
    private void searchSuggeationFaild() {
        editClearBtn.setVisibility(View.VISIBLE);
        searchProgress.setVisibility(View.GONE);
        showDropDown(new ArrayList<String>(), false);
    }


    /**
     * A reply that arrives after the box was emptied is dropped, so it cannot reopen the popup.
     */
    private void searchSuggeationSucceed(ArrayList<String> result) {
        if (!mSearchEdt.getText().toString().equals("")) {
            editClearBtn.setVisibility(View.VISIBLE);
            searchProgress.setVisibility(View.GONE);
            showDropDown(result, false);
        }
    }

    /**
     * Acts only if mBlockDialog is still showing. It returns to suggestion mode, hides the dialog
     * and spinner, and shows a no-result toast.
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs for every change, including setText calls from this class. Empty text clears the UI. A
     * pending voice flag swallows one edit. In suggestion mode a request goes out; otherwise the
     * full search opens.
     */
    @Override
    public void afterTextChanged(final Editable s) {

        if (s.toString().equals("")) {
            searchInputClear();
        } else if ( mIsVoiceNav ){
            mIsVoiceNav = false;
        } else {
            if (searchType == SEARCH_TYPE_SUGGEATION) {
                mSearchCity = null;
                editClearBtn.setVisibility(View.GONE);
                searchProgress.setVisibility(View.VISIBLE);
                dismissDropDown();
                // The city of the stored location scopes the request. Without a stored location
                // the request is sent with an empty city. Typing "a" sends keyword "a".
                GeoCodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(mActivity);
                if (addressDO != null) {
                    SuggestionOption mSuggestionOption = new SuggestionOption();
                    mSuggestionOption.setCity("" + addressDO.addressCity);
                    mSuggestionOption.setKeyword(s.toString());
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
                /**
                 * 搜索按钮
                 */
                toShowSearchLocation();
            }
        }
    }


    /**
     * Detects a tap on a popup row by hand. ACTION_DOWN records the row under the finger. A move
     * past touch slop on either axis cancels it. ACTION_UP accepts the tap only if the row is
     * valid and the press lasted under 200 ms. For example, a press on row 2 lifted after 120 ms
     * without moving fills the box from row 2.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                lastTime = System.currentTimeMillis();
                position = ((ListView) view).pointToPosition((int) lastX, (int) lastY);
                // Returning false keeps the list receiving the gesture, so it can still scroll.
                return false;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                if (Math.abs(curX - lastX) > ViewConfiguration.get(view.getContext())
                        .getScaledTouchSlop()
                        || Math.abs(curY - lastY) > ViewConfiguration.get(view.getContext())
                        .getScaledTouchSlop()) {
                    position = -1;
                }
                lastX = curX;
                lastY = curY;
                break;
            case MotionEvent.ACTION_UP:
                float curX1 = event.getX();
                float curY1 = event.getY();
                if (Math.abs(curX1 - lastX) > ViewConfiguration.get(view.getContext())
                        .getScaledTouchSlop()
                        || Math.abs(curY1 - lastY) > ViewConfiguration.get(view.getContext())
                        .getScaledTouchSlop()) {
                    position = -1;
                }
                // The check position < getCount excludes the footer, whose position comes after
                // the adapter rows. The footer handles its own clicks.
                if (position != -1 && position < keyAdapter.getCount() && System.currentTimeMillis()
                        - lastTime < 200) {
                    isInputChange = true;
                    // While in this mode, the setText below runs afterTextChanged synchronously,
                    // which takes the toShowSearchLocation branch with mSearchCity already set.
                    // The mode is restored afterwards, and returning true consumes the tap.
                    searchType = SEARCH_TYPE_POI_NEARBY;
                    StatisticsUtils.onEvent(mActivity, "main_navigation_recommend");

                    if (keyAdapter.getItem(position) != null) {
                        mSearchCity = keyAdapter.getItem(position).getCity();
                        mSearchEdt.setText(keyAdapter.getItem(position).getKey());
                    }
                    searchType = SEARCH_TYPE_SUGGEATION;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The empty text goes through afterTextChanged to searchInputClear.
     */
    @OnClick(R.id.edit_clear_btn)
    void onClickClearBtn() {
        mSearchEdt.setText("");
    }

    @OnClick(R.id.search_btn)
    void onClickSearchBtn() {
        toShowSearchLocation();
    }

    /**
     * Deduplicates by key and keeps the first occurrence, so keys A, B, A give A, B. A null result
     * gives an empty list, which shows an empty popup if the box is not empty.
     */
    @Override
    public void onSuggestionSearch(List<SuggestionResult> result) {
        ArrayList<SuggestionResult> keyList = new ArrayList<>();
        if (result != null) {
            for (SuggestionResult info : result) {
                boolean isContains = false;
                for (SuggestionResult item : keyList) {
                    if (item.getKey().equals(info.getKey())) {
                        isContains = true;
                    }
                }
                if (!isContains)
                    keyList.add(info);
            }
        }

        ArrayList<String> keyStrList = new ArrayList<String>();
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

    /**
     * The fragment is created once and reused: it is added to fragemnt_content the first time and
     * shown after that. Its jump data is refreshed on every call with the car id, 2 and the set
     * type.
     */
    @Override
    public void switchToVoiceFragment() {
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }

        // No transaction is committed once the activity is finishing.
        if (!isFinishing()) {
            mNavVoiceFragment.setToInputLocPage(true)
                    .setJumpData(mCid, 2, mSetType);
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
        // Creates the fragment if needed so that hide always has an instance.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (!isFinishing()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(mNavVoiceFragment);
            transaction.commit();
        }
    }


    /**
     * Closes the popup and the keyboard around opening the voice fragment.
     */
    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        dismissDropDown();
        switchToVoiceFragment();
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * 从地图选择位置
     */
    @OnClick(R.id.map_choose_view)
    void toMapChooseLocation() {
        // This screen finishes as the map chooser starts, so the chooser returns no result here.
        finish();
        ActivityNav.car().startNaviMapChooseLoc(mActivity, 1, mSetType, mCid,
                ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * 当前我的位置
     */
    @OnClick(R.id.my_location_view)
    void useMyLoc() {
        // Does nothing when no location is stored. Otherwise it saves the formatted address and
        // coordinates, with a city code looked up from the city name. On success
        // mCompletedListener closes the screen.
        GeoCodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(mActivity);
        if (addressDO != null) {

            String cityCode = CityData.getInstance(mActivity).getCityCode(addressDO.addressCity);

            NaviUtils.addNaviAddr(mActivity, mSetType, NaviUtils.NOT_RECOMMEND, mCid,
                    new NaviAddrInfo(0L, addressDO.addressFormatted, addressDO.lat, addressDO.lng,
                            addressDO.addressFormatted, addressDO.addressCity, cityCode, 2)
                    , mCompletedListener);

        }
    }

    /**
     * Blank input is ignored. Otherwise the input-location page opens for a result, with the key
     * and mSearchCity, which may be null.
     */
    private void toShowSearchLocation() {
        dismissSoftInput();
        dismissDropDown();
        String key = mSearchEdt.getText().toString();
        if (MyTextUtils.isNotBlank(key)) {

            ActivityNav.car().startNaviInputLocForResult(mActivity, 2, mSetType, mCid, key, mSearchCity,
                    null, ActivityRequestCode.REQUEST_CODE_INPUT_LOC, ((BaseActivity) mActivity).getPageInfo());
        }
    }

    /**
     * The bounds check skips stale positions. A ClearSearchEntity row clears the history; a
     * NaviAddrInfo row is saved directly.
     */
    @Override
    public void onRecyclerItemClick(int position) {
        if (mList != null && mList.size() > position) {
            Object obj = mList.get(position);
            if (obj instanceof ClearSearchEntity) {
                clearSearchHistory();
            } else if (obj instanceof NaviAddrInfo) {
                NaviUtils.addNaviAddr(mActivity, mSetType, NaviUtils.NOT_RECOMMEND, mCid,
                        (NaviAddrInfo) obj, mCompletedListener);
            }
        }

    }

    /**
     * 清空搜索历史记录
     */
    private void clearSearchHistory() {
        // Leaves the same single ClearSearchEntity(true) row that initRecycler builds when there
        // is no history.
        NavSearchHistoryController.clearHistoryList(mActivity);
        mList.clear();
        mList.add(new ClearSearchEntity(true));
        mListAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.search_back)
    void back() {
        finish();
    }

    /**
     * Shared by useMyLoc and onRecyclerItemClick. Success shows a toast and closes the screen;
     * failure leaves it open.
     */
    private NaviUtils.OnOperateCompletedListener mCompletedListener = new NaviUtils.OnOperateCompletedListener() {
        @Override
        public void onCompleted() {
            ToastUtils.show(mActivity, mActivity.getString(R.string.favorite_success));
            finish();
        }

        @Override
        public void onFailed() {

        }
    };

    /**
     * Only an OK result for the input-location request counts, and a null data intent is ignored.
     * Keywords return the screen to suggestion mode and go into the box, which starts a new
     * suggestion request. An OK result without keywords closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityRequestCode.REQUEST_CODE_INPUT_LOC
                && resultCode == RESULT_OK) {
            if (data != null) {
                String keyWords = data.getStringExtra("key_words");
                if (MyTextUtils.isNotEmpty(keyWords)) {
                    searchType = SEARCH_TYPE_SUGGEATION;
                    mSearchEdt.setText(keyWords);
                } else {
                    finish();
                }
            }
        }
    }
}
