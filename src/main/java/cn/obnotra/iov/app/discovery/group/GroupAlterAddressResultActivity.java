/*
 * Shows places that match a keyword handed over by the search screen, and saves the one the user
 * taps as the group's address on the server. init reads the keyword, city, location and group id
 * from the intent into a shared SearchOption, builds the list adapter and starts a search with the
 * NEAR type. Each POI reply goes through handlerResult, which caps the list at fifty, sorts it
 * and, when nothing was found, retries with the next SearType. A tapped row is sent with
 * editGroupInfo and, on success, its name is put into the launching intent and returned as the
 * activity result.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupAlterAddressResultActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, ISearch.OnPoiSearchListener,
        ISearch.OnSuggestionSearchListener {

    /**
     * Despite its name this is an upper bound: isFull reports true at 50, and handlerResult stops
     * adding there.
     */
    private final int MIN_SIZE = 50;
    /**
     * Collects converted POI results across the successive searches of the fallback chain; nothing
     * here clears it.
     */
    List<AddressResult> mResultList = new ArrayList<>();
    private SearchOption mOption = new SearchOption();
    /**
     * Type of the latest request; searchKey updates it so that handlerResult can move on to the
     * next type.
     */
    private SearType mSearType = SearType.NEAR;
    private String mCity;
    private String mKey;
    private PeldenoMapLatLng mLocation;
    /**
     * Copy of mResultList's size, refreshed by each isFull call.
     */
    private int resultSize = 0;
    @InjectView(R.id.list_group_position)
    public ListView mListView;
    @InjectView(R.id.search_input)
    public TextView mEditText;

    private String mGroupId;

    /**
     * 查询对象 *
     */
    private PeldenoSearch mPeldenoSearch;
    private CommonAdapter<AddressResult> mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_alter_address_result2);
        bindHeaderView();
        // Views must be bound after setContentView and before init, because init writes to
        // mEditText and mListView right away.
        ButterKnife.inject(mActivity);
        setLeftTitle();
        setPageInfoStatic();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // init data.
    void init() {
        // All four values come from the launching intent; the keyword also fills the search field
        // and drives highlighting in the rows.
        mLocation = IntentExtra.getLocation(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mCity = IntentExtra.getCityName(getIntent());
        mKey = IntentExtra.getContent(getIntent());
        mOption.location = mLocation;
        mEditText.setText(mKey);
        mOption.city = mCity;
        mOption.key = mKey;
        // Both listeners are set before the first searchKey call at the end of init, so replies
        // reach onPoiSearch and onSuggestionSearch.
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnPoiSearchListener(this);

        mPeldenoSearch.setOnSuggestionSearchListener(this);


        mAdapter = new CommonAdapter<AddressResult>(
                mActivity, R.layout.item_group_address_result, null) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                TextView text_name = ViewHolder.get(itemView, R.id.text_name);
                TextView text_address = ViewHolder.get(itemView, R.id.text_address);
                TextView text_address_distance = ViewHolder.get(itemView, R.id
                        .text_address_distance);
                // highlightString gets the current keyword and a match colour; when it returns
                // null the plain name is shown instead.
                CharSequence name = ViewUtils.highlightString(
                        mOption.key, getItem(position).name, getResources().getColor(R.color
                                .search_keywords_match_result));
                text_name.setText(name == null ? getItem(position).name : name);

                CharSequence address = ViewUtils.highlightString(
                        mOption.key, getItem(position).address, getResources().getColor(R.color
                                .search_keywords_match_result));
                text_address.setText(address == null ? getItem(position).address : address);

                // A blank distance writes an empty string instead of skipping the call, so a
                // recycled row does not keep the previous item's distance.
                if (MyTextUtils.isBlank(getItem(position).distance))
                    text_address_distance.setText("");
                else
                    text_address_distance.setText(getItem(position).distance);

                return itemView;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Starts with NEAR, the initial mSearType; if that brings no results, handlerResult moves
        // on to CITY and then BOUND.
        searchKey(mSearType);
    }

    /**
     * item click listener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Rows without an item are ignored; otherwise the tapped result is saved to the server
        // before the screen closes.
        if (parent.getAdapter().getItem(position) != null) {
            final AddressResult result = (AddressResult) parent.getAdapter().getItem(position);
            saveAddress(result);
        }
    }

    private void successRequest(AddressResult result) {
        // The place name is written into the same intent that started this screen, which is then
        // returned as the result before the screen closes.
        IntentExtra.setAddress(getIntent(), result.name);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @OnClick(R.id.search_input)
    public void clickEdit() {
        finish();
    }


    /**
     * 更改群ADDRESS
     */
    private void saveAddress(final AddressResult result) {
        // The request body is built from the tapped result and the group id; the screen closes
        // only from onSuccess, while failure and error just show a toast and keep the list open.
        GroupWebService.getInstance().editGroupInfo(
                result.getBody(mGroupId), new MyAppServerTaskCallback<EditGroupInfoTask
                        .QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String,
                            Object> stringObjectMap, EditGroupInfoTask.ResJO resJO) {
                        ToastUtils.show(mActivity, resJO.getMsg());
                        successRequest(result);
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String,
                            Object> stringObjectMap, EditGroupInfoTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether a reply should still be handled: false once the activity
                        // is destroyed, true otherwise, including when mActivity is not a
                        // BaseActivity.
                        return (mActivity instanceof BaseActivity)
                                ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
                    }
                });
    }

    /**
     * 发送POI查询 *
     */
    private void searchKey(SearType type) {
        // Fixed corners for the BOUND search, used whatever the current location or city is.
        PeldenoMapLatLng southWest = new PeldenoMapLatLng(18.800518, 84.336911);
        PeldenoMapLatLng northEast = new PeldenoMapLatLng(49.126572, 127.852268);
        // A blank keyword sends nothing, and a null type ends the fallback chain after BOUND.
        if (!MyTextUtils.isBlank(mOption.key)) {
            if (type == null)
                return;
            // Recorded before the request so that a later empty reply continues from this type.
            mSearType = type;
            switch (type) {
                case NEAR:
                    // Without a location no request is made and no callback follows, so the
                    // fallback chain stops here.
                    if (!mOption.isLatLngEmpty()) {
                        boolean result = mPeldenoSearch.requestNearbyPoi(
                                mPeldenoSearch.getPoiNearbyOption(mOption.key, mOption.location));
                        // A request that could not be sent is treated as an empty reply, which
                        // lets handlerResult try the next type.
                        if (!result)
                            onPoiSearch(null);
                    }
                    break;
                case CITY:
                    boolean result = mPeldenoSearch.requestInCityPoi(
                            mPeldenoSearch.getPoiCityOption(mOption.key, mOption.city));
                    if (!result)
                        onPoiSearch(null);
                    break;
                case BOUND:
                    if (!mOption.isLatLngEmpty()) {
                        boolean isResult = mPeldenoSearch.requestBoundByPoi(
                                mPeldenoSearch.getPoiBoundOption(mOption.key, southWest, northEast));
                        if (!isResult)
                            onPoiSearch(null);
                    }
                    break;
                case SUGGEST:
                    // Suggestions use the city first and the location second; their replies go to
                    // onSuggestionSearch, which does not continue the fallback chain.
                    if (!mOption.isCityEmpty()) {
                        boolean result1 = mPeldenoSearch.requestSuggestion(
                                mPeldenoSearch.getSuggestionOption(mOption.key, mOption.city, null));
                        if (!result1)
                            onSuggestionSearch(null);
                    } else if (!mOption.isLatLngEmpty()) {
                        boolean result1 = mPeldenoSearch.requestSuggestion(
                                mPeldenoSearch.getSuggestionOption(mOption.key, null, mOption
                                        .location));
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
        // A null reply becomes an empty list, so handlerResult still runs its empty-result
        // fallback.
        handlerResult(results != null ? results : new ArrayList<PoiResult>());
    }

    @Override
    public void onSuggestionSearch(List<SuggestionResult> results) {
        List<AddressResult> listResults = new ArrayList<>();
        if (results != null) {
            for (SuggestionResult r : results) {
                AddressResult result = new AddressResult(mActivity);
                result.name = r.getKey();
                result.cityName = r.getCity();
                if (r.getLocation() != null) {
                    result.lat = r.getLocation().lat;
                    result.lng = r.getLocation().lng;
                }
                listResults.add(result);
            }
            // Suggestions are handed to the adapter directly, unsorted and without the fifty-item
            // cap or mResultList.
            mAdapter.addAll(listResults);
        }
    }

    /**
     * 处理回调*
     */
    private void handlerResult(List<PoiResult> results) {
        // Example: 60 results from NEAR keep the first 50 and stop. A reply with 0 results leaves
        // the list empty, so searchKey runs CITY, and an empty CITY reply runs BOUND. Once the
        // list is full, later replies are ignored entirely.
        if (results != null && !isFull()) {
            for (PoiResult r : results) {
                AddressResult result = new AddressResult(r, mActivity);
                resultSize = mResultList.size();
                if (isFull())
                    break;
                mResultList.add(result);
            }
            // A plain AddressResult serves as the comparator, so the order is whatever its compare
            // defines; the whole collected list is then given to the adapter.
            ListSortUtils.sort(mResultList, new AddressResult());
            mAdapter.addAll(mResultList);
            if (!isFull() && mResultList.size() <= 0)
                searchKey(mSearType.nextSearType());
        }
    }

    private boolean isFull() {
        resultSize = mResultList.size();
        return resultSize >= MIN_SIZE;
    }

    /**
     * 进行类型变化将搜类型变成枚举类型。
     */
    public enum SearType {
        /**
         * The numbers set the fallback order: nextSearType looks for its own type plus one, so
         * SUGGEST leads to NEAR, NEAR to CITY, CITY to BOUND, and BOUND to null.
         */
        SUGGEST(0), NEAR(1), CITY(2), BOUND(3);

        SearType(int type) {
            this.type = type;
        }

        int type;

        public SearType nextSearType() {

            return getSearType(type);
        }

        /**
         * Uses only the argument, not the receiver: getSearType(1) returns CITY whatever constant
         * it is called on, and 3 or above returns null.
         */
        public SearType getSearType(int type) {
            for (SearType searType : SearType.values()) {
                if (searType.type == type + 1) {
                    return searType;
                }
            }
            return null;
        }

    }
}
