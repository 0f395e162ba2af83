/*
 * Holds one car's record as parsed by Gson, where each @SerializedName key is the JSON name of a
 * field, along with per-field edit permissions built from the server's "cannotmodify" list. The
 * permission flags all start as true, and they only change when getLimitItem reads that list; the
 * getisModify* and getUnModify*Msg getters should therefore be read after getLimitItem has been
 * called on a freshly parsed entity. getCarEntity builds a sparse entity that carries just the one
 * value edited on a given screen. getFullRatio scores how complete one group of fields is and
 * returns that score as a percentage string.
 */
package cn.obnotra.iov.app.car;

import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Serializable, so an instance can be passed whole. The setters and getters that it calls but does
 * not declare, such as setPlate, getOwner and getEngine, come from CarBasicEntity.
 */
public class CarEntity extends CarBasicEntity implements Serializable {
    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    private int isAuth;
    /**
     * isNeedEngineNo, isNeedVin and isNeedVfn compare against IS_NEED. Any other value, including
     * IS_UN_NEED or null, counts as not needed.
     */
    public static final String IS_NEED = "1";//需要录入
    public static final String IS_UN_NEED = "2";//不需要录入

    private String dsn;

    /**
     * 车辆行驶证状态 未认证
     */
    public static final int CAR_LICENSE_NOT_CERTIFY = 0;
    /**
     * 车辆行驶证审核中
     */
    public static final int CAR_LICENSE_CERTIFY_ING = 1;
    /**
     * 车辆行驶证审核已认证
     */
    public static final int CAR_LICENSE_ALREADY_CERTIFY = 2;

    //    是否可以修改本车行驶里程
    @SerializedName("notmodifymile")
    private int isModifyMile;
    /**
     * The raw int from "has_score_rights" is returned unchanged by getHasScoreRights. It is 0 when
     * the key is missing, which is the same as HAS_NO_SCORE_RIGHTS.
     */
    @SerializedName("has_score_rights")
    private int has_score_rights;
    public static final int HAS_NO_SCORE_RIGHTS = 0;//不允许扫码
    public static final int HAS_SCORE_RIGHTS = 1;//允许扫码

    @SerializedName("verify_state")
    private int verify_state;

    @SerializedName("auth_score")
    private String auth_score;

    @SerializedName("score_desc")
    private String score_desc;

    @SerializedName("car_license_url")
    private String car_license_url;

    @SerializedName("bind")
    private int bind;
    /**
     * This is a boxed Integer, so it stays null when "tplate" is absent. getCarEntity fills it by
     * parsing the second value passed for a plate edit.
     */
    @SerializedName("tplate")
    private Integer temp;
    @SerializedName("mile")
    private String totalMile;
    @SerializedName("mlast")
    private String maintainMile;
    @SerializedName("mmile")
    private String mmile;
    @SerializedName("lastmiletime")
    private String lastmiletime;
    @SerializedName("mileupdatetime")
    private String mileupdatetime;
    @SerializedName("gasno")
    private String gasno;
    @SerializedName("model")
    private String model;
    @SerializedName("kid")
    private String modelId;
    @SerializedName("typeid")
    private String typeid;
    @SerializedName("din")
    private String din;
    @SerializedName("register")
    private String register;
    @SerializedName("insurance")
    private String insurance;
    @SerializedName("insure")
    private String insure;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("outline")
    private String outline;
    @SerializedName("userdefined")
    private int userdefined;
    @SerializedName("icon")
    private String icon;
    @SerializedName("brandtype")
    private String brandtype; // 品牌车系
    @SerializedName("wzcode")
    private String wzcode;   //违章查询代码
    @SerializedName("wzname")
    private String wzname;  //违章查询代码车名称
    @SerializedName("needengine")
    private String needengine;   //是否需要录入车的发动机编号
    @SerializedName("needvin")
    private String needvin;
    @SerializedName("needvfn")
    private String needvfn;
    @SerializedName("overallright")
    private int overallright;
    @SerializedName("gid")
    private String gid;
    @SerializedName("repairdec")
    private String repairdec;
    @SerializedName("bxcity")
    private String bxcity;//保险城市
    @SerializedName("bxcitycode")
    private String bxcitycode;//保险城市code
    @SerializedName("bxlasttime")
    private String bxlasttime;//保险上次时间
    @SerializedName("bxexpiretime")
    private String bxexpiretime;//保险过期时间
    @SerializedName("nsexpiretime")
    private String nsexpiretime;//年检过期时间
    @SerializedName("nslasttime")
    private String nslasttime;//年检上次时间
    //    修改里程提示
    @SerializedName("tipmodifymile")
    private String tipModifyMile;
    @SerializedName("cannotdeletecar")
    private String cannotdeletecar;
    /**
     * getLimitItem walks this list, and getCannotmodify returns the same instance. Each entry
     * names a JSON field key and gives the message to show when that field is locked.
     */
    @SerializedName("cannotmodify")
    private ArrayList<CannotModify> mCannotmodify;
    /**
     * 是否可以修改本车行驶证信息 （车辆行驶证）
     */
    private boolean isModifyPlate = true;
    /**
     * Each isModify* flag defaults to true, and getLimitItem can only set a flag to false.
     * Replaying the same list therefore leaves the same result, and re-enabling a field takes one
     * of the setisModify* setters.
     */
    private boolean isModifyVin = true;
    private boolean isModifyEngine = true;
    private boolean isModifyregister = true;
    private boolean isModifyVfn = true;

    public static final String CAN_DELETE = "0";//可以删除车辆
    public static final String CAN_NOT_BDELETE = "1";//不可以删除车辆

    private boolean isModifyAnnualExTime = true;
    private boolean isModifyLastAnnualTime = true;
    private boolean isModifyOwner = true;
    private boolean isModifyTotalmile = true;
    private boolean isModifyCarAvatar = true;
    private boolean isModifyCarName = true;
    private boolean isModifyOutline = true;
    private boolean isModifyCarTypeName = true;
    private boolean isModifyGasNo = true;
    private boolean isModifyInsureExpireTime = true;
    private boolean isModifyInsureCompany = true;
    private boolean isModifyInsureCity = true;
    private boolean isModifyInsureTime = true;
    private boolean isModifyRecentMile = true;
    private boolean isModifyIntervalMile = true;
    private boolean isModifyRecentMileTime = true;


    /**
     * Each unModify*Msg stays null until getLimitItem meets a matching entry. The message is
     * copied as it is, so it may itself be null.
     */
    private String unModifyOutlineMsg;
    private String unModifyPlateMsg;
    private String unModifyVinMsg;
    private String unModifyEngineMsg;
    private String unModifyregisterMsg;
    private String unModifyVfnMsg;

    private String unModifyAnnualExTimeMsg;
    private String unModifyAnnualLastTimeMsg;
    private String unModifyRecentMileMsg;
    private String unModifyIntervalMileMsg;
    private String unModifyRecentMilTimeMsg;

    private String unModifyInsureCompanyMsg;
    private String unModifyInsureCityMsg;
    private String unModifyInsureTimeMsg;
    private String unModifyInsureExpireTimeMsg;

    private String unModifyGasNoMsg;
    private String unModifyOwnerMsg;
    private String unModifyTotalmileMsg;
    private String unModifyCarAvatarMsg;
    private String unModifyCarNameMsg;
    private String unModifyCarTypeNameMsg;
    /**
     * isBind compares against IS_BIND only. IS_UN_BIND and the Gson default of 0 both read as not
     * bound.
     */
    public static final int IS_BIND = 1;
    public static final int IS_UN_BIND = 2;
    /**
     * The three term counts have distinct values, so getFullRatio can use them to pick a field
     * group. They can also be passed as its length argument.
     */
    public static final int CAR_INSURANCE_TOTAL_TERM_NUM = 3;//维护车辆 保险总项数
    public static final int CAR_MAINTAIN_TOTAL_TERM_NUM = 4;//维护车辆 维护项数
    public static final int CAR_LICENSE_TOTAL_TERM_NUM = 6;//维护车辆 行驶证总项数


    /**
     * Returns a new entity in which only the fields for editItem are set; every other field keeps
     * its default. Each value goes through String.valueOf, so a null argument is stored as the
     * text "null". If fewer values are passed than the case reads, the call throws
     * ArrayIndexOutOfBoundsException. An editItem that matches no case returns an entity with
     * nothing set.
     */
    public static CarEntity getCarEntity(int editItem, Object... values) {
        CarEntity carEntity = new CarEntity();
        switch (editItem) {
            case ActivityRequestCode.REQUEST_EDIT_CAR_PLATE:
                carEntity.setPlate(String.valueOf(values[0]));
                // The plate case needs two values: values[0] is the plate and values[1] is the
                // temp flag. If the text of values[1] is not an integer, Integer.parseInt throws
                // NumberFormatException.
                carEntity.setTemp(Integer.parseInt(String.valueOf(values[1])));
                break;
            case ActivityRequestCode.REQUEST_EDIT_CAR_FRAME_NO:
                carEntity.setCarFrameNo(String.valueOf(values[0]));
                break;
            case ActivityRequestCode.REQUEST_EDIT_CAR_NICK_NAME:
                carEntity.setNickName(String.valueOf(values[0]));
                break;
            case ActivityRequestCode.REQUEST_EDIT_CAR_ENGINES:
                carEntity.setEngine(String.valueOf(values[0]));
                break;
            case ActivityRequestCode.REQUEST_EDIT_CAR_DRIVING_FILE_NUMBER:
                carEntity.setDrivingFileNum(String.valueOf(values[0]));
                break;
            case ActivityRequestCode.REQUEST_INSURANCE_LIST:
                carEntity.setInsurance(String.valueOf(values[0]));
                break;
            case ActivityRequestCode.REQUEST_CODE_CAR_REGISTERED_TIME:
                carEntity.setRegister(String.valueOf(values[0]));
                break;
            case ActivityRequestCode.REQUEST_CODE_CAR_FIRST_INSURE_TIME:
                carEntity.setInsure(String.valueOf(values[0]));
                break;
            case ActivityRequestCode.REQUEST_CODE_CAR_FUEL_GRADE:
                carEntity.setGasno(String.valueOf(values[0]));
                break;
            case ActivityRequestCode.REQUEST_CODE_CAR_TYPE_CHOOSE:
                carEntity.setModelId(String.valueOf(values[0]));
                break;
            case ActivityRequestCode.REQUEST_CODE_CAR_AVATAR:
                carEntity.setIcon(String.valueOf(values[0]));
                break;
            // The city case also reads two values: values[0] becomes wzname and values[1] becomes
            // wzcode.
            case ActivityRequestCode.REQUEST_CODE_CHOOSE_CITY:
                carEntity.setWzname(String.valueOf(values[0]));
                carEntity.setWzcode(String.valueOf(values[1]));
                break;
            case ActivityRequestCode.REQUEST_CODE_CAR_SHAPE_CHOOSE:
                carEntity.setOutline(String.valueOf(values[0]));
                break;
            case ActivityRequestCode.REQUEST_CODE_CAR_OWNER:
                carEntity.setOwner(String.valueOf(values[0]));
                break;
        }
        return carEntity;
    }

    /**
     * Counts the non-empty fields in the group chosen by Type, divides by length, rounds to two
     * decimals and returns the result as a whole percentage. With Type CAR_LICENSE_TOTAL_TERM_NUM,
     * length 6 and four of the six license fields filled, the quotient is 4f/6, which rounds to
     * 0.67, giving "67%". A Type that matches no group leaves ratio at 0, so the method returns
     * "0".
     */
    public static String getFullRatio(CarEntity carEntity, int Type, int length) {
        int ratio = 0;
        if (Type == CAR_LICENSE_TOTAL_TERM_NUM) {
            // The license group checks six fields: plate, register, owner, frame number, engine
            // and driving-file number.
            if (MyTextUtils.isNotEmpty(carEntity.getPlate())) {//车牌
                ratio++;
            }
            if (MyTextUtils.isNotEmpty(carEntity.getRegister())) {//注册
                ratio++;
            }
            if (MyTextUtils.isNotEmpty(carEntity.getOwner())) {//所有者
                ratio++;
            }
            if (MyTextUtils.isNotEmpty(carEntity.getCarFrameNo())) {//车架号VIN
                ratio++;
            }
            if (MyTextUtils.isNotEmpty(carEntity.getEngine())) {//发动机号
                ratio++;
            }
            if (MyTextUtils.isNotEmpty(carEntity.getDrivingFileNum())) {//行驶证编号
                ratio++;
            }
        } else if (Type == CAR_INSURANCE_TOTAL_TERM_NUM) {
            // The insurance group checks four fields: company, expire time, city and last
            // insurance time.
            if (MyTextUtils.isNotEmpty(carEntity.getInsurance())) {//保险公司
                ratio++;
            }
            if (MyTextUtils.isNotEmpty(carEntity.getBxExpireTime())) {//过期时间
                ratio++;
            }
            if (MyTextUtils.isNotEmpty(carEntity.getBxCity())) {//保险城市
                ratio++;
            }
            if (MyTextUtils.isNotEmpty(carEntity.getBxLastTime())) {//最近保险时间
                ratio++;
            }
        } else if (Type == CAR_MAINTAIN_TOTAL_TERM_NUM) {
            // The maintenance group checks four fields: total mile, the "mlast" value, the last
            // mile time and the "mmile" value.
            if (MyTextUtils.isNotEmpty(carEntity.getTotalMile())) {//总里程
                ratio++;
            }
            if (MyTextUtils.isNotEmpty(carEntity.getMaintainMile())) {//保养里程时间
                ratio++;
            }
            if (MyTextUtils.isNotEmpty(carEntity.getLastMileTime())) {//最近保养里程时间
                ratio++;
            }
            if (MyTextUtils.isNotEmpty(carEntity.getMmile())) {//保养间隔里程时间
                ratio++;
            }
        }
        BigDecimal b1;
        // A zero quotient skips the string conversion. If length is 0, the float division gives
        // NaN or Infinity instead, Double.toString then produces text that the BigDecimal
        // constructor rejects, and the call throws NumberFormatException.
        if (0 == (float) ratio / length) {
            b1 = new BigDecimal("0.0");
        } else {
            // The float is widened to double before Double.toString, so 4f/6 becomes about
            // 0.66666669 rather than 0.6666667. Rounding to two places still yields 0.67.
            b1 = new BigDecimal(Double.toString((float) ratio / length));
        }
        BigDecimal b2 = new BigDecimal("1");
        // Dividing by one at scale 2 with HALF_UP only rounds the quotient to two decimals. For
        // example, 0.5 stays 0.50 and 0.666… becomes 0.67.
        double lv = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double v = lv * 100;
        // Only the zero case returns a bare "0" without a percent sign. Otherwise the cast to int
        // drops whatever fraction is left after the value is multiplied by 100.
        return ratio == 0 ? String.valueOf(0) : String.valueOf((int) v) + "%";
    }


    public boolean getisModifyCarAvatar() {
        return isModifyCarAvatar;
    }

    public String getUnModifyCarAvatarMsg() {
        return unModifyCarAvatarMsg;
    }

    public boolean getisModifyCarName() {
        return isModifyCarName;
    }

    public String getUnModifyCarNameMsg() {
        return unModifyCarNameMsg;
    }

    public boolean getisModifyOutline() {
        return isModifyOutline;
    }

    public String getUnModifyOutlineMsg() {
        return unModifyOutlineMsg;
    }

    public boolean getisModifyInsureCompany() {
        return isModifyInsureCompany;
    }

    public String getUnModifyInsureCompanyMsg() {
        return unModifyInsureCompanyMsg;
    }

    public boolean getisModifyInsureCity() {
        return isModifyInsureCity;
    }

    public String getUnModifyInsureCityMsg() {
        return unModifyInsureCityMsg;
    }

    public boolean getisModifyInsureTime() {
        return isModifyInsureTime;
    }

    public String getUnModifyInsureTimeMsg() {
        return unModifyInsureTimeMsg;
    }

    public boolean getisModifyAnnualExTime() {
        return isModifyAnnualExTime;
    }

    public String getUnModifyAnnualExTimeMsg() {
        return unModifyAnnualExTimeMsg;
    }

    public boolean getisModifyLastAnnualTime() {
        return isModifyLastAnnualTime;
    }

    public String getUnModifyAnnualLastTimeMsg() {
        return unModifyAnnualLastTimeMsg;
    }

    public boolean getisModifyRecentMile() {
        return isModifyRecentMile;
    }

    public String getUnModifyRecentMileMsg() {
        return unModifyRecentMileMsg;
    }

    public boolean getisModifyIntervalMile() {
        return isModifyIntervalMile;
    }

    public String getUnModifyIntervalMileMsg() {
        return unModifyIntervalMileMsg;
    }

    public boolean getisModifyRecentMileTime() {
        return isModifyRecentMileTime;
    }

    public String getUnModifyRecentMilTimeMsg() {
        return unModifyRecentMilTimeMsg;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getInsure() {
        return insure;
    }

    public void setInsure(String insure) {
        this.insure = insure;
    }


    public String getGasno() {
        return gasno;
    }

    public void setGasno(String gasno) {
        this.gasno = gasno;
    }


    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getTypeId() {
        return typeid;
    }

    public void setTypeId(String typeid) {
        this.typeid = typeid;
    }

    public String getDin() {
        return din;
    }

    public void setDin(String din) {
        this.din = din;
    }

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public int getBind() {
        return bind;
    }
    public int getVerifyState() {
        return verify_state;
    }

    public int getHasScoreRights() {
        return has_score_rights;
    }
    public String getAuthScore() {
        return auth_score;
    }

    public String getScoreDesc() {
        return score_desc;
    }

    public String getCarLicenseUrl() {
        return car_license_url;
    }

    public void setCarLicenseUrl(String carLicenseUrl) {
        this.car_license_url = carLicenseUrl;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns true only when the parsed "bind" value equals 1.
     */
    public boolean isBind() {
        return bind == IS_BIND;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public Integer getTemp() {
        return temp;
    }

    public void setTemp(Integer temp) {
        this.temp = temp;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getMaintainMile() {
        return maintainMile;
    }

    public void setMaintainMile(String maintainMile) {
        this.maintainMile = maintainMile;
    }

    public String getMmile() {
        return mmile;
    }

    public void setMmile(String mmile) {
        this.mmile = mmile;
    }

    /**
     * Returns true only when the value parsed from "notmodifymile" equals 1. An absent key gives
     * 0, and so false.
     */
    public boolean IsNotModifyMile() {
        return isModifyMile == 1;
    }

    public String getTipModifyMile() {
        return tipModifyMile;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public int getUserdefined() {
        return userdefined;
    }

    public void setUserdefined(int userdefined) {
        this.userdefined = userdefined;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBrandtype() {
        return brandtype;
    }

    public void setBrandtype(String brandtype) {
        this.brandtype = brandtype;
    }

    public String getWzcode() {
        return wzcode;
    }

    public void setWzcode(String wzcode) {
        this.wzcode = wzcode;
    }

    public String getWzname() {
        return wzname;
    }

    public void setWzname(String wzname) {
        this.wzname = wzname;
    }

    public String getNeedvin() {
        return needvin;
    }

    public void setNeedvin(String needvin) {
        this.needvin = needvin;
    }

    public String getNeedengine() {
        return needengine;
    }

    public void setNeedengine(String needengine) {
        this.needengine = needengine;
    }

    public String getNeedvfn() {
        return needvfn;
    }

    public void setNeedvfn(String needvfn) {
        this.needvfn = needvfn;
    }

    /**
     * Calling equals on the constant handles a null needengine and returns false instead of
     * throwing.
     */
    public boolean isNeedEngineNo() {
        return IS_NEED.equals(getNeedengine());
    }

    public boolean isNeedVin() {
        return IS_NEED.equals(getNeedvin());
    }

    public boolean isNeedVfn() {
        return IS_NEED.equals(getNeedvfn());
    }


    public int getOverallright() {
        return overallright;
    }

    public void setOverallright(int overallright) {
        this.overallright = overallright;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * If the superclass clone throws CloneNotSupportedException, the stack trace is printed and
     * the method returns null, so callers must check for null. A field-level copy would leave the
     * mCannotmodify list shared between the copy and the original.
     */
    @Override
    public Object clone() {
        CarEntity cloneObj = null;

        try {
            cloneObj = (CarEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneObj;
    }

    public String getRepairDec() {
        return repairdec;
    }

    public void setRepairDec(String repairdec) {
        this.repairdec = repairdec;
    }

    public String getLastMileTime() {
        return lastmiletime;
    }

    public void setLastMileTime(String lastmiletime) {
        this.lastmiletime = lastmiletime;
    }

    public String getLastUpdateMileTime() {
        return mileupdatetime;
    }

    public void setLastUpdateMileTime(String mileupdatetime) {
        this.mileupdatetime = mileupdatetime;
    }

    public String getBxCity() {
        return bxcity;
    }//保险城市

    public void setBxCity(String bxcity) {
        this.bxcity = bxcity;
    }

    public String getBxCityCode() {
        return bxcitycode;
    }//保险城市code

    public void setBxcode(String bxcode) {
        this.bxcitycode = bxcode;
    }

    public String getBxLastTime() {
        return bxlasttime;
    }//保险上次时间

    public void setBxLastTime(String bxlasttime) {
        this.bxlasttime = bxlasttime;
    }

    public String getBxExpireTime() {
        return bxexpiretime;
    }//保险过期时间

    /**
     * Despite its name, this method returns nothing. It turns each cannotmodify entry into a false
     * flag plus a stored message for the matching field. If the list is null or empty, nothing
     * changes.
     */
    public void getLimitItem() {
        if (getCannotmodify() == null || getCannotmodify().size() == 0) return;
        for (CannotModify cannotModify : getCannotmodify()) {
            // When an entry's field is empty according to MyTextUtils.isEmpty, the method returns
            // at once, so no entry after it is applied.
            if (MyTextUtils.isEmpty(cannotModify.field)) return;
            // The case labels are JSON keys, matching this class's @SerializedName names where one
            // exists. A key with no case is ignored, and if the same key appears twice, its later
            // message wins.
            switch (cannotModify.field) {
                // The avatar is locked by the key "path", not by "icon".
                case "path":
                    isModifyCarAvatar = false;
                    unModifyCarAvatarMsg = cannotModify.message;
                    continue;
                case "nickname":
                    isModifyCarName = false;
                    unModifyCarNameMsg = cannotModify.message;
                    continue;
                case "outline":
                    isModifyOutline = false;
                    unModifyOutlineMsg = cannotModify.message;
                    continue;
                case "plate":
                    isModifyPlate = false;
                    unModifyPlateMsg = cannotModify.message;
                    continue;
                // A "model" entry locks isModifyCarTypeName, the flag read by
                // getisModifyCarTypeName.
                case "model":
                    isModifyCarTypeName = false;
                    unModifyCarTypeNameMsg = cannotModify.message;
                    continue;
                case "gasno":
                    isModifyGasNo = false;
                    unModifyGasNoMsg = cannotModify.message;
                    continue;
                case "register":
                    isModifyregister = false;
                    unModifyregisterMsg = cannotModify.message;
                    continue;
                case "owner":
                    isModifyOwner = false;
                    unModifyOwnerMsg = cannotModify.message;
                    continue;
                case "vin":
                    isModifyVin = false;
                    unModifyVinMsg = cannotModify.message;
                    continue;
                case "engine":
                    isModifyEngine = false;
                    unModifyEngineMsg = cannotModify.message;
                    continue;
                case "vfn":
                    isModifyVfn = false;
                    unModifyVfnMsg = cannotModify.message;
                    continue;
                case "bxexpiretime":
                    isModifyInsureExpireTime = false;
                    unModifyInsureExpireTimeMsg = cannotModify.message;
                    continue;
                case "insurance":
                    isModifyInsureCompany = false;
                    unModifyInsureCompanyMsg = cannotModify.message;
                    continue;
                case "bxcity":
                    isModifyInsureCity = false;
                    unModifyInsureCityMsg = cannotModify.message;
                    continue;
                case "bxlasttime":
                    isModifyInsureTime = false;
                    unModifyInsureTimeMsg = cannotModify.message;
                    continue;
                // "mlast" is the key of maintainMile, and this case locks the recent-mile flag
                // that getisModifyRecentMile reports.
                case "mlast":
                    isModifyRecentMile = false;
                    unModifyRecentMileMsg = cannotModify.message;
                    continue;
                // "mmile" locks the interval-mile flag that getisModifyIntervalMile reports.
                case "mmile":
                    isModifyIntervalMile = false;
                    unModifyIntervalMileMsg = cannotModify.message;
                    continue;
                case "lastmiletime":
                    isModifyRecentMileTime = false;
                    unModifyRecentMilTimeMsg = cannotModify.message;
                    continue;
                case "nslasttime":
                    isModifyLastAnnualTime = false;
                    unModifyAnnualLastTimeMsg = cannotModify.message;
                    continue;
                case "nsexpiretime":
                    isModifyAnnualExTime = false;
                    unModifyAnnualExTimeMsg = cannotModify.message;
                    continue;
            }
        }


    }

    public void setBxExpireTime(String bxexpiretime) {
        this.bxexpiretime = bxexpiretime;
    }

    public String getNsExpireTime() {
        return nsexpiretime;
    }//年检过期时间

    public void setNsLastTime(String nslasttime) {
        this.nslasttime = nslasttime;
    }

    public String getNsLastTime() {
        return nslasttime;
    }//年检最近时间

    public void setNsExpireTime(String nsexpiretime) {
        this.nsexpiretime = nsexpiretime;
    }

    public boolean getisModifyPlate() {
        return isModifyPlate;
    }

    public void setisModifyPlate(boolean isModifyPlate) {
        this.isModifyPlate = isModifyPlate;
    }

    public boolean getisModifyVin() {
        return isModifyVin;
    }

    /**
     * In spite of its name, this setter writes isModifyVin, the flag read by getisModifyVin.
     */
    public void setisModifyDin(boolean isModifyVin) {
        this.isModifyVin = isModifyVin;
    }

    public boolean getisModifyEngine() {
        return isModifyEngine;
    }

    public void setisModifyEngine(boolean isModifyEngine) {
        this.isModifyEngine = isModifyEngine;
    }

    public boolean getisModifyregister() {
        return isModifyregister;
    }

    public void setisModifyregister(boolean isModifyregister) {
        this.isModifyregister = isModifyregister;
    }

    public boolean getisModifyVfn() {
        return isModifyVfn;
    }

    public void setisModifyVfn(boolean isModifyVfn) {
        this.isModifyVfn = isModifyVfn;
    }

    public boolean getisModifyOwner() {
        return isModifyOwner;
    }

    public void setisModifyOwner(boolean isModifyOwner) {
        this.isModifyOwner = isModifyOwner;
    }

    public boolean getisModifyTotalmile() {
        return isModifyTotalmile;
    }

    public boolean getisModifyCarTypeName() {
        return isModifyCarTypeName;
    }

    public void setisModifyTotalmile(boolean isModifyTotalmile) {
        this.isModifyTotalmile = isModifyTotalmile;
    }

    /**
     * Reports the flag that getLimitItem clears for "bxexpiretime" entries.
     */
    public boolean getisModifyInsureExTime() {
        return isModifyInsureExpireTime;
    }

    public String getUnModifyInsureExpireTimeMsg() {
        return unModifyInsureExpireTimeMsg;
    }

    public boolean getisModifyGasNo() {
        return isModifyGasNo;
    }

    public String getUnModifyGasNoMsg() {
        return unModifyGasNoMsg;
    }

    public String getUnModifyPlateMsg() {
        return unModifyPlateMsg;
    }

    public String getUnModifyVinMsg() {
        return unModifyVinMsg;
    }

    public String getUnModifyEngineMsg() {
        return unModifyEngineMsg;
    }

    public String getUnModifyregisterMsg() {
        return unModifyregisterMsg;
    }

    public String getUnModifyVfnMsg() {
        return unModifyVfnMsg;
    }

    public String getUnModifyOwnerMsg() {
        return unModifyOwnerMsg;
    }

    public String getUnModifyTotalmileMsg() {
        return unModifyTotalmileMsg;
    }

    public String getUnModifyCarTypeNameMsg() {
        return unModifyCarTypeNameMsg;
    }

    /**
     * Returns the live list rather than a copy, so any change to it alters what a later
     * getLimitItem call applies.
     */
    public ArrayList<CannotModify> getCannotmodify() {
        return mCannotmodify;
    }

    public String getcannotdeletecar() {
        return cannotdeletecar;
    }

    /**
     * Each instance is one server restriction: field holds the JSON key of the locked field, and
     * message holds the text that getLimitItem stores for it. Because this is a non-static inner
     * class, each instance also keeps a reference to an enclosing CarEntity.
     */
    public class CannotModify implements Serializable {
        @SerializedName("field")
        public String field;
        @SerializedName("message")
        public String message;

    }
}
