/*
 * Lets an implementer say whether it is a stats page and supply its stats info.
 */
package cn.obnotra.iov.statistics;

public interface PageStatsInterface {

    boolean isStatsPage();

    String[] getStatsPageInfo();

}
