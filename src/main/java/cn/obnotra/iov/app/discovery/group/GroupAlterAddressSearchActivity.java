/*
 * Lets the user type a place name, lists live suggestions while they type, and hands the chosen
 * keyword, city and location to the result screen, then passes the saved address back to its own
 * caller. Every text change updates mOption.key and starts a suggestion search unless the change
 * came from an item click, and onSuggestionSearch adds the replies to the list. A list tap or the
 * search button fills mOption and launches the result screen through goResult, and
 * onActivityResult relays its RESULT_OK reply. The keyboard is shown on resume and hidden on pause
 * or when the list is touched.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.discovery.group.bean.SearchOption;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class GroupAlterAddressSearchActivity extends BaseActivity
        implements TextWatcher, AdapterView.OnItemClickListener, ISearch.OnPoiSearchListener,
        ISearch.OnSuggestionSearchListener, View.OnTouchListener {
    /**
     * Switch keys for searchKey; in this class only SEARCH_TYPE_SUGGEST is passed, from
     * onTextChanged.
     */
    private final String SEARCH_TYPE_SUGGEST = "SEARCH_TYPE_SUGGEST";
    private final String SEARCH_TYPE_BOUND = "POI_TYPE_BOUND";
    private final String SEARCH_TYPE_CITY = "POI_TYPE_CITY";
    private final String SEARCH_TYPE_NEAR = "POI_TYPE_NEAR";
    @InjectView(R.id.list_group_position)
    public ListView mListView;
    @InjectView(R.id.search_input)
    public EditText mEditText;
    @InjectView(R.id.search_btn)
    public TextView mSearchButton;
    @InjectView(R.id.search_back)
    public TextView mBack;
    /**
     * 建议和POI集合数据 *
     */
    List<AddressResult> mResultList = new ArrayList<>();
    private CommonAdapter<AddressResult> mAdapter;
    /**
     * 查询对象 *
     */
    private PeldenoSearch mPeldenoSearch;
    /**
     * 筛选对象 *
     */
    private SearchOption mOption;
    private String mCity;
    private String mGroupId;
    private String mSearchType = SEARCH_TYPE_NEAR;
    /**
     * Comparator instance handed to ListSortUtils.sort in onPoiSearch.
     */
    private AddressResult comparator = new AddressResult();
    /**
     * onItemClick sets this just before setText, so the text change that setText fires does not
     * start a suggestion search; onTextChanged clears it again.
     */
    private boolean isItemClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_alter_address_result);
        ButterKnife.inject(mActivity);
        ViewUtils.visible(mSearchButton);
        ViewUtils.visible(mBack);
        // init only attaches the text watcher and does not change the text, so no search can run
        // before mPeldenoSearch is created on the next lines.
        init();
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnPoiSearchListener(this);
        mPeldenoSearch.setOnSuggestionSearchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the field for typing each time the screen comes back, undoing setEditClose from
        // onPause.
        setEditOpen();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setEditClose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPeldenoSearch != null)
            mPeldenoSearch.destroy();
    }

    // init data.
    void init() {
        mGroupId = IntentExtra.getGroupId(getIntent());
        // The city is read from the content extra, and the location is the last one saved in
        // shared preferences.
        mCity = IntentExtra.getContent(getIntent());
        mOption = new SearchOption();
        mOption.city = mCity;
        mOption.location = SharedPreferencesUtils.getLastLoc(mActivity);
        mEditText.requestFocus();
        mEditText.addTextChangedListener(this);
        mAdapter = new CommonAdapter<AddressResult>(
                mActivity, R.layout.item_group_address_suggest, null) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                TextView text_name = ViewHolder.get(itemView, R.id.text_name);
                // Highlights the current keyword in each suggestion name, and falls back to the
                // plain name when highlightString returns null.
                CharSequence name = ViewUtils.highlightString(
                        mOption.key, getItem(position).name, getResources().getColor(R.color
                                .search_keywords_match_result));
                text_name.setText(name == null ? getItem(position).name : name);
                return itemView;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(this);
    }

    /**
     * 营造输入的氛围
     */
    private void setEditOpen() {
        String content = mEditText.getText().toString();
        mEditText.setEnabled(true);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // Puts the caret after any existing text so typing continues at the end.
        mEditText.setSelection(content.length());
        ViewUtils.openSoftInput(mActivity, mEditText);
        // Along with the explicit open above, the window mode asks for the keyboard to be visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setEditClose() {
        mEditText.setFocusable(false);
        mEditText.setEnabled(false);
        mEditText.setFocusableInTouchMode(false);
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * 直接进行跳转
     */
    private void goResult() {
        // Sends the current mOption values, so callers must fill key, city and location first, as
        // onItemClick and goSearch do.
        ActivityNavDiscovery.getInstance().startGroupEditAddressResultActivity(
                mActivity, mGroupId, mOption.key, mOption.city, mOption.location, mPageInfo);
    }

    /**
     * item click listener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag must be set before the setText below, because setText calls onTextChanged
        // synchronously.
        isItemClick = true;
        if (parent.getItemAtPosition(position) != null) {
            AddressResult result = (AddressResult) parent.getItemAtPosition(position);
            // The chosen suggestion replaces location, city and keyword, so goResult forwards that
            // suggestion's own values.
            mOption.location = result.getLocation();
            mOption.city = result.cityName;
            mOption.key = result.name;
            mEditText.setText(result.name);
            goResult();
        }
    }

    /**
     * text change listener
     */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The key stays current even when the search is skipped, so goResult and the row
        // highlighting use the latest text.
        mOption.key = s.toString();
        // Example: typing a letter runs a suggestion search; the setText from an item click finds
        // the flag true, skips the search and clears the flag for the next edit.
        if (!isItemClick)
            searchKey(SEARCH_TYPE_SUGGEST);
        else {
            isItemClick = false;
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 搜索按钮监听事件
     */
    @OnClick(R.id.search_btn)
    public void goSearch() {
        // Blank input is ignored; otherwise location and city are reset to the stored location and
        // the launch city, dropping any values an earlier item click left in mOption.
        if (MyTextUtils.isNotBlank(mEditText.getText().toString())) {
            mOption.location = SharedPreferencesUtils.getLastLoc(mActivity);
            mOption.city = mCity;
            mOption.key = mEditText.getText().toString();
            goResult();
        }
    }


    /**
     * 发送POI查询 *
     */
    private void searchKey(String type) {
        // Fixed corners for the bound search, independent of the current location.
        PeldenoMapLatLng southWest = new PeldenoMapLatLng(18.800518, 84.336911);
        PeldenoMapLatLng northEast = new PeldenoMapLatLng(49.126572, 127.852268);
        if (!MyTextUtils.isBlank(mOption.key)) {
            switch (type) {
                case SEARCH_TYPE_NEAR:
                    if (!mOption.isLatLngEmpty()) {
                        boolean result = mPeldenoSearch.requestNearbyPoi(
                                mPeldenoSearch.getPoiNearbyOption(mOption.key, mOption.location));
                        if (!result)
                            onPoiSearch(null);
                    }
                    break;
                case SEARCH_TYPE_CITY:
                    // With a location, the city search is sent with an empty city string; the
                    // stored city is used only when the location is missing.
                    if (!mOption.isLatLngEmpty()) {
                        boolean result = mPeldenoSearch.requestInCityPoi(
                                mPeldenoSearch.getPoiCityOption(mOption.key, ""));
                        if (!result)
                            onPoiSearch(null);
                    } else if (!mOption.isCityEmpty()) {
                        boolean result = mPeldenoSearch.requestInCityPoi(
                                mPeldenoSearch.getPoiCityOption(mOption.key, mOption.city));
                        if (!result)
                            onPoiSearch(null);
                    }
                    break;
                case SEARCH_TYPE_BOUND:
                    if (!mOption.isLatLngEmpty()) {
                        boolean result = mPeldenoSearch.requestBoundByPoi(
                                mPeldenoSearch.getPoiBoundOption(mOption.key, southWest, northEast));
                        if (!result)
                            onPoiSearch(null);
                    }
                    break;
                case SEARCH_TYPE_SUGGEST:
                    // Suggestions use the city when present and the location otherwise; with
                    // neither, no request is sent and the list keeps its current rows.
                    if (!mOption.isCityEmpty()) {
                        boolean result1 = mPeldenoSearch.requestSuggestion(
                                mPeldenoSearch.getSuggestionOption(mOption.key, mOption.city, null));
                        // A request that could not be sent is reported as a null reply, which adds
                        // nothing to the list.
                        if (!result1)
                            onSuggestionSearch(null);
                    } else if (!mOption.isLatLngEmpty()) {
                        boolean result1 = mPeldenoSearch.requestSuggestion(
                                mPeldenoSearch.getSuggestionOption(mOption.key, null, mOption.location));
                        if (!result1)
                            onSuggestionSearch(null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPoiSearch(List<PoiResult> results) {
        if (results != null) {
            List<AddressResult> listResults = new ArrayList<>();
            if (results != null) {
                for (PoiResult r : results) {
                    AddressResult result = new AddressResult(mActivity);
                    result.name = r.getName();
                    result.address = r.getAddress();
                    result.cityName = r.getCity();
                    result.lat = r.getLocation().lat;
                    result.lng = r.getLocation().lng;
                    listResults.add(result);
                }
                ListSortUtils.sort(listResults, comparator);
            }
        }
    }

    @Override
    public void onSuggestionSearch(List<SuggestionResult> results) {
        List<AddressResult> listResults = new ArrayList<>();
        if (results != null) {
            for (SuggestionResult r : results) {
                AddressResult result = new AddressResult(mActivity);
                result.name = r.getKey();
                result.cityName = r.getCity();
                // Suggestions may lack a location; those rows keep the AddressResult defaults for
                // lat and lng.
                if (r.getLocation() != null) {
                    result.lat = r.getLocation().lat;
                    result.lng = r.getLocation().lng;
                }
                listResults.add(result);
            }
            mAdapter.addAll(listResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A RESULT_OK reply carries the saved address, which is copied into this screen's own
            // intent and returned to its caller, and this screen closes too. Any other result code
            // leaves this screen open.
            case ActivityRequestCode.REQUEST_CODE_GROUP_ADDRESS_RESULT:
                if (resultCode == RESULT_OK) {
                    String content = IntentExtra.getAddress(data);
                    IntentExtra.setAddress(getIntent(), content);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the list hides the keyboard; returning false leaves the touch to the list, so
        // scrolling and item taps still work.
        ViewUtils.hideSoftInput(mActivity);
        return false;
    }

    @OnClick(R.id.search_back)
    void back() {
        finish();
    }
}
