/*
 * Holds a user's chosen province and city, each as a code, a name and an int index.
 */
package cn.obnotra.iov.app.bean;

public class UserCityBean {
    public String userProvinceCode;
    public String userCityCode;
    public String userProvinceName;
    public String userCityName;
    public int userProvinceIndex;
    public int userCityIndex;
}
