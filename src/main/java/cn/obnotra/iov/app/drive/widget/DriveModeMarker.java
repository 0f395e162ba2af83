package cn.obnotra.iov.app.drive.widget;

import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;

/**
 * Map marker with three plain fields: a list position, a selected flag and an address. The setters
 * store values for the matching getters; setAdd sets the value that getAddress returns.
 */
public class DriveModeMarker extends PeldenoMapMarker { // 驾驶模式下的地图标记点

    private String mAddress;

    private int mPosition;

    private boolean mSelected;

    public void setPosition(int position) {
        this.mPosition = position;
    }


    public int getPosition() {
        return mPosition;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setAdd(String address) {
        this.mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }

}
