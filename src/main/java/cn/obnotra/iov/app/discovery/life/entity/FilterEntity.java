/*
 * Wraps a single filter string behind a getter and setter; it starts null.
 */
package cn.obnotra.iov.app.discovery.life.entity;

public class FilterEntity {
    private String mFilter;

    public String getFilter() {
        return mFilter;
    }

    public void setFilter(String filter) {
        mFilter = filter;
    }
}
