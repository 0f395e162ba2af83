// Stand-in for the Baidu location SDK's BDLocation: a position report as the code reads it (degrees, bearing,
// accuracy radius in metres).
package com.baidu.location;

public class BDLocation {

    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private double mLatitude;
    private double mLongitude;
    private float mDirection;
    private float mRadius;
    private float mSpeed;
    private long mTime;
    private int mLocType = TypeNone;

    public BDLocation() {
    }

    BDLocation(double latitude, double longitude, float direction, float radius, float speed, long time, int locType) {
        mLatitude = latitude;
        mLongitude = longitude;
        mDirection = direction;
        mRadius = radius;
        mSpeed = speed;
        mTime = time;
        mLocType = locType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getDirection() {
        return mDirection;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public long getTimeMillis() {
        return mTime;
    }

    /** TypeGpsLocation or TypeNetWorkLocation for a fix, TypeNone when there is none (position 0, 0). */
    public int getLocType() {
        return mLocType;
    }
}
