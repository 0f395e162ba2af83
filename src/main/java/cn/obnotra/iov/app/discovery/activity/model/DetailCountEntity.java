/*
 * Serializable holder that pairs an activity id with its thumb-up, scan and comment counts.
 */
package cn.obnotra.iov.app.discovery.activity.model;

import java.io.Serializable;

public class DetailCountEntity implements Serializable {

    public long activityId;
    public int  thumbUpNumber;
    public int  thumbUpStatus;
    public int  scanNumber;
    public int  commentNumber;
}
