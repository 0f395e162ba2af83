/*
 * Maps each server category key to a fixed Chinese title and an icon resource, using two static
 * tables filled once in the static initializer. Each instance wraps one category's server item
 * together with its resolved title and icon. CarDetectionActivity creates one per non-null
 * category and reads the deal and notice counts from it. A key missing from the tables resolves to
 * an empty title and icon 0, which the adapters treat as no icon.
 */
package cn.obnotra.iov.app.car.condition;

import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One detection category of the car detection screen, and the category titles and icons keyed
 * by the category key (pType) the server uses.
 */
public class CarDetectionEntity implements Serializable {
    private static final HashMap<String, String> TITLES = new HashMap<>();
    private static final HashMap<String, Integer> ICONS = new HashMap<>();

    static {
        put("fault", "故障检测", R.drawable.icon_detection_car_fault);
        put("battery", "电瓶电压", R.drawable.icon_detection_car_battery);
        put("coolant", "水温检测", R.drawable.icon_detection_car_temperature);
        put("maint", "保养提醒", R.drawable.icon_detection_car_upkeep);
        put("oil", "剩余油量", R.drawable.icon_detection_car_oil);
        put("inspection", "年检提醒", R.drawable.icon_detection_car_examination);
        put("insurance", "保险提醒", R.drawable.icon_detection_car_insurance);
        put("license", "驾照提醒", R.drawable.icon_detection_car_license);
        put("violation", "违章查询", R.drawable.icon_detection_car_break);
        put("security", "车辆安全", R.drawable.icon_detection_car_protection);
        put("safedriving", "安全驾驶", R.drawable.icon_detection_car_safety);
        put("caredriving", "爱车驾驶", R.drawable.icon_detection_car_steer);
    }

    /**
     * Writes both tables under the same key, so every key added here gets both a title and an
     * icon.
     */
    private static void put(String pType, String title, int icon) {
        TITLES.put(pType, title);
        ICONS.put(pType, icon);
    }

    public String pType;
    public String title;
    public int drawable;
    public GetCarConditionTask.CommonItem item;

    public CarDetectionEntity(String pType, GetCarConditionTask.CommonItem item) {
        this.pType = pType;
        this.item = item;
        this.title = getTitle(pType);
        // Unboxing a null Integer would throw, so an unknown key becomes 0, the no-icon value the
        // adapters check.
        Integer icon = ICONS.get(pType);
        this.drawable = icon == null ? 0 : icon;
    }

    /** Items to deal with now. */
    public int getDealCount() {
        // A missing item or a missing list counts as 0, so a category without data reads as normal
        // in the summary.
        return item == null || item.deals == null ? 0 : item.deals.size();
    }

    /** Items only noticed. */
    public int getNoticeCount() {
        return item == null || item.notices == null ? 0 : item.notices.size();
    }

    /** Title of a category key; an unknown or null key gives "". */
    public static String getTitle(String pType) {
        String title = pType == null ? null : TITLES.get(pType);
        return title == null ? "" : title;
    }
}
