/*
 * Serializable score model: an overall score and description plus six per-category details, each
 * holding a status, a numeric score and its list of error entries.
 */
package cn.obnotra.iov.app.car.condition;

import java.io.Serializable;
import java.util.List;

public class CarConditionScoreModel implements Serializable {

    public String score;
    public String des;

    public ItemDetail cs;
    public ItemDetail xh;
    public ItemDetail sj;
    public ItemDetail dl;
    public ItemDetail xc;
    public ItemDetail dp;

    public static final class ItemDetail implements Serializable {
        public String status;
        public int score;
        public List<CarConditionErrorEntity> items;
    }
}
