/*
 * Lists the nearby-search categories, each with four values. The first is a label passed out as
 * the point-of-interest search keyword. The second is a marker drawable given by resource name for
 * lookup at runtime. The last two are drawable resource ids for popup images. BACK carries no
 * keyword images: an empty marker name and 0 for both ids, which is not a valid resource id.
 */
package cn.obnotra.iov.app.drive.data;

import cn.mitenix.peldeno3.R;

import java.io.Serializable;

/**
 * 附近指令枚举
 */
public enum NearInstructionEnum implements Serializable {

    BACK("返回", "", 0, 0),

    /**
     * For each real category the second id is the pressed-marker drawable, while the first is the
     * plain icon.
     */
    GAS_STATION("加油站", "icon_gas_station_marker", R.drawable.icon_gas_station,
            R.drawable.icon_gas_station_marker_pressed),

    PARKING_PLACE("停车场", "icon_parking_place_marker", R.drawable.icon_parking_place,
            R.drawable.icon_parking_place_marker_pressed),

    DELICIOUS_FOOD("美食", "icon_delicious_food_marker", R.drawable.icon_delicious_food,
            R.drawable.icon_delicious_food_marker_pressed),

    HOTEL("酒店", "icon_hotel_marker", R.drawable.icon_hotel,
            R.drawable.icon_hotel_marker_pressed),

    /**
     * The trailing comma before the semicolon is legal Java and adds no constant.
     */
    BANK("银行", "icon_bank_marker", R.drawable.icon_bank, R.drawable.icon_bank_marker_pressed),;

    private String mPoiKeywords;

    private String mMarkerResName;

    private int mPopupImgResId;

    private int mPopupBigImgResId;

    /**
     * The constructor parameter imageResName is stored as the marker resource name.
     */
    private NearInstructionEnum(String poiKeywords, String imageResName,
                                int popupImgResId, int popupBigImgResId) {
        this.mPoiKeywords = poiKeywords;
        this.mMarkerResName = imageResName;
        this.mPopupImgResId = popupImgResId;
        this.mPopupBigImgResId = popupBigImgResId;
    }

    public String getPoiKeywords() {
        return mPoiKeywords;
    }

    public String getMarkerResName() {
        return mMarkerResName;
    }

    public int getPopupImgResId() {
        return mPopupImgResId;
    }

    public int getPopupBigImgResId() {
        return mPopupBigImgResId;
    }
}
