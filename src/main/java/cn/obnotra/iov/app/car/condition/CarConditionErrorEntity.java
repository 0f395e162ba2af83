package cn.obnotra.iov.app.car.condition;

import java.io.Serializable;

/**
 * One failed check item of a condition snapshot (part of CarConditionScoreModel, hence
 * Serializable).
 */
public class CarConditionErrorEntity implements Serializable {
    /** 检测项名称 */
    public String name;
    /** 异常说明 */
    public String des;
}
