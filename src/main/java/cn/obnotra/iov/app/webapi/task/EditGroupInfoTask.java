/*
 * Sends a group's edited details as a POST to the group-detail endpoint, with user and session ids
 * as query parameters. The body is a plain map filled by BodyJOBuilder, whose setters each write
 * fixed keys and return the builder for chaining. getBodyJO hands that same map to the
 * constructor. Only keys whose setter was called appear in the body, so a caller can send just the
 * fields being changed. Pictures and labels are first converted into GroupPic and GroupLabel lists
 * before going into the map.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑群详情
 */
public class EditGroupInfoTask extends AppServerRequest<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO> {

    /**
     * bodyJO is normally BodyJOBuilder.getBodyJO(). The response type adds no fields to the base
     * AppServerResJO.
     */
    public EditGroupInfoTask(QueryParams queryParams, Map<String, Object> bodyJO,
                             AppServerTaskCallback<QueryParams, Map<String, Object>, ResJO> appServerTaskCallback) {
        super(Method.POST, GroupAppServerUrl.EDIT_GROUP_DETAIL, queryParams, true, bodyJO, ResJO.class, appServerTaskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {

    }


    public static class BodyJOBuilder implements Serializable {

        /**
         * getBodyJO returns this map itself, not a copy, so builder calls made after the map is
         * passed to a task still change it.
         */
        private final Map<String, Object> mBodyJO;

        public BodyJOBuilder() {
            mBodyJO = new HashMap<>();
        }

        public static BodyJOBuilder create() {

            return new BodyJOBuilder();
        }

        public Map<String, Object> getBodyJO() {
            return mBodyJO;
        }

        /**
         * Calling a setter twice replaces the earlier value under the same key.
         */
        public BodyJOBuilder groupId(String groupId) {
            mBodyJO.put("gid", groupId);

            return this;
        }

        public BodyJOBuilder groupName(String groupName) {
            mBodyJO.put("gname", groupName);

            return this;
        }


        /**
         * The location string is written under both gaddress and glocation, and latitude and
         * longitude are autoboxed to Double in the map.
         */
        public BodyJOBuilder groupAddress(double latitude, double longitude, String location, String cityName, String cityCode) {
            mBodyJO.put("gaddress", location);
            mBodyJO.put("glocation", location);
            mBodyJO.put("glat", latitude);
            mBodyJO.put("glng", longitude);
            mBodyJO.put("cityname", cityName);
            mBodyJO.put("citycode", cityCode);

            return this;
        }
        public BodyJOBuilder groupPublic(String groupPublic) {
            mBodyJO.put("ispublic", groupPublic);

            return this;
        }
        public BodyJOBuilder groupCheck(String isCheck) {
            mBodyJO.put("needcheck", isCheck);

            return this;
        }
        public BodyJOBuilder groupDX(String isDx) {
            mBodyJO.put("dxhuo_switch", isDx);

            return this;
        }
        public BodyJOBuilder groupDesc(String desc) {
            mBodyJO.put("gdes", desc);

            return this;
        }
        /**
         * HashMap accepts a null value, so a null gback is stored under the key rather than
         * dropped.
         */
        public BodyJOBuilder groupBack(String gback) {
            //允许空值
            mBodyJO.put("gback", gback);

            return this;
        }
        /**
         * Each non-null image becomes a GroupPic whose order is its index in the input list, so
         * skipped nulls leave gaps: for [a, null, b] the orders are 0 and 2. The list itself must
         * not be null, since size() is called on it.
         */
        public BodyJOBuilder groupImages(ArrayList<UserImageRequest> imageArrayList) {
            List<GroupPic> pics = new ArrayList<GroupPic>();
            int count = imageArrayList.size();
            for (int i = 0; i < count; i++) {
                UserImageRequest req = imageArrayList.get(i);
                if (null != req) {
                    GroupPic p = new GroupPic(req.album_url, i, req.is_head);
                    pics.add(p);
                }
            }

            mBodyJO.put("gpic", pics);
            return this;
        }

        /**
         * Only labelid is copied from each Label. An empty list still puts an empty glabel list,
         * and a null list throws when iterated.
         */
        public BodyJOBuilder groupTag(List<Label> labelList) {
            List<GroupLabel> labelArrayList = new ArrayList<GroupLabel>();

            for (Label l : labelList) {
                GroupLabel tag = new GroupLabel();
                tag.labelid = l.labelid;
                labelArrayList.add(tag);
            }

            mBodyJO.put("glabel", labelArrayList);
            return this;
        }
        public BodyJOBuilder groupGxSwitch(String gxSwitch) {
            mBodyJO.put("gx_switch", gxSwitch);

            return this;
        }
    }

    /**
     * One picture entry of the gpic list. isheading holds 1 or 0 in place of the boolean flag.
     */
    public static class GroupPic {

        public int order;
        public String url;
        public int isheading;

        GroupPic(String url, int order, boolean isheading) {
            super();
            this.url = url;
            this.order = order;
            this.isheading = isheading ? 1 : 0;
        }
    }

    public static class GroupLabel {

        public String labelid;
    }
}
