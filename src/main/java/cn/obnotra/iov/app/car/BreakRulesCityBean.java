/*
 * Gson-mapped rule set for one city that tells which vehicle fields a violation query there needs,
 * and how much of each. The need flags are "1" strings, and the whole-value flags are "0" strings.
 * Each helper compares a constant to the field, so a null field reads as false.
 */
package cn.obnotra.iov.app.car;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BreakRulesCityBean implements Serializable {

    private static final long serialVersionUID = -573996538575965966L;
    /**
     * 城市标识
     */
    public String abbr;

    /**
     * 城市Code
     */
    public String city_code;

    /**
     * 城市名称
     */
    public String city_name;

    /**
     * 车辆号牌类型
     * 0 车牌号需完整输入
     * 1 车牌号车牌不完整仅需要输入车牌号码字母个数号码
     */
    public String searchtype;

    /**
     * 是否需要发动机号
     */
    public String engine;

    /**
     * 发动机号是否需要车辆的某几位
     * engine参数值为1，enginno参数才有值
     * 0 已传全部发动机号 1 需要后六位 2 需要后八位
     */
    public String engineno;

    /**
     * 是否需要车辆登记证
     */
    @SerializedName("classa")
    public String Class;

    /**
     * 车辆登记证是否需要整个数据
     * Class参数值为1 classno参数才有值
     * 0 已传数据 1 需要后六位
     */
    public String classno;

    /**
     * 车辆的识别号（车架号）
     * 0 已传数据 1 需要后六位
     */
    public String regist;

    /**
     * 车辆的识别号（车架号）是否需要车辆的某几位
     * regist参数值为1，registno参数才有值
     */
    public String registno;

    /**
     * 检验码是否需要输入
     */
    public String verify;

    public boolean isNeedEngineNo(){
        return "1".equals(engine);
    }

    /**
     * "0" means the whole engine number is sent. Per the field notes, "1" and "2" ask for the last
     * six or eight characters.
     */
    public boolean isNeedWholeEngineNo() {
        return "0".equals(engineno);
    }

    public boolean isNeedClassNo() {
        return "1".equals(Class);
    }

    public boolean isNeedWholeClassNo() {
        return "0".equals(classno);
    }

    public boolean isNeedRegistNo() {
        return "1".equals(regist);
    }

    public boolean isNeedWholeRegistNo() {
        return "0".equals(registno);
    }

    public boolean isNeedVerifyNo(){
        return "1".equals(verify);
    }

    /**
     * Keeps the identity hash from Object, consistent with the inherited identity equals.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
