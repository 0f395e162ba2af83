/*
 * Serializable wrapper that holds only the rank page URL string.
 */
package cn.obnotra.iov.app.discovery.activity.model;

import java.io.Serializable;

public class IntroRankEntity implements Serializable {
    public String rankurl; //活动排名的跳转url
}
