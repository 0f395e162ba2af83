package com.cylemex.android.geocoding.addressloader.listener;

import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.util.location.CoordinateType;

/**
 * 定义地址信息加载动作各个阶段事件返回的通知接口
 *
 */
public interface AddressLoadingListener {

    /**
     * 开始加载地址信息
     *
     * @param lat 纬度
     * @param lng 经度
     * @param coordinateType 经纬度坐标系
     * @param view       地址信息显示控制器。
     */
    void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware view);

    /**
     * 加载地址信息失败。
     *
     * @param lat 纬度
     * @param lng 经度
     * @param coordinateType 经纬度坐标系
     * @param view       地址信息显示控制器。
     * @param failReason 失败原因。
     */
    void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware view,
                         FailReason failReason);

    /**
     * 加载地址信息成功。
     *
     * @param lat 纬度
     * @param lng 经度
     * @param coordinateType 经纬度坐标系
     * @param view       地址信息显示控制器。
     * @param address 加载到的address.
     */
    void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware view, CharSequence address);

    /**
     * 加载动作被取消了。
     *
     * @param lat 纬度
     * @param lng 经度
     * @param coordinateType 经纬度坐标系
     * @param view       加载地址信息，并将其展示的过程已经被取消。
     */
    void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware view);
}
