/*
 * Maps numeric-string authorization codes to the value class that holds each item's data, and
 * defines those value classes. Each value class extends ComplexVal, which carries code, name and a
 * typed val and answers three questions when a row is drawn: what text to show, whether to mark
 * the row editable, and whether tapping it opens detail. The subclasses differ only in how they
 * derive those answers from val and code. All of them are inner, non-static classes, so creating
 * one needs an enclosing AuthorizationParseHelper instance.
 */
package cn.obnotra.iov.app.publics;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthorizationParseHelper {
    /**
     * Filled once in the static block and only read afterwards, through getClassByCode.
     */
    private static final Map<String, Class> classMap = new HashMap<>();
    public static final String PUBLIC_TRUE_NAME = "10001";
    public static final String PUBLIC_PHONE_NUMBER = "10002";
    public static final String PUBLIC_USER_ADDRESS = "10003";
    public static final String PUBLIC_USER_POSITION = "10004";
    public static final String PUBLIC_DRIVING_LICENCE_BASIC_INFO = "10005";
    public static final String PUBLIC_CAR_BASIC_INFO = "20001";
    public static final String PUBLIC_CAR_PLATE_NUMBER = "20002";
    public static final String PUBLIC_CAR_TOTAL_MILEAGE = "20003";
    public static final String PUBLIC_TRAVEL_CARD_INFO = "20004";
    public static final String PUBLIC_MAINTAIN_INFO = "20005";
    public static final String PUBLIC_INSURE_INFO = "20006";
    public static final String PUBLIC_CURRENT_CAR_POSITION = "20007";
    public static final String PUBLIC_LAST_500M_TRACK = "20008";
    public static final String PUBLIC_BREAK_RULE_DETAIL = "20009";
    public static final String PUBLIC_TROUBLE_CODE = "20010";
    public static final String PUBLIC_OBD_TABLE = "20011";
    public static final String PUBLIC_SAFE_STATE = "20012";
    public static final String PUBLIC_CAR_ADDRESS = "20013";

    static {
        // PUBLIC_SAFE_STATE gets no entry here, and no code maps to CarSecurityVal.
        classMap.put(PUBLIC_TRUE_NAME, StringVal.class);
        classMap.put(PUBLIC_PHONE_NUMBER, StringVal.class);
        classMap.put(PUBLIC_USER_ADDRESS, StringVal.class);
        classMap.put(PUBLIC_USER_POSITION, AddressVal.class);
        classMap.put(PUBLIC_DRIVING_LICENCE_BASIC_INFO, PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_CAR_BASIC_INFO, PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_CAR_PLATE_NUMBER, StringVal.class);
        classMap.put(PUBLIC_CAR_TOTAL_MILEAGE, StringVal.class);
        classMap.put(PUBLIC_TRAVEL_CARD_INFO, PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_MAINTAIN_INFO, PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_INSURE_INFO, PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_CURRENT_CAR_POSITION, AddressVal.class);
        classMap.put(PUBLIC_LAST_500M_TRACK, TraceVal.class);
        classMap.put(PUBLIC_BREAK_RULE_DETAIL, BreakRuleVal.class);
        classMap.put(PUBLIC_TROUBLE_CODE, PublicFaultEntityListVal.class);
        classMap.put(PUBLIC_OBD_TABLE, CarConditionDetailVal.class);
        classMap.put(PUBLIC_CAR_ADDRESS, StringVal.class);
    }

    /**
     * Returns null for any code not in the map, PUBLIC_SAFE_STATE included.
     */
    public static Class getClassByCode(String code) {
        return classMap.get(code);
    }

    public abstract class ComplexVal<DATA> {
        public String code, name;
        public DATA val;

        public abstract String getShowDesc();

        /**
         * By default a value is editable but does not open, so a subclass must override
         * isEnableShow for its row to respond to taps.
         */
        public boolean isEnableEdit() {
            return true;
        }

        public boolean isEnableShow() {
            return false;
        }
    }

    public class StringVal extends ComplexVal<String> {

        @Override
        public String getShowDesc() {
            return val;
        }

        @Override
        public boolean isEnableEdit() {
            // Every string item is editable except total mileage and plate number; for example
            // code 20002 gives false and 10001 gives true. isEnableShow keeps its false default,
            // so no string item opens on tap.
            return !PUBLIC_CAR_TOTAL_MILEAGE.equals(code) && !PUBLIC_CAR_PLATE_NUMBER.equals(code);
        }
    }

    public class PublicAuthorizationDetailEntityListVal extends ComplexVal<ArrayList<PublicAuthorizationDetailEntity>> {

        /**
         * Lists have no summary text, and the row always opens.
         */
        @Override
        public String getShowDesc() {
            return "";
        }

        @Override
        public boolean isEnableShow() {
            return true;
        }
    }

    public class Security {
        public String status;
        public GetCarSecurityTask.ResJO.Result item;
    }

    public class CarSecurityVal extends ComplexVal<Security> {

        @Override
        public String getShowDesc() {
            // Without security data, the fixed placeholder string is shown and the row is neither
            // editable nor openable.
            return val == null ? "暂无数据" : val.status;
        }

        @Override
        public boolean isEnableEdit() {
            return val != null;
        }

        @Override
        public boolean isEnableShow() {
            return val != null;
        }
    }

    public class Trace {
        public double slat, slng;
        public int sti, eti;
        public double elat, elng;
    }

    //Trace
    public class TraceVal extends ComplexVal<Trace> {

        @Override
        public String getShowDesc() {
            // A present trace shows empty text and an absent one shows the placeholder; the row
            // can open only when the trace is present.
            return val == null ? "暂无数据" : "";
        }

        @Override
        public boolean isEnableEdit() {
            return val != null;
        }

        @Override
        public boolean isEnableShow() {
            return val != null;
        }
    }

    public class Address {
        public String status;
        public String lat, lng;
    }

    public class AddressVal extends ComplexVal<Address> {

        @Override
        public String getShowDesc() {
            return val == null ? "暂无数据" : val.status;
        }

        @Override
        public boolean isEnableShow() {
            // Opens only for a non-null address whose lat and lng are both non-empty and parse
            // above 1. The emptiness checks run first, and a non-numeric value makes parseDouble
            // throw NumberFormatException. For example, lat "31.2" with lng "121.5" gives true,
            // while lat "0.5" gives false. isEnableEdit keeps its default of true, even when val
            // is null.
            return val != null && MyTextUtils.isNotEmpty(val.lat) && MyTextUtils.isNotEmpty(val.lng) && Double.parseDouble(val.lat) > 1 && Double.parseDouble(val.lng) > 1;
        }
    }

    public class BreakRule {
        public String status;
        public ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody> items;
    }

    public class BreakRuleVal extends ComplexVal<BreakRule> {

        @Override
        public String getShowDesc() {
            return val == null ? "暂无数据" : val.status;
        }

        @Override
        public boolean isEnableEdit() {
            // Editable and openable only when at least one break-rule item exists; a status with a
            // null or empty list still shows its text but is neither editable nor openable.
            return val != null && val.items != null && val.items.size() > 0;
        }

        @Override
        public boolean isEnableShow() {
            return val != null && val.items != null && val.items.size() > 0;
        }
    }

    public class FaultEntity {
        public String status;
        public ArrayList<PublicFaultEntity> items;
    }

    public class PublicFaultEntityListVal extends ComplexVal<FaultEntity> {

        @Override
        public String getShowDesc() {
            return val == null ? "暂无数据" : val.status;
        }

        @Override
        public boolean isEnableEdit() {
            // Same rule as BreakRuleVal: the fault list counts only when it has at least one
            // entry.
            return val != null && val.items != null && val.items.size() > 0;
        }

        @Override
        public boolean isEnableShow() {
            return val != null && val.items != null && val.items.size() > 0;
        }
    }

    public class CarConditionDetailVal extends ComplexVal<GetCarConditionDetailTask.ResJO.Result> {
        @Override
        public String getShowDesc() {
            // The ternary is inverted compared with the other classes, but the result is the same:
            // empty text with data, and the placeholder without it.
            return val != null ? "" : "暂无数据";
        }

        @Override
        public boolean isEnableEdit() {
            return val != null;
        }

        @Override
        public boolean isEnableShow() {
            return val != null;
        }
    }


}
