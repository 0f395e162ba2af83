/*
 * Holds static lookup tables for vehicle condition data items. Each item key maps to a display
 * unit and to a ConditionItemDesc that holds a localized title, a description and that unit.
 * getItemDesc returns the description for a key, or null for an unknown key. Both tables are
 * filled once by static initializers when the class loads.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.mitenix.peldeno3.R;

import java.util.HashMap;

public class CarConditionDataUtils {
    /**
     * These keys index both tables, and each of the 21 has an entry in each.
     */
    public static final String KEY_LVE = "lve";
    public static final String KEY_OFC = "ofc";
    public static final String KEY_ENC = "enc";
    public static final String KEY_EFP = "efp";
    public static final String KEY_AIRP = "airp";
    public static final String KEY_AFL = "afl";
    public static final String KEY_TVP = "tvp";
    public static final String KEY_EAP = "eap";
    public static final String KEY_EPL = "epl";
    public static final String KEY_LTR = "ltr";
    public static final String KEY_MIL = "mil";
    public static final String KEY_EFC = "efc";
    public static final String KEY_EATM = "eatm";
    public static final String KEY_RPM = "rpm";
    public static final String KEY_AFET = "afet";
    public static final String KEY_ENO = "eno";
    public static final String KEY_SPE = "spe";
    public static final String KEY_ENV = "env";
    public static final String KEY_PRF = "prf";
    public static final String KEY_RFL = "rfl";
    public static final String KEY_CIAA = "ciaa";

    /**
     * Must be created and filled before DESCRIPTION_DATA. Java runs static initializers in source
     * order, and putDescItem reads units from this map. Moving it below the description block
     * would leave units empty, or fail on a map not yet created.
     */
    private static final HashMap<String, String> UNIT_DATA = new HashMap<String, String>();

    static {
        UNIT_DATA.put(KEY_LVE, "V");
        UNIT_DATA.put(KEY_OFC, "℃");
        UNIT_DATA.put(KEY_ENC, "℃");
        UNIT_DATA.put(KEY_EFP, "kPa");
        UNIT_DATA.put(KEY_AIRP, "kPa");
        UNIT_DATA.put(KEY_AFL, "g/s");
        UNIT_DATA.put(KEY_TVP, "%");
        UNIT_DATA.put(KEY_EAP, "%");
        UNIT_DATA.put(KEY_EPL, "%");
        UNIT_DATA.put(KEY_LTR, "%");
        UNIT_DATA.put(KEY_MIL, "km");
        UNIT_DATA.put(KEY_EFC, "L");
        UNIT_DATA.put(KEY_EATM, "km");
        UNIT_DATA.put(KEY_RPM, "rpm");
        UNIT_DATA.put(KEY_AFET, "min");
        UNIT_DATA.put(KEY_ENO, "个");
        UNIT_DATA.put(KEY_SPE, "km/h");
        UNIT_DATA.put(KEY_ENV, "℃");
        UNIT_DATA.put(KEY_PRF, "%");
        UNIT_DATA.put(KEY_RFL, "L");
        UNIT_DATA.put(KEY_CIAA, "°");
    }

    /**
     * Keyed like UNIT_DATA. Each entry copies the unit at insert time, so a later change to
     * UNIT_DATA does not reach existing entries.
     */
    private static final HashMap<String, ConditionItemDesc> DESCRIPTION_DATA = new HashMap<>();

    static {
        // Strings are read through PeldenoApplication.getInstance(), so this class must not load
        // before the application instance exists. They are resolved once, at class load, and a
        // later language change does not refresh them.
        putDescItem(KEY_LVE, getString(R.string.data_item_title_lve), getString(R.string
                .data_item_des_lve));
        putDescItem(KEY_OFC, getString(R.string.data_item_title_ofc), getString(R.string
                .data_item_des_ofc));
        putDescItem(KEY_ENC, getString(R.string.data_item_title_enc), getString(R.string
                .data_item_des_enc));
        putDescItem(KEY_EFP, getString(R.string.data_item_title_efp), getString(R.string
                .data_item_des_efp));
        putDescItem(KEY_AIRP, getString(R.string.data_item_title_airp), getString(R.string
                .data_item_des_airp));
        putDescItem(KEY_AFL, getString(R.string.data_item_title_afl), getString(R.string
                .data_item_des_afl));
        putDescItem(KEY_TVP, getString(R.string.data_item_title_tvp), getString(R.string
                .data_item_des_tvp));
        putDescItem(KEY_EAP, getString(R.string.data_item_title_eap), getString(R.string
                .data_item_des_eap));
        putDescItem(KEY_EPL, getString(R.string.data_item_title_epl), getString(R.string
                .data_item_des_epl));
        putDescItem(KEY_LTR, getString(R.string.data_item_title_ltr), getString(R.string
                .data_item_des_ltr));
        putDescItem(KEY_MIL, getString(R.string.data_item_title_mil), getString(R.string
                .data_item_des_mil));
        putDescItem(KEY_EFC, getString(R.string.data_item_title_efc), getString(R.string
                .data_item_des_efc));
        putDescItem(KEY_EATM, getString(R.string.data_item_title_eatm), getString(R.string
                .data_item_des_eatm));
        putDescItem(KEY_RPM, getString(R.string.data_item_title_rpm), getString(R.string
                .data_item_des_rpm));
        putDescItem(KEY_AFET, getString(R.string.data_item_title_afet), getString(R.string
                .data_item_des_afet));
        putDescItem(KEY_ENO, getString(R.string.data_item_title_eno), getString(R.string
                .data_item_des_eno));
        putDescItem(KEY_SPE, getString(R.string.data_item_title_spe), getString(R.string
                .data_item_des_spe));
        putDescItem(KEY_ENV, getString(R.string.data_item_title_env), getString(R.string
                .data_item_des_env));
        putDescItem(KEY_PRF, getString(R.string.data_item_title_prf), getString(R.string
                .data_item_des_prf));
        putDescItem(KEY_RFL, getString(R.string.data_item_title_rfl), getString(R.string
                .data_item_des_rfl));
        putDescItem(KEY_CIAA, getString(R.string.data_item_title_ciaa), getString(R.string
                .data_item_des_ciaa));
    }

    private static void putDescItem(String key, String title, String desc) {
        // A key with no unit gets an empty string instead of null, so callers can append the unit
        // without a null check. Each current key has a unit, so this fallback is not reached by
        // them.
        String unit = UNIT_DATA.get(key);
        if (unit == null) {
            unit = "";
        }
        ConditionItemDesc item = new ConditionItemDesc(title, desc, unit);
        DESCRIPTION_DATA.put(key, item);
    }

    /**
     * context is not used; the result comes from the table built at class load. The same instance
     * is returned on each call, so a caller that changes its public fields changes them for all
     * later callers.
     */
    public static ConditionItemDesc getItemDesc(Context context, String key) {
        return DESCRIPTION_DATA.get(key);
    }

    private static String getString(int id) {
        return PeldenoApplication.getInstance().getString(id);
    }

    /**
     * Plain holder with public mutable fields: t is the title, d the description and unit the
     * display unit.
     */
    public final static class ConditionItemDesc {
        public String t;
        public String d;
        public String unit;

        /**
         * The "" defaults are overwritten at once, so a null title or desc stays null. Only unit
         * keeps its "" default in this two-argument form.
         */
        public ConditionItemDesc(String title, String desc) {
            this.t = "";
            this.d = "";
            this.unit = "";
            this.t = title;
            this.d = desc;
        }

        /**
         * Unit is taken from the argument and could be null; putDescItem never passes null here.
         */
        public ConditionItemDesc(String title, String desc, String unit) {
            this.t = "";
            this.d = "";
            this.unit = "";
            this.t = title;
            this.d = desc;
            this.unit = unit;
        }
    }
}
