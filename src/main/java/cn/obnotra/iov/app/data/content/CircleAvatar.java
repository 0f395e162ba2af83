/*
 * Stores, per group, a local path to a circle avatar image and a status saying whether that image
 * is complete, incomplete or not yet created. Only the exact complete value passes
 * isImageComplete.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

@Table(idColumnName ="_id", tableName = "circle_avatar")
public class CircleAvatar extends TableContent  {

    public static final String IMAGE_STATUS_COMPLETE = "complete";
    public static final String IMAGE_STATUS_INCOMPLETE = "incomplete";
    public static final String IMAGE_STATUS_UNCREATED = "uncreated";

    @Column(name = "group_id")
    public String groupId = "";
    @Column(name = "custom_local_url")
    public String customLocalUrl = "";
    @Column(name = "image_status")
    public String imageStatus = "";


    public boolean isImageComplete() {
        return IMAGE_STATUS_COMPLETE.equals(imageStatus);
    }
}
