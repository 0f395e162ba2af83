/*
 * Wraps the app server's group and circle endpoints behind one shared instance, which init must
 * create before getInstance is called. Each request method fills a QueryParams with the user id
 * and session id from the WebService base class. It then places its own arguments in the query or
 * in a body object and hands the task to VolleyRequestManager or to the base class's task manager.
 * Replies go to the callback each method receives; getFocusCircles takes none, and four methods
 * also return an HttpTaskHandle. The two create methods first reverse-geocode the last stored
 * location and send the creation request from inside the geocode listener.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.bean.TeamSubscribeRelation;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.AppointGroupMonsterTask;
import cn.obnotra.iov.app.webapi.task.CancelNearRemindTask;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.CreateTeamGroupTask;
import cn.obnotra.iov.app.webapi.task.DeleteCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.DeleteGroupManagerTask;
import cn.obnotra.iov.app.webapi.task.DeleteGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.DeleteUserGroupsTask;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetCircleCarPermissionTask;
import cn.obnotra.iov.app.webapi.task.GetFocusCirclesTask;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInformActivitesTask;
import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTagsTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.app.webapi.task.GroupInvitedTask;
import cn.obnotra.iov.app.webapi.task.GroupMemberNameEditTask;
import cn.obnotra.iov.app.webapi.task.GroupSiftingLabelTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.webapi.task.GroupsListTask;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.obnotra.iov.app.webapi.task.SetGroupManagerTask;
import cn.obnotra.iov.app.webapi.task.SubscribeNearRemindTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarPermissionTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Kept as a singleton: the private constructor is reached only from init, so callers must go
 * through init and then getInstance.
 */
public final class GroupWebService extends WebService {

    /**
     * Written by init and read by getInstance. It stays null until init runs, and each later init
     * call replaces it with a new instance.
     */
    private static GroupWebService sInstance;

    /**
     * Throws a RuntimeException instead of creating the instance lazily, because construction
     * needs a Context that only init is given.
     */
    public static GroupWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Hands the base class the application context obtained from the argument, not the argument
     * itself. A null context throws here.
     */
    public static void init(Context context) {
        sInstance = new GroupWebService(context.getApplicationContext());
    }

    private GroupWebService(Context context) {
        super(context);
    }

    /**
     * Runs synchronously or asynchronously as isAsync says. The query carries only the user id and
     * session id, with no filter of any kind.
     */
    public void getMyGroupsList(boolean isAsync, AppServerGetTaskCallback<GetGroupListTask.QueryParams, GetGroupListTask.ResJO> callback) {
        GetGroupListTask.QueryParams queryParams = new GetGroupListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetGroupListTask task = new GetGroupListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取已加入群组列表
     * isfresh =1 表示需要服务器强制刷新，0表示使用服务器缓存
     */
    public void getGroupsList(int isFresh, String label, String param, AppServerGetTaskCallback<GroupsListTask.QueryParams, GroupsListTask.ResJO> callback) {
        // Always queued asynchronously, unlike the neighbouring methods that take an isAsync flag.
        // label and param are copied into the query unchanged, and isFresh is sent as given,
        // without checking that it is 0 or 1.
        GroupsListTask.QueryParams queryParams = new GroupsListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.labelid = label;
        queryParams.param = param;
        queryParams.isfresh = isFresh;
        GroupsListTask task = new GroupsListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 获取搜索标签筛选数据
     */
    public void getGroupsSiftLabel(boolean isAsync, AppServerGetTaskCallback<GroupSiftingLabelTask.QueryParams, GroupSiftingLabelTask.ResJO> callback) {
        // Like getMyGroupsList, the query holds only the user and session ids; the reply's ResJO
        // type carries the label data.
        GroupSiftingLabelTask.QueryParams queryParams = new GroupSiftingLabelTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GroupSiftingLabelTask task = new GroupSiftingLabelTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void getGroupsListForSearch(boolean isAsync, String condition, AppServerTaskCallback<GetGroupListSearchTask.QueryParams, GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO> callback) {
        // The search condition travels in the request body rather than the query string, which is
        // why the callback here has a separate Body type parameter.
        GetGroupListSearchTask.QueryParams queryParams = new GetGroupListSearchTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetGroupListSearchTask.Body body = new GetGroupListSearchTask.Body();
        body.condition = condition;

        GetGroupListSearchTask task = new GetGroupListSearchTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void getGroupCarsList(boolean isAsync, String gid, AppServerGetTaskCallback<GetGroupCarsListTask.QueryParams, GetGroupCarsListTask.ResJO> callback) {
        GetGroupCarsListTask.QueryParams queryParams = new GetGroupCarsListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.gid = gid;

        GetGroupCarsListTask task = new GetGroupCarsListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }


    /**
     * The requestMembers list reference is stored in the body's members field exactly as passed,
     * together with the group id.
     */
    public void AddCarGroup(boolean isAsync, String gid, ArrayList<RequestMembers> requestMembers, AppServerTaskCallback<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO> callback) {
        AddCarsGroupTask.QueryParams queryParams = new AddCarsGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddCarsGroupTask.Body body = new AddCarsGroupTask.Body();
        body.gid =gid;
        body.members = requestMembers;
        AddCarsGroupTask task = new AddCarsGroupTask(queryParams,body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Every report detail, including the numeric reportid, goes in the body. Only the user and
     * session ids are in the query.
     */
    public void getInformGroup(boolean isAsync, String id, String reporttype, String reason, int reportid, AppServerTaskCallback<GetGroupInformActivitesTask.QueryParams, GetGroupInformActivitesTask.Body, AppServerResJO> callback) {
        GetGroupInformActivitesTask.QueryParams queryParams = new GetGroupInformActivitesTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetGroupInformActivitesTask.Body body = new GetGroupInformActivitesTask.Body();
        body.id =id;
        body.reason = reason;
        body.reportid = reportid;
        body.reporttype = reporttype;
        GetGroupInformActivitesTask task = new GetGroupInformActivitesTask(queryParams,body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The group id goes into the query string here, alongside the user and session ids, and there
     * is no body.
     */
    public void getQueryInfoSetting(boolean isAsync, String groupId, AppServerGetTaskCallback<GetUserCarGroupMessageTask.QueryParams, GetUserCarGroupMessageTask.ResJO> callback) {
        GetUserCarGroupMessageTask.QueryParams queryParams = new GetUserCarGroupMessageTask.QueryParams();
        queryParams.gid = groupId;
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetUserCarGroupMessageTask task = new GetUserCarGroupMessageTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Leaves a group using query parameters alone, with no body. The reply is read as the generic
     * AppServerResJO.
     */
    public void exitUserGroup(final boolean isAsync, final String groupId, AppServerGetTaskCallback<DeleteUserGroupsTask.QueryParams, AppServerResJO> callback) {
        DeleteUserGroupsTask.QueryParams queryParams = new DeleteUserGroupsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.gid = groupId;

        DeleteUserGroupsTask task = new DeleteUserGroupsTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void exitCarGroup(final boolean isAsync, final String carId, final String groupId, AppServerTaskCallback<DeleteCarsGroupTask.QueryParams, DeleteCarsGroupTask.Body, AppServerResJO> callback) {
        // Wraps the single carId in a one-element cids list, so one call asks to remove exactly
        // one car; for example, carId c1 yields cids holding one Car whose cid is c1.
        ArrayList<DeleteCarsGroupTask.Body.Car> cids = new ArrayList<>();
        DeleteCarsGroupTask.Body.Car car = new DeleteCarsGroupTask.Body.Car();
        car.cid = carId;
        cids.add(car);

        DeleteCarsGroupTask.QueryParams queryParams = new DeleteCarsGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        DeleteCarsGroupTask.Body body = new DeleteCarsGroupTask.Body();
        body.gid = groupId;
        body.cids = cids;
        DeleteCarsGroupTask task = new DeleteCarsGroupTask(queryParams,body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 邀请入群。
     */
    public void getGroupInvited(boolean isAsync, String groupId, ArrayList<GroupInvitedTask.Body.Invited> invitees, AppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO> callback) {
        // The list overload; it extracts each invitee's uid and sends only those ids, not the rest
        // of each Invited object.
        GroupInvitedTask.QueryParams queryParams = new GroupInvitedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GroupInvitedTask.Body body=new GroupInvitedTask.Body();
        body.gid=groupId;

        // invitees must be non-null. An empty list sends an empty inviteids array. Each uid is
        // copied in list order, so invitees with uids u1 and u2 produce inviteids [u1, u2].
        int n=invitees.size();
        body.inviteids=new String[n];
        for (int i=0;i<n;i++){
            body.inviteids[i]=invitees.get(i).uid;
        }
        GroupInvitedTask task = new GroupInvitedTask(queryParams,body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
    /**
     * 邀请入群。
     */
    public void getGroupInvited(boolean isAsync, String groupId, String memberId, AppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO> callback) {
        GroupInvitedTask.QueryParams queryParams = new GroupInvitedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GroupInvitedTask.Body body=new GroupInvitedTask.Body();
        body.gid=groupId;

        // This single-invitee overload always sends a one-element array holding memberId.
        int n=1;
        body.inviteids=new String[n];
        for (int i=0;i<n;i++){
            body.inviteids[i]=memberId;
        }
        GroupInvitedTask task = new GroupInvitedTask(queryParams,body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }




    /**
     * Takes no callback. The task is built with a null callback and is itself passed as execute's
     * third argument, while most other methods here pass null there.
     */
    public void getFocusCircles(final boolean isAsync) {
        GetFocusCirclesTask.QueryParams queryParams = new GetFocusCirclesTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetFocusCirclesTask task = new GetFocusCirclesTask(queryParams, null);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Uses a dedicated callback type rather than the generic app-server callbacks. Like
     * getFocusCircles, it passes the task itself as execute's third argument.
     */
    public void getGroupInfoAndMember(boolean isAsync, String groupId, GetGroupInfoAndMemberTaskCallback callback) {
        GetGroupInfoAndMemberTask.QueryParams queryParams = new GetGroupInfoAndMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.groupId = groupId;
        GetGroupInfoAndMemberTask task = new GetGroupInfoAndMemberTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);

    }

    /**
     * Unlike the Volley-based methods, passes the task class and params to the base class's task
     * manager, and returns the resulting HttpTaskHandle to the caller.
     */
    public HttpTaskHandle getCircleCarPermission(boolean isAsync, String carId, String groupId, AppServerGetTaskCallback<GetCircleCarPermissionTask.QueryParams, GetCircleCarPermissionTask.ResJO> callback) {
        GetCircleCarPermissionTask.QueryParams queryParams = new GetCircleCarPermissionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.carId = carId;
        queryParams.groupId = groupId;
        return getAppServerTaskManager().executeGetTask(isAsync, GetCircleCarPermissionTask.class, queryParams, callback);
    }

    /**
     * Returns the handle from executePostTask. The car and group ids go in the body, not the
     * query.
     */
    public HttpTaskHandle updateCarPermission(boolean isAsync, String carId, String groupId, CarPermission carPermission, AppServerTaskCallback<UpdateCarPermissionTask.QueryParams, UpdateCarPermissionTask.BodyJO, AppServerResJO> callback) {
        UpdateCarPermissionTask.QueryParams queryParams = new UpdateCarPermissionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        // Copies each CarPermission field one by one, so carPermission must be non-null. A field
        // added to CarPermission is not sent unless it is also copied here.
        UpdateCarPermissionTask.BodyJO bodyJO = new UpdateCarPermissionTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.gid = groupId;
        bodyJO.status = carPermission.status;
        bodyJO.gps = carPermission.gps;
        bodyJO.fuel = carPermission.fuel;
        bodyJO.mile = carPermission.mile;
        bodyJO.fire = carPermission.fire;
        bodyJO.hit = carPermission.hit;
        bodyJO.violation = carPermission.violation;
        bodyJO.maintain = carPermission.maintain;
        bodyJO.review = carPermission.review;
        bodyJO.state = carPermission.state;
        bodyJO.violation_at = carPermission.violation_at;

        return getAppServerTaskManager().executePostTask(isAsync, UpdateCarPermissionTask.class, queryParams, bodyJO, callback);
    }

    /**
     * Returns the handle from executePostTask. mid and mtype go in the body, not in the query.
     */
    public HttpTaskHandle getGroup(boolean isAsync, String mid, String mtype, AppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO> callback) {
        GetGroupTask.QueryParams queryParams = new GetGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetGroupTask.BodyJO bodyJO = new GetGroupTask.BodyJO();
        bodyJO.mid = mid;
        // mtype must be a decimal integer string. Null or anything else throws
        // NumberFormatException here, before any request is made.
        bodyJO.mtype =  Integer.parseInt(mtype);
        return getAppServerTaskManager().executePostTask(isAsync, GetGroupTask.class, queryParams, bodyJO, callback);
    }

    public void addCircleMember(boolean isAsync, String circleId, ArrayList<RequestMembers> members, AppServerTaskCallback<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO> callback) {
        AddCircleMemberTask.QueryParams queryParams = new AddCircleMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddCircleMemberTask.BodyJO bodyJO = new AddCircleMemberTask.BodyJO();
        bodyJO.gid = circleId;
        bodyJO.members = members;
        AddCircleMemberTask task = new AddCircleMemberTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * 圈子中群成员信息获取。
     */
    public HttpTaskHandle getCircleTeamMemberList(boolean isTrace, String groupId, Long lastTracePointTime, PeldenoMapLatLng latLng, double head,String traceTag,int config, AppServerTaskCallback<GetGroupTeamMemberListTask.QueryParams, GetGroupTeamMemberListTask.Body, GetGroupTeamMemberListTask.ResJO> callback) {
        // The request is always asynchronous: the boolean parameter sets the trace flag, not the
        // sync mode.
        GetGroupTeamMemberListTask.QueryParams queryParams = new GetGroupTeamMemberListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.gid=groupId;
        queryParams.sessionId = getSessionId();
        GetGroupTeamMemberListTask.Body body=new GetGroupTeamMemberListTask.Body();
        // Converts the flag into the integer the body carries: true gives 1 and false gives 0.
        body.trace=isTrace?1:0;
        body.start=lastTracePointTime;
        // When latLng is null, lat and lng keep whatever values Body starts with, and the rest of
        // the body is still sent.
        if (null != latLng) {
            body.lat = latLng.lat;
            body.lng = latLng.lng;
        }
        body.head=head;
        body.tracetag=traceTag;
        body.config=config;
        return getAppServerTaskManager().executePostTask(true, GetGroupTeamMemberListTask.class, queryParams, body, callback);
    }

    /**
     * 获取群详情信息
     */
    public void getGroupDetail(String groupId, AppServerGetTaskCallback<GetGroupDetailTask.QueryParams, GetGroupDetailTask.ResJO> callback) {
        // Always asynchronous, since there is no isAsync parameter; the group id is sent as a
        // query parameter.
        GetGroupDetailTask.QueryParams params = new GetGroupDetailTask.QueryParams();
        params.groupId = groupId;
        params.userId = getUserId();
        params.sessionId = getSessionId();
        GetGroupDetailTask task = new GetGroupDetailTask(params, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 获取群标签
     */
    public void getGroupTags(AppServerGetTaskCallback<GetGroupTagsTask.QueryParams, GetGroupTagsTask.ResJO> callback) {
        // Needs no group id; only the user and session ids are sent, asynchronously.
        GetGroupTagsTask.QueryParams params = new GetGroupTagsTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        GetGroupTagsTask task = new GetGroupTagsTask(params, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 修改群信息
     */
    public void editGroupInfo(EditGroupInfoTask.BodyJOBuilder body, AppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO> callback) {
        // getBodyJO is called once here, so the builder's state at this moment is what gets sent.
        // The callback's body type is a Map.
        EditGroupInfoTask.QueryParams params = new EditGroupInfoTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        EditGroupInfoTask task = new EditGroupInfoTask(params, body.getBodyJO(), callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 创建群组。
     */
    public void createGroup(final Context context, final GetGroupDetailTask.GroupInfo groupInfo, final AppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO> callback) {
        // The position is the last location saved in shared preferences, read through the
        // AppHelper context. The context argument is used only for the city-code lookup.
        PeldenoMapLatLng latLng = SharedPreferencesUtils.getLastLoc(AppHelper.getInstance().getContext());
        final PeldenoSearch peldenoSearch = new PeldenoSearch();
        // The creation request is sent from this listener, so it always waits for the
        // reverse-geocode reply.
        peldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (peldenoSearch != null) {
                    // The search object is destroyed before the reply is used, so each
                    // PeldenoSearch instance serves one lookup.
                    peldenoSearch.destroy();
                }
                // Only the first POI is used. With no result or an empty POI list, groupInfo keeps
                // the location fields the caller set, and the group is still created.
                if (result != null && result.getPoiList() != null && result.getPoiList().size() > 0) {
                    PoiInfo poiInfo = result.getPoiList().get(0);
                    if (null != poiInfo) {
                        // Writes into the caller's groupInfo object, so these location and city
                        // values remain on it after the call.
                        groupInfo.glat = poiInfo.getLocation().lat;
                        groupInfo.glng = poiInfo.getLocation().lng;
                        groupInfo.gaddress = poiInfo.getAddress();
                        groupInfo.glocation = poiInfo.getName();

                        groupInfo.cityName = poiInfo.getCity();
                        // The city code comes from looking up the POI's city name through
                        // CityData, using the context argument.
                        groupInfo.cityCode = CityData.getInstance(context).getCityCode(groupInfo.cityName);
                    }
                }

                CreateGroupTask.QueryParams params = new CreateGroupTask.QueryParams();
                params.userId = getUserId();
                params.sessionId = getSessionId();
                // buildBody runs only now, after the location fields above may have been filled
                // in, so the body reflects them.
                CreateGroupTask task = new CreateGroupTask(params, groupInfo.buildBody(), callback);
                VolleyRequestManager.getInstance().execute(true, task, null);
            }
        });

        // If the lookup cannot be started, the search is destroyed and no creation request is
        // sent, so the callback is not invoked from this method.
        boolean success = peldenoSearch.requestReverseGeocode(peldenoSearch.getReverseGeoCodeOption(latLng));
        if (!success) {
            peldenoSearch.destroy();
        }
    }

    /**
     * 创建终端群组。
     */

    public void createGroupForTeam(final Context context, final ArrayList<TeamCreateRequest> request, final AppServerTaskCallback<CreateTeamGroupTask.QueryParams, CreateTeamGroupTask.Body, CreateTeamGroupTask.ResJO> callback) {
        // Follows the same geocode-then-create order as createGroup, but builds a fresh Body
        // inside the listener instead of filling a caller-owned object.
        PeldenoMapLatLng latLng = SharedPreferencesUtils.getLastLoc(AppHelper.getInstance().getContext());
        final PeldenoSearch peldenoSearch = new PeldenoSearch();
        peldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (peldenoSearch != null) {
                    peldenoSearch.destroy();
                }
                CreateTeamGroupTask.Body body = new CreateTeamGroupTask.Body();

                // With no POI, the body is sent without the location and city fields being set
                // here; the members list is attached either way.
                if (result != null && result.getPoiList() != null && result.getPoiList().size() > 0) {
                    PoiInfo poiInfo = result.getPoiList().get(0);
                    if (null != poiInfo) {
                        body.glat = poiInfo.getLocation().lat;
                        body.glng = poiInfo.getLocation().lng;
                        body.gaddress = poiInfo.getAddress();
                        body.glocation = poiInfo.getName();

                        body.cityname = poiInfo.getCity();
                        body.citycode = CityData.getInstance(context).getCityCode(body.cityname);
                    }
                }

                // The request list is attached as passed, after any geocode fields.
                body.members = request;

                CreateTeamGroupTask.QueryParams params = new CreateTeamGroupTask.QueryParams();
                params.userId = getUserId();
                params.sessionId = getSessionId();
                CreateTeamGroupTask task = new CreateTeamGroupTask(params, body, callback);
                // Unlike createGroup, passes the task itself as execute's third argument.
                VolleyRequestManager.getInstance().execute(true, task, task);
            }
        });
        // As in createGroup, a failed start destroys the search and sends nothing.
        boolean success = peldenoSearch.requestReverseGeocode(peldenoSearch.getReverseGeoCodeOption(latLng));
        if (!success) {
            peldenoSearch.destroy();
        }
    }

    /**
     * 获取群成员信息
     */
    public void getGroupMember(String groupId, AppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO> callback) {
        // The group id goes in the query. The request is always queued asynchronously.
        GetGroupMemberTask.QueryParams params = new GetGroupMemberTask.QueryParams();
        params.groupId = groupId;
        params.userId = getUserId();
        params.sessionId = getSessionId();
        GetGroupMemberTask task = new GetGroupMemberTask(params, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 删除群成员
     */
    public void deleteGroupMember(String groupId, String memberId,
                                  AppServerTaskCallback<DeleteGroupMemberTask.QueryParams, DeleteGroupMemberTask.Body, DeleteGroupMemberTask.ResJO> callback) {
        // The group and member ids go in the body. appointGroupMonster, setGroupManager and
        // deleteGroupManager build the same gid and memberid pair and differ only in task type and
        // reply type.
        DeleteGroupMemberTask.QueryParams params = new DeleteGroupMemberTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        DeleteGroupMemberTask.Body body = new DeleteGroupMemberTask.Body();
        body.gid = groupId;
        body.memberid = memberId;
        DeleteGroupMemberTask task = new DeleteGroupMemberTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 委任群主
     */
    public void appointGroupMonster(String groupId, String memberId,
                                    AppServerTaskCallback<AppointGroupMonsterTask.QueryParams, AppointGroupMonsterTask.Body, AppointGroupMonsterTask.ResJO> callback) {
        // Same body shape as deleteGroupMember, sent asynchronously with a gid and memberid.
        AppointGroupMonsterTask.QueryParams params = new AppointGroupMonsterTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        AppointGroupMonsterTask.Body body = new AppointGroupMonsterTask.Body();
        body.gid = groupId;
        body.memberid = memberId;
        AppointGroupMonsterTask task = new AppointGroupMonsterTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 设置管理员
     */
    public void setGroupManager(String groupId, String memberId,
                                AppServerTaskCallback<SetGroupManagerTask.QueryParams, SetGroupManagerTask.Body, AppServerResJO> callback) {
        // Same gid and memberid body, but the reply is read as the generic AppServerResJO.
        SetGroupManagerTask.QueryParams params = new SetGroupManagerTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        SetGroupManagerTask.Body body = new SetGroupManagerTask.Body();
        body.gid = groupId;
        body.memberid = memberId;
        SetGroupManagerTask task = new SetGroupManagerTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 取消管理员
     */
    public void deleteGroupManager(String groupId, String memberId,
                                   AppServerTaskCallback<DeleteGroupManagerTask.QueryParams, DeleteGroupManagerTask.Body, DeleteGroupManagerTask.ResJO> callback) {
        // Same gid and memberid body as setGroupManager, with its own reply type.
        DeleteGroupManagerTask.QueryParams params = new DeleteGroupManagerTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        DeleteGroupManagerTask.Body body = new DeleteGroupManagerTask.Body();
        body.gid = groupId;
        body.memberid = memberId;
        DeleteGroupManagerTask task = new DeleteGroupManagerTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 加入群请求
     */
    public void joinGroup(String groupId,
                          AppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> callback) {
        // Sends the fixed source label and no reason. The overload below adds joinTxt as the
        // reason.
        JoinGroupTask.QueryParams params = new JoinGroupTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        JoinGroupTask.Body body = new JoinGroupTask.Body();
        body.gid = groupId;
        body.source = "群组搜索";
        JoinGroupTask task = new JoinGroupTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 加入群请求
     */
    public void joinGroup(String groupId, String joinTxt,
                          AppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> callback) {
        JoinGroupTask.QueryParams params = new JoinGroupTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        JoinGroupTask.Body body = new JoinGroupTask.Body();
        body.gid = groupId;
        body.source = "群组搜索";
        // joinTxt is copied into the reason field as given, with no trimming or emptiness check.
        body.reason = joinTxt;
        JoinGroupTask task = new JoinGroupTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 获取群组或圈子中的终端成员状态
     */
    public void getGroupTeamStatus(boolean async, List<String> gids, AppServerTaskCallback<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO> callback) {
        // The gids list is attached as passed, and the task is also handed to execute as its third
        // argument.
        GroupTeamStatusTask.QueryParams queryParams = new GroupTeamStatusTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GroupTeamStatusTask.BodyJO bodyJO = new GroupTeamStatusTask.BodyJO();
        bodyJO.gids = gids;
        GroupTeamStatusTask task = new GroupTeamStatusTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * 附近提醒接口
     *
     * @param gid           群组id
     * @param objectid      终端IMEI
     * @param objectidtype  0：群组id提醒终端（包括圈子）（默认） 1：终端IMEI提醒群组（包括圈子）
     */
    public void subscribeNearRemind(boolean async, String gid, String objectid, String objectidtype, AppServerTaskCallback<SubscribeNearRemindTask.QueryParams, SubscribeNearRemindTask.BodyJO, SubscribeNearRemindTask.ResJO> callback) {
        SubscribeNearRemindTask.QueryParams queryParams = new SubscribeNearRemindTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SubscribeNearRemindTask.BodyJO bodyJO = new SubscribeNearRemindTask.BodyJO();
        bodyJO.gid = gid;
        bodyJO.objectid = objectid;
        // objectidtype is forwarded as the given string, without being checked against the values
        // documented above.
        bodyJO.objectidtype = objectidtype;
        SubscribeNearRemindTask task = new SubscribeNearRemindTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * 取消附近提醒接口
     *
     * @param gid       群组id
     * @param relation  订阅关系
     */
    public void cancelNearRemind(boolean async, String gid, TeamSubscribeRelation relation,
            AppServerTaskCallback<CancelNearRemindTask.QueryParams, CancelNearRemindTask.BodyJO, CancelNearRemindTask.ResJO> callback) {
        CancelNearRemindTask.QueryParams queryParams = new CancelNearRemindTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        CancelNearRemindTask.BodyJO bodyJO = new CancelNearRemindTask.BodyJO();
        bodyJO.gid = gid;
        // The whole relation object is placed in the body's object field, together with the group
        // id.
        bodyJO.object = relation;
        CancelNearRemindTask task = new CancelNearRemindTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }


    /**
     *
     * @param gid 群Id
     * @param nickname 成员昵称
     * @param callback  回调
     */
    public void updateGroupMemberNickName(String gid, String nickname, AppServerTaskCallback<GroupMemberNameEditTask.QueryParams, GroupMemberNameEditTask.Body, AppServerResJO> callback) {
        // The body carries only the group id and the nickname, with no member id; the request is
        // always asynchronous.
        GroupMemberNameEditTask.QueryParams  queryParams = new GroupMemberNameEditTask.QueryParams();
        queryParams.sessionId = getSessionId();
        queryParams.userId = getUserId();
        GroupMemberNameEditTask.Body body = new GroupMemberNameEditTask.Body();
        body.gid = gid;
        body.nickname = nickname;
        GroupMemberNameEditTask task = new GroupMemberNameEditTask(queryParams,body,callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }
}
