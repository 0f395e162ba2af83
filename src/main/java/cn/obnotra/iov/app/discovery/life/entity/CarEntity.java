/*
 * Car record whose display name falls back to the license when carName is null or empty.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import android.text.TextUtils;

public class CarEntity {
    public String carId;
    public String license;
    public String carName;
    public String brandUrl;
    public boolean hasBind;

    public String getDisplayName() {
        return TextUtils.isEmpty(carName) ? license : carName;
    }
}
