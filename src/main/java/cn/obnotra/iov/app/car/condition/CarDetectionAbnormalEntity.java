/*
 * Adds a display title, a drawable resource id and a pType string to a condition check item.
 */
package cn.obnotra.iov.app.car.condition;

import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

/**
 * 检测异常项。
 */
public class CarDetectionAbnormalEntity extends GetCarConditionTask.CommonItem.Item{
    public String title;

    public int drawable;

    public String pType;



}
