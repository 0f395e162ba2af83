/*
 * Drives the "my location" marker on a Baidu map: a Baidu location client supplies position and
 * accuracy, and PeldenoSensorManager supplies the heading. Both listeners store their values in
 * shared fields and call setLocationData, which pushes one MyLocationData with the latest
 * position, heading and accuracy radius. The constructor registers the listener and sets options
 * but starts nothing; startLocate and stopLocate start and stop both sources together. Each valid
 * fix is also saved to preferences, can centre the map once, and is passed to the device-location
 * callback.
 */
package cn.obnotra.iov.app.bmap.location;

import android.content.Context;

import cn.obnotra.iov.app.bmap.PeldenoBaseMap;
import cn.obnotra.iov.app.bmap.PeldenoSensorManager;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;

public class PeldenoMapLocation {
    private Context mContext;
    private BaiduMap mBaiduMap;
    private PeldenoBaseMap mBaseMap;

    private PeldenoSensorManager mSensorManager;

    /**
     * Heading written by the sensor callback and drawn by setLocationData.
     */
    private float mXDirection;
    /**
     * Zero until the first valid fix; setLocationData treats near-zero as no position.
     */
    private double mCurLat;
    private double mCurLng;
    private float mLocationAccuracy;

    private com.baidu.location.LocationClient mLocClient;
    private LocationClientOption mLocOption = null;
    private MyLocationListener myListener = new MyLocationListener();

    /**
     * Set by showAccuracy; when false the marker is drawn with radius 0.
     */
    private boolean mIsShowAccuracy = true;
    private PeldenoMapLatLng mCurrLocation = null;

    // 该变量用于保证只有第一次定位时使地图自动移动到当前位置
    private boolean mShouldDisplayInMapCenterFirst = true;

    private OnDeviceLocationLoadedListener mDeviceLocationCallback = null;

    /**
     * With animToLocation true, the first valid fix moves the map centre to it.
     */
    public PeldenoMapLocation(Context context, BaiduMap baiduMap, PeldenoBaseMap baseMap, boolean animToLocation) {
        this.mContext = context;
        this.mBaiduMap = baiduMap;
        this.mBaseMap = baseMap;

        mSensorManager = new PeldenoSensorManager(mContext);
        mSensorManager.setOnOrientationListener(new PeldenoSensorManager.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mXDirection = x;
                setLocationData();
            }
        });

        mLocClient = new com.baidu.location.LocationClient(mContext.getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        // 是否在首次定位成功时把地图移动到当前位置
        mShouldDisplayInMapCenterFirst = animToLocation;

        mBaseMap.setMyLocationEnabled(true);

        setLocOption();
    }

    /**
     * The option object is built once and reused on later calls.
     */
    private void setLocOption() {
        if (mLocOption == null) {
            mLocOption = new LocationClientOption();
            mLocOption.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            mLocOption.setOpenGps(true);// 打开gps
            mLocOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
            mLocOption.setOpenAutoNotifyMode();// 开启实时定位
        }
        mLocClient.setLocOption(mLocOption);
    }

    public void startLocate() {
        if (mLocClient != null) {
            mLocClient.start();
        }

        if (mSensorManager != null) {
            mSensorManager.start();
        }
    }

    public void stopLocate() {
        if (mLocClient != null) {
            mLocClient.stop();
        }

        if (mSensorManager != null) {
            mSensorManager.stop();
        }
    }

    public PeldenoMapLatLng getCurrDeviceLocation() {
        return mCurrLocation;
    }

    public float getXDirection() {
        return mXDirection;
    }

    /**
     * Replaces any earlier callback; only one is held.
     */
    public void addDeviceLocationCallback(OnDeviceLocationLoadedListener callback) {
        this.mDeviceLocationCallback = callback;
    }

    // 设置相关参数
    private void setLocationData() {
        if (mBaseMap == null) {
            return;
        }
        // Both coordinates within 1e-6 of zero means no fix yet, so sensor updates before the
        // first location draw nothing.
        if (Math.abs(mCurLat) <= 1e-06 && Math.abs(mCurLng) <= 1e-06) {
            return;
        }
        // 当前精度
        float radius = 0;
        if (mIsShowAccuracy) {
            radius = mLocationAccuracy;
        }
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(radius)//设置精度
                .direction(mXDirection)//设置方向
                .latitude(mCurLat).longitude(mCurLng)
                .build();
        try {
            mBaiduMap.setMyLocationData(locData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example level 15.5 hides the accuracy circle and 16 shows it; the marker is redrawn at
     * once with the current values.
     */
    public void showAccuracy(float level) {
        if (level >= 16) { // 级别在16级以上才显示定位精度
            mIsShowAccuracy = true;
        } else {
            mIsShowAccuracy = false;
        }
        setLocationData();
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            // Such fixes are dropped entirely: no field changes and the callback is not called,
            // unlike LocationClient, which reports null.
            if (location.getLatitude() < 1 || location.getLongitude() < 1) {
                return;
            }

            if (mBaiduMap == null || mBaseMap == null) {
                return;
            }
            // The fix's direction is only saved to preferences; the drawn heading comes from the
            // sensor.
            float direction = location.getDirection();
            mCurLat = location.getLatitude();
            mCurLng = location.getLongitude();
            mLocationAccuracy = location.getRadius();

            mCurrLocation = new PeldenoMapLatLng(mCurLat, mCurLng);
            SharedPreferencesUtils.saveLastLoc(mContext, mCurLat, mCurLng, direction);
            // The flag clears only after setCenter succeeds, so if it throws, the next fix tries
            // centring again.
            if (mShouldDisplayInMapCenterFirst) {
                // 当首次定位成功后需要把地图移动到该位置
                try {
                    mBaseMap.setCenter(mCurrLocation);
                    mShouldDisplayInMapCenterFirst = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setLocationData();

            // The callback runs after the map marker has been updated.
            if (mDeviceLocationCallback != null) {
                mDeviceLocationCallback.onDeviceLocationLoaded(mCurrLocation);
            }
        }
    }
}
