/*
 * Shows a car's most used navigation addresses: a home row, a company row, and a list of saved
 * common addresses followed by up to three recommended ones. Each start fetches the lists from the
 * web service and then runs one chain in order: updateHome, updateComp, addData, then
 * searchAddress for each recommendation. Entries without a stored address are resolved by reverse
 * geocoding through one shared search object, whose single listener is replaced at each step, so
 * each step starts only after the previous result arrives or its request fails. A completed add or
 * delete reloads the whole screen.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 常用地址主界面
 */
public class MostUsedAddrListActivity extends BaseActivity {

    /**
     * Address kinds, passed as the delete type to NaviUtils.delNaviAddr and as the address kind
     * when opening the detail or set-address screens.
     */
    public static final int DELETE_HOME = 0;
    public static final int DELETE_COMPANY = 1;
    public static final int DELETE_MOST_USE_ADDRESS = 2;

    /**
     * Coordinate type codes handed to NaviUtils.addNaviAddr when a recommendation is collected.
     */
    public static final int GPS_TYPE = 1;//GPS类型
    public static final int BAIDU_TYPE = 2;//百度类型

    @InjectView(R.id.content_layout)
    ViewGroup mContentLayout;
    @InjectView(R.id.content_list)
    RecyclerView mContentRecycler;
    @InjectView(R.id.home)
    TextView mHomeTv;
    @InjectView(R.id.company)
    TextView mCompTv;
    @InjectView(R.id.home_view)
    View mHomeView;
    @InjectView(R.id.comp_view)
    View mCompView;
    @InjectView(R.id.home_delete_btn)
    View mDelHomeBtn;
    @InjectView(R.id.comp_delete_btn)
    View mDelCompBtn;

    private MostUsedAddrListAdapter mListAdapter = null;
    /**
     * Holds MostUsedAddrEntity rows plus at most one MostVisitedHeaderEntity, hence the Object
     * type. The adapter is built on this same list, so every change here needs
     * notifyDataSetChanged.
     */
    private List<Object> mList = new ArrayList<>();
    private ViewTipModule mTipModule = null;

    /**
     * Latest home, company, common and recommend data from the server, replaced on each successful
     * load and read by the update chain.
     */
    private NaviAddrInfo mHomeInfo;
    private NaviAddrInfo mCompInfo;
    private ArrayList<NaviAddrInfo> mCommon;
    private ArrayList<NaviAddrInfo> mRecommend;

    private String mCid;

    private PeldenoSearch mPeldenoSearch;
    /**
     * Keeps the recommendation header to one per rebuilt list. It is reset in onStart and after a
     * completed operation, because addData clears the list together with the header.
     */
    private boolean isAddTitle = false;

    /**
     * Puts the page info and car id into the intent; initData reads the car id back with
     * IntentExtra.getCarId.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String carId) {
        Intent intent = new Intent(context, MostUsedAddrListActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, carId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because ButterKnife.inject fills mContentLayout and
        // mContentRecycler, which initData and initRecyler then use. The search object is created
        // here, before onStart can trigger a load that needs it.
        super.onCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
        initRecyler();
        mPeldenoSearch = new PeldenoSearch();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1290007"};
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so coming back from the detail or set-address screens shows
        // fresh data.
        isAddTitle = false;
        getNaviAddrList();
    }

    private void initView() {
        setContentView(R.layout.activity_navi_most_used_addr);
        bindHeaderView();
        ButterKnife.inject(this);

        setHeaderTitle(getString(R.string.most_used_address));
        setPageInfoStatic();
        setLeftTitle();
        setRightIcon(R.drawable.public_acount_head_add_btn_selector);
    }

    private void initData(Bundle savedInstanceState) {

        mCid = IntentExtra.getCarId(getIntent());

        // The dialog is made non-cancelable so it stays up during a load; each request callback
        // dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);

        // When the tip module asks for data, it reloads through getNaviAddrList.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mContentRecycler, false,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getNaviAddrList();
                    }
                });
        mTipModule.isClickShowProcess = false;
    }

    private void initRecyler() {

        mList.clear();
        mListAdapter = new MostUsedAddrListAdapter(mActivity, mList);
        mListAdapter.setListener(mdeleteOrCollectListener);
        mContentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mContentRecycler.setAdapter(mListAdapter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared search object before the base teardown.
        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows the blocking dialog, then fetches the address lists for mCid. Only a successful
     * response with a result starts the update chain. On failure or error, the tip module shows
     * its fail state with code 1001 or 1002.
     */
    private void getNaviAddrList() {
        mBlockDialog.show();

        CarWebService.getInstance()
                .getNaviAddrList(true, mCid, new MyAppServerGetTaskCallback<

                        GetNaviAddrListTask.QueryParams,
                        GetNaviAddrListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetNaviAddrListTask.QueryParams queryParams, Void aVoid,
                                          GetNaviAddrListTask.ResJO res) {
                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        mTipModule.showSuccessState();
                        mHomeView.setClickable(true);
                        mCompView.setClickable(true);

                        if (res.isSuccess() && res.result != null) {
                            // Detaches any listener left from an earlier pass, so a late geocode
                            // result from that pass is no longer delivered while the new data is
                            // processed.
                            mPeldenoSearch.setOnReverseGeocodeListener(null);
                            mHomeInfo = res.result.home;
                            mCompInfo = res.result.company;
                            mCommon = res.result.common;
                            mRecommend = res.result.recommend;
                            // Starts the chain; updateComp and addData are reached from inside it.
                            updateHome();
                        }
                    }

                    @Override
                    public void onFailure(GetNaviAddrListTask.QueryParams queryParams, Void aVoid,
                                          GetNaviAddrListTask.ResJO res) {

                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        mTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable t) {

                        if (mBlockDialog.isShowing()) {
                            mBlockDialog.dismiss();
                        }
                        mTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses are accepted only while isDestroyedCompat is false.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * A null home shows the set-address prompt. A saved address is shown directly. Otherwise a
     * nonzero coordinate is reverse geocoded, and a zero one shows the set-address prompt.
     */
    private void updateHome() {

        if (mHomeInfo == null) {
            mHomeTv.setText(getString(R.string.go_setting));
            ViewUtils.gone(mDelHomeBtn);
            updateComp();
        } else if (MyTextUtils.isNotBlank(mHomeInfo.address)) {
            mHomeTv.setText(mHomeInfo.address);
            ViewUtils.visible(mDelHomeBtn);
            updateComp();
        } else if (!(Math.abs(mHomeInfo.lng) < 1e-6) && !(Math.abs(mHomeInfo.lat) < 1e-6)) {
            /**
             * POI反地理解析结果回调接口
             */
            mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {

                @Override
                public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // A null result changes nothing on screen, yet updateComp still runs below so
                    // the chain continues.
                    if (result != null) {
                        ViewUtils.visible(mDelHomeBtn);
                        // Prefers the first POI: its name becomes the address and its address the
                        // sub-address; with no POIs, both take the geocoded address. The text is
                        // stored back into mHomeInfo, so a later click sees a non-empty address
                        // and opens the detail screen.
                        if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                            PoiInfo addressData = result.getPoiList().get(0);
                            mHomeTv.setText(addressData.getName());
                            mHomeInfo.address = addressData.getName();
                            mHomeInfo.sub_address = addressData.getAddress();
                        } else {
                            mHomeTv.setText(result.getAddress());
                            mHomeInfo.address = result.getAddress();
                            mHomeInfo.sub_address = result.getAddress();
                        }
                    }
                    updateComp();
                }
            });

            // Stored coordinates are treated as WGS-84 and converted to Baidu coordinates for the
            // request. The converted value is not written back to mHomeInfo.
            PeldenoMapLatLng carPosition = new PeldenoMapLatLng(mHomeInfo.lat, mHomeInfo.lng);

            carPosition = PeldenoMapUtils.coordinateFromWgs84ToBaidu(carPosition);

            boolean isSearch = mPeldenoSearch
                    .requestReverseGeocode(mPeldenoSearch.getReverseGeoCodeOption(carPosition));
            // If the request could not be sent, the chain continues here directly, so the company
            // row and the list are still built.
            if (!isSearch) {
                updateComp();
            }
        } else {
            mHomeTv.setText(getString(R.string.go_setting));
            ViewUtils.gone(mDelHomeBtn);
            updateComp();
        }
    }

    /**
     * Applies the same decision as updateHome to the company address, with addData as the next
     * step. Example: lat 31.2 and lng 0.0000004 gives |lng| < 1e-6, which counts as zero and falls
     * to the set-address prompt.
     */
    private void updateComp() {

        if (mCompInfo == null) {
            mCompTv.setText(getString(R.string.go_setting));
            ViewUtils.gone(mDelCompBtn);
            addData();
        } else if (MyTextUtils.isNotBlank(mCompInfo.address)) {
            mCompTv.setText(mCompInfo.address);
            ViewUtils.visible(mDelCompBtn);
            addData();
        } else if (!(Math.abs(mCompInfo.lng) < 1e-6) && !(Math.abs(mCompInfo.lat) < 1e-6)) {
            /**
             * POI反地理解析结果回调接口
             */
            mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {

                @Override
                public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // A null result leaves the row as it is, but addData still runs so the list is
                    // built.
                    if (result != null) {
                        ViewUtils.visible(mDelCompBtn);
                        if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                            PoiInfo addressData = result.getPoiList().get(0);
                            mCompTv.setText(addressData.getName());
                            mCompInfo.address = addressData.getName();
                            mCompInfo.sub_address = addressData.getAddress();
                        } else {
                            mCompTv.setText(result.getAddress());
                            mCompInfo.address = result.getAddress();
                            mCompInfo.sub_address = result.getAddress();
                        }
                    }
                    addData();
                }
            });

            // Converted from WGS-84 to Baidu only for the request; mCompInfo keeps its stored
            // coordinates.
            PeldenoMapLatLng carPosition = new PeldenoMapLatLng(mCompInfo.lat, mCompInfo.lng);

            carPosition = PeldenoMapUtils.coordinateFromWgs84ToBaidu(carPosition);

            boolean isSearch = mPeldenoSearch
                    .requestReverseGeocode(mPeldenoSearch.getReverseGeoCodeOption(carPosition));
            // A request that could not be sent still moves on to addData.
            if (!isSearch) {
                addData();
            }
        } else {
            mCompTv.setText(getString(R.string.go_setting));
            ViewUtils.gone(mDelCompBtn);
            addData();
        }
    }

    private void addData() {

        // Rebuilds the list from scratch. Every common address becomes a favourite row (isFavor
        // true) for mCid, and a null or empty mCommon leaves the list empty.
        mList.clear();
        if (mCommon != null) {
            for (int i = 0, size = mCommon.size(); i < size; i++) {
                mList.add(new MostUsedAddrEntity(mCommon.get(i), true, mCid));
            }
        }

        // The list is refreshed here after the rebuild; recommend lookups refresh it on their own
        // results.
        mListAdapter.notifyDataSetChanged();

        // Recommendations are resolved only when there is at least one.
        if (mRecommend != null && mRecommend.size() > 0) {
            getBaiduAddressInfo();
        }
    }

    private void getBaiduAddressInfo() {

        // Caps the lookups at three: 5 recommendations give size 3, and 2 give size 2. The chain
        // always starts at index 0.
        int size = mRecommend.size() > 3 ? 3 : mRecommend.size();

        searchAddress(0, size);
    }

    /**
     * Resolves recommendation i, then moves on to i + 1 until size after its result or a failed
     * request, so at most one request is pending on the shared search object. Example with size 3:
     * the result for index 0 requests 1, index 1 requests 2, and at index 2 the test 3 < 3 fails,
     * so the chain ends.
     */
    private void searchAddress(final int i, final int size) {
        final NaviAddrInfo info = mRecommend.get(i);
        // An item with either coordinate near zero returns without a request or a row, and the
        // chain stops at this index.
        if ((Math.abs(info.lng) < 1e-6) || (Math.abs(info.lat) < 1e-6)) {
            return;
        }

        PeldenoMapLatLng carPosition = new PeldenoMapLatLng(info.lat, info.lng);

        carPosition = PeldenoMapUtils.coordinateFromWgs84ToBaidu(carPosition);

        // The converted Baidu coordinates are written into the recommendation itself, so a
        // collected recommendation carries them.
        info.lat = carPosition.lat;
        info.lng = carPosition.lng;

        /**
         * POI反地理解析结果回调接口
         */
        mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {

            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {

                // A null result adds no row and starts no next lookup.
                if (result != null) {
                    // The next lookup starts before this result is handled. The new listener it
                    // sets does not affect this callback, which keeps its own captured info.
                    if (i + 1 < size) {
                        searchAddress(i + 1, size);
                    }

                    // The header is added only before the first resolved recommendation, so it
                    // sits between the common rows and the recommended ones.
                    if (!isAddTitle) {
                        mList.add(new MostVisitedHeaderEntity());
                        isAddTitle = true;
                    }

                    if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                        info.address = result.getPoiList().get(0).getName();
                        info.sub_address = result.getPoiList().get(0).getAddress();
                    } else {
                        info.address = result.getAddress();
                        info.sub_address = result.getAddress();
                    }

                    // The city code is looked up from the geocoded city name through CityData.
                    info.cityName = result.getCity();
                    info.cityCode = CityData.getInstance(mActivity)
                            .getCityCodeForNetworkRequest(result.getCity());

                    // Recommendations are added as non-favourite rows in the order their results
                    // arrive, and each one refreshes the adapter.
                    mList.add(new MostUsedAddrEntity(info, false, mCid));

                    mListAdapter.notifyDataSetChanged();
                }
            }
        });

        boolean isSearchSuccess = mPeldenoSearch.requestReverseGeocode(mPeldenoSearch.getReverseGeoCodeOption(carPosition));
        // A request that could not be sent skips this item and moves on, so the rest can still be
        // resolved.
        if (!isSearchSuccess) {
            if (i + 1 < size) {
                searchAddress(i + 1, size);
            }
        }
    }

    /**
     * Adapter row actions: collect adds the address through NaviUtils.addNaviAddr, and delete asks
     * to remove a common address. Both ignore null data, and a completed operation reloads through
     * mOperateCompletedListener.
     */
    private MostUsedAddrListAdapter.DeleteOrCollectListener mdeleteOrCollectListener = new MostUsedAddrListAdapter.DeleteOrCollectListener() {
        @Override
        public void collect(NaviAddrInfo data) {
            if (data != null) {
                NaviUtils.addNaviAddr(mActivity, BAIDU_TYPE, GPS_TYPE, mCid, data, mOperateCompletedListener);
            }
        }

        @Override
        public void delete(NaviAddrInfo data) {
            if (data != null) {
                delAddr(data, DELETE_MOST_USE_ADDRESS);
            }
        }
    };

    /**
     * Asks for confirmation before deleting. Only BUTTON_NEGATIVE runs the delete, and only for a
     * non-null info whose id is 0 or more; a null home or company does nothing.
     */
    private void delAddr(final NaviAddrInfo info, final int type) {
        DialogUtils.showAlertDialogChoose(mActivity,
                "提示",
                getString(R.string.delete_favorite_notice),
                getString(R.string.cancle),
                getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        /**
                         * 确认
                         */
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            if (info != null && info.id >= 0) {
                                NaviUtils.delNaviAddr(mActivity, info.id, type, mCid, mOperateCompletedListener);
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.home_delete_btn})
    void delHomeAddr() {
        // delAddr's null check covers a click when no home is set.
        delAddr(mHomeInfo, DELETE_HOME);
    }

    @OnClick({R.id.comp_delete_btn})
    void delCompAddr() {
        delAddr(mCompInfo, DELETE_COMPANY);
    }

    @OnClick({R.id.home_view})
    void onHomeClick() {

        // A home with an address opens its detail screen; otherwise the set-address screen opens
        // for the home kind. onStart reloads when this screen is shown again.
        if (mHomeInfo != null && MyTextUtils.isNotEmpty(mHomeInfo.address)) {
            ActivityNav.car().startNaviAddrDetail(mActivity, DELETE_HOME, GPS_TYPE, mHomeInfo, mCid, true, ((BaseActivity) mActivity).getPageInfo());
        } else {
            ActivityNav.car().startNaviSetAddr(mActivity, mCid, DELETE_HOME, ((BaseActivity) mActivity).getPageInfo());
        }
    }

    @OnClick({R.id.comp_view})
    void onCompClick() {

        // Same choice as onHomeClick, made for the company address.
        if (mCompInfo != null && MyTextUtils.isNotEmpty(mCompInfo.address)) {
            ActivityNav.car().startNaviAddrDetail(mActivity, DELETE_COMPANY, GPS_TYPE, mCompInfo, mCid, true, ((BaseActivity) mActivity).getPageInfo());
        } else {
            ActivityNav.car().startNaviSetAddr(mActivity, mCid, DELETE_COMPANY, ((BaseActivity) mActivity).getPageInfo());
        }
    }

    @OnClick({R.id.header_right_icon})
    void onHeaderRightBth() {
        // The header add icon opens the set-address screen for a new common address.
        ActivityNav.car().startNaviSetAddr(mActivity, mCid, DELETE_MOST_USE_ADDRESS, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * After a successful add or delete, resets the header flag and reloads everything.
     */
    private NaviUtils.OnOperateCompletedListener mOperateCompletedListener = new NaviUtils.OnOperateCompletedListener() {
        @Override
        public void onCompleted() {
            isAddTitle = false;
            getNaviAddrList();
        }

        @Override
        public void onFailed() {

        }
    };
}
