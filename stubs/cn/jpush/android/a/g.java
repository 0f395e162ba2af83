// Stand-in for the JPush SDK's internal GPS helper (a.g), as the first commit's d calls it: whether the GPS
// provider is on, start and stop listening, and the last fix as "latitude,longitude" with its time.
package cn.jpush.android.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

final class g implements LocationListener {

    private final LocationManager mManager;
    private String mLast = "";
    private long mTime;

    g(Context context) {
        mManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    boolean a() {
        return mManager != null && mManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    void b() {
        try {
            onLocationChanged(mManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            mManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            // No permission: no fix.
        }
    }

    void c() {
        mManager.removeUpdates(this);
    }

    String d() {
        return mLast;
    }

    long e() {
        return mTime;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            mLast = location.getLatitude() + "," + location.getLongitude();
            mTime = location.getTime();
        }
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
}
