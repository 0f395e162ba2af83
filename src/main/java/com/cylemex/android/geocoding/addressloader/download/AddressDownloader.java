package com.cylemex.android.geocoding.addressloader.download;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.util.location.CoordinateType;

import java.io.IOException;

/**
 * 对应地理位置信息下载器
 *
 */
public interface AddressDownloader {
    /**
     * 获取地址信息
     *
     * @param lat
     * @param lng
     * @param coordinateType
     * @return 地址信息，或者null （获取不到）
     */
    GeoCodingAddressDO getAddressData(
            final double lat,
            final double lng,
            final CoordinateType coordinateType, Object extra
    ) throws IOException;
}
