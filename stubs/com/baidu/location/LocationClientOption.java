// Stand-in for the Baidu location SDK's LocationClientOption: how the client locates; kept as set.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    LocationMode mMode = LocationMode.Hight_Accuracy;
    boolean mOpenGps;
    String mCoorType = "gcj02";
    boolean mAutoNotify;
    int mScanSpan;

    public void setLocationMode(LocationMode mode) {
        mMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    /** "bd09ll" (Baidu), "gcj02" or "wgs84" (the device's own). */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /** Report every new position, not only the first. */
    public void setOpenAutoNotifyMode() {
        mAutoNotify = true;
    }

    public void setScanSpan(int scanSpanMs) {
        mScanSpan = scanSpanMs;
    }
}
