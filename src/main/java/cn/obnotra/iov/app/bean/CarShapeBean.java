/*
 * Plain holder for a car model's two string fields and whether it is selected.
 */
package cn.obnotra.iov.app.bean;

/**
 * 车辆模型bean对象
 */

public class CarShapeBean {
    public String caroutline;
    public String carhalo;
    //是否是选中的
    public boolean isChecked;

}
