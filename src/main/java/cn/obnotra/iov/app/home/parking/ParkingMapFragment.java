/*
 * Shows nearby parking lots as map markers, highlights one selected lot with a large marker and a
 * bottom info panel, speaks its free-space count, and can center the map or start navigation. The
 * hosting ParkingMainActivity pushes data in through onGetParkingData, onParkingInfoUpdate and
 * onListItemClick, which redraw through showParking, and through onCarLocationUpdate, which only
 * moves the car overlay. mSelectParking and mSelectedParkingMarker hold the selection that is
 * shared by the redraw, by marker clicks and by the buttons. mIsUserVisible gates the data pushes,
 * so a hidden fragment neither draws nor speaks. The map manager lives from initMap in
 * onCreateView until onDestroyView, and the speech helper lives from onCreate until onDestroy.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TTSHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ParkingMapFragment extends Fragment {
    private static final String TAG = ParkingMapFragment.class.getSimpleName();
    private Activity mActivity;
    private ParkingMainActivity mMainActivity;
    private PeldenoMapManager mMapManager;
    /**
     * Type tag set on every parking marker; clearMapMarkers uses it to remove only parking
     * markers, and the click listener uses it to accept only them.
     */
    private final static String MARKER_TYPE_PARKER = "parker";//地图停车位置
    /**
     * Last car position from onCarLocationUpdate; while it is null, the car button shows a failure
     * toast.
     */
    private PeldenoMapLatLng mFreshCarPos;
    private ParkingInfo mSelectParking;//选中的停车位
    /**
     * Marker currently drawn large; a marker click shrinks it before enlarging the new one, and
     * the navigation and bottom-panel buttons center on it.
     */
    private ParkingMarker mSelectedParkingMarker;//选中的停车位
    private TTSHelper ttsHelper;
    /**
     * Device coordinates set by the map's location listener; they stay 0 until the first fix, and
     * launchNavigator treats that as having no position.
     */
    private double deviceLat;
    private double deviceLng;
    private boolean mIsUserVisible;
    /**
     * Copy of the last list passed to showParking, sorted here so the order of the caller's list
     * is left unchanged.
     */
    private List<ParkingInfo> mMapParkingInfoList = new ArrayList<>();
    private ViewTipModule mViewTipModule;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.parking_name)
    TextView mSelectParkingName;
    @InjectView(R.id.num_left)
    TextView mSelectParkingLeftNum;
    @InjectView(R.id.num_total)
    TextView mSelectParkingTotalNum;
    @InjectView(R.id.parking_address)
    TextView mSelectParkingAddress;
    @InjectView(R.id.parking_voice_cb)
    CheckBox mVoiceRemindBox;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    /**
     * Last sentence spoken; startPlayVoice skips a sentence equal to it, so refreshes with
     * unchanged counts do not repeat the announcement.
     */
    private String playParkString = "";
    /**
     * True once the map has been centered on the selection for the current data load;
     * onGetParkingData and onListItemClick set it back to false, so later refreshes do not
     * recenter.
     */
    private boolean hasFramed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast requires the host to be a ParkingMainActivity; any other host fails here with a
        // ClassCastException.
        mMainActivity = (ParkingMainActivity) mActivity;
        ttsHelper = new TTSHelper(mActivity, null);
        Log.i(TAG, "MapFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_map, container,
                false);
        ButterKnife.inject(this, view);
        // The tip module switches between the data layout and the empty tip; its getData callback
        // runs initMap again.
        mViewTipModule = new ViewTipModule(getActivity(), mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                initMap();
            }
        });
        // initMap uses the injected traffic button, so it must run after ButterKnife.inject.
        initMap();
        Log.i(TAG, "MapFragment onCreateView");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    /**
     * @param parkingInfoList 刷新通知的停车场列表
     */
    public void onGetParkingData(List<ParkingInfo> parkingInfoList) {
        // Runs only while visible. A non-empty list shows the data layout, allows one recentering
        // and keeps the current selection, falling back to the first entry when none is set, for
        // example after setUserVisibleHint(false) cleared it.
        if (mIsUserVisible) {
            if (parkingInfoList != null && parkingInfoList.size() > 0) {
                mViewTipModule.showSuccessState();
                hasFramed = false;
                if (mSelectParking == null) {
                    mSelectParking = parkingInfoList.get(0);
                }
                showParking(parkingInfoList, mSelectParking);
            } else {
                // A null or empty list shows the empty tip and leaves the previous markers on the
                // map.
                mViewTipModule.showEmptyStatus(R.drawable.tip_no_data_sweat, "附近区域暂无停车位信息");
            }
        }
    }

    public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList) {
        // A refresh applies only while visible and once a selection exists. The selection is
        // replaced by the entry with the same park id, so its counts are current, and is kept as
        // it is when the new list lacks that park.
        if (parkingInfoList != null && mIsUserVisible && mSelectParking != null) {
            ParkingInfo info = getSelectParking(parkingInfoList);
            if (info != null) {
                mSelectParking = info;
            }
            showParking(parkingInfoList, mSelectParking);
        }
    }

    /**
     * Linear scan that matches on park; if several entries share an id, the last one wins, and
     * null means there was no match.
     */
    private ParkingInfo getSelectParking(List<ParkingInfo> parkingInfoList) {
        ParkingInfo p = null;
        for (ParkingInfo info : parkingInfoList) {
            if (info.park.equals(mSelectParking.park)) {
                p = info;
            }
        }
        return p;
    }

    public void onCarLocationUpdate(PeldenoMapMarker mapMarker) {
        // Stores the car position for the car button and moves its overlay; updates are ignored
        // while hidden, so the car button may center on an older position.
        if (mapMarker != null && mIsUserVisible) {
            mFreshCarPos = mapMarker.getLatLng();
            mMapManager.updateOverlayItem(mapMarker);
        }
    }

    /**
     * For example, parkingName "A" and left 3 produce "A停车位剩余3个".
     */
    private String createParkingPlayVoice(String parkingName, int left) {
        return (parkingName + "停车位剩余" + left + "个");
    }

    /**
     * 停车场空闲个数<=提示个数 && 语音提示已勾选时播报
     *
     * @param parkingInfo 选中停车道
     */
    private void startPlayVoice(ParkingInfo parkingInfo) {
        // Speaks only when the voice box is checked and the free count is at or below the lot's
        // remind threshold: left 2 with remind 5 speaks, left 6 does not. A sentence identical to
        // the last one is not spoken again.
        if (parkingInfo != null) {
            if (mVoiceRemindBox.isChecked() && parkingInfo.left <= parkingInfo.remind) {
                String sound = createParkingPlayVoice(parkingInfo.name, parkingInfo.left);
                if (!sound.equals(playParkString)) {
                    playParkString = sound;
                    ttsHelper.startSpeaking(playParkString);
                }
            }
        }
    }

    /**
     * Replaces all parking markers: the sorted copy is drawn small, skipping the selected park,
     * then the selected lot is drawn large last so it sits on top, and the bottom panel is filled
     * from it.
     */
    private void showParking(List<ParkingInfo> parkingInfoList, ParkingInfo selectParking) {
        if (parkingInfoList == null || parkingInfoList.size() < 1) {
            return;
        }
        mMapParkingInfoList.clear();
        mMapParkingInfoList.addAll(parkingInfoList);
        ListSortUtils.sort(mMapParkingInfoList, new ParkingInfo.ParkingInfoComparator());//停车数据排序

        mMapManager.clearMapMarkers(MARKER_TYPE_PARKER);
        for (int i = 0; i < mMapParkingInfoList.size(); i++) {
            // Indices 0 to 49 are drawn. Because the selection is skipped in the loop and added
            // after it, 51 markers appear when the selection lies beyond index 49, and 50 when it
            // lies within that range.
            if ((i) > 49) {//限制显示最多50个点
                break;
            }
            ParkingInfo info = mMapParkingInfoList.get(i);
            // Park ids are compared instead of references, so a selection taken from an older list
            // still matches its refreshed entry.
            if (!info.park.equals(selectParking.park)) {//保证选中点在最后
                setParkingIcon(info, false);
            }
        }
        setParkingIcon(selectParking, true);//防止选中的点被遮盖
        updateBottomInfo(selectParking);
        // The selected marker was assigned by setParkingIcon just above, so centering on it
        // happens after drawing, once per data load.
        if (!hasFramed) {
            if (mSelectedParkingMarker != null) {
                mMapManager.setCenter(mSelectedParkingMarker.getLatLng());
            }
            hasFramed = true;
        }
    }

    /**
     * 设置停车图标
     *
     * @param isSelected  该停车图标是否为选中停车位
     */
    private void setParkingIcon(
            ParkingInfo parkingInfo, boolean isSelected) {
        // Builds a new marker on each call. For the selected lot, it also logs a statistics event,
        // records the marker as mSelectedParkingMarker and attempts the announcement for
        // mSelectParking.
        ParkingMarker marker = new ParkingMarker();
        PeldenoMapLatLng latLng = new PeldenoMapLatLng(parkingInfo.lat, parkingInfo.lng);
        marker.setLatLng(latLng);
        marker.setType(MARKER_TYPE_PARKER);
        marker.setParkingInfo(parkingInfo);
        if (isSelected) {
            StatisticsUtils.onEvent(mActivity, "main_park_choose");
            marker.setMarkerView(getBigParkingView(parkingInfo.left, parkingInfo.total));
            marker.setSelected(true);
            mSelectedParkingMarker = marker;
            startPlayVoice(mSelectParking);
        } else {
            marker.setMarkerView(getSmallParkingView(parkingInfo.left, parkingInfo.total));
            marker.setSelected(false);
        }
        mMapManager.addOverlayItem(marker);
    }

    /*
      切换停车位图标的选中状态
     */
    private void resetSelectedItem(ParkingMarker parkingMarker, boolean isSelected) {
        // Swaps the marker's view between the large and small icon using its own ParkingInfo
        // counts, then pushes the change with updateOverlayItem; a null marker, as before any
        // selection, is ignored.
        if (parkingMarker != null) {
            parkingMarker.setSelected(isSelected);
            ParkingInfo info = parkingMarker.getParkingInfo();
            if (isSelected) {
                parkingMarker.setMarkerView(getBigParkingView(info.left, info.total));
                mMapManager.updateOverlayItem(parkingMarker);
            } else {
                parkingMarker.setMarkerView(getSmallParkingView(info.left, info.total));
                mMapManager.updateOverlayItem(parkingMarker);
            }
        }
    }

    public void clearSelectParking() {
        // With no selection, the next onGetParkingData picks the first entry, and
        // onParkingInfoUpdate ignores refreshes until a selection is made again.
        mSelectParking = null;
    }

    /*
    更新底部停车信息
     */
    private void updateBottomInfo(ParkingInfo parkingInfo) {
        // Also sets the current selection, so every caller of this method changes mSelectParking.
        mSelectParking = parkingInfo;
        mSelectParkingAddress.setText(parkingInfo.adress);
        mSelectParkingLeftNum.setText(parkingInfo.left + "");
        mSelectParkingTotalNum.setText("/" + parkingInfo.total);
        mSelectParkingName.setText(parkingInfo.name);
    }

    /**
     * Inflates the large selected icon; when the full background is chosen, both count labels are
     * blank, so left 0 of total 20 shows no numbers.
     */
    private View getBigParkingView(int left, int total) {
        View bigParkView = LayoutInflater.from(mActivity).
                inflate(R.layout.parking_icon_view_select, null);
        TextView bigParkLeftNum = (TextView) bigParkView.findViewById(R.id.parking_num_left);
        TextView bigParkTotalNum = (TextView) bigParkView.findViewById(R.id.parking_num_total);
        LinearLayout bigParkLayout = (LinearLayout) bigParkView.findViewById(R.id.parking_icon_ll);
        int drawableId = getSelectParkingDrawableSrc(left, total);
        bigParkLayout.setBackgroundResource(drawableId);
        if (drawableId == R.drawable.parking_icon_full_selected) {
            bigParkLeftNum.setText("");
            bigParkTotalNum.setText("");
        } else {
            bigParkLeftNum.setText("" + left);
            bigParkTotalNum.setText("" + total);
        }

        return bigParkView;
    }

    /**
     * The small icon shows only the free count, and with the full background its label is empty.
     */
    private View getSmallParkingView(int left, int total) {
        View smallView = LayoutInflater.from(mActivity).
                inflate(R.layout.parking_icon_view, null);
        int drawableId = getParkingDrawableSrc(left, total);
        LinearLayout linearLayout = (LinearLayout) smallView.findViewById(R.id.parking_icon_ll);
        linearLayout.setBackgroundResource(drawableId);
        TextView leftTv = (TextView) smallView.findViewById(R.id.parking_num_left);
        if (drawableId == R.drawable.parking_icon_full) {
            leftTv.setText("");
        } else {
            leftTv.setText("" + left);
        }
        return smallView;
    }

    /**
     * 停车位剩余停车位数为0或总停车位为0时使用满停车位图标
     *
     * @param left  停车位剩余停车位数
     * @param total 停车位总数
     */
    private static int getParkingDrawableSrc(int left, int total) {
        // Both counts must be positive for the normal icon; left 3 with total 0 still gives the
        // full icon.
        int drawableId = R.drawable.parking_icon_full;
        if (total > 0 && left > 0) {
            drawableId = R.drawable.parking_icon;
        }
        return drawableId;
    }

    private int getSelectParkingDrawableSrc(int left, int total) {
        int drawableId;
        // Same rule as getParkingDrawableSrc, applied to the selected pair of icons.
        if (total > 0 && left > 0) {
            drawableId = R.drawable.parking_icon_selected;
        } else {
            drawableId = R.drawable.parking_icon_full_selected;
        }
        return drawableId;
    }

    private void initMap() {
        // Creates the map in the R.id.mapFragment container and hands it to the traffic button.
        // Each call, including the one from the tip module's callback, replaces mMapManager and
        // registers both listeners on the new manager.
        mMapManager = PeldenoMapManager.create(this.getActivity(), this,
                R.id.mapFragment, false);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                deviceLat = latLng.lat;
                deviceLng = latLng.lng;
                // The coordinates are always stored for navigation; only in PERSON mode are they
                // also passed to the activity through setFreshCoordinate.
                if (mMainActivity != null && mMainActivity.getMode() == ParkingMainActivity.UpdateMode.PERSON) {
                    mMainActivity.setFreshCoordinate(latLng.lat, latLng.lng);
                }
            }
        });
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // The type check guards the cast below, since markers of other types can be on the
                // map.
                if (marker != null && MARKER_TYPE_PARKER.equals(marker.getType())) {//防止点击非停车位marker后崩溃
                    ParkingMarker parkingMarker = (ParkingMarker) marker;
                    mMapManager.setCenter(parkingMarker.getLatLng());
                    // Clicking the marker that is already selected only recenters. Otherwise
                    // speech stops, the lot is announced if it has free spaces and meets
                    // startPlayVoice's conditions, the old marker shrinks, the new one grows and
                    // the panel is updated.
                    if (!parkingMarker.isSelected()) {

                        mSelectParking = parkingMarker.getParkingInfo();
                        ttsHelper.stopSpeaking();
                        if (parkingMarker.getParkingInfo().left > 0) {
                            startPlayVoice(mSelectParking);
                        }
                        resetSelectedItem(mSelectedParkingMarker, false);
                        resetSelectedItem(parkingMarker, true);
                        mSelectedParkingMarker = parkingMarker;
                        updateBottomInfo(parkingMarker.getParkingInfo());
                    }
                }
            }
        });
    }

    public void onListItemClick(ParkingInfo selecteParkingInfo) {
        // A selection from the list redraws with the activity's current list and centers on the
        // chosen lot. The announcement attempt below is skipped by playParkString when
        // setParkingIcon has already spoken the same sentence.
        hasFramed = false;
        mSelectParking = selecteParkingInfo;
        showParking(mMainActivity.getParkingList(), mSelectParking);
        startPlayVoice(selecteParkingInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mMapManager is null after onDestroyView, so each lifecycle callback checks it before
        // forwarding.
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ttsHelper.stopSpeaking();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible redraws from the activity's list. Hiding stops speech, clears the last
        // sentence so it can be spoken again, and drops the selection so the first entry is chosen
        // next time.
        mIsUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            Log.i(TAG, "MapFragment setUserVisibleHint true");
            onGetParkingData(mMainActivity.getParkingList());
        } else {
            Log.i(TAG, "MapFragment setUserVisibleHint false");
            ttsHelper.stopSpeaking();
            playParkString = "";
            mSelectParking = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapManager != null) {
            // The map is destroyed and the field nulled together with the view, and the next
            // onCreateView builds it again through initMap.
            mMapManager.onDestroy();
            mMapManager = null;
        }
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ttsHelper.destroy();
    }

    @OnClick(R.id.parking_nav)
    void setNavBtn() {
        StatisticsUtils.onEvent(mActivity, "main_park_nav");
        // Without a selection, this click does nothing beyond logging the statistics event.
        if (mSelectedParkingMarker != null) {
            launchNavigator(mSelectedParkingMarker.getLatLng());
        }
    }

    @OnClick(R.id.car_navigation_btn)
    void setCarNavBtn() {
        if (mFreshCarPos != null) {
            mMapManager.setCenter(mFreshCarPos);
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.car_poi_failure));
        }
    }

    @OnClick(R.id.person_navigation_btn)
    void setPersonNavBtn() {
        // Centers only when the map manager reports a device location.
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    @OnClick(R.id.parking_voice_cb)
    void setVoiceCheckBox() {
        // Toggling the voice box stops any current speech; later announcements follow the new
        // check state.
        ttsHelper.stopSpeaking();
    }

    @OnClick(R.id.bottom_info_layout)
    void setBottomLayout() {
        if (mSelectedParkingMarker != null) {
            mMapManager.setCenter(mSelectedParkingMarker.getLatLng());
        }
    }

    private void launchNavigator(PeldenoMapLatLng latLng) {
        // A latitude or longitude below 1, including the initial 0, counts as no fix and shows a
        // failure toast; otherwise navigation runs from the device position to latLng.
        if (deviceLat < 1 || deviceLng < 1) {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        } else {
            PeldenoMapNavigation.startBaiduNavi(mActivity, new PeldenoMapLatLng(deviceLat, deviceLng),
                    latLng);
        }
    }

}
