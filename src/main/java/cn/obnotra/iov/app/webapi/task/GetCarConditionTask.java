/*
 * Builds the signed request for a car's detection result, describes the reply, and turns each
 * item's loosely typed payload into a concrete class. The task puts token data, a timestamp and
 * cid into the query. The reply's Result holds one CommonItem per category, and each CommonItem
 * holds deals and notices lists of Item. An Item keeps its data untyped, so a caller reads the
 * item's type and passes data to the static parse of the matching payload class below, and every
 * one of those delegates to the shared parse. The payload classes are plain public fields, filled
 * from JSON keys of the same names.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the detection (车况检测) result of car cid. Each category lists items to deal with and
 * items only noticed; the data of an item is parsed by the class its type names.
 */
public class GetCarConditionTask extends AppServerTask<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO> {

    /**
     * Answers true, so the base task treats this request as needing a checksum; the other two
     * tasks in this package answer the same.
     */
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_DETECTION;
    }

    /**
     * Of the caller's fields, userId and sessionId go to putTokenData and cid is put under the key
     * cid; putTimestamp takes nothing from queryParams.
     */
    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .build();
    }

    /**
     * Item data arrives either as JSON text or as the map gson made of it; both are read into
     * clazz. Null data, or data that does not parse, gives null.
     */
    static <T> T parse(Object data, Class<T> clazz) {
        // Null data returns null before any JSON work, which is what an Item whose data is absent
        // yields.
        if (data == null) {
            return null;
        }
        // A String is taken as JSON text as it is. Anything else, such as the map an Object field
        // is read into, is written back to JSON first, so both forms go through the same
        // jsonToBean step. For example, a map with now "12000" and limit "15000" becomes that JSON
        // and then a NowAndLimitData with those two fields.
        String json = data instanceof String ? (String) data : MyJsonUtils.beanToJson(data);
        try {
            return MyJsonUtils.jsonToBean(json, clazz);
        } catch (Exception e) {
            Log.e("GetCarConditionTask", "parse " + clazz.getSimpleName() + " failed", e);
            return null;
        }
    }

    /**
     * Input filled by the caller; each field is read only by processQueryParams.
     */
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
    }

    /**
     * The reply body: result carries the detection itself, on top of what AppServerResJO holds.
     */
    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * One CommonItem per detection category, named as the categories' pType.
         */
        public static class Result {
            public String cid;
            /**
             * 检测得分
             */
            public int score;
            public long time;
            public CommonItem fault;
            public CommonItem battery;
            public CommonItem coolant;
            public CommonItem oil;
            public CommonItem maint;
            public CommonItem security;
            public CommonItem safedriving;
            public CommonItem caredriving;
            public CommonItem violation;
            public CommonItem license;
            public CommonItem inspection;
            public CommonItem insurance;
        }
    }

    /**
     * One detection category: the items to deal with now and the items only noticed.
     */
    public static class CommonItem implements Serializable {
        /**
         * Nothing here gives these lists a default, so a category without deals or notices leaves
         * the field null rather than empty.
         */
        public ArrayList<Item> deals;
        public ArrayList<Item> notices;

        /**
         * data is kept as the server sent it; the type tells which class parses it.
         */
        public static class Item implements Serializable {
            public String type;
            public String des;
            /**
             * Declared as Object, so the JSON converter fills it with whatever the payload is, for
             * an object typically a map. It is handed unchanged to a payload class's parse, which
             * accepts that form as well as a JSON string.
             */
            public Object data;
            public String url;
        }
    }

    /**
     * Only a namespace for OBDData; it has no fields of its own.
     */
    public static class CommonData implements Serializable {

        /**
         * OBD readings, split into those read with the ignition on (accitems) and the others.
         */
        public static class OBDData implements Serializable {
            /**
             * Whether the ignition was on when the readings were taken.
             */
            public int acc;
            public ArrayList<Item> accitems;
            public ArrayList<Item> nonaccitems;

            /**
             * Same contract as every payload parse below: null or unreadable data gives null.
             */
            public static OBDData parse(Object data) {
                return GetCarConditionTask.parse(data, OBDData.class);
            }

            /**
             * Has the same fields as NoticeObd.Item but is a separate class, so a reading from one
             * cannot be stored as the other without copying.
             */
            public static class Item implements Serializable {
                public String type;
                public String name;
                public String value;
                public String unit;
                public String range;
            }
        }
    }

    /**
     * notice_obd: the OBD readings out of their range.
     */
    public static class NoticeObd implements Serializable {
        /**
         * Null when the payload has no abnormals key.
         */
        public ArrayList<Item> abnormals;

        public static NoticeObd parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeObd.class);
        }

        public static class Item implements Serializable {
            public String type;
            public String name;
            public String value;
            public String unit;
            public String range;
        }
    }

    /**
     * deal_fault / notice_fault
     */
    public static class DealAndNoticeFault implements Serializable {
        public String cause;
        public String effect;
        public String advice;
        public String info;

        public static DealAndNoticeFault parse(Object data) {
            return GetCarConditionTask.parse(data, DealAndNoticeFault.class);
        }
    }

    /**
     * The current value and its limit, e.g. mileage and maintenance mileage, or today and the
     * expiry date.
     */
    public static class NowAndLimitData implements Serializable {
        /**
         * Both are strings, so the values keep whatever format the server sends; comparing now
         * against limit means parsing them first.
         */
        public String now;
        public String limit;

        public static NowAndLimitData parse(Object data) {
            return GetCarConditionTask.parse(data, NowAndLimitData.class);
        }
    }

    /**
     * inspection / license / insurance / maint in the normal state. A non-blank url opens a web
     * page instead of the native one.
     */
    public static class LicenseNormal implements Serializable {
        /**
         * Adds url to the now and limit fields that NowAndLimitData has.
         */
        public String now;
        public String limit;
        public String url;

        public static LicenseNormal parse(Object data) {
            return GetCarConditionTask.parse(data, LicenseNormal.class);
        }
    }

    /**
     * deal_license_clear_violation / deal_inspection_expire_violation
     */
    public static class LicenseAndInspectionData implements Serializable {
        public String des;

        public static LicenseAndInspectionData parse(Object data) {
            return GetCarConditionTask.parse(data, LicenseAndInspectionData.class);
        }
    }

    /**
     * deal_illegal_fire / deal_tow / deal_illegal_open_door / deal_crash: when and where it
     * happened.
     */
    public static class IllegalFireTowCrashOpenDoorData implements Serializable {
        /**
         * The four deal types named above share this one class, so only the item's type, not this
         * data, tells them apart.
         */
        public long time;
        public double lat;
        public double lng;

        public static IllegalFireTowCrashOpenDoorData parse(Object data) {
            return GetCarConditionTask.parse(data, IllegalFireTowCrashOpenDoorData.class);
        }
    }

    /**
     * notice_illegal_fire / notice_tow
     */
    public static class NoticeIllegalFireTowData implements Serializable {
        public ArrayList<Item> events;

        public static NoticeIllegalFireTowData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeIllegalFireTowData.class);
        }

        /**
         * Unlike NoticeCrashIllegalOpenDoorData.Item, each event here also carries the trip's
         * duration and distance.
         */
        public static class Item implements Serializable {
            public long time;
            /**
             * 本次行驶时间
             */
            public long duration;
            /**
             * 本次行驶距离
             */
            public double distance;
            public double lat;
            public double lng;
        }
    }

    /**
     * notice_crash / notice_illegal_open_door
     */
    public static class NoticeCrashIllegalOpenDoorData implements Serializable {
        public ArrayList<Item> events;

        public static NoticeCrashIllegalOpenDoorData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeCrashIllegalOpenDoorData.class);
        }

        public static class Item implements Serializable {
            public long time;
            public double lat;
            public double lng;
        }
    }

    /**
     * notice_security
     */
    public static class NoticeSecurity implements Serializable {
        public ArrayList<Item> events;

        public static NoticeSecurity parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeSecurity.class);
        }

        public static class Item implements Serializable {
            public long time;
            public double lat;
            public double lng;
            public String des;
        }
    }

    /**
     * deal_security: the car's position and the state of its doors, lights and arm when parked
     * unsafely. For the door and light fields 1 means open/on.
     */
    public static class DealSecurityData implements Serializable {
        public long time;
        public double lat;
        public double lng;
        public double head;
        public int acc;
        public int light;
        public int lst;
        public int lfd;
        public int lbd;
        public int rfd;
        public int rbd;
        public int bd;

        public static DealSecurityData parse(Object data) {
            return GetCarConditionTask.parse(data, DealSecurityData.class);
        }
    }

    /**
     * notice_safe_driving / notice_care_driving: the driving behaviours between starttime and
     * endtime.
     */
    public static class NoticeSafeAndCareDrivingData implements Serializable {
        public long starttime;
        public long endtime;
        public ArrayList<Item> events;

        public static NoticeSafeAndCareDrivingData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeSafeAndCareDrivingData.class);
        }

        public static class Item implements Serializable {
            /**
             * An int code, unlike the String type of CommonItem.Item; this class gives no table of
             * its values.
             */
            public int type;
            public long time;
            public double lat;
            public double lng;
        }
    }

    /**
     * notice_violation_untreated
     */
    public static class NoticeViolationUntreatedData implements Serializable {
        public ArrayList<Item> untreateds;

        public static NoticeViolationUntreatedData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeViolationUntreatedData.class);
        }

        public static class Item implements Serializable {
            public String id;
            /**
             * Boxed, so it stays null when the key is missing, and unboxing it to a boolean then
             * throws NullPointerException.
             */
            public Boolean isnew;
        }
    }

    /**
     * safedriving / security / caredriving in the normal state: one labelled line each.
     */
    public static class CarNormal implements Serializable {
        /**
         * Each entry pairs a label with its content, both as text.
         */
        public ArrayList<Item> items;

        public static CarNormal parse(Object data) {
            return GetCarConditionTask.parse(data, CarNormal.class);
        }

        public static class Item implements Serializable {
            public String label;
            public String content;
        }
    }
}
