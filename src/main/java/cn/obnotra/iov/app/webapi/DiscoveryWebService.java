/*
 * Turns each discovery request into a task object and queues it on the shared Volley request
 * manager. Every method follows one path: build a QueryParams with the user id and session id read
 * from the base service at call time, build a body object when the request has one, wrap both with
 * the caller's callback in a task, and pass the caller's isAsync flag straight to execute. The
 * service is a process-wide singleton that init creates from the application context; getInstance
 * fails until then. Some calls also read the last known location or a stored refresh time, and
 * they do so when the request is built, not when the callback runs.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.kplay.model.Collections;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.Lables;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.task.ActivityApplicableTask;
import cn.obnotra.iov.app.webapi.task.ApplyActivityTask;
import cn.obnotra.iov.app.webapi.task.CancelApplyActivityTask;
import cn.obnotra.iov.app.webapi.task.CancelCollectActivityTask;
import cn.obnotra.iov.app.webapi.task.CancelCollectTask;
import cn.obnotra.iov.app.webapi.task.CancelPraiseTask;
import cn.obnotra.iov.app.webapi.task.CancelZanActivityTask;
import cn.obnotra.iov.app.webapi.task.CollectActivityTask;
import cn.obnotra.iov.app.webapi.task.CollectTopicTask;
import cn.obnotra.iov.app.webapi.task.DeleteCommentTask;
import cn.obnotra.iov.app.webapi.task.DeleteTopicTask;
import cn.obnotra.iov.app.webapi.task.FindTipTask;
import cn.obnotra.iov.app.webapi.task.GetActivityApplyInfoTask;
import cn.obnotra.iov.app.webapi.task.GetActivityDetailTask;
import cn.obnotra.iov.app.webapi.task.GetActivityIntroTask;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.webapi.task.GetActivityTags;
import cn.obnotra.iov.app.webapi.task.GetCommentListTask;
import cn.obnotra.iov.app.webapi.task.GetDiscoveryInformTask;
import cn.obnotra.iov.app.webapi.task.GetFriendActivityTask;
import cn.obnotra.iov.app.webapi.task.GetGroupActivityTask;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;
import cn.obnotra.iov.app.webapi.task.GetLatestTask;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.obnotra.iov.app.webapi.task.GetTopicDetailTask;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.obnotra.iov.app.webapi.task.HomeCarlooperTask;
import cn.obnotra.iov.app.webapi.task.PostGroupMsgDealTask;
import cn.obnotra.iov.app.webapi.task.PublishCommentsTask;
import cn.obnotra.iov.app.webapi.task.PublishTopicTask;
import cn.obnotra.iov.app.webapi.task.QueryMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.QueryTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.QuoteActivityDetailTask;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarConditionTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarPositionTask;
import cn.obnotra.iov.app.webapi.task.QuoteCrashRestoreTask;
import cn.obnotra.iov.app.webapi.task.QuoteHistoryTrackTask;
import cn.obnotra.iov.app.webapi.task.QuoteMergeTrackTask;
import cn.obnotra.iov.app.webapi.task.QuotePkDetailTask;
import cn.obnotra.iov.app.webapi.task.QuotePkWinnerTask;
import cn.obnotra.iov.app.webapi.task.QuotePkWithSourceTask;
import cn.obnotra.iov.app.webapi.task.QuoteRankDetailTask;
import cn.obnotra.iov.app.webapi.task.QuoteStartPkTask;
import cn.obnotra.iov.app.webapi.task.QuoteTopicDetailTask;
import cn.obnotra.iov.app.webapi.task.SearchActivityTask;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.webapi.task.ShareRequestTask;
import cn.obnotra.iov.app.webapi.task.TogetherActivityTask;
import cn.obnotra.iov.app.webapi.task.TopicPraiseTask;
import cn.obnotra.iov.app.webapi.task.ViewStatisticsTask;
import cn.obnotra.iov.app.webapi.task.ZanActivityTask;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Discovery calls: activities, topics and comments, life list, carloopers, search, shares and the
 * quote (暗链) requests.
 */
public final class DiscoveryWebService extends WebService {

    /**
     * The kinds of result searchDiscovery asks for. Each code names the result list it fills.
     */
    public enum SearchType {
        /**
         * The code, not the constant name, is what searchDiscovery writes into the comma-separated
         * type parameter, so changing a code changes what the server is asked to search.
         */
        CARLOOPER("user"),          //车友
        GROUP("group"),             //车群
        PUBLIC_ACCOUNT("sps"),      //自媒体
        TOPIC("subject"),           //话题
        ACTIVE("activity");         //活动

        private final String code;

        SearchType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Only init assigns this field, and nothing here ever clears it.
     */
    private static DiscoveryWebService sInstance;

    /**
     * This throws until init has run, and every call below depends on the singleton existing.
     */
    public static DiscoveryWebService getInstance() {
        // A missing init shows up here as a RuntimeException with a message, not as a
        // NullPointerException at the first request.
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // Keeping the application context means the singleton holds no Activity alive. Calling
        // init again replaces the instance, while callers that kept the old one go on using it.
        sInstance = new DiscoveryWebService(context.getApplicationContext());
    }

    /**
     * Private, so the only way to get an instance is init followed by getInstance.
     */
    private DiscoveryWebService(Context context) {
        super(context);
    }

    // ----------------------------- 活动 -------------------------------

    /**
     * @param type 100 lists the activities the user collected, 101 those he takes part in
     */
    public void getActivityList(boolean isAsync, String city, int stime, Double lat, Double lng, Integer order,
            String param, int type, String tagid,
            AppServerGetTaskCallback<GetActivityListTask.QueryParams, GetActivityListTask.ResJO> callback) {
        // lat, lng and order are boxed, so null passes straight into the query when no location or
        // sort is chosen; stime and type are primitives and always carry a value. param and tagid
        // are copied as given, with no checks.
        GetActivityListTask.QueryParams queryParams = new GetActivityListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.city = city;
        queryParams.stime = stime;
        queryParams.lat = lat;
        queryParams.lng = lng;
        queryParams.order = order;
        queryParams.param = param;
        queryParams.type = type;
        queryParams.tagid = tagid;
        GetActivityListTask task = new GetActivityListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Besides the two session fields, nothing from the caller goes into this query.
     */
    public void getActivityTags(boolean isAsync,
            AppServerGetTaskCallback<GetActivityTags.QueryParams, GetActivityTags.ResJO> callback) {
        GetActivityTags.QueryParams queryParams = new GetActivityTags.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetActivityTags task = new GetActivityTags(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The city and keyword are copied as given; there is no trimming or empty check here, so an
     * empty keyword still goes into the query.
     */
    public void searchActivity(boolean isAsync, String city, String keyword,
            AppServerGetTaskCallback<SearchActivityTask.QueryParams, SearchActivityTask.ResJO> callback) {
        SearchActivityTask.QueryParams queryParams = new SearchActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.city = city;
        queryParams.keyword = keyword;
        SearchActivityTask task = new SearchActivityTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Like getActivityTags, the query carries only the user id and session id.
     */
    public void getFriendActivity(boolean isAsync,
            AppServerGetTaskCallback<GetFriendActivityTask.QueryParams, GetFriendActivityTask.ResJO> callback) {
        GetFriendActivityTask.QueryParams queryParams = new GetFriendActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetFriendActivityTask task = new GetFriendActivityTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * gid chooses the group whose activities are listed; it is copied into the query without any
     * check.
     */
    public void getGroupActivity(boolean isAsync, String gid,
            AppServerGetTaskCallback<GetGroupActivityTask.QueryParams, GetGroupActivityTask.ResJO> callback) {
        GetGroupActivityTask.QueryParams queryParams = new GetGroupActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.gid = gid;
        GetGroupActivityTask task = new GetGroupActivityTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The intro and detail requests take the same actid and acttype pair and differ only in the
     * task class, and so in the reply type.
     */
    public void getActivityIntro(boolean isAsync, long actid, int acttype,
            AppServerGetTaskCallback<GetActivityIntroTask.QueryParams, GetActivityIntroTask.ResJO> callback) {
        GetActivityIntroTask.QueryParams queryParams = new GetActivityIntroTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.actid = actid;
        queryParams.acttype = acttype;
        GetActivityIntroTask task = new GetActivityIntroTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void getActivityDetail(boolean isAsync, long actid, int acttype,
            AppServerGetTaskCallback<GetActivityDetailTask.QueryParams, GetActivityDetailTask.ResJO> callback) {
        GetActivityDetailTask.QueryParams queryParams = new GetActivityDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.actid = actid;
        queryParams.acttype = acttype;
        GetActivityDetailTask task = new GetActivityDetailTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Only actid is added to the session fields; the reply arrives as
     * GetActivityApplyInfoTask.ResJO through the callback.
     */
    public void getActivityApplyInfo(boolean isAsync, long actid,
            AppServerGetTaskCallback<GetActivityApplyInfoTask.QueryParams, GetActivityApplyInfoTask.ResJO> callback) {
        GetActivityApplyInfoTask.QueryParams queryParams = new GetActivityApplyInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.actid = actid;
        GetActivityApplyInfoTask task = new GetActivityApplyInfoTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 是否有报名资格
     */
    public void getActivityApplicable(boolean isAsync, long actid,
            AppServerGetTaskCallback<ActivityApplicableTask.QueryParams, ActivityApplicableTask.ResJO> callback) {
        // A read-only query built like getActivityApplyInfo, with actid as its single field, so it
        // can be asked before applyActivity.
        ActivityApplicableTask.QueryParams queryParams = new ActivityApplicableTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.actid = actid;
        ActivityApplicableTask task = new ActivityApplicableTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * @param des the greeting sent with the application
     */
    public void applyActivity(boolean isAsync, long actid, String cid, String mobile, String des, double lat, double lng,
            AppServerTaskCallback<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO> callback) {
        // Unlike the query-only calls above, the session stays in the query while the application
        // itself goes in a body. lat and lng here are the caller's values, not the stored
        // location, and as primitives they cannot be null.
        ApplyActivityTask.QueryParams queryParams = new ApplyActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ApplyActivityTask.BodyJO bodyJO = new ApplyActivityTask.BodyJO();
        bodyJO.actid = actid;
        bodyJO.cid = cid;
        bodyJO.mobile = mobile;
        bodyJO.des = des;
        bodyJO.lat = lat;
        bodyJO.lng = lng;
        ApplyActivityTask task = new ApplyActivityTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Reverses applyActivity for one activity; the body carries only actid, and the reply is a
     * plain AppServerResJO.
     */
    public void cancelApplyActivity(boolean isAsync, long actid,
            AppServerTaskCallback<CancelApplyActivityTask.QueryParams, CancelApplyActivityTask.BodyJO, AppServerResJO> callback) {
        CancelApplyActivityTask.QueryParams queryParams = new CancelApplyActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        CancelApplyActivityTask.BodyJO bodyJO = new CancelApplyActivityTask.BodyJO();
        bodyJO.actid = actid;
        CancelApplyActivityTask task = new CancelApplyActivityTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Collect and cancel-collect for activities each post a body holding only actid; the topic
     * versions below put the id in the query instead.
     */
    public void collectActivity(boolean isAsync, long actid,
            AppServerTaskCallback<CollectActivityTask.QueryParams, CollectActivityTask.BodyJO, AppServerResJO> callback) {
        CollectActivityTask.QueryParams queryParams = new CollectActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        CollectActivityTask.BodyJO bodyJO = new CollectActivityTask.BodyJO();
        bodyJO.actid = actid;
        CollectActivityTask task = new CollectActivityTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same single-field body as collectActivity, sent through the cancel task.
     */
    public void cancelCollectActivity(boolean isAsync, long actid,
            AppServerTaskCallback<CancelCollectActivityTask.QueryParams, CancelCollectActivityTask.BodyJO, AppServerResJO> callback) {
        CancelCollectActivityTask.QueryParams queryParams = new CancelCollectActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        CancelCollectActivityTask.BodyJO bodyJO = new CancelCollectActivityTask.BodyJO();
        bodyJO.actid = actid;
        CancelCollectActivityTask task = new CancelCollectActivityTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 活动点赞
     */
    public void zanActivity(boolean isAsync, long actid,
            AppServerTaskCallback<ZanActivityTask.QueryParams, ZanActivityTask.BodyJO, AppServerResJO> callback) {
        // The body holds only actid; cancelZanActivity below is the reverse and takes the same
        // single field.
        ZanActivityTask.QueryParams queryParams = new ZanActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ZanActivityTask.BodyJO bodyJO = new ZanActivityTask.BodyJO();
        bodyJO.actid = actid;
        ZanActivityTask task = new ZanActivityTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Mirror of zanActivity: the same actid body, through a different task.
     */
    public void cancelZanActivity(boolean isAsync, long actid,
            AppServerTaskCallback<CancelZanActivityTask.QueryParams, CancelZanActivityTask.BodyJO, AppServerResJO> callback) {
        CancelZanActivityTask.QueryParams queryParams = new CancelZanActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        CancelZanActivityTask.BodyJO bodyJO = new CancelZanActivityTask.BodyJO();
        bodyJO.actid = actid;
        CancelZanActivityTask task = new CancelZanActivityTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 约TA一起参加活动
     *
     * @param tuid the user invited
     */
    public void togetherActivity(boolean isAsync, long actid, int acttype, String tuid, String orgid, String acttitle,
            String actpic, AppServerTaskCallback<TogetherActivityTask.QueryParams, TogetherActivityTask.BodyJO, AppServerResJO> callback) {
        // All six values are copied into the body as given. The title and picture are not looked
        // up here, so the caller has to supply them along with the ids.
        TogetherActivityTask.QueryParams queryParams = new TogetherActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        TogetherActivityTask.BodyJO body = new TogetherActivityTask.BodyJO();
        body.actid = actid;
        body.acttype = acttype;
        body.tuid = tuid;
        body.orgid = orgid;
        body.acttitle = acttitle;
        body.actpic = actpic;
        TogetherActivityTask task = new TogetherActivityTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    // ----------------------------- 话题 / 评论 -------------------------------

    /**
     * lat and lng are the last known location.
     */
    public void getTopicList(boolean isAsync, HashMap condition, String params,
            AppServerGetTaskCallback<GetTopicListTask.QueryParams, GetTopicListTask.ResJO> callback) {
        // The location is read once, while the request is being built. condition is the caller's
        // raw map and is stored in the query as the same object, with params copied beside it.
        AddressResult location = getAppHelper().getLocationInfo();
        GetTopicListTask.QueryParams queryParams = new GetTopicListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.condition = condition;
        queryParams.params = params;
        queryParams.lat = location.lat;
        queryParams.lng = location.lng;
        GetTopicListTask task = new GetTopicListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * topicId is the only field added to the session fields.
     */
    public void getTopicDetail(boolean isAsync, String topicId,
            AppServerGetTaskCallback<GetTopicDetailTask.QueryParams, GetTopicDetailTask.ResJO> callback) {
        GetTopicDetailTask.QueryParams queryParams = new GetTopicDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.topicId = topicId;
        GetTopicDetailTask task = new GetTopicDetailTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The location sent with the topic is the one the caller picked.
     */
    public void publishTopic(boolean isAsync, String content, ArrayList<Lables> lables, double lat, double lng,
            ArrayList<PhotoResJo> pics, ArrayList<CommentQuoteData> quote,
            AppServerTaskCallback<PublishTopicTask.QueryParams, PublishTopicTask.BodyJO, PublishTopicTask.ResJO> callback) {
        // The label, photo and quote lists are stored in the body as the same list objects, so a
        // caller that changes them before the request is serialised changes what is sent.
        PublishTopicTask.QueryParams queryParams = new PublishTopicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        PublishTopicTask.BodyJO body = new PublishTopicTask.BodyJO();
        body.content = content;
        body.lables = lables;
        body.lat = lat;
        body.lng = lng;
        body.pics = pics;
        body.quote = quote;
        PublishTopicTask task = new PublishTopicTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * A query-only task: topicId rides in the query, and no body is built for the delete.
     */
    public void deleteTopic(boolean isAsync, String topicId,
            AppServerGetTaskCallback<DeleteTopicTask.QueryParams, AppServerResJO> callback) {
        DeleteTopicTask.QueryParams queryParams = new DeleteTopicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.topicId = topicId;
        DeleteTopicTask task = new DeleteTopicTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The topic id goes into the generic objectId field, the same field cancelcollect fills.
     */
    public void collectTopic(boolean isAsync, String topicId,
            AppServerGetTaskCallback<CollectTopicTask.QueryParams, AppServerResJO> callback) {
        CollectTopicTask.QueryParams queryParams = new CollectTopicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.objectId = topicId;
        CollectTopicTask task = new CollectTopicTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 取消收藏话题
     */
    public void cancelcollect(boolean isAsync, String topicId,
            AppServerGetTaskCallback<CancelCollectTask.QueryParams, AppServerResJO> callback) {
        // Mirror of collectTopic: the same objectId field, through the cancel task.
        CancelCollectTask.QueryParams queryParams = new CancelCollectTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.objectId = topicId;
        CancelCollectTask task = new CancelCollectTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 话题点赞
     *
     * @param objuserid   the publisher of the topic
     * @param objusertype the publisher's type (user or media account)
     */
    public void praiseTopic(boolean isAsync, String objid, String objuserid, String objusertype,
            AppServerTaskCallback<TopicPraiseTask.QueryParams, TopicPraiseTask.BodyJO, AppServerResJO> callback) {
        // The like is posted as a body naming the object and its publisher, while its reverse,
        // cancelPraise, needs only the object id in the query.
        TopicPraiseTask.QueryParams queryParams = new TopicPraiseTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        TopicPraiseTask.BodyJO body = new TopicPraiseTask.BodyJO();
        body.objid = objid;
        body.objuserid = objuserid;
        body.objusertype = objusertype;
        TopicPraiseTask task = new TopicPraiseTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Only objectId is sent; no publisher fields are needed to withdraw a like.
     */
    public void cancelPraise(boolean isAsync, String objectId,
            AppServerGetTaskCallback<CancelPraiseTask.QueryParams, AppServerResJO> callback) {
        CancelPraiseTask.QueryParams queryParams = new CancelPraiseTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.objectId = objectId;
        CancelPraiseTask task = new CancelPraiseTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 浏览量统计
     */
    public void statisticsView(boolean isAsync, String objid, String type,
            AppServerTaskCallback<ViewStatisticsTask.QueryParams, ViewStatisticsTask.BodyJO, AppServerResJO> callback) {
        // objid and type name what was viewed; the type string is passed through unchecked.
        ViewStatisticsTask.QueryParams queryParams = new ViewStatisticsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ViewStatisticsTask.BodyJO bodyJO = new ViewStatisticsTask.BodyJO();
        bodyJO.objid = objid;
        bodyJO.type = type;
        ViewStatisticsTask task = new ViewStatisticsTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * objectId and type say whose comments are listed; param is copied as given beside them.
     */
    public void getCommentsList(boolean isAsync, String objectId, String type, String param,
            AppServerGetTaskCallback<GetCommentListTask.QueryParams, GetCommentListTask.ResJO> callback) {
        GetCommentListTask.QueryParams queryParams = new GetCommentListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.objectId = objectId;
        queryParams.type = type;
        queryParams.param = param;
        GetCommentListTask task = new GetCommentListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Publishes a comment, or a reply when replyobjid names the user replied to. The text, quotes
     * and emotion come from comment; the last known location is sent with it.
     *
     * @param objtype     what is commented on, see CommentInfoResJo.VALUE_TYPE_COMMENT_TOPIC
     * @param subuserid   the publisher of the commented object
     * @param subusertype the type of the commented object
     */
    public void publishComments(boolean isAsync, String objtype, String objid, String subuserid, String subusertype,
            String replyobjid, String replytype, CommentInfoResJo comment,
            AppServerTaskCallback<PublishCommentsTask.QueryParams, PublishCommentsTask.BodyJO, PublishCommentsTask.ResJO> callback) {
        // comment is read while the body is built, so a null comment throws NullPointerException
        // here, before any request is queued. The location is fetched once, for this request only.
        AddressResult location = getAppHelper().getLocationInfo();
        PublishCommentsTask.QueryParams queryParams = new PublishCommentsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        PublishCommentsTask.BodyJO body = new PublishCommentsTask.BodyJO();
        body.objtype = objtype;
        body.objid = objid;
        body.subuserid = subuserid;
        body.subusertype = subusertype;
        body.replyobjid = replyobjid;
        body.replytype = replytype;
        // The comment's fields land under different body names: content becomes replycontent,
        // quotes becomes quote and emoji becomes phiz.
        body.replycontent = comment.content;
        body.quote = comment.quotes;
        body.phiz = comment.emoji;
        body.lat = location.lat;
        body.lng = location.lng;
        PublishCommentsTask task = new PublishCommentsTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * commentId alone goes into the query, next to the session fields.
     */
    public void deleteComment(boolean isAsync, String commentId,
            AppServerGetTaskCallback<DeleteCommentTask.QueryParams, AppServerResJO> callback) {
        DeleteCommentTask.QueryParams queryParams = new DeleteCommentTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.commentId = commentId;
        DeleteCommentTask task = new DeleteCommentTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 我评论过的话题
     */
    public void getMyCommentTopicList(boolean isAsync, int page, int size,
            AppServerGetTaskCallback<GetMyCommentTopicTask.QueryParams, GetMyCommentTopicTask.ResJO> callback) {
        // page and size go into the query as given; no bounds are checked here, so the caller
        // chooses the paging.
        GetMyCommentTopicTask.QueryParams queryParams = new GetMyCommentTopicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.page = page;
        queryParams.size = size;
        GetMyCommentTopicTask task = new GetMyCommentTopicTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 举报
     *
     * @param objclass     the kind of object reported
     * @param reportitemid the reason picked from the list
     */
    public void getDiscoveryInform(boolean isAsync, String objid, String objclass, int reportitemid, String reportcontent,
            AppServerTaskCallback<GetDiscoveryInformTask.QueryParams, GetDiscoveryInformTask.Body, AppServerResJO> callback) {
        // A report is posted as a body: the object, its class, the picked reason id and the free
        // text in reportcontent.
        GetDiscoveryInformTask.QueryParams queryParams = new GetDiscoveryInformTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetDiscoveryInformTask.Body body = new GetDiscoveryInformTask.Body();
        body.objid = objid;
        body.objclass = objclass;
        body.reportitemid = reportitemid;
        body.reportcontent = reportcontent;
        GetDiscoveryInformTask task = new GetDiscoveryInformTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    // ----------------------------- 生活 / 动态 / 车友 -------------------------------

    /**
     * The province and city codes and the location are the last known location's.
     *
     * @param isRefresh true asks the server to refresh instead of using its cache
     */
    public void getLifeList(boolean isAsync, int type, String param, boolean isRefresh,
            AppServerGetTaskCallback<GetLifeListTask.QueryParams, GetLifeListTask.ResJO> callback) {
        // The stored location is read once and supplies four query fields: lat, lng and the
        // province and city codes.
        AddressResult location = getAppHelper().getLocationInfo();
        GetLifeListTask.QueryParams queryParams = new GetLifeListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.type = type;
        queryParams.param = param;
        // The flag becomes an int: isRefresh true gives isfresh 1, false gives 0.
        queryParams.isfresh = isRefresh ? 1 : 0;
        queryParams.lat = location.lat;
        queryParams.lng = location.lng;
        queryParams.province_code = location.provCode;
        queryParams.city_code = location.cityCode;
        GetLifeListTask task = new GetLifeListTask(queryParams, callback);
        // Unlike most calls here, the task itself is also passed as the third argument to execute;
        // getLableRecommend is the only other call that does this.
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * 发现栏目是否有新内容(小红点). lasttime is the time of the last life list refresh.
     */
    public void findTip(boolean isAsync, AppServerGetTaskCallback<FindTipTask.QueryParams, FindTipTask.ResJO> callback) {
        // Both the stored refresh time and the location are read when the request is built, so a
        // refresh that stores a new time afterwards does not change a request already built.
        AddressResult location = getAppHelper().getLocationInfo();
        FindTipTask.QueryParams queryParams = new FindTipTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.lasttime = SharedPreferencesUtils.getLifeLastRefreshTime();
        queryParams.lat = location.lat;
        queryParams.lng = location.lng;
        FindTipTask task = new FindTipTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Query with only the session fields; like getLifeList, it passes the task as execute's third
     * argument.
     */
    public void getLableRecommend(boolean isAsync,
            AppServerGetTaskCallback<GetLableRecommendTask.QueryParams, GetLableRecommendTask.ResJO> callback) {
        GetLableRecommendTask.QueryParams queryParams = new GetLableRecommendTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetLableRecommendTask task = new GetLableRecommendTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * @param friendUserId the user whose news are listed; null for the user's own
     */
    public void getLatestNews(boolean isAsync, String friendUserId, String param,
            AppServerGetTaskCallback<GetLatestTask.QueryParams, GetLatestTask.ResJO> callback) {
        // friendUserId is copied as is, null included, and param is copied beside it.
        GetLatestTask.QueryParams queryParams = new GetLatestTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.friendUserId = friendUserId;
        queryParams.param = param;
        GetLatestTask task = new GetLatestTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The filter values are sent as the JSON body; the search type goes in the query.
     *
     * @param time    timeParam of the last loaded item, empty on a first load
     * @param isFirst true on a first load or refresh
     */
    public void postHomeCarloopers(boolean isAsync, CarLooperFilter filter, String time, boolean isFirst,
            AppServerTaskCallback<HomeCarlooperTask.QueryParams, String, HomeCarlooperTask.ResJO> callback) {
        // A null filter is replaced with a fresh CarLooperFilter, so the code below can read its
        // type and value without a null check on the filter itself.
        AddressResult location = getAppHelper().getLocationInfo();
        if (filter == null) {
            filter = new CarLooperFilter();
        }
        HomeCarlooperTask.QueryParams queryParams = new HomeCarlooperTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The query carries the int form of the filter's type, read through mType.getInt().
        queryParams.type = filter.mType.getInt();
        queryParams.time = time;
        // isFirst becomes an int the same way as in getLifeList: true gives 1, false gives 0.
        queryParams.isfresh = isFirst ? 1 : 0;
        queryParams.lat = location.lat;
        queryParams.lng = location.lng;
        // A null filter value is replaced with an empty FilterValue, so beanToJson always receives
        // an object to serialise, and the resulting JSON string is the whole body.
        String body = MyJsonUtils.beanToJson(filter.mValue != null ? filter.mValue : new CarLooperFilter.FilterValue());
        HomeCarlooperTask task = new HomeCarlooperTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Searches the kinds given by types (sent comma separated) around the last known location.
     * sort, distance and ptype only filter public accounts; the other searches send them empty.
     */
    public void searchDiscovery(boolean isAsync, String keyword, SearchType[] types, String sort, String distance,
            String ptype, int page, int size,
            AppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO> callback) {
        // The location is read once; the types array is then folded into one string. Example:
        // types {TOPIC, ACTIVE} gives "subject,activity", and a null or empty array gives an empty
        // type string.
        AddressResult location = getAppHelper().getLocationInfo();
        StringBuilder type = new StringBuilder();
        if (types != null) {
            for (SearchType searchType : types) {
                // A comma is added only once something has already been written, so the string
                // never starts or ends with a comma.
                if (type.length() > 0) {
                    type.append(',');
                }
                type.append(searchType.getCode());
            }
        }
        SearchDiscoveryTask.QueryParams queryParams = new SearchDiscoveryTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.keyword = keyword;
        queryParams.type = type.toString();
        queryParams.page = page;
        queryParams.size = size;
        queryParams.lat = location.lat;
        queryParams.lng = location.lng;
        // The three public-account filters go in the body, while the keyword, types, paging and
        // location go in the query.
        SearchDiscoveryTask.BodyJO body = new SearchDiscoveryTask.BodyJO();
        body.sort = sort;
        body.distance = distance;
        body.ptype = ptype;
        SearchDiscoveryTask task = new SearchDiscoveryTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Asks for the share link of an object.
     *
     * @param data the kplay collection shared, or null for other objects
     */
    public void shareRequest(boolean isAsync, String objid, int objtype, int sharetype, Collections data,
            AppServerTaskCallback<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO, ShareRequestTask.ResJO> callback) {
        // objid, objtype and sharetype go in the query and only data goes in the body, so for
        // objects that are not collections the body's data is null.
        ShareRequestTask.QueryParams queryParams = new ShareRequestTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.objid = objid;
        queryParams.objtype = objtype;
        queryParams.sharetype = sharetype;
        ShareRequestTask.BodyJO body = new ShareRequestTask.BodyJO();
        body.data = data;
        ShareRequestTask task = new ShareRequestTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Agrees to or refuses a group message. Refusing an invitation never reaches here: callers
     * handle it locally.
     *
     * @param type the group message type: invite_me, apply_join or invite_group_relate
     */
    public void postAgreeGroupMsg(boolean isAsync, String type, String bizid, boolean isAgree,
            AppServerTaskCallback<PostGroupMsgDealTask.QueryParams, PostGroupMsgDealTask.BodyJO, PostGroupMsgDealTask.ResJO> callback) {
        // The decision travels in the action URL, not in a body field. invite_me always maps to
        // the agree-invite action whatever isAgree is; invite_group_relate picks the agree or
        // refuse relate action; any other type, apply_join, an unknown string or null, picks the
        // agree or refuse join action. Example: type invite_group_relate with isAgree false gives
        // REFUSE_RELATE_GROUP.
        String action;
        // The comparison is written with the literal first, so a null type reaches the final
        // branch instead of throwing.
        if ("invite_me".equals(type)) {
            action = GroupAppServerUrl.AGREE_INVITE_GROUP;
        } else if ("invite_group_relate".equals(type)) {
            action = isAgree ? GroupAppServerUrl.AGREE_RELATE_GROUP : GroupAppServerUrl.REFUSE_RELATE_GROUP;
        } else {
            action = isAgree ? GroupAppServerUrl.AGREE_JOIN_GROUP : GroupAppServerUrl.REFUSE_JOIN_GROUP;
        }
        PostGroupMsgDealTask.QueryParams queryParams = new PostGroupMsgDealTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        PostGroupMsgDealTask.BodyJO bodyJO = new PostGroupMsgDealTask.BodyJO();
        bodyJO.bizid = bizid;
        // The chosen action is handed to the task next to the body, which carries only bizid.
        PostGroupMsgDealTask task = new PostGroupMsgDealTask(queryParams, bodyJO, action, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    // ----------------------------- 轨迹预览 -------------------------------

    public void getQueryTrackPoints(boolean isAsync, String shareid,
            AppServerGetTaskCallback<QueryTrackPointsTask.QueryParams, QueryTrackPointsTask.ResJO> callback) {
        // shareid alone picks the shared track; the merged version below differs only in the task
        // class and reply type.
        QueryTrackPointsTask.QueryParams queryParams = new QueryTrackPointsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.shareid = shareid;
        QueryTrackPointsTask task = new QueryTrackPointsTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same single shareid field as getQueryTrackPoints, sent through the merged-track task.
     */
    public void getQueryMergeTrackPoints(boolean isAsync, String shareid,
            AppServerGetTaskCallback<QueryMergeTrackPointsTask.QueryParams, QueryMergeTrackPointsTask.ResJO> callback) {
        QueryMergeTrackPointsTask.QueryParams queryParams = new QueryMergeTrackPointsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.shareid = shareid;
        QueryMergeTrackPointsTask task = new QueryMergeTrackPointsTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    // ----------------------------- 引用(暗链) -------------------------------

    public void getQuoteCarCondition(boolean isAsync, String cid, QuoteCarConditionTask.Data data,
            AppServerTaskCallback<QuoteCarConditionTask.QueryParams, QuoteCarConditionTask.BodyJO, QuoteCarConditionTask.ResJO> callback) {
        // Every quote call has one shape: cid and the caller's data go in the body under a fixed
        // type string that tells the server what kind of content is quoted. Here the type is
        // "condition".
        QuoteCarConditionTask.QueryParams queryParams = new QuoteCarConditionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteCarConditionTask.BodyJO body = new QuoteCarConditionTask.BodyJO();
        body.cid = cid;
        body.type = "condition";
        body.data = data;
        QuoteCarConditionTask task = new QuoteCarConditionTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same shape as getQuoteCarCondition, with type "loc".
     */
    public void getQuoteCarPosition(boolean isAsync, String cid, QuoteCarPositionTask.Data data,
            AppServerTaskCallback<QuoteCarPositionTask.QueryParams, QuoteCarPositionTask.BodyJO, QuoteCarPositionTask.ResJO> callback) {
        QuoteCarPositionTask.QueryParams queryParams = new QuoteCarPositionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteCarPositionTask.BodyJO body = new QuoteCarPositionTask.BodyJO();
        body.cid = cid;
        body.type = "loc";
        body.data = data;
        QuoteCarPositionTask task = new QuoteCarPositionTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same quote shape, with type "crash".
     */
    public void getCrashRestore(boolean isAsync, String cid, QuoteCrashRestoreTask.Data data,
            AppServerTaskCallback<QuoteCrashRestoreTask.QueryParams, QuoteCrashRestoreTask.BodyJO, QuoteCrashRestoreTask.ResJO> callback) {
        QuoteCrashRestoreTask.QueryParams queryParams = new QuoteCrashRestoreTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteCrashRestoreTask.BodyJO body = new QuoteCrashRestoreTask.BodyJO();
        body.cid = cid;
        body.type = "crash";
        body.data = data;
        QuoteCrashRestoreTask task = new QuoteCrashRestoreTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same quote shape, with type "historical_track"; getQuoteGivingDirections builds an identical
     * body.
     */
    public void getQuoteHistory(boolean isAsync, String cid, QuoteHistoryTrackTask.Data data,
            AppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO> callback) {
        QuoteHistoryTrackTask.QueryParams queryParams = new QuoteHistoryTrackTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteHistoryTrackTask.BodyJO body = new QuoteHistoryTrackTask.BodyJO();
        body.cid = cid;
        body.type = "historical_track";
        body.data = data;
        QuoteHistoryTrackTask task = new QuoteHistoryTrackTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 轨迹导航引用: the same body as getQuoteHistory, posted to the track share endpoint.
     */
    public void getQuoteGivingDirections(boolean isAsync, String cid, QuoteHistoryTrackTask.Data data,
            AppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO> callback) {
        QuoteHistoryTrackTask.QueryParams queryParams = new QuoteHistoryTrackTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteHistoryTrackTask.BodyJO body = new QuoteHistoryTrackTask.BodyJO();
        body.cid = cid;
        body.type = "historical_track";
        body.data = data;
        // This is the only quote call that uses the four-argument constructor, which takes the URL
        // first; the other calls use the three-argument constructor, which takes no URL.
        QuoteHistoryTrackTask task = new QuoteHistoryTrackTask(CarAppServerUrl.SHARE_CAR_TRACK, queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same quote shape, with type "merge_track".
     */
    public void getMergeTrack(boolean isAsync, String cid, QuoteMergeTrackTask.Data data,
            AppServerTaskCallback<QuoteMergeTrackTask.QueryParams, QuoteMergeTrackTask.BodyJO, QuoteMergeTrackTask.ResJO> callback) {
        QuoteMergeTrackTask.QueryParams queryParams = new QuoteMergeTrackTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteMergeTrackTask.BodyJO body = new QuoteMergeTrackTask.BodyJO();
        body.cid = cid;
        body.type = "merge_track";
        body.data = data;
        QuoteMergeTrackTask task = new QuoteMergeTrackTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same quote shape, with type "pk_share".
     */
    public void getPkDetail(boolean isAsync, String cid, QuotePkDetailTask.Data data,
            AppServerTaskCallback<QuotePkDetailTask.QueryParams, QuotePkDetailTask.BodyJO, QuotePkDetailTask.ResJO> callback) {
        QuotePkDetailTask.QueryParams queryParams = new QuotePkDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuotePkDetailTask.BodyJO body = new QuotePkDetailTask.BodyJO();
        body.cid = cid;
        body.type = "pk_share";
        body.data = data;
        QuotePkDetailTask task = new QuotePkDetailTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same quote shape, with type "pk_result".
     */
    public void getPkWinner(boolean isAsync, String cid, QuotePkWinnerTask.Data data,
            AppServerTaskCallback<QuotePkWinnerTask.QueryParams, QuotePkWinnerTask.BodyJO, QuotePkWinnerTask.ResJO> callback) {
        QuotePkWinnerTask.QueryParams queryParams = new QuotePkWinnerTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuotePkWinnerTask.BodyJO body = new QuotePkWinnerTask.BodyJO();
        body.cid = cid;
        body.type = "pk_result";
        body.data = data;
        QuotePkWinnerTask task = new QuotePkWinnerTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Uses the same "pk_result" type string as getPkWinner; the two differ in the task class and
     * the data type they accept.
     */
    public void getPkWithSource(boolean isAsync, String cid, QuotePkWithSourceTask.Data data,
            AppServerTaskCallback<QuotePkWithSourceTask.QueryParams, QuotePkWithSourceTask.BodyJO, QuotePkWithSourceTask.ResJO> callback) {
        QuotePkWithSourceTask.QueryParams queryParams = new QuotePkWithSourceTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuotePkWithSourceTask.BodyJO body = new QuotePkWithSourceTask.BodyJO();
        body.cid = cid;
        body.type = "pk_result";
        body.data = data;
        QuotePkWithSourceTask task = new QuotePkWithSourceTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same quote shape, with type "rank".
     */
    public void getRankDetail(boolean isAsync, String cid, QuoteRankDetailTask.Data data,
            AppServerTaskCallback<QuoteRankDetailTask.QueryParams, QuoteRankDetailTask.BodyJO, QuoteRankDetailTask.ResJO> callback) {
        QuoteRankDetailTask.QueryParams queryParams = new QuoteRankDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteRankDetailTask.BodyJO body = new QuoteRankDetailTask.BodyJO();
        body.cid = cid;
        body.type = "rank";
        body.data = data;
        QuoteRankDetailTask task = new QuoteRankDetailTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same quote shape, with type "start_pk".
     */
    public void getQuoteStartPk(boolean isAsync, String cid, QuoteStartPkTask.Data data,
            AppServerTaskCallback<QuoteStartPkTask.QueryParams, QuoteStartPkTask.BodyJO, QuoteStartPkTask.ResJO> callback) {
        QuoteStartPkTask.QueryParams queryParams = new QuoteStartPkTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteStartPkTask.BodyJO body = new QuoteStartPkTask.BodyJO();
        body.cid = cid;
        body.type = "start_pk";
        body.data = data;
        QuoteStartPkTask task = new QuoteStartPkTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same quote shape, with type "weizhang".
     */
    public void getQuoteBreakRule(boolean isAsync, String cid, QuoteBreakRuleTask.Data data,
            AppServerTaskCallback<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO> callback) {
        QuoteBreakRuleTask.QueryParams queryParams = new QuoteBreakRuleTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteBreakRuleTask.BodyJO body = new QuoteBreakRuleTask.BodyJO();
        body.cid = cid;
        body.type = "weizhang";
        body.data = data;
        QuoteBreakRuleTask task = new QuoteBreakRuleTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The topic and activity quotes set no cid, only the type and data; here the type is "topic".
     */
    public void getQuoteTopicDetail(boolean isAsync, QuoteTopicDetailTask.Data data,
            AppServerTaskCallback<QuoteTopicDetailTask.QueryParams, QuoteTopicDetailTask.BodyJO, QuoteTopicDetailTask.ResJO> callback) {
        QuoteTopicDetailTask.QueryParams queryParams = new QuoteTopicDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteTopicDetailTask.BodyJO body = new QuoteTopicDetailTask.BodyJO();
        body.type = "topic";
        body.data = data;
        QuoteTopicDetailTask task = new QuoteTopicDetailTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Like getQuoteTopicDetail, this call has no cid; the type is "activity".
     */
    public void getQuoteActivityDetail(boolean isAsync, QuoteActivityDetailTask.Data data,
            AppServerTaskCallback<QuoteActivityDetailTask.QueryParams, QuoteActivityDetailTask.BodyJO, QuoteActivityDetailTask.ResJO> callback) {
        QuoteActivityDetailTask.QueryParams queryParams = new QuoteActivityDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteActivityDetailTask.BodyJO body = new QuoteActivityDetailTask.BodyJO();
        body.type = "activity";
        body.data = data;
        QuoteActivityDetailTask task = new QuoteActivityDetailTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
}
