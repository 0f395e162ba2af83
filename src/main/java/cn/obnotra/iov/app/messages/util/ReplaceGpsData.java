/*
 * Carries the GPS placeholder keywords found in a message and the coordinates read for them; each
 * point prints as "lat, lng".
 */
package cn.obnotra.iov.app.messages.util;

import java.util.ArrayList;

public class ReplaceGpsData {
    public ArrayList<String> gpsKeywords;
    public ArrayList<GpsPoint> gpsPoints;

    public static class GpsPoint {
        public double lat;
        public double lng;

        @Override
        public String toString() {
            return lat + ", " + lng;
        }
    }
}
