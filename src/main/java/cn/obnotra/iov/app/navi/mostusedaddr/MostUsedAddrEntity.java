/*
 * Holds one row of the address list: the address data, whether it is a saved common address (true)
 * or a recommendation (false), and the car id.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

import java.io.Serializable;

/**
 * desc: 常用地址实体类
 */
public class MostUsedAddrEntity implements Serializable {

    public NaviAddrInfo addrInfo;
    public boolean isFavor;
    public String cid;

    public MostUsedAddrEntity(NaviAddrInfo addrInfo, boolean isFavor, String cid) {
        this.addrInfo = addrInfo;
        this.isFavor = isFavor;
        this.cid = cid;
    }
}
