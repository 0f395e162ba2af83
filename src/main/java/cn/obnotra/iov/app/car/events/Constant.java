/*
 * Holds the memorabilia event type codes, a unit label and two helpers. parseTime reshapes a
 * hyphenated date string for display. goBuyInsurance asks DayReportNotifySkip for the insurance
 * purchase address of a car and, when one comes back, opens it through ActivityNav.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.report.DayReportNotifySkip;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * 车辆大事记常量：事件类型（与服务端 type 一致）及公用方法
 */
public class Constant {
    public static final int TYPE_BREAK_1 = 1;        // 违章
    public static final int TYPE_ANNUAL_2 = 2;       // 年检
    public static final int TYPE_INSURE_3 = 3;       // 保险
    public static final int TYPE_MAINTAIN_4 = 4;     // 保养
    public static final int TYPE_CRASH_10 = 10;      // 碰撞
    public static final int TYPE_PUSH_11 = 11;       // 拖车
    public static final int TYPE_FAULT_12 = 12;      // 故障
    public static final int TYPE_FAULT_CLEAR_13 = 13; // 故障清除
    public static final int TYPE_OPEN_DOOR_17 = 17;  // 非法开门
    public static final int TYPE_START_CAR_18 = 18;  // 非法点火

    /**
     * Unit label for mileage values, kept in Chinese.
     */
    public static final String KM = "公里";

    /** State of a page0 target. */
    public enum targetState {
        NORMAL, WARN
    }

    /**
     * "yyyy-MM-dd" to "yyyy:MM/dd", i.e. the year, then the month and day, split by ':'.
     * Anything else comes back unchanged.
     */
    public static String parseTime(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        // split drops trailing empty pieces: "x-y-" gives two parts and is returned unchanged,
        // while "-y-z" gives three parts and becomes ":y/z".
        String[] parts = date.split("-");
        if (parts.length != 3) {
            return date;
        }
        return parts[0] + ":" + parts[1] + "/" + parts[2];
    }

    /** Opens the insurance purchase page that the server gives for this car. */
    public static void goBuyInsurance(final Context context, String carId, int from) {
        // The request runs asynchronously; nothing happens on this thread after the call.
        DayReportNotifySkip.getAdUrl(context, from, DayReportNotifySkip.AD_SUBTYPE_INSURANCE, carId,
                new DayReportNotifySkip.GetAdUrlCallBack() {
                    @Override
                    public void onSuccess(String url) {
                        // Only a non-empty address opens a page; an empty one is ignored without a
                        // message.
                        if (!TextUtils.isEmpty(url)) {
                            // Page info is passed only when the context is a BaseActivity; any
                            // other context, such as an application context, sends null.
                            ActivityNav.car().startInsurePage(context, url,
                                    context instanceof BaseActivity ? ((BaseActivity) context).getPageInfo() : null);
                        }
                    }
                });
    }
}
