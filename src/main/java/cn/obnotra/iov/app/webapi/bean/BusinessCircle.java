/*
 * Adds a distance to a business circle record and supplies a comparator that sorts records by that
 * distance, smallest first.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.util.Comparator;

public class BusinessCircle extends BusinessCircleValue {

    /**
     * Starts at 0, so records whose distance was never set sort ahead of any positive distance.
     */
    public double distance = 0;

    public static final class DistanceComparator implements Comparator<BusinessCircle> {
        @Override
        public int compare(BusinessCircle object1, BusinessCircle object2) {
            if (object1.distance == object2.distance) {
                return 0;
            } else if (object1.distance > object2.distance) {
                return 1;
            } else {
                return -1;
            }
        }

    }

}
