/*
 * Serializable model of one public service: its id, name, an "add" pop-up flag and a list of tags.
 * isNeedPop treats a missing, empty or "0" flag as needing the pop-up. getServiceTags drops every
 * tag whose ftype is 0 from the stored list before returning it. ServiceTag is a non-static inner
 * class, so each instance is tied to an enclosing PublicServiceInfo.
 */
package cn.obnotra.iov.app.publics.model;

import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PublicServiceInfo implements Serializable {

    /**
     * 服务id
     */
    public String serviceid;
    /**
     * 服务名称
     */
    public String servicename;
    /**
     * 公众号 “添加” 弹出窗标志，为空或 "0" 时 isNeedPop() 返回 true
     */
    private String serviceNeedPop = null;
    /**
     * 标签
     */
    private ArrayList<ServiceTag> tag = null;

    public boolean isNeedPop() {
        return MyTextUtils.isEmpty(serviceNeedPop) || "0".equals(serviceNeedPop);
    }

    public ArrayList<ServiceTag> getServiceTags() {
        /**
         * 过滤掉 ftype = 0 的 tag
         */
        if (tag != null && tag.size() > 0) {
            // The loop walks a copy so that removing from tag while iterating does not throw
            // ConcurrentModificationException.
            ArrayList<ServiceTag> serviceTags = new ArrayList<PublicServiceInfo.ServiceTag>(tag);
            for (ServiceTag serviceTag : serviceTags) {
                if (serviceTag != null && serviceTag.ftype == 0) {
                    // Removal changes the field itself, so the filtering is permanent; null
                    // elements are kept.
                    tag.remove(serviceTag);
                }
            }
        }
        // Returns the stored list object, not a copy, and null when no tags were set.
        return tag;
    }

    public class ServiceTag implements Serializable {

        /**
         * tagId
         */
        public String tagid;
        /**
         * tag名称
         */
        public String tagname;
        /**
         * 是否需要权限管理（-1 无 0 不需要 1 需要）
         */
        public int hasauth = -1;

        /**
         * Only 1 means authorisation is needed; the default -1 and 0 both return false.
         */
        public boolean needAuth() {
            return hasauth == 1;
        }

        /**
         * tag 类型
         */
        public int ftype;

        /**
         * 服务id
         */
        public String serviceid;
        /**
         * 服务名称
         */
        public String sname;
        /**
         * 服务描述
         */
        public String sdes;
        /**
         * url跳转地址
         */
        public String url;

    }
}
