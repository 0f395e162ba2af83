/*
 * Defines the car_info table, one row per car keyed by a unique car_id, and a builder that
 * collects its column values for inserts or updates. Column names are literals repeated in
 * createTable and the builder, so renaming a column means changing both places. Each setter puts
 * one value into the inherited mValues and returns the builder. The ContentValues constructor lets
 * a caller start from existing values.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class CarInfoTable {
    public static final String TABLE_NAME = "car_info";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table ");
        builder.append(TABLE_NAME);
        builder.append(" (");
        builder.append("_id").append(" integer primary key autoincrement, ");
        // car_id is required and unique, so inserting a second row for the same car fails, and an
        // update filtered on car_id matches at most one row.
        builder.append("car_id").append(" text not null unique, ");
        // Most columns are text, including dates such as register_time and first_insurance_time,
        // so sorting on them compares strings rather than numbers.
        builder.append("owner_id").append(" text, ");
        builder.append("plate_num").append(" text, ");
        builder.append("engine_num").append(" text, ");
        builder.append("vin").append(" text, ");
        builder.append("vfn").append(" text, ");
        builder.append("nickname").append(" text, ");
        builder.append("owner_nickname").append(" text, ");
        builder.append("avatar_path").append(" text, ");
        builder.append("register_time").append(" text, ");
        builder.append("insurer_name").append(" text, ");
        builder.append("first_insurance_time").append(" text, ");
        builder.append("gas_no").append(" text, ");
        builder.append("model_string").append(" text, ");
        builder.append("model_id").append(" text, ");
        builder.append("customer_num").append(" text, ");

        // car_device_bind_status and car_device_online_status are text, so the builder takes these
        // states as strings.
        builder.append("car_device_bind_status").append(" text, ");
        builder.append("car_device_code").append(" text, ");
        builder.append("break_rule_province_name").append(" text, ");
        builder.append("break_rule_city_name").append(" text, ");
        builder.append("service_org_id").append(" text, ");
        builder.append("car_device_type").append(" text, ");
        builder.append("sos_tel_num").append(" text, ");
        builder.append("appearance_image_url").append(" text, ");
        builder.append("car_device_online_status").append(" text, ");
        builder.append("car_displacement").append(" text, ");
        builder.append("car_type_name").append(" text, ");
        builder.append("car_model_name").append(" text, ");
        // car_add_time is an integer column written through addtime as a long.
        builder.append("car_add_time").append(" integer, ");

        builder.append("car_brand_path").append(" text, ");
        // car_verify_status is an integer column set through carVerifyStatus.
        builder.append("car_verify_status").append(" integer, ");

        builder.append("type_id").append(" text, ");
        // car_insurance_fill and car_maintain_fill are integer columns, set by bxFill and byFill
        // respectively.
        builder.append("car_insurance_fill").append(" integer, ");
        builder.append("car_maintain_fill").append(" integer");
        builder.append(")");
        builder.append(";");

        db.execSQL(builder.toString());
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        /**
         * Empty builder; values are added through the setters.
         */
        public ContentValuesBuilder() {
        }

        /**
         * Starts from a caller's ContentValues, handed to the base builder.
         */
        public ContentValuesBuilder(ContentValues contentValues) {
            super(contentValues);
        }

        /**
         * Sets car_id, the unique column that identifies the row.
         */
        public ContentValuesBuilder carId(String carId) {
            mValues.put("car_id", carId);
            return this;
        }

        public ContentValuesBuilder ownerId(String ownerId) {
            mValues.put("owner_id", ownerId);
            return this;
        }

        public ContentValuesBuilder plateNum(String plateNum) {
            mValues.put("plate_num", plateNum);
            return this;
        }

        public ContentValuesBuilder engineNum(String engineNum) {
            mValues.put("engine_num", engineNum);
            return this;
        }

        public ContentValuesBuilder vin(String vin) {
            mValues.put("vin", vin);
            return this;
        }

        public ContentValuesBuilder vfn(String vfn) {
            mValues.put("vfn", vfn);
            return this;
        }

        public ContentValuesBuilder nickname(String nickname) {
            mValues.put("nickname", nickname);
            return this;
        }

        public ContentValuesBuilder ownerNickname(String ownerNickname) {
            mValues.put("owner_nickname", ownerNickname);
            return this;
        }

        public ContentValuesBuilder avatarPath(String avatarPath) {
            mValues.put("avatar_path", avatarPath);
            return this;
        }

        /**
         * registerTime and firstInsuranceTime take strings, matching their text columns.
         */
        public ContentValuesBuilder registerTime(String registerTime) {
            mValues.put("register_time", registerTime);
            return this;
        }

        public ContentValuesBuilder insurerName(String insurerName) {
            mValues.put("insurer_name", insurerName);
            return this;
        }

        public ContentValuesBuilder firstInsuranceTime(String firstInsuranceTime) {
            mValues.put("first_insurance_time", firstInsuranceTime);
            return this;
        }

        public ContentValuesBuilder gasNo(String gasNo) {
            mValues.put("gas_no", gasNo);
            return this;
        }

        public ContentValuesBuilder modelString(String modelString) {
            mValues.put("model_string", modelString);
            return this;
        }

        public ContentValuesBuilder modelId(String modelId) {
            mValues.put("model_id", modelId);
            return this;
        }

        /**
         * typeId writes type_id; the column's position in createTable has no effect on the
         * builder, which addresses columns by name.
         */
        public ContentValuesBuilder typeId(String typeId) {
            mValues.put("type_id", typeId);
            return this;
        }

        public ContentValuesBuilder carDeviceBindStatus(String carDeviceBindStatus) {
            mValues.put("car_device_bind_status", carDeviceBindStatus);
            return this;
        }

        public ContentValuesBuilder carDeviceOnlineStatus(String carDeviceOnlineStatus) {
            mValues.put("car_device_online_status", carDeviceOnlineStatus);
            return this;
        }

        public ContentValuesBuilder carDeviceCode(String carDeviceCode) {
            mValues.put("car_device_code", carDeviceCode);
            return this;
        }

        public ContentValuesBuilder breakRuleProvinceName(String breakRuleProvinceName) {
            mValues.put("break_rule_province_name", breakRuleProvinceName);
            return this;
        }

        public ContentValuesBuilder breakRuleCityName(String breakRuleCityName) {
            mValues.put("break_rule_city_name", breakRuleCityName);
            return this;
        }

        public ContentValuesBuilder serviceOrgId(String serviceOrgId) {
            mValues.put("service_org_id", serviceOrgId);
            return this;
        }

        public ContentValuesBuilder carDeviceType(String carDeviceType) {
            mValues.put("car_device_type", carDeviceType);
            return this;
        }

        public ContentValuesBuilder sosTelNum(String sosTelNum) {
            mValues.put("sos_tel_num", sosTelNum);
            return this;
        }

        public ContentValuesBuilder appearanceImageUrl(String appearanceImageUrl) {
            mValues.put("appearance_image_url", appearanceImageUrl);
            return this;
        }

        /**
         * The method name differs from its column: the value goes to car_displacement.
         */
        public ContentValuesBuilder displacement(String caroutput) {
            mValues.put("car_displacement", caroutput);
            return this;
        }

        /**
         * Stores into car_type_name.
         */
        public ContentValuesBuilder typename(String carTypeName) {
            mValues.put("car_type_name", carTypeName);
            return this;
        }

        /**
         * Stores into car_model_name.
         */
        public ContentValuesBuilder modelname(String carModelname) {
            mValues.put("car_model_name", carModelname);
            return this;
        }

        /**
         * Stores a long into the integer column car_add_time.
         */
        public ContentValuesBuilder addtime(long carAddtime) {
            mValues.put("car_add_time", carAddtime);
            return this;
        }

        public ContentValuesBuilder carBrandPath(String carBrandPath) {
            mValues.put("car_brand_path", carBrandPath);
            return this;
        }

        public ContentValuesBuilder carVerifyStatus(int carVerifyStatus) {
            mValues.put("car_verify_status", carVerifyStatus);
            return this;
        }

        /**
         * byFill writes car_maintain_fill.
         */
        public ContentValuesBuilder byFill(int carMaintainFill) {
            mValues.put("car_maintain_fill", carMaintainFill);
            return this;
        }

        /**
         * bxFill writes car_insurance_fill.
         */
        public ContentValuesBuilder bxFill(int carInsuranceFill) {
            mValues.put("car_insurance_fill", carInsuranceFill);
            return this;
        }
    }
}
