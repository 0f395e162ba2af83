/*
 * Marks the first list row, the most-used header, and carries the same id.
 */
package cn.obnotra.iov.app.navi.confirmdest;

public class MostUsedHeaderEntity {

    public String mCid;

    public MostUsedHeaderEntity(String cid) {
        mCid = cid;
    }
}
