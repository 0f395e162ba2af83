package cn.obnotra.iov.app.webview.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a car id and a list of violation entries, each a serializable record of id, date, place,
 * action, points, fine and handled status, all as strings.
 */
public class CarViolationData {

    public String cid;
    public ArrayList<ListData> lists;

    public final static class ListData implements Serializable {
        public String id;
        public String date;
        public String area;
        public String act;
        public String fen;
        public String money;
        public String handled;
    }
}
