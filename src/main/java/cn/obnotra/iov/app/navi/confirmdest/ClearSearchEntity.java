/*
 * Row marker for clearing search history; empty is true when no history exists.
 */
package cn.obnotra.iov.app.navi.confirmdest;

public class ClearSearchEntity {
    public boolean empty;

    public ClearSearchEntity(boolean isEmpyt) {
        empty = isEmpyt;
    }
}
