/*
 * Wraps the Baidu location client to get the device position in BD09 coordinates, with GPS and
 * automatic updates. startLocation builds the client and its listener when they are missing, then
 * starts it. Each fix with both coordinates above 1 is saved to preferences and passed to the
 * OnDeviceLocationLoadedListener; it is uploaded to the user web service when needUpload is set
 * and reverse-geocoded so its address is saved too. Unusable fixes report null to the listener.
 * With isRealTimeLoc false the first valid fix stops and releases the client through
 * cancelLocation, so a later startLocation builds a fresh one.
 */
package cn.obnotra.iov.app.bmap.location;

import android.content.Context;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.UserWebService;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

public class LocationClient {
    private final Context mContext;
    private final boolean needUpload;
    /**
     * True keeps receiving updates; false stops after the first valid fix.
     */
    private boolean isRealTimeLoc = true;
    private com.baidu.location.LocationClient mLocationClient;
    private DeviceLocationListener mLocationListener;

    private OnDeviceLocationLoadedListener mDeviceLocationListener;

    public void setOnDeviceLocationListener(OnDeviceLocationLoadedListener deviceLocationListener) {
        mDeviceLocationListener = deviceLocationListener;
    }

    public LocationClient(Context context, boolean needUpload, boolean isRealTimeLoc) {
        // Only the application context is held, so this object can outlive the screen that created
        // it.
        this.mContext = context.getApplicationContext();
        this.needUpload = needUpload;
        this.isRealTimeLoc = isRealTimeLoc;
    }

    /**
     * A client and listener left by an earlier call are reused. Any exception during setup or
     * start is caught and dropped, so the caller then gets no callback.
     */
    public void startLocation() {
        try{
            if (mLocationClient == null) {
                mLocationClient = new com.baidu.location.LocationClient(mContext.getApplicationContext());
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
                option.setOpenGps(true);// 打开gps
                option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
                option.setOpenAutoNotifyMode();// 设置实时位置
                mLocationClient.setLocOption(option);
            }

            if (mLocationListener == null) {
                mLocationListener = new DeviceLocationListener();

            }

            mLocationClient.registerLocationListener(mLocationListener);
            mLocationClient.start();
        }catch (Exception e){
        }

    }

    /**
     * Acts only when both client and listener exist; nulling them makes the next startLocation
     * rebuild both with fresh options. If stop throws, the fields keep their values.
     */
    public void cancelLocation() {
        if (mLocationClient != null && mLocationListener != null) {
            try {
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationClient.stop();
                mLocationListener = null;
                mLocationClient = null;
            } catch (Exception e) {

            }

        }
    }

    private class DeviceLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Both coordinates must exceed 1; a 0,0 fix reaches the listener as null and does not
            // stop a one-shot client.
            if (location != null && location.getLatitude() > 1 && location.getLongitude() > 1) {
                saveLocationData(location);
                // One-shot mode stops only after saveLocationData, so the listener has already
                // received this fix.
                if (!isRealTimeLoc) {
                    cancelLocation();
                }
            } else if (mDeviceLocationListener != null) {
                mDeviceLocationListener.onDeviceLocationLoaded(null);
            }
        }
    }

    private void saveLocationData(BDLocation location) {
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        float dire = location.getDirection();
        SharedPreferencesUtils.saveLastLoc(mContext, lat, lng, dire);
        Log.e("BDLocation", lat + "," + lng);
        final PeldenoMapLatLng mapLatLng = new PeldenoMapLatLng(lat, lng);
        if (mDeviceLocationListener != null) {
            mDeviceLocationListener.onDeviceLocationLoaded(mapLatLng);
        }
        if (needUpload) {
            // The record is read back from preferences so the upload gets its time field along
            // with position and direction.
            PeldenoMapLatLng mLocation = SharedPreferencesUtils.getLastLoc(mContext);

            UserWebService.getInstance()
                    .updateUserLocation(true, mLocation.time, mLocation.lat, mLocation.lng, mLocation.direction, null);
        }

        // A new search object per fix; it is destroyed in its result callback, or right below if
        // the request is not accepted.
        final PeldenoSearch mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A result is stored as the current location data built from this fix's lat and
                // lng; a null result is only logged.
                if (result != null) {
                    // 保存相关地址数据
                    SharedPreferencesUtils.saveLocationData(mContext, GeoCodingAddressDO.createGeocodingAddressDO(lat, lng, result));

                    Log.d("BDLocation", "从baidu获取到地址数据" + "  "
                            + "位置:（" + lat + ", " + lng + "）"
                            + " 信息:" + MyJsonUtils.beanToJson(SharedPreferencesUtils.getLocationData(mContext)));

                } else {

                    Log.d("BDLocation", "从baidu获取到地址数据" + "  "
                            + "位置:（" + lat + ", " + lng + "）" + " 失败！");
                }
                mPeldenoSearch.destroy();
            }
        });

        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.setLatLng(mapLatLng);
        // When the request is not accepted, the search is destroyed here instead of in the
        // callback.
        boolean isSuccess = mPeldenoSearch.requestReverseGeocode(option);
        if (!isSuccess) {
            mPeldenoSearch.destroy();
        }
    }
}
