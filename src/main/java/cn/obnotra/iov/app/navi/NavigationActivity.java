/*
 * Hosts a map screen for navigation. onCreate reads the car id from the intent, sets the layout
 * and binds views, and creates the map manager. It then wires the map and click listeners, builds
 * a non-cancelable dialog and starts the map navigation engine, in that order because the
 * listeners need both the bound views and mMapManager. Click handlers record statistics events,
 * then open destination search, nearby category search or the voice fragment, or swap the nearby
 * panel with the nearby button. Lifecycle callbacks forward resume, stop and destroy to the map
 * manager, and onDestroy nulls it so that late map callbacks skip their work.
 */
package cn.obnotra.iov.app.navi;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class NavigationActivity extends BaseActivity implements OnSwitchFragmentListener {

    /**
     * Created in initMap and nulled in onDestroy, which is why the map listeners and the lifecycle
     * callbacks test it for null.
     */
    private PeldenoMapManager mMapManager;
    /**
     * Created on first use by switchToVoiceFragment or hideVoiceFragment and reused afterwards, so
     * it is added once and from then on only shown or hidden.
     */
    private NavVoiceFragment mNavVoiceFragment;
    /**
     * Car id read from the launching intent; when it is blank, destination search and nearby
     * search do nothing.
     */
    private String mCid;
    @InjectView(R.id.search_input)
    View mSearchEdt;

    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;

    @InjectView(R.id.near_layout)
    View mNearDetailView;

    @InjectView(R.id.near_btn)
    View mNearBtn;

    /**
     * The page info goes under the "pageInfo" key and the car id goes through IntentExtra, which
     * loadParams reads back with IntentExtra.getCarId.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String cid) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, cid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadParams();
        initView();
        initMap();
        initListener();
        initData(savedInstanceState);
        PeldenoMapNavigation.iniMapEngine(mActivity);

    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1290001"};
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The timed event started here is ended with the same id in onStop, so each start/stop
        // span of the screen is measured once.
        PeldenoStatsCommonAgent.onStartTimeEvent("1501");
    }

    private void loadParams() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
    }

    private void initView() {
        // The layout must be set before ButterKnife.inject, because inject looks up the annotated
        // ids inside it.
        this.setContentView(R.layout.activity_navigation);
        ButterKnife.inject(this);
        setPageInfoStatic();

    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        // mMapTrafficSwitchButton must already be bound here, so initMap has to run after
        // initView.
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapManager.setMyLocationEnabled(true);
    }

    private void initListener() {
        mMapManager.setOnMapStatusChangeListener(
                new BaiduMap.OnMapStatusChangeListener() {
                    public void onMapStatusChangeStart(MapStatus mapstatus) {
                    }

                    // While the map moves, the scale control is shown and the accuracy display is
                    // updated from the current zoom level.
                    public void onMapStatusChange(MapStatus mapStatus) {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(true);
                            mMapManager.showAccuracy(mapStatus.zoom);
                        }
                    }

                    public void onMapStatusChangeFinish(MapStatus mapstatus) {
                        // One second after a move ends, the scale control is hidden again; the
                        // null check covers an activity destroyed within that second.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mMapManager != null) {
                                    mMapManager.showScaleControl(false);
                                }
                            }
                        }, 1 * 1000);
                    }
                }
        );
        mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the traffic switch records two statistics events.
                StatisticsUtils.onEvent(mActivity, "main_navigation_road");
                PeldenoStatsCommonAgent.onEvent(mActivity, "1290001003");
            }
        });
        mSearchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_search");
                PeldenoStatsCommonAgent.onEvent(mActivity, "1290001002");
                // With a blank car id, a tap on the search box only records statistics and opens
                // nothing.
                if (MyTextUtils.isNotBlank(mCid)) {
                    ActivityNav.car().startNaviConfirmDest(mActivity, mCid,
                            ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        // mBlockDialog and mActivity are inherited; setCancelable(false) stops the back key from
        // dismissing the dialog.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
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

        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "1501");
    }




    @Override
    protected void onDestroy() {

        // The manager is destroyed and nulled before super.onDestroy, so a pending delayed hide
        // finds null and does nothing.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        // The activity is unregistered from the global event bus only when it is currently
        // registered.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * This callback, the next two switch callbacks and showMapMask have empty bodies on this
     * screen.
     */
    @Override
    public void switchToNearFragment(String type) {
    }

    @Override
    public void switchToKPlayFragment() {
    }

    @Override
    public void switchToMapFragment() {

    }

    @Override
    public void switchToVoiceFragment() {
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }

        // While the activity is finishing no transaction runs, though the fragment instance is
        // still created and kept.
        if (!isFinishing()) {
            // Before it is shown, the fragment is set to open its location-input page and is given
            // the car id and the fixed values 1 and -1.
            mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCid, 1, -1);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // The first call adds the fragment into fragemnt_content; later calls only show the
            // instance already added, so its state carries over between openings.
            if (!mNavVoiceFragment.isAdded()) {
                ft.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                ft.show(mNavVoiceFragment);
            }
            ft.commit();
        }
    }

    @Override
    public void showMapMask() {
    }

    @Override
    public void hideVoiceFragment() {
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }

        // Hiding keeps the fragment added, so the next switchToVoiceFragment takes the show
        // branch.
        if (!isFinishing()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(mNavVoiceFragment);
            ft.commit();
        }
    }


    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290001001");
        switchToVoiceFragment();
        // The soft keyboard is hidden after the fragment transaction has been committed.
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.near_btn)
    void onNearBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290001004");
        // The nearby panel and the nearby button take turns: opening the panel hides the button,
        // and onNearDetailClose and cancleNearView reverse this.
        ViewUtils.visible(mNearDetailView);
        ViewUtils.gone(mNearBtn);
    }

    @OnClick(R.id.near_detail_close_btn)
    void onNearDetailClose() {
        ViewUtils.gone(mNearDetailView);
        ViewUtils.visible(mNearBtn);
    }

    @OnClick(R.id.back_btn)
    void onBack() {
        finish();
    }

    /**
     * Shared by the five category handlers. With a non-blank car id it closes the nearby panel and
     * opens location input, passing the category's POI keywords, the enum itself and the fixed
     * arguments 3, -1, "" and true. With a blank car id nothing happens, and the panel stays open.
     */
    private void toSearchNear(NearInstructionEnum near) {
        if (MyTextUtils.isNotBlank(mCid)) {
            onNearDetailClose();
            ActivityNav.car().startNaviInputLoc(mActivity, 3, -1, mCid, near.getPoiKeywords(), "", near, true, ((BaseActivity) mActivity).getPageInfo());
        }
    }


    @OnClick(R.id.gas_station_layout)
    void toSearchGasStation() {
        // Each category handler records its own statistics id, then delegates to toSearchNear with
        // its enum value.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013001");
        toSearchNear(NearInstructionEnum.GAS_STATION);
    }


    @OnClick(R.id.park_layout)
    void toSearchPark() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013002");
        toSearchNear(NearInstructionEnum.PARKING_PLACE);
    }

    @OnClick(R.id.delicious_food_layout)
    void toSearchFood() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013003");
        toSearchNear(NearInstructionEnum.DELICIOUS_FOOD);
    }

    @OnClick(R.id.hotel_layout)
    void toSearchHotel() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013004");
        toSearchNear(NearInstructionEnum.HOTEL);
    }

    @OnClick(R.id.bank_layout)
    void toSearchBank() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013005");
        toSearchNear(NearInstructionEnum.BANK);
    }

    @OnClick(R.id.team_share_phone_location)
    void lookLocation() {
        StatisticsUtils.onEvent(mActivity, "main_navigation_position");
        // When no current location is known yet, a failure toast appears and the map centre stays
        // unchanged.
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        }
    }


    @OnClick(R.id.near_layout)
    void cancleNearView() {
        // Has the same effect as onNearDetailClose, but is reached by tapping the panel area
        // itself.
        ViewUtils.gone(mNearDetailView);
        ViewUtils.visible(mNearBtn);
    }
}
