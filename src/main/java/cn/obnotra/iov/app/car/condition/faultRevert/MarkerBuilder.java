/*
 * Turns a CrashNode and one of CrashController's marker kinds into a map marker. Plain and select
 * points use drawable icons centered on the location. Board kinds inflate a layout whose speed
 * text shows kmph truncated to an integer. Each z-index is a node index plus a priority, so at
 * similar indices select boards draw above car boards, which draw above speed boards, select
 * points and plain points.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.mitenix.peldeno3.R;

public class MarkerBuilder {
    /**
     * Z-index offsets per marker kind, added to the node index: a node with zIndex 5 gets 105 as a
     * select point and 405 as a select board.
     */
    public static final int PRIORITY_000 = 0;
    public static final int PRIORITY_100 = 100;
    public static final int PRIORITY_200 = 200;
    public static final int PRIORITY_300 = 300;
    public static final int PRIORITY_400 = 400;

    /**
     * x and y values passed to setAnchor.
     */
    private static final float[] MARKER_RIGHT = new float[]{1, 1};
    private static final float[] MARKER_CENTER = new float[]{0.5f, 0.5f};
    private static final float[] MARKER_BOTTOM = new float[]{0.5f, 1.0f};

    public static MarkerBuilder create() {
        return new MarkerBuilder();
    }

    public PeldenoMapMarker buildMarker(CrashNode node, int markType) {
        PeldenoMapMarker marker = null;
        // A null node, a null location or an unknown kind yields null, which CrashController
        // treats as no marker.
        if (node != null && node.location != null) {
            PeldenoMapMarker baseMarker = new PeldenoMapMarker();
            baseMarker.setLatLng(node.location);

            int res = 0;
            switch (markType) {
                case CrashController.MARKER_TIME_BOARD:
                    // Speed boards are offset by bIndex, while every other kind uses zIndex.
                    marker = creakMarkerForView(node.location,
                            node.bIndex + PRIORITY_200,
                            (int) node.kmph + "",
                            MARKER_RIGHT,
                            markType, R.layout.item_crash_speed_board);
                    break;
                case CrashController.MARKER_NORMAL:
                    res = R.drawable.icon_detction_crash_node_s;
                    marker = creakMarkerForId(node.location,
                            node.zIndex
                                    + PRIORITY_000, res, MARKER_CENTER,
                            markType);
                    break;
                case CrashController.MARKER_SELECT:
                    res = R.drawable.icon_detction_crash_node_b;
                    marker = creakMarkerForId(node.location,
                            node.zIndex + PRIORITY_100,
                            res, MARKER_CENTER, markType);
                    break;
                case CrashController.MARKER_CAR_BOARD:
                    marker = creakMarkerForView(node.location,
                            node.zIndex + PRIORITY_300,
                            (int) node.kmph + "",
                            MARKER_RIGHT,
                            markType, R.layout.item_crash_main_board);
                    break;
                case CrashController.MARKER_SELECT_TIME:
                    marker = creakMarkerForView(node.location,
                            node.zIndex + PRIORITY_400,
                            (int) node.kmph + "",
                            MARKER_RIGHT,
                            markType, R.layout.item_crash_speed_select_board);
                    break;
                case CrashController.MARKER_SELECT_CAR_BOARD:
                    marker = creakMarkerForView(node.location,
                            node.zIndex + PRIORITY_400,
                            (int) node.kmph + "",
                            MARKER_RIGHT,
                            markType, R.layout.item_crash_main_select_board);
                    break;

                default:
                    break;
            }
        }
        return marker;
    }

    private PeldenoMapMarker creakMarkerForId(PeldenoMapLatLng location,
                                             int zIndex, int resId, float[] anchor, int markType) {

        PeldenoMapMarker marker = null;
        // resId 0 also yields null; every icon case sets a nonzero drawable before calling.
        if (location != null && resId != 0) {
            marker = new PeldenoMapMarker();
            marker.setLatLng(location);
            marker.setZIndex(zIndex);
            marker.setMarkerSrcId(resId);
            // The kind is stored as a decimal string, for example "4" for MARKER_SELECT.
            marker.setType(markType + "");
            marker.setAnchor(anchor[0], anchor[1]);
        }
        return marker;
    }

    private PeldenoMapMarker creakMarkerForView(PeldenoMapLatLng location,
                                               int zIndex, String speed, float[] anchor, int markType, int layout) {

        // Inflated with the application context and no parent, so no fragment or activity is
        // needed. The layout must contain a TextView with id speed, or setText throws.
        Context mContext = PeldenoApplication.getInstance()
                .getApplicationContext();

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View tmp = mInflater.inflate(layout, null);
        TextView mText = (TextView) tmp.findViewById(R.id.speed);
        mText.setText(speed);

        PeldenoMapMarker marker = new PeldenoMapMarker();
        marker.setLatLng(location);
        marker.setZIndex(zIndex);
        marker.setType(markType + "");
        marker.setMarkerView(tmp);

        // Unlike the icon path, this one never returns null.
        marker.setAnchor(anchor[0], anchor[1]);
        return marker;
    }

}
