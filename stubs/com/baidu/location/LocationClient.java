// Stand-in for the Baidu location SDK's LocationClient: the position is the device's, so start() reports what
// Android's LocationManager last knew (a run sets it through Robolectric), converted to Baidu coordinates for
// coordinate type "bd09ll" (other types get the device's own), through the listeners on the main looper; with auto-notify it reports each later fix too. With no known
// position it reports a BDLocation of TypeNone at (0, 0).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Reads only the fixes Android's LocationManager already holds and never locates on its own,
     * whereas the SDK runs its own positioning.
     */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                try {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        last = known;
                    }
                    if (mOption.mAutoNotify && (mOption.mOpenGps || !LocationManager.GPS_PROVIDER.equals(provider))) {
                        manager.requestLocationUpdates(provider, Math.max(0, mOption.mScanSpan), 0, mUpdates, Looper.getMainLooper());
                    }
                } catch (SecurityException e) {
                    // No location permission: this provider gives nothing.
                } catch (IllegalArgumentException e) {
                    // Provider gone since it was listed.
                }
            }
        }
        report(last);
    }

    public void stop() {
        mStarted = false;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(mUpdates);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    private void report(Location location) {
        final BDLocation bdLocation;
        // No known fix gives TypeNone at (0, 0), whereas the SDK reports one of its failure
        // location types.
        if (location == null) {
            bdLocation = new BDLocation();
        } else {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            // Other coordinate types keep the device's WGS-84 values, unlike the SDK, which
            // converts to the requested type such as gcj02.
            if ("bd09ll".equals(mOption.mCoorType)) {
                point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
            }
            bdLocation = new BDLocation(point.latitude, point.longitude, location.getBearing(), location.getAccuracy(),
                    location.getSpeed(), location.getTime(),
                    LocationManager.GPS_PROVIDER.equals(location.getProvider())
                            ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(bdLocation);
                }
            }
        });
    }
}
