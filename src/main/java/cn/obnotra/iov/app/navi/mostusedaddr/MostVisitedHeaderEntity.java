/*
 * Empty marker row added once before the first resolved recommendation.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

/**
 * desc: 常用地址头布局数据
 */
public class MostVisitedHeaderEntity {

    public MostVisitedHeaderEntity() {
    }
}
