/*
 * Holds the home and company addresses, their display travel-time strings and the id for one list
 * row. The activity rewrites both time strings in place once route searches finish.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

import java.io.Serializable;

public class HomeAndCompEntity implements Serializable {

    public NaviAddrInfo homeInfo;
    public String toHomeTime = "";
    public NaviAddrInfo compInfo;
    public String toCompTime = "";
    public String mCid;

    public HomeAndCompEntity(NaviAddrInfo home, NaviAddrInfo comp, String homeTime, String compTime, String cid) {
        homeInfo = home;
        compInfo = comp;
        toHomeTime = homeTime;
        toCompTime = compTime;
        mCid = cid;

    }
}
