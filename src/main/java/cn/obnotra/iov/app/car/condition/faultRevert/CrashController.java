/*
 * Builds and draws the crash-playback map overlay from a list of CrashNode track points. dealData
 * stores the list, and parserData sorts markers into three maps: plain points, boards, and
 * selection markers. drawAll then draws the track line and pushes every stored marker to the map
 * manager, so dealData must run first. updateSelectNode later swaps the selection markers to
 * follow the chosen node.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.content.Context;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrashController implements CrashPlayBackHandler<CrashNode> {

    /**
     * Marker kinds passed to MarkerBuilder; each value also becomes the marker's type string,
     * which clearMapMarkers uses to remove markers of one kind.
     */
    public static final int MARKER_NORMAL = 1;
    public static final int MARKER_CAR_BOARD = 2;
    public static final int MARKER_TIME_BOARD = 3;
    public static final int MARKER_SELECT = 4;
    public static final int MARKER_SELECT_TIME = 5;
    public static final int MARKER_SELECT_CAR_BOARD = 6;

    private Context mContext;
    private PeldenoMapManager mMapManager;

    List<CrashNode> mList = new ArrayList<CrashNode>();

    /**
     * CrashNode keeps Object equality, so these maps are keyed by instance; a lookup only hits
     * with the exact copy that was stored.
     */
    HashMap<CrashNode, PeldenoMapMarker> mNodes = new HashMap<CrashNode, PeldenoMapMarker>();
    HashMap<CrashNode, PeldenoMapMarker> mSpecial = new HashMap<CrashNode, PeldenoMapMarker>();
    HashMap<CrashNode, PeldenoMapMarker> mTimeBoards = new HashMap<CrashNode, PeldenoMapMarker>();

    /**
     * Copies of the crash node and the current selection; mSelectTime stays null until the first
     * updateSelectNode call.
     */
    private CrashNode mCarBoard;
    private CrashNode mSelectNode;
    private CrashNode mSelectTime;

    public CrashController(Context context, PeldenoMapManager mapManager) {
        mContext = context;
        mMapManager = mapManager;
    }

    @Override
    public CrashNode getCarBoard() {
        return mCarBoard;
    }

    @Override
    public void dealData(List<CrashNode> carLists) {
        if (carLists != null) {
            mList = carLists;
            parserData();
        }
    }

    @Override
    public void drawAll() {
        drawTrack();
        drawNode();
        drawSpecialNode();
        drawSpeedBoard();
    }

    @Override
    public void updateSelectNode(CrashNode node) {

        // 选中点更新
        PeldenoMapMarker oldSelectTime = mSpecial.get(mSelectNode);
        // For an ordinary point, the existing select marker is moved to that point and re-keyed
        // under a fresh copy, so the next call finds it through mSelectNode.
        if (!node.isCrashNode()) {
            if (oldSelectTime != null) {
                oldSelectTime.setLatLng(node.location);
                mSpecial.remove(mSelectNode);

            }
            mSelectNode = node.copyNode();
            mSpecial.put(mSelectNode, oldSelectTime);

            mMapManager.updateOverlayItem(oldSelectTime);
        } else {
            if (oldSelectTime != null) {
                // A crash point removes every map marker of the select marker's type instead of
                // moving it.
                mMapManager.clearMapMarkers(oldSelectTime.getType());
            }
        }

        // 选中时间更新
        PeldenoMapMarker oldCrash = mSpecial.get(mSelectTime);
        // Drops the previous time board; on the first call mSelectTime is null, mSpecial.get(null)
        // finds nothing and nothing is removed.
        if (oldCrash != null) {
            mSpecial.remove(mSelectTime);
            mMapManager.clearMapMarkers(oldCrash.getType());
        }

        // Ordinary points get a select-time board and the crash point gets a select-car-board;
        // addMarker stores it in mSpecial before it is added to the map.
        if (!node.isCrashNode()) {
            mSelectTime = node.copyNode();
            addMarker(mSelectTime, MARKER_SELECT_TIME);
            mMapManager.addOverlayItem(mSpecial.get(mSelectTime));
        } else {
            mSelectTime = node.copyNode();
            addMarker(mSelectTime, MARKER_SELECT_CAR_BOARD);
            mMapManager.addOverlayItem(mSpecial.get(mSelectTime));
        }
    }

    /**
     * The maps are cleared here first, so repeated calls replace the earlier markers. If several
     * crash nodes exist, mCarBoard and mSelectNode end up on the last one.
     */
    public void parserData() {
        mNodes.clear();
        mSpecial.clear();
        mTimeBoards.clear();
        for (CrashNode mNode : mList) {
            if (mNode != null) {
                // Example: [A type 2, C crash, B board] puts A and B in mNodes, and both B's speed
                // board and C's car board in mTimeBoards. C's two select markers go in mSpecial;
                // crash nodes get no plain marker.
                if (mNode.type != CrashNode.TYPECRASH) {
                    addMarker(mNode, MARKER_NORMAL);
                }

                if (mNode.type == CrashNode.TYPECRASH) {
                    // Separate copies give mCarBoard and mSelectNode distinct keys, so the
                    // select-car-board and select markers both fit in mSpecial.
                    mCarBoard = mNode.copyNode();
                    mSelectNode = mNode.copyNode();

                    addMarker(mCarBoard, MARKER_CAR_BOARD);
                    addMarker(mCarBoard, MARKER_SELECT_CAR_BOARD);
                    addMarker(mSelectNode, MARKER_SELECT);
                } else if (mNode.type == CrashNode.TYPEBOARD) {
                    addMarker(mNode, MARKER_TIME_BOARD);
                }
            }
        }
    }

    public void drawTrack() {
        if (mList != null && mList.size() > 0) {
            int size = mList.size();
            List<PeldenoMapLatLng> points = new ArrayList<PeldenoMapLatLng>();
            for (int i = 0; i < size; i++) {
                CrashNode tmp = mList.get(i);
                // Points without a location are skipped. The old line is cleared before the new
                // one is drawn, and an empty list leaves any old line in place.
                if (tmp.location != null) {
                    points.add(tmp.location);
                }
            }
            PeldenoMapLineOptions options = new PeldenoMapLineOptions()
                    .points(points).isDottedLine(false);

            mMapManager.clearLine();
            mMapManager.drawLine(options);
        }
    }

    public void drawNode() {

        mMapManager.addOverlayItem(mNodes.values().toArray(
                new PeldenoMapMarker[mNodes.values().size()]));
    }

    public void drawSpecialNode() {
        mMapManager.addOverlayItem(mSpecial.values().toArray(
                new PeldenoMapMarker[mSpecial.values().size()]));
    }


    public void drawSpeedBoard() {
        mMapManager.addOverlayItem(mTimeBoards.values().toArray(
                new PeldenoMapMarker[mTimeBoards.values().size()]));
    }

    /** ----------------------------------BASE---------------------------- */

    private void addMarker(CrashNode node, int markType) {

        MarkerBuilder mBuilder = MarkerBuilder.create();
        PeldenoMapMarker marker = mBuilder.buildMarker(node, markType);

        // buildMarker returns null when the node has no location, so such a node gets no marker in
        // any map.
        if (marker != null) {
            switch (markType) {
                case MARKER_CAR_BOARD:
                    mTimeBoards.put(node, marker);
                    break;
                case MARKER_NORMAL:
                    mNodes.put(node, marker);
                    break;
                case MARKER_SELECT:
                    mSpecial.put(node, marker);
                    break;
                case MARKER_TIME_BOARD:
                    mTimeBoards.put(node, marker);
                    break;
                // 根据时间选中.
                case MARKER_SELECT_CAR_BOARD:
                case MARKER_SELECT_TIME:
                    mSpecial.put(node, marker);
                    break;
            }
        }
    }

}
