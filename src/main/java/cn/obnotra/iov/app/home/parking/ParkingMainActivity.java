/*
 * Parking screen that finds a starting position, lists nearby business circles and shows parking
 * on a list tab and a map tab. onCreate hides the three fragments and asks for the car status. The
 * first answer sets the update mode: CAR uses the car's converted position, PERSON uses the last
 * stored device location, and INVALID shows a failure tip. A valid mode fetches the region list,
 * sorts it by distance and reveals the list. It then asks GetParkingDataHelper for parking, and
 * the helper's callback passes the results to both fragments. In CAR mode a Handler runnable polls
 * the car every 3000 ms, moving the car marker and the fresh coordinate; onResume and onPause
 * start and stop this polling, the parking updates and GPS control.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.ControlGps;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.webapi.task.GetVicinityListTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ParkingMainActivity extends BaseActivity {

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.parking_fragment_container)
    FrameLayout mDataLayout;

    @InjectView(R.id.parking_list_btn)
    RadioButton mListBtn;

    @InjectView(R.id.parking_map_btn)
    RadioButton mMapBtn;

    /**
     * Delay in milliseconds between two runs of mUpdateCarStatusRunnable.
     */
    private static final int UPDATE_CAR_STATUS_INTERVAL = 3000;
    /**
     * Index values passed to setTabSelection, chosen by the two tab buttons.
     */
    private static final int TAB_LIST = 0;
    private static final int TAB_MAP = 1;
    /**
     * Last parking list given by the helper callback; null until the first delivery.
     */
    private List<ParkingInfo> mGetParkingList;
    private String mCarId;
    /**
     * The init pair is written once, in onInitCoordinateConfirm. The fresh pair starts at the same
     * values and then follows each car poll through setFreshCoordinate; region queries and
     * distances read the fresh pair.
     */
    private double mInitLat;
    private double mInitLng;
    private double mFreshLat;
    private double mFreshLng;
    private FragmentManager fragmentManager;
    private GetParkingDataHelper mGetParkingHelper;//获取停车位数据
    private VicinityListFragment mVicinityListFragment;
    private ParkingListFragment mParkingListFragment;
    private ParkingMapFragment mParkingMapFragment;
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    private PowerManager.WakeLock wakeLock;
    ControlGps mControlGps;
    /**
     * Checked by mUpdateCarStatusRunnable after each status request to decide whether to post
     * itself again.
     */
    private boolean isUpdateCarStatusStop;
    private Bundle mSavedInstanceState;
    private ViewTipModule mViewTipModule;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_main_activity);
        ButterKnife.inject(this);

        setLeftTitle();
        mSavedInstanceState = savedInstanceState;
        initData();
        // Both tabs stay disabled until onGetRegionListComplete enables them, so the user can't
        // switch views before the mode is known.
        mListBtn.setEnabled(false);
        mMapBtn.setEnabled(false);
        // This first status request goes through the isFirstLoad branch, which decides the update
        // mode and the starting coordinates.
        getCarStatus(mCarId);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    }


    /**
     * Must run after ButterKnife.inject, because ViewTipModule is built from mMainLayout and
     * mDataLayout. The three fragments come from the layout by id and are all hidden in one
     * transaction; onGetRegionListComplete shows them later.
     */
    private void initData() {
        mCarId = IntentExtra.getCarId(getIntent());
        fragmentManager = getFragmentManager();
        mGetParkingHelper = new GetParkingDataHelper(mActivity);
        mControlGps = new ControlGps();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, null);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mVicinityListFragment = (VicinityListFragment) getFragmentManager().findFragmentById(
                R.id.vicinity_fragment);
        mParkingListFragment = (ParkingListFragment) fragmentManager.findFragmentById(
                R.id.vicinity_fragment3);
        mParkingMapFragment = (ParkingMapFragment) fragmentManager.findFragmentById(
                R.id.vicinity_fragment2);
        transaction.hide(mVicinityListFragment);
        transaction.hide(mParkingMapFragment);
        transaction.hide(mParkingListFragment);
        transaction.commit();
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        // Caches each list for getParkingList and passes the same data to both the list and map
        // fragments, so the two tabs stay consistent.
        mGetParkingHelper.addParkingDataUpdateCallBack(new GetParkingDataHelper.MyCallBack() {
            @Override
            public void onGetParkingData(List<ParkingInfo> parkingInfoList, String businessCircleId) {
                mGetParkingList = parkingInfoList;
                mParkingListFragment.onGetParkingData(parkingInfoList, businessCircleId);
                mParkingMapFragment.onGetParkingData(parkingInfoList);
            }

            @Override
            public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList, String regionId) {
                mGetParkingList = parkingInfoList;
                mParkingListFragment.onParkingInfoUpdate(parkingInfoList, regionId);
                mParkingMapFragment.onParkingInfoUpdate(parkingInfoList);
            }
        });
    }       


    @Override
    protected void onResume() {
        super.onResume();
        // The mode is still INVALID on the first resume because the status answer arrives later.
        // In that case onGetRegionListComplete starts the polling; later resumes restart it here
        // with an immediate post.
        if (mUpdateMode == UpdateMode.CAR) {
            mHandler.post(mUpdateCarStatusRunnable);
            // The Handler runs the posted runnable later on the main thread, so the flag is
            // already false when the runnable checks it.
            isUpdateCarStatusStop = false;
            SpeedUpCarUpdateData();
        }
        if (mUpdateMode != UpdateMode.INVALID) {
            mGetParkingHelper.startUpdateParkingInfo();
        }
    }

    /**
     * ControlGps takes a list of car ids, so the single car id is wrapped in a one-item list.
     */
    private void SpeedUpCarUpdateData(){
        ArrayList<String> carIdList = new ArrayList<>();
        carIdList.add(mCarId);
        mControlGps.stratControlGps(carIdList);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // removeCallbacks drops the pending run, and the flag keeps a run that is already queued
        // from posting itself again.
        if (mUpdateMode == UpdateMode.CAR) {
            mHandler.removeCallbacks(mUpdateCarStatusRunnable);
            isUpdateCarStatusStop = true;
        }
        if (mUpdateMode != UpdateMode.INVALID) {
            mGetParkingHelper.stopUpdateParkingInfo();
        }
        if(mControlGps != null){
            mControlGps.stopControlGps();
        }
    }

    /**
     * Adds to the caller's transaction: the map is hidden if visible and the list fragment is
     * shown, making the list the first tab seen.
     */
    private void initFragment(Bundle savedInstanceState, FragmentTransaction transaction) {
        if (!mParkingMapFragment.isHidden()) {
            transaction.hide(mParkingMapFragment);
        }
        transaction.show(mParkingListFragment);
    }


    /**
     * Which tab the user last picked with the tab buttons, read by fragments through getViewMode.
     */
    public static enum ViewMode {
        LIST,
        MAP,
    }

    /**
     * Source of the position: CAR polls the car, PERSON keeps the stored device location, and
     * INVALID means no position or no regions. INVALID blocks tab switching and the parking update
     * start and stop calls.
     */
    public static enum UpdateMode {
        CAR,
        PERSON,
        INVALID
    }

    /**
     * Starts as INVALID, so onResume and onPause leave the polling and the helper alone until the
     * first status answer is handled.
     */
    private UpdateMode mUpdateMode = UpdateMode.INVALID;
    private ViewMode mViewMode = ViewMode.LIST;


    public List<ParkingInfo> getParkingList() {
        return mGetParkingList;
    }


    /**
     * The vicinity list is collapsed first. In INVALID mode nothing switches, although the caller
     * has already set mViewMode. commitAllowingStateLoss avoids the IllegalStateException that
     * commit throws after the state has been saved, since a click can arrive late.
     * setUserVisibleHint tells each fragment whether it is now the visible one.
     */
    private void setTabSelection(int index) {
        if (mVicinityListFragment != null) {
            mVicinityListFragment.hideListView();
        }
        if (mUpdateMode != UpdateMode.INVALID) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            switch (index) {
                case TAB_LIST:
                    transaction.hide(mParkingMapFragment);
                    mParkingMapFragment.setUserVisibleHint(false);
                    transaction.show(mParkingListFragment);
                    mParkingListFragment.setUserVisibleHint(true);
                    break;
                case TAB_MAP:
                    transaction.hide(mParkingListFragment);
                    mParkingListFragment.setUserVisibleHint(false);
                    transaction.show(mParkingMapFragment);
                    mParkingMapFragment.setUserVisibleHint(true);
                    break;
            }
            transaction.commitAllowingStateLoss();

        }
    }

    /**
     * The radio buttons are set directly here, so setMapBtn and its statistics event do not run
     * and mViewMode is not changed. The map fragment gets the chosen parking before the
     * transaction commits.
     */
    public void onListItemClick(ParkingInfo selecteParkingInfo) {
        mListBtn.setChecked(false);
        mMapBtn.setChecked(true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(mParkingListFragment);
        mParkingListFragment.setUserVisibleHint(false);
        transaction.show(mParkingMapFragment);
        mParkingMapFragment.setUserVisibleHint(true);
        mParkingMapFragment.onListItemClick(selecteParkingInfo);
        transaction.commit();
    }

    /**
     * The map selection is cleared and the list scrolled to the top first. The request is posted,
     * so it runs after the current message using the current fresh coordinates.
     */
    public void onRegionItemClick(final String regionId) {
        mParkingMapFragment.clearSelectParking();
        mParkingListFragment.setListToTop();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mGetParkingHelper.getParkingByRegion(regionId, mFreshLat, mFreshLng);

            }
        });
    }

    /**
     * Records a statistics event, then switches tabs through setTabSelection.
     */
    @OnClick(R.id.parking_list_btn)
    public void setListBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1701");
        mViewMode = ViewMode.LIST;
        setTabSelection(TAB_LIST);
    }

    @OnClick(R.id.parking_map_btn)
    public void setMapBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1702");
        mViewMode = ViewMode.MAP;
        setTabSelection(TAB_MAP);
    }

    public ViewMode getViewMode() {
        return mViewMode;
    }

    private Handler mHandler = new Handler();
    /**
     * Each run sends one status request, then posts itself again 3000 ms later unless
     * isUpdateCarStatusStop is set.
     */
    private Runnable mUpdateCarStatusRunnable = new Runnable() {
        @Override
        public void run() {
            getCarStatus(mCarId);
            if (!isUpdateCarStatusStop) {
                mHandler.postDelayed(mUpdateCarStatusRunnable, UPDATE_CAR_STATUS_INTERVAL);
            }
        }
    };

    /**
     * One marker object is reused: each poll updates its position and drawable and passes it to
     * the map fragment.
     */
    private PeldenoMapMarker carMarker = new PeldenoMapMarker();
    /**
     * Cleared only after a successful status answer. The failure and error paths leave it set, so
     * the first-load fallback runs there.
     */
    private boolean isFirstLoad = true;

    private void getCarStatus(String carId) {
        CarWebService.getInstance().getUserCarStatus(true, carId, new MyAppServerGetTaskCallback<GetUserCarHomeStatusTask.QueryParams, GetUserCarHomeStatusTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are dropped, so no
                // callback touches a dead view.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetUserCarHomeStatusTask.QueryParams queryParams, Void aVoid, GetUserCarHomeStatusTask.ResJO resJO) {
                if(isFirstLoad){
                    onCarStatusFirstLoad(resJO.result);
                    isFirstLoad = false;
                }else{

                    final GetUserCarHomeStatusTask.ResJO.Result result = resJO.result;
                    // Values of 1 or less count as no position. For example, lat 0.0 with lng 0.0
                    // skips the update, and the marker and fresh coordinate keep their last
                    // values.
                    if (result != null && result.lat > 1 && result.lng > 1) {
                        PeldenoMapLatLng latLng = new PeldenoMapLatLng(result.lat, result.lng);
                        // latLng is passed to the WGS-84-to-Baidu conversion and then read as both
                        // the marker position and the fresh coordinate.
                        PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
                        carMarker.setLatLng(latLng);

                        // Uses the car's appearance image if the loader returns one, otherwise the
                        // default icon, rotated by the reported heading.
                        Bitmap bm = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCarId);
                        Drawable drawable;
                        if (bm == null) {
                            drawable = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, (float) resJO.result.head);
                        } else {
                            drawable = ImageUtils.rotateImage(mActivity, bm, (float) resJO.result.head);
                        }
                        carMarker.setMarkerDrawable(drawable);
                        // The fresh coordinate follows the car, so later region and parking
                        // queries and distances use its current position.
                        setFreshCoordinate(latLng.lat, latLng.lng);
                        mParkingMapFragment.onCarLocationUpdate(carMarker);
                    }

                }
            }

            @Override
            public void onFailure(GetUserCarHomeStatusTask.QueryParams queryParams, Void aVoid, GetUserCarHomeStatusTask.ResJO resJO) {

                // A failed first request still resolves the mode, by falling back to the stored
                // device location.
                if(isFirstLoad){
                    onCarStatusFirstLoad(null);
                }
            }

            @Override
            public void onError(Throwable error) {
                if(isFirstLoad){
                    onCarStatusFirstLoad(null);
                }

            }
        });
    }

    private void onCarStatusFirstLoad(final GetUserCarHomeStatusTask.ResJO.Result result){
        // Example: with a null result and a stored location of lat 30.5, lng 114.3, the mode
        // becomes PERSON with those coordinates. With no usable stored location, the mode becomes
        // INVALID and the failure view is shown.
        if (result == null || result.lat < 1 || result.lng < 1) {

            PeldenoMapLatLng deviceLoc = SharedPreferencesUtils.getLastLoc(mActivity);
            if (deviceLoc == null || deviceLoc.lat < 1 || deviceLoc.lng < 1) {

                //not car,not deviceLoc
                onInitCoordinateConfirm(ParkingMainActivity.UpdateMode.INVALID,0, 0);
                // result may be null here or a car with no position. false selects the branch of
                // setFailView that can show the bind-device tip.
                setFailView(result,false);
            } else {
                //didn't buy car , use device loc
                double deviceLat = deviceLoc.lat;
                double deviceLng = deviceLoc.lng;
                onInitCoordinateConfirm(ParkingMainActivity.UpdateMode.PERSON,deviceLat, deviceLng);
            }
        } else {
            PeldenoMapLatLng latLng = new PeldenoMapLatLng(result.lat, result.lng);
            // Only the car's coordinate goes through the conversion; the stored device location is
            // used as read.
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
            onInitCoordinateConfirm(ParkingMainActivity.UpdateMode.CAR,latLng.lat, latLng.lng);

        }

    }


    /**
     * The mode is stored before the check. For INVALID, no region request is made, so the tab
     * buttons stay disabled.
     */
    private void onInitCoordinateConfirm(UpdateMode carResult, double lat, double lng) {
        mUpdateMode = carResult;
        if (carResult != UpdateMode.INVALID) {
            mInitLat = lat;
            mInitLng = lng;
            mFreshLat = lat;
            mFreshLng = lng;
            getVicinityList();

        }
    }


    private void getVicinityList() {
        // The nearby region list is requested around the fresh coordinate, which equals the init
        // coordinate at this point.
        CarWebService.getInstance().getVicinityParking(true, mFreshLat, mFreshLng, new MyAppServerGetTaskCallback<GetVicinityListTask.QueryParams, GetVicinityListTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetVicinityListTask.QueryParams queryParams, Void aVoid, GetVicinityListTask.ResJO resJO) {
                // A null response sets INVALID and shows the no-data tip without reaching
                // onGetRegionListComplete, so the tab buttons stay disabled on this path.
                if (resJO != null) {
                    onGetRegionListComplete(resJO.result);
                } else {
                    mUpdateMode = UpdateMode.INVALID;
                    mViewTipModule.showSuccessState();
                    setFailView(null,true);

                }

            }

            @Override
            public void onFailure(GetVicinityListTask.QueryParams queryParams, Void aVoid, GetVicinityListTask.ResJO resJO) {
                // Failure and error are handled like an empty region list: the mode becomes
                // INVALID and the no-data tip is shown.
                onGetRegionListComplete(null);
            }

            @Override
            public void onError(Throwable error) {
                onGetRegionListComplete(null);

            }
        });
    }

    /**
     * A non-empty list shows the vicinity and list fragments in one transaction and fills the list
     * sorted by distance. It starts car polling in CAR mode, then asks the helper for parking near
     * the coordinate. A null or empty list sets INVALID. The tabs are enabled on both paths, but
     * in INVALID mode setTabSelection does nothing.
     */
    private void onGetRegionListComplete(ArrayList<BusinessCircle> mRegionList) {
        if ((mRegionList != null) && (mRegionList.size() >= 1)) {
            mViewTipModule.showSuccessState();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(mVicinityListFragment);
            initFragment(mSavedInstanceState, transaction);
            transaction.commit();
            mVicinityListFragment.updateListView(refreshDistance(mRegionList));
            if (mUpdateMode == UpdateMode.CAR) {
                // This is where polling first starts, because the first onResume ran while the
                // mode was still INVALID.
                mHandler.post(mUpdateCarStatusRunnable);
                SpeedUpCarUpdateData();
            }
            mGetParkingHelper.getParkingByCoordinate();
        } else {
            mUpdateMode = UpdateMode.INVALID;
            setFailView(null,true);
        }
        mListBtn.setEnabled(true);
        mMapBtn.setEnabled(true);
    }

    /**
     * true means a position was found but there is no data. false means no position: the
     * bind-device tip is shown when the car is reported as not bound, otherwise a general failure
     * text.
     */
    private void setFailView(final GetUserCarHomeStatusTask.ResJO.Result result,boolean isLocationSuccess) {
        if(isLocationSuccess){
            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat,getString(R.string.empty_data_suggest9));
        }else{
            if (result != null && !result.isCarBind()) {
                // The tip is fixed text joined with the device name from resources.
                final String tip = "\u6682\u65e0\u6570\u636e,\u8bf7\u7ed1\u5b9a" + getResources().getString(R.string.odb_device_name);
                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.home_list_no_data_ico, tip);
            } else {
                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.home_list_no_data_ico, getString(R.string.poi_failure));
            }
        }

    }

    public UpdateMode getMode() {
        return mUpdateMode;
    }

    public double getFreshLat() {
        return mFreshLat;
    }

    public double getFreshLng() {
        return mFreshLng;
    }

    /**
     * Only the fresh pair changes; the init pair keeps the first-load position.
     */
    public void setFreshCoordinate(double lat, double lng) {
        mFreshLat = lat;
        mFreshLng = lng;
    }

    public double getInitLat() {
        return mInitLat;
    }

    public double getInitLng() {
        return mInitLng;
    }


    /**
     * Writes the distance to the fresh coordinate into each item in place, copies the items into a
     * new list and sorts it with DistanceComparator. The input must not be null, and an empty
     * input returns an empty list.
     */
    public ArrayList<BusinessCircle> refreshDistance(final List<BusinessCircle> businessCircle) {
        ArrayList<BusinessCircle> businessCircleArrayList = new ArrayList<>();
        for (int i = 0; i < businessCircle.size(); i++) {
            final BusinessCircle business_circle = businessCircle.get(i);
            business_circle.distance = PeldenoMapUtils.getDistance(new PeldenoMapLatLng(business_circle.lat, business_circle.lng), new PeldenoMapLatLng(mFreshLat, mFreshLng));
            businessCircleArrayList.add(business_circle);
        }
        ListSortUtils.sort(businessCircleArrayList, new BusinessCircle.DistanceComparator());
        return businessCircleArrayList;
    }


    /**
     * Back first collapses an expanded vicinity list and reports the key as handled. Only when the
     * list is not expanded does the default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mVicinityListFragment != null && mVicinityListFragment.isExpended()) {
                    mVicinityListFragment.hideListView();
                } else {
                    ret = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }


    /**
     * No extra cleanup is done here: polling stops in onPause, and acceptResp drops late responses
     * once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
