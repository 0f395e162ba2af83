/*
 * Lets the user pick a new address for a group and saves it. On start it gets the device location
 * once and reverse-geocodes it into nearby points of interest, whose names fill the list. Tapping
 * a point sends an edit request through GroupWebService; on success the name goes back to the
 * caller with RESULT_OK. The search bar instead opens a search screen with mGroupId and mCity, and
 * an OK result from that screen is passed straight back to the caller the same way.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupAlterAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * City from the reverse-geocode result. It stays null until that result arrives and is passed
     * to the search screen.
     */
    private String mCity;
    /**
     * Group id from the launching intent, used both for the search screen and for the edit request
     * body.
     */
    private String mGroupId;

    @InjectView(R.id.list_group_position) public ListView mListView;
    private CommonAdapter<AddressResult> mAdapter;
    /**
     * Rebuilt from each geocode result before being added to the adapter.
     */
    private List<AddressResult> mResultList = new ArrayList<AddressResult>();
    @InjectView(R.id.lin_group_address_search) SearchLayout mSearchLayout;
    private LocationClient mLocationClient;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_alter);
        bindHeaderView();
        // Views are injected before init, which uses mListView and mSearchLayout.
        ButterKnife.inject(mActivity);
        setLeftTitle();
        setPageInfoStatic();
        init();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120013"};
    }

    private void init() {
        mGroupId = IntentExtra.getGroupId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        // The adapter starts with no data. getView lets the base class inflate or reuse the row,
        // then sets only the name text.
        mAdapter = new CommonAdapter<AddressResult>(mActivity, R.layout.item_group_address_suggest, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = super.getView(position, convertView, parent);
                TextView name = ViewHolder.get(convertView, R.id.text_name);
                name.setText(getItem(position).name);
                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                ActivityNavDiscovery.getInstance().startGroupEditAddressSearchActivity(mActivity,
                        mGroupId, mCity, mPageInfo);
            }
        });
        //获取设备当前位置
        mBlockDialog.show();
        mLocationClient = new LocationClient(mActivity, false, false);
        mLocationClient.setOnDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                // The dialog shown above is dismissed on every path: no location, a
                // reverse-geocode request that fails to start, or the arrival of its result.
                if (latLng != null) {
                    final PeldenoSearch peldenoSearch = new PeldenoSearch();
                    peldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
                        @Override
                        public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                            mBlockDialog.dismiss();
                            if (peldenoSearch != null){
                                // Each search object serves a single request and is destroyed once
                                // its result arrives.
                                peldenoSearch.destroy();
                            }
                            setGeoCodeResult(result);
                        }
                    });
                    boolean requestResult = peldenoSearch.requestReverseGeocode(
                            peldenoSearch.getReverseGeoCodeOption(latLng));
                    if (!requestResult){
                        mBlockDialog.dismiss();
                    }
                }else {
                    mBlockDialog.dismiss();
                }
            }
        });
        mLocationClient.startLocation();
    }

    private void setGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or a missing point list leaves the list as it was. The dialog has already
        // been closed by the caller.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getPoiList() == null) {
            return;
        }
        mResultList.clear();

        // The city is kept for the search screen and also copied into every row.
        mCity = reverseGeoCodeResult.getCity();
        for (PoiInfo poiInfo : reverseGeoCodeResult.getPoiList()) {
            AddressResult addressResult = new AddressResult(this);
            addressResult.name = poiInfo.getName();
            addressResult.address = poiInfo.getAddress();
            addressResult.lat = poiInfo.getLocation().lat;
            addressResult.lng = poiInfo.getLocation().lng;
            addressResult.cityName = reverseGeoCodeResult.getCity();
            mResultList.add(addressResult);
        }
        // addAll adds the built rows to the adapter's data.
        mAdapter.addAll(mResultList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressResult result = null;
        // The row is read from the clicked list's adapter. A null item is ignored; any other item
        // is saved right away.
        if (parent.getAdapter().getItem(position) != null) {
            result = (AddressResult) parent.getAdapter().getItem(position);
            saveAddress(result);
        }
    }

    /**
     * Puts the name into the intent that started this screen and returns that same intent as the
     * result, then closes.
     */
    private void successRequest(String name){
        IntentExtra.setAddress(getIntent(), name);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void saveAddress(final AddressResult result) {
        // The request body is built by the chosen point from its own fields and the group id.
        EditGroupInfoTask.BodyJOBuilder body = result.getBody(mGroupId);
        GroupWebService.getInstance().editGroupInfo(body,
                new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap, EditGroupInfoTask.ResJO resJO) {
                        // The server's message is shown before the screen closes with the chosen
                        // name.
                        ToastUtils.showSuccess(mActivity, resJO.getMsg());
                        successRequest(result.name);
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap, EditGroupInfoTask.ResJO resJO) {
                        // Failure and error only show a toast, so the screen stays open for
                        // another choice.
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses arriving after the activity is destroyed are ignored.
                        return mActivity instanceof BaseActivity ?
                                !((BaseActivity) mActivity).isDestroyedCompat() : true;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // The address picked on the search screen is returned to the caller directly, without
            // an edit request from this screen.
            case ActivityRequestCode.REQUEST_CODE_GROUP_ADDRESS_SEARCH:
                if (resultCode == RESULT_OK){
                    String content = IntentExtra.getAddress(data);
                    successRequest(content);
                }
                break;
            default:
                break;
        }
    }
}
