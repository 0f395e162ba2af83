/*
 * Stateless marker placed before the search-history rows in the list.
 */
package cn.obnotra.iov.app.navi.confirmdest;

public class RecentSearchHeaderEntity {

    public RecentSearchHeaderEntity() {
    }
}
