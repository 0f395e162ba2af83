/*
 * Map marker that carries the ParkingInfo it was drawn from and a selected flag;
 * ParkingMapFragment uses the flag to choose between the large and small icon and to ignore clicks
 * on the marker that is already selected.
 */
package cn.obnotra.iov.app.home.parking;

import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;

public class ParkingMarker extends PeldenoMapMarker {

    private ParkingInfo mParkingInfo;
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ParkingInfo getParkingInfo() {
        return mParkingInfo;
    }

    public void setParkingInfo(ParkingInfo parkingInfo) {
        this.mParkingInfo = parkingInfo;
    }
}
