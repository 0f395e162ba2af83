/*
 * Holds drive-event statistics: a total given as text and the list of events.
 */
package cn.obnotra.iov.app.car.track.data;

import cn.obnotra.iov.app.webapi.entity.DriveAction;

import java.util.ArrayList;

public class DriveActionStatisticsData {
    public String total;
    public ArrayList<DriveAction> eventlist;
}
