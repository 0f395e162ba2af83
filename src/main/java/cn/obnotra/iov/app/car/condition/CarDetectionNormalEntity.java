/*
 * A Serializable holder for a normal check's title, drawable id, pType and data string.
 */
package cn.obnotra.iov.app.car.condition;

import java.io.Serializable;

/**
 * 检测正常项。
 */
public class CarDetectionNormalEntity implements Serializable{

    public String title;

    public int drawable;

    public String pType;

    public String data;



}
