/*
 * Parking lot record with position and counts, plus a comparator that orders lots by their left
 * count.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.util.Comparator;

public class ParkingInfo{

    public String name;
    public String adress;
    public double lat;
    public double lng;
    public String distence;
    public int remind;
    public int total;
    public int left;
    public String park;

    public static final class ParkingInfoComparator implements Comparator<ParkingInfo>{
        @Override
        public int compare(ParkingInfo object1, ParkingInfo object2) {
            // Sorts in ascending order of left, so the lot with the fewest left comes first; for
            // example, left 3 against left 7 returns -1.
            if(object1.left == object2.left){
                return 0;
            }
            else if(object1.left > object2.left){
                return 1;
            }
            else{
                return -1;
            }
        }

    }

}
