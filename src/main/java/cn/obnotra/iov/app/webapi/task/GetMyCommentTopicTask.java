/*
 * Describes a paged GET request to the discovery server's MY_COMMENT_TOPIC endpoint and the shape
 * of its reply. QueryParams fields are sent under the keys named in their @QueryParam annotations.
 * The reply maps into ResJO, whose result holds the user's topic replies (items) and a user
 * summary that includes that user's cars. CommentTopic is the only type with logic: it chooses
 * which topic name to show.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 获取我的话题回复的列表
 */
public class GetMyCommentTopicTask extends
        AppServerRequest<GetMyCommentTopicTask.QueryParams, Void, GetMyCommentTopicTask.ResJO> {

    public GetMyCommentTopicTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Gives the parent the GET method, the endpoint, the query object, a true flag and
        // ResJO.class as the reply type. The callback is typed by QueryParams, Void and ResJO to
        // match.
        super(Method.GET, DiscoveryServerUrl.MY_COMMENT_TOPIC, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        // sid: 用户会话 ID，来源于登录接口。
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;

        /**
         * page and size are primitive ints, so a caller that never sets them leaves both at 0.
         */
        @QueryParam(key = "page")
        public int page;//页号
        @QueryParam(key = "size")
        public int size;//每页记录条数
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {

            public ArrayList<MyCommentInfo> items;
            public UserInfoRes user;

        }

        public static class CarInfoRes {
            public String band;
            public String cbrand;
            public String cid;
            public String lisence;
            public String nick;
            public int verify_state;
        }

        public static class UserInfoRes {
            public String uid;    //用户ID
            public String nickname;    //昵称
            public String path;    //头像路径
            public int sex;    //用户性别
            public int lv;//等级
            public String vip;
            /**
             * Declared as Long rather than long, so it can hold null when no birthday is mapped,
             * unlike the primitive sex and lv.
             */
            public Long birthday;//生日日期
            public ArrayList<CarInfoRes> cars;
        }

        public static class MyCommentInfo {
            public String commentid;//回复ID
            public String content;//内容
            public long time;//回复时间
            public CommentTopic subject;//话题信息
            public double lat;//纬度
            public double lng;//经度
            public String flag;//标记
            public PeldenoEmotionData.EmotionItem phiz;//表情信息
            public ArrayList<CommentQuoteData> quote;// 引言
        }

        public static class CommentTopic {
            public String name;// 话题名称
            public String subid;// 话题ID
            public String subtype;// 话题类型
            public String remark;// 用户备注话题名称
            public String title;

            /**
             * Prefers the user's own remark over the server name. With remark "Work" and name
             * "Commute" it returns "Work". When remark fails MyTextUtils.isNotBlank, name is
             * returned unchecked, even if it is itself empty.
             */
            public String getDisplayName() {
                if (MyTextUtils.isNotBlank(remark)) {
                    return remark;
                }
                return name;
            }
        }
    }


}
