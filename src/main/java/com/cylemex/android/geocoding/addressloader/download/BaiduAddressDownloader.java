/*
 * Looks up an address for a latitude/longitude through a reverse-geocode search and blocks the
 * calling thread until the answer arrives. Coordinates in any of the three WGS84 types are
 * converted before the search. The search object is built on the main thread, and a listener
 * stores the result in a field and releases a latch. The method then returns that field. A null
 * result, a refused request or an interruption is only logged, so the caller gets null.
 */
package com.cylemex.android.geocoding.addressloader.download;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.util.location.CoordinateType;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * 百度地理位置信息下载
 */
public final class BaiduAddressDownloader implements AddressDownloader {
    /**
     * Replaced on every call; it is written on the main thread and then used by the calling thread
     * after the first latch releases.
     */
    private PeldenoSearch mPeldenoSearch;
    /**
     * Written by the listener and read as the return value; it is shared across calls, so
     * concurrent calls on one instance would overwrite each other's result.
     */
    private GeoCodingAddressDO mAddressData;

    @Override
    public GeoCodingAddressDO getAddressData(final double lat, final double lng, final CoordinateType coordinateType, Object extra) throws IOException {
        final PeldenoMapLatLng latLng;
        // Reset first so that a failed or refused search returns null rather than the previous
        // call's address.
        mAddressData = null;
        // Only these three types are converted; every other type is passed through as is.
        if (coordinateType == CoordinateType.WGS84_LL || coordinateType == CoordinateType.WGS84_LL_STREET || coordinateType == CoordinateType.WGS84_LL_DISTRICT_STREET) {
            latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(lat, lng));
        } else {
            latLng = new PeldenoMapLatLng(lat, lng);
        }

        // PeldenoSearch must be created on the main thread
        final CountDownLatch newObjectLatch = new CountDownLatch(1);
        ThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mPeldenoSearch = new PeldenoSearch();
                newObjectLatch.countDown();
            }
        });
        try {
            // Waits until the posted runnable has assigned mPeldenoSearch, so the object is never
            // used before it exists; calling this method on the main thread would block the very
            // thread that must run the runnable.
            newObjectLatch.await();
            final CountDownLatch searchLatch = new CountDownLatch(1);

            mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if (result != null) {
                        mAddressData = GeoCodingAddressDO.createGeocodingAddressDO(lat, lng, result);
                        Log.d(AddressLoader.TAG, "从baidu获取到地址数据  " + "位置:（" + lat + ", " + lng + "）" + " 地址:" + GeoCodingAddressDO.createAddress(mAddressData, new GeoCodingAddressDO.FormatUnit[]{GeoCodingAddressDO.FormatUnit.FORMATTED}));
                    } else {
                        Log.d(AddressLoader.TAG, "从baidu获取到地址数据  " + "位置:（" + lat + ", " + lng + "）" + " 失败！");
                    }

                    // Counted down on both success and failure, so the waiting caller is always
                    // released once a callback arrives.
                    searchLatch.countDown();
                }
            });
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.setLatLng(latLng);

            if (mPeldenoSearch.requestReverseGeocode(option)) {
                // Waits with no timeout, so the call returns only after the listener fires.
                searchLatch.await();
            } else {
                Log.d(AddressLoader.TAG, "从baidu获取到地址数据  " + "位置:（" + lat + ", " + lng + "）" + " 失败！");
            }
        } catch (InterruptedException e) {
            // The interrupt is only logged; the thread's interrupted flag is not restored here.
            Log.d(AddressLoader.TAG, "从baidu获取到地址数据  " + "位置:（" + lat + ", " + lng + "）" + " 失败！");
        }

        return mAddressData;
    }
}
