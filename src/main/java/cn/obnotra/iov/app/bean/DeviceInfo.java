/*
 * Snapshot of the device's Build fields, taken when each instance is created; hasXmService stays 0
 * until assigned.
 */
package cn.obnotra.iov.app.bean;

import android.os.Build;

public class DeviceInfo {
    public String BRAND = Build.BRAND;
    public String MODEL = Build.MODEL;
    public int SDK_INT = Build.VERSION.SDK_INT;
    public String CPU_ABI = Build.CPU_ABI;
    public String VERSION_RELEASE = Build.VERSION.RELEASE;
    public String DISPLAY = Build.DISPLAY;
    public String MANUFACTURER = Build.MANUFACTURER;
    public int hasXmService;
}
