/*
 * Keeps one team's live state by polling the group web service for its member list every three
 * seconds while the team is ongoing, and exposes lookups over the newest snapshot for map markers,
 * positions, relations and head-car tracking. Each successful response replaces the newest
 * snapshot and keeps the previous one, so joins, quits and stopped cars can be found by comparing
 * the two. It also refreshes the relation list, trace, pass points and config from that response.
 * The loop is gated by mIsUpdateMemberListDataStarted and canRun, and every cycle re-checks that
 * the team is still ongoing. Set the listener before startUpdateTeamData so the first callbacks
 * are not lost, and call stopUpdateTeamData to end the loop and leave the event bus.
 */
package cn.obnotra.iov.app.home.team;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.TeamSubscribeRelation;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CircleTeamDataController {

    public static final String NETWORKE_TYPE_ONLINE = "0";
    public static final String NETWORKE_TYPE_OFFLINE = "1";
    /**
     * Member type codes are compared with member.mtype; getCarMembersData and getSubscribeRelation
     * use the literal "2", which equals MEMBER_TYPE_CAR.
     */
    public static final String MEMBER_TYPE_PERSON = "1";
    public static final String MEMBER_TYPE_CAR = "2";
    public static final String MEMBER_TYPE_TOURIST = "55";
    /**
     * Display modes are compared with member.show_type; SHOW_TYPE_PERSON_CAR means the person
     * marker and the owned car marker may both be shown.
     */
    public static final String SHOW_TYPE_PERSON = "1";
    public static final String SHOW_TYPE_CAR = "2";
    public static final String SHOW_TYPE_PERSON_CAR = "3";
    /**
     * Delay in milliseconds between the end of one response and the next request, so cycles are
     * spaced from callback to request rather than at a fixed rate.
     */
    private static final int GET_MEMBER_LIST_INTERVAL = 3000;

    private final String mGroupId;
    private final AppHelper mAppHelper;
    private final Handler mHandler;
    /**
     * Replaced as a whole by every successful response, and between responses changed by
     * addRelation, deleteRelation and clearRelation.
     */
    private ArrayList<TeamSubscribeRelation> mRelationList = new ArrayList<>();
    /**
     * Members that were in the previous snapshot but are missing from the newest one; rebuilt on
     * each successful response that has a previous snapshot to compare with.
     */
    private ArrayList<GetGroupTeamMemberListTask.ResJO.Member> mQuitmember =
            new ArrayList<>();
    /**
     * True from startUpdateMemberListData until stopUpdateMemberListData; the task callbacks check
     * it, so a response that arrives after a stop neither updates state nor schedules another
     * request.
     */
    private boolean mIsUpdateMemberListDataStarted;
    private DataListener mDataListener;
    /**
     * Keyed by the 1-based position of each point in the last list given to setPassPoints.
     */
    private Map<String, PassPointResJo> mPassPoints = new HashMap<>();
    /**
     * Remembers, per person id, which display getMapMarkerData last chose, so a person whose
     * distance sits between the two config thresholds keeps that earlier choice.
     */
    private Map<String, String> mTypeMap = new HashMap<>();
    /**
     * Ids of cars reported with acc "0" in two snapshots in a row; isNeedUpdate returns false for
     * these ids.
     */
    private ArrayList<String> mNotNeedUpdateList = new ArrayList<>();
    //每次查询新值都会更新，什么主动请求组队信息啊，以及定时请求啊都是会请求的。
    private GetGroupTeamMemberListTask.ResJO.Result mNewTeamData;
    /**
     * Snapshot from the response before the newest one; used only to compare the member lists.
     */
    private GetGroupTeamMemberListTask.ResJO.Result mOldTeamData;
    //组队配置信息
    private GetGroupTeamMemberListTask.ResJO.Config mTeamConfig;
    //车队的头车数据
    private ArrayList<GetGroupTeamMemberListTask.ResJO.TracePoint> mHeadCarTraceData;
    //导航的起点和终点
    private ArrayList<PeldenoMapLatLng> mNavLocLatLngs;
    //是否需要查询头车轨迹
    private boolean mNeedQueryHeadCarTrace;
    /**
     * True until the first successful response, which both asks the server for config (flag 1) and
     * lets the head user's car become the tracked car.
     */
    private boolean isNeedConfigInfo = true;
    private PeldenoMapManager mMapManager;
    /**
     * When empty, responses are accepted whatever their tracetag; when set, it is sent with each
     * request and only matching responses are applied.
     */
    private String mTrackCarId = null;

    /**
     * The map manager supplies the current location and heading sent with every request; the
     * handler uses the main looper, so polling runs and reschedules on the main thread.
     */
    public CircleTeamDataController(Context context, String groupId, PeldenoMapManager
            mapManager, boolean needQueryHeadCarTrace) {
        mGroupId = groupId;
        mNeedQueryHeadCarTrace = needQueryHeadCarTrace;
        mAppHelper = AppHelper.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
        mMapManager = mapManager;
    }

    /**
     * Without a map manager, each request sends a null location and a heading of 0.
     */
    public CircleTeamDataController(Context context, String groupId, boolean
            needQueryHeadCarTrace) {
        mGroupId = groupId;
        mNeedQueryHeadCarTrace = needQueryHeadCarTrace;
        mAppHelper = AppHelper.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uses the server's end value once a snapshot exists, else the stored team end time; onSuccess
     * compares end * 1000 with the current epoch milliseconds, so the value is in seconds.
     */
    public long getTeamEndTime() {
        return mNewTeamData != null ? mNewTeamData.end : AppHelper.getInstance()
                .getCircleTeamData().getCircleTeamInfo(mGroupId).teamEndTime;
    }

    public long getTeamStartTime() {
        return mNewTeamData != null ? mNewTeamData.start : AppHelper.getInstance()
                .getCircleTeamData().getCircleTeamInfo(mGroupId).teamStartTime;
    }

    private CircleTeamInfo getCircleTeamInfo(String groupId) {
        return AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(groupId);
    }

    /**
     * eng: Save team end time  chn:保存组队结束时间
     */
    public void saveCircleTeamEndTime(String groupId, long end) {
        // The content values hold only the group id and end time, so this save carries no other
        // team fields.
        ContentValues mContentValues = new CircleTeamInfo.ContentValuesBuilder()
                .groupId(groupId)
                .teamEndTime(end)
                .build();
        AppHelper.getInstance().getCircleTeamData().saveCircleTeamInfo(groupId,
                mContentValues);
    }

    /**
     * eng: Determine if the user is in a quit state   chn:判断用户是否为退出状态
     */
    public boolean isQuitMember(String memberId) {
        // Linear scan of the last computed quit list; it is empty until two responses have been
        // compared. memberId must be non-null whenever that list is non-empty.
        for (GetGroupTeamMemberListTask.ResJO.Member member : mQuitmember) {
            if (member != null) {
                if (memberId.equals(member.mid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * eng: Get relationship information   chn:获取关系信息
     */
    public TeamSubscribeRelation getSubscribeRelation(String memberId) {
        // First resolves the car owned by the member and the car owned by the current user, then
        // returns the first relation that links the two in either direction. A car endpoint is
        // matched by car mid and a person endpoint by user id. Example: subscriber_type "2",
        // subscriber_id equal to my car's mid, object_type "1" and object_id equal to memberId
        // matches the car-to-person case and is returned. A blank id or no match gives null.
        if (!MyTextUtils.isEmpty(memberId)) {
            GetGroupTeamMemberListTask.ResJO.Member carInfo = getCarMemberInfo(memberId);
            String myId = mAppHelper.getUserId();
            GetGroupTeamMemberListTask.ResJO.Member carMember = getCarMemberInfo(myId);
            for (TeamSubscribeRelation relation : mRelationList) {
                if (MyObjectUtils.isAllNotNull(relation,
                        relation.subscriber_id, relation.object_id)) {
                    // Subscriber type "2" means the subscriber is a car, so its id is compared
                    // with car mids rather than user ids.
                    if ("2".equals(relation.subscriber_type)) {
                        if (carMember != null && relation.subscriber_id.equals(carMember.mid)) {
                            if ("2".equals(relation.object_type)) {
                                if (carInfo != null && relation.object_id.equals(carInfo.mid)) {//车→车
                                    return relation;
                                }
                            } else {
                                if (relation.object_id.equals(memberId)) {//车→人
                                    return relation;
                                }
                            }
                        } else if (carInfo != null && relation.subscriber_id.equals(carInfo.mid)) {
                            if ("2".equals(relation.object_type)) {
                                if (carMember != null && relation.object_id.equals(carMember.mid)) {//车→车
                                    return relation;
                                }
                            } else {
                                if (relation.object_id.equals(myId)) {//车→人
                                    return relation;
                                }
                            }
                        }
                    } else {
                        if (relation.subscriber_id.equals(myId)) {
                            if ("2".equals(relation.object_type)) {
                                if (carInfo != null && relation.object_id.equals(carInfo.mid)) {//人→车
                                    return relation;
                                }
                            } else {
                                if (relation.object_id.equals(memberId)) {//人→人
                                    return relation;
                                }
                            }
                        } else if (relation.subscriber_id.equals(memberId)) {
                            if ("2".equals(relation.object_type)) {
                                if (carMember != null && relation.object_id.equals(carMember.mid)) {//人→车
                                    return relation;
                                }
                            } else {
                                if (relation.object_id.equals(myId)) {//人→人
                                    return relation;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * False also when relations were never received or were all deleted.
     */
    public boolean isHasRelations() {
        return mRelationList != null && mRelationList.size() > 0;
    }

    /**
     * eng: Delete Relationship   chn:删除关系
     */
    public void deleteRelation(String subscribeId) {
        // Removes every relation with this subscribe id, not just the first; stops early once the
        // list becomes empty because nothing is left to scan.
        if (!MyTextUtils.isEmpty(subscribeId)) {
            Iterator<TeamSubscribeRelation> iterator = mRelationList.iterator();
            while (iterator.hasNext()) {
                TeamSubscribeRelation relation = iterator.next();
                if (relation != null) {
                    if (subscribeId.equals(relation.subscribe_id)) {
                        iterator.remove();
                        if (mRelationList.size() == 0) {
                            return;
                        }
                    }
                }
            }
        }
    }

    public void clearRelation() {
        if (mRelationList != null) {
            mRelationList.clear();
        }
    }

    /**
     * Appends without removing duplicates; the next successful response replaces the whole list
     * anyway.
     */
    public void addRelation(ArrayList<TeamSubscribeRelation> list) {
        if (list != null && list.size() != 0) {
            mRelationList.addAll(list);
        }
    }

    /**
     * A message received for this group restarts polling if it had stopped;
     * startUpdateMemberListData ignores the call when polling is already running, so repeated
     * messages do not stack requests.
     */
    public void onEventMainThread(MessageReceiverEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            if (isTeamOngoing()) {
                startUpdateMemberListData();
            }
        }
    }

    /**
     * Same as for received messages: a sent message for this group restarts polling when the team
     * is ongoing.
     */
    public void onEventMainThread(MessageSendEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            if (isTeamOngoing()) {
                startUpdateMemberListData();
            }
        }
    }

    public void setDataListener(DataListener dataListener) {
        mDataListener = dataListener;
    }

    /**
     * Registers for message events even when the team is not ongoing, so a later message for the
     * group can still start polling.
     */
    public void startUpdateTeamData() {
        if (isTeamOngoing()) {
            startUpdateMemberListData();
        }
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    /**
     * Clears the flags and the pending runnable before unregistering, so a response already in
     * flight is dropped by the started check.
     */
    public void stopUpdateTeamData() {
        stopUpdateMemberListData();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    /**
     * False when no stored info exists for the group.
     */
    public boolean isTeamOngoing() {
        CircleTeamInfo groupInfo = getCircleTeamInfo(mGroupId);
        return groupInfo != null && groupInfo.isTeamOngoing();
    }

    public boolean isHeadUser(String memberId) {
        // Compares against head_uid in the newest snapshot only; false before the first response.
        return MyTextUtils.isNotBlank(memberId) && mNewTeamData != null && memberId.equals
                (mNewTeamData.head_uid);
    }

    /**
     * Requires a snapshot; the member's own show_type decides, whether or not a car member exists.
     */
    public boolean isCarMode(String userId) {
        if (MyTextUtils.isNotBlank(userId) && mNewTeamData != null) {
            GetGroupTeamMemberListTask.ResJO.Member m = getMemberForId(userId);
            return m != null && SHOW_TYPE_CAR.equals(m.show_type);
        }
        return false;
    }

    /**
     * Person-only means show_type "1" and no car member owned by this user in the snapshot; a
     * person who shows as a person but owns a car returns false.
     */
    public boolean isOnlyPersonMode(String userId) {
        if (MyTextUtils.isNotBlank(userId) && mNewTeamData != null) {
            GetGroupTeamMemberListTask.ResJO.Member m = getMemberForId(userId);
            GetGroupTeamMemberListTask.ResJO.Member c = getCarMemberInfo(userId);
            return m != null && SHOW_TYPE_PERSON.equals(m.show_type) && c == null;
        }
        return false;
    }

    /**
     * Linear scan of the newest snapshot; car members are found too, since they share the list and
     * are matched by mid.
     */
    public GetGroupTeamMemberListTask.ResJO.Member getMemberForId(String memberID) {
        if (MyTextUtils.isNotBlank(memberID) && mNewTeamData != null && mNewTeamData
                .members != null) {
            for (GetGroupTeamMemberListTask.ResJO.Member member : mNewTeamData.members) {
                if (member != null && memberID.equals(member.mid)) {
                    return member;
                }
            }
        }
        return null;
    }

    public String getHeadSign() {
        return mNewTeamData != null ? mNewTeamData.headsign : null;
    }

    /**
     * Null when there is no head id or the head id has no member entry in the snapshot.
     */
    public GetGroupTeamMemberListTask.ResJO.Member getHeadMember() {
        if (mNewTeamData != null && MyTextUtils.isNotBlank(mNewTeamData.head_uid)) {
            String headId = mNewTeamData.head_uid;
            return getMemberForId(headId);
        }
        return null;
    }

    /**
     * Returns an empty string rather than null so callers can call equals on the result.
     */
    public String getHeadMemberId() {
        return mNewTeamData != null && MyTextUtils.isNotBlank(mNewTeamData.head_uid) ?
                mNewTeamData.head_uid : "";
    }

    public GetGroupTeamMemberListTask.ResJO.Result getNewTeamData() {
        return mNewTeamData;
    }

    /**
     * eng: Get user's vehicle information   chn:获取用户的车辆信息
     */
    public GetGroupTeamMemberListTask.ResJO.Member getCarMemberInfo(String userId) {
        // getCarMembersData builds a new filtered list on every call, so each lookup rescans all
        // members. userId must be non-null whenever a car member exists.
        for (GetGroupTeamMemberListTask.ResJO.Member member : getCarMembersData()) {
            if (member != null && member.isCar()) {
                if (userId.equals(member.owner)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * eng: Get car member data   chn:获取车辆成员数据
     */
    public ArrayList<GetGroupTeamMemberListTask.ResJO.Member> getCarMembersData() {
        // Keeps members with mtype "2", preserving snapshot order; always returns a new list,
        // empty when there is no snapshot.
        ArrayList<GetGroupTeamMemberListTask.ResJO.Member> listCars = new ArrayList<>();
        if (mNewTeamData != null && mNewTeamData.members != null && mNewTeamData.members
                .size() > 0) {
            for (GetGroupTeamMemberListTask.ResJO.Member member : mNewTeamData.members) {
                if (member != null && "2".equals(member.mtype)) {
                    listCars.add(member);
                }
            }
        }
        return listCars;
    }

    /**
     * eng: Whether to update the car status   chn:是否需要更新车辆状态
     */
    public boolean isNeedUpdate(String carId) {
        // An id in the stopped list returns false; any other id, including null, returns true.
        return mNotNeedUpdateList != null && !mNotNeedUpdateList.contains(carId);
    }

    public ArrayList<PeldenoMapLatLng> getNavLocLatLng() {
        return mNavLocLatLngs;
    }

    /**
     * eng: Set User's Navigation LatLng    chn:设置用户的导航经纬度
     */
    public void setNavLocLatLng(PeldenoMapLatLng sLocation, PeldenoMapLatLng eLocation) {
        // Always holds exactly the two given points, start first and end second, replacing any
        // earlier pair.
        if (mNavLocLatLngs == null) {
            mNavLocLatLngs = new ArrayList<>();
        }
        mNavLocLatLngs.clear();
        mNavLocLatLngs.add(sLocation);
        mNavLocLatLngs.add(eLocation);
    }

    /**
     * eng: Get User's LatLng    chn:获取用户的经纬度
     */
    public PeldenoMapLatLng getLatLng(boolean isWgs84, double lat, double lng) {
        // Only strictly positive latitude and longitude are accepted; zero or negative values give
        // null. Example: lat 30.5, lng 114.3 with isWgs84 true is converted to Baidu coordinates,
        // and with false is wrapped unchanged.
        if ((lat > 0) && (lng > 0)) {
            if (isWgs84) {
                return PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng
                        (lat, lng));
            } else {
                return new PeldenoMapLatLng(lat, lng);
            }
        }
        return null;
    }

    /**
     * eng: Get location information for team members  chn:获取组队成员的位置信息
     */
    public HashMap<String, PeldenoMapLatLng> getMemberLatLng() {
        // Maps member ids to positions for every non-car member, plus owned cars of people in
        // person-and-car mode. A value may be null when no position is known, but the key is still
        // present.
        HashMap<String, PeldenoMapLatLng> map = new HashMap<>();
        if (mNewTeamData != null && mNewTeamData.members != null && mNewTeamData.members
                .size() > 0) {
            for (GetGroupTeamMemberListTask.ResJO.Member member : mNewTeamData.members) {
                if (member != null) {
                    if (!member.isCar()) {
                        if (member.mtype.equals(MEMBER_TYPE_PERSON)) {
                            //人坐车模式：如果是头车，位置取车队轨迹的最后一个点
                            if (SHOW_TYPE_CAR.equals(member.show_type)) {
                                if (isHeadUser(member.mid) && mNewTeamData.trace != null
                                        && mNewTeamData.trace.size() > 0) {
                                    GetGroupTeamMemberListTask.ResJO.TracePoint headCar =
                                            mNewTeamData.trace.get(mNewTeamData.trace.size
                                                    () - 1);
                                    map.put(member.mid, getLatLng(true, headCar.lat,
                                            headCar.lng));
                                } else {
                                    GetGroupTeamMemberListTask.ResJO.Member car =
                                            getCarMemberInfo(member.mid);
                                    if (car != null) {
                                        map.put(member.mid, car.getLatLng());
                                    } else {
                                        map.put(member.mid, null);
                                    }
                                }
                            } else if (SHOW_TYPE_PERSON.equals(member.show_type)) {
                                map.put(member.mid, member.getLatLng());
                            } else if (SHOW_TYPE_PERSON_CAR.equals(member.show_type)) {
                                map.put(member.mid, member.getLatLng());
                                GetGroupTeamMemberListTask.ResJO.Member carMember =
                                        getCarMemberInfo(member.mid);
                                if (isHeadUser(member.mid) && mNewTeamData.trace != null
                                        && mNewTeamData.trace.size() > 0 && carMember !=
                                        null) {
                                    GetGroupTeamMemberListTask.ResJO.TracePoint headCar =
                                            mNewTeamData.trace.get(mNewTeamData.trace.size
                                                    () - 1);
                                    map.put(carMember.mid, getLatLng(true, headCar.lat,
                                            headCar.lng));
                                } else {
                                    if (carMember != null) {
                                        map.put(carMember.mid, carMember.getLatLng());
                                    }
                                }
                            }
                        } else {
                            map.put(member.mid, member.getLatLng());
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * eng: Get User's Location Information   chn:获取用户的位置信息
     */
    public PeldenoMapLatLng getUserCurrentLocation(String userId) {
        // Only show types "2" and "1" produce a position; type "3", unknown members and car mode
        // without an owned car all return null.
        GetGroupTeamMemberListTask.ResJO.Member member = getMemberForId(userId);
        if (member != null) {
            if (SHOW_TYPE_CAR.equals(member.show_type)) {//车模式-车坐标点
                GetGroupTeamMemberListTask.ResJO.Member carInfo = getCarMemberInfo(userId);
                if (carInfo != null) {
                    return carInfo.getLatLng();
                }
            } else if (SHOW_TYPE_PERSON.equals(member.show_type)) {//人模式-人坐标点
                return member.getLatLng();
            }
        }
        return null;
    }

    /**
     * eng: Set the user mode   chn:设置用户模式
     */
    public void setMyselfShowType(String showType) {
        // Changes only the local snapshot, so the next successful response overwrites it with the
        // server's value.
        if (mNewTeamData != null && mNewTeamData.members != null && mNewTeamData.members
                .size() > 0) {
            if (MyTextUtils.isNotEmpty(mAppHelper.getUserId())) {
                for (GetGroupTeamMemberListTask.ResJO.Member member : mNewTeamData
                        .members) {
                    if (member != null && mAppHelper.getUserId().equals(member.mid)) {
                        member.show_type = showType;
                    }
                }
            }
        }
    }

    /**
     * Everything whose mtype is not "2", so people and any other non-car types; returns a new list
     * each time.
     */
    public ArrayList<GetGroupTeamMemberListTask.ResJO.Member> getJoinMembersData() {
        ArrayList<GetGroupTeamMemberListTask.ResJO.Member> joinMember = new ArrayList<>();
        if (mNewTeamData != null && mNewTeamData.members != null && mNewTeamData.members
                .size() > 0) {
            for (GetGroupTeamMemberListTask.ResJO.Member member : mNewTeamData.members) {
                if (member != null && !MEMBER_TYPE_CAR.equals(member.mtype)) {
                    joinMember.add(member);
                }
            }
        }
        return joinMember;
    }

    /**
     * Drops the remembered display choice of members in the quit list, so a member who rejoins
     * starts without the old choice. The keys are copied first because entries are removed while
     * iterating.
     */
    private void resetTypeMap() {
        if (mTypeMap.size() > 0) {
            ArrayList<String> mIdList = new ArrayList<>(mTypeMap.keySet());
            for (String mid : mIdList) {
                if (MyTextUtils.isNotEmpty(mid)) {
                    if (isQuitMember(mid) && mTypeMap.containsKey(mid)) {
                        mTypeMap.remove(mid);
                    }
                }
            }
        }
    }

    /**
     * Starts with every non-car member keyed by id, then handles people in person-and-car mode who
     * own a car. Their car is added when it has a position. The person is hidden or kept by
     * distance against config mindis and maxdis, with mTypeMap giving hysteresis. Example: mindis
     * 50, maxdis 200. At 30 the person is removed and marked car. At 120 the last choice holds:
     * removed if it was car, otherwise kept. At 250 the person is kept and marked person-and-car.
     * With no valid config, both stay unchanged.
     */
    public Map<String, GetGroupTeamMemberListTask.ResJO.Member> getMapMarkerData() {
        resetTypeMap();
        ArrayList<GetGroupTeamMemberListTask.ResJO.Member> joinMembers =
                getJoinMembersData();
        Map<String, GetGroupTeamMemberListTask.ResJO.Member> mapData = new HashMap<>();
        for (GetGroupTeamMemberListTask.ResJO.Member joinMember : joinMembers) {
            if (joinMember != null) {
                mapData.put(joinMember.mid, joinMember);
            }
        }
        if (mapData.size() > 0) {
            for (GetGroupTeamMemberListTask.ResJO.Member member : joinMembers) {
                if (member != null) {
                    if ("1".equals(member.mtype)) {
                        if (SHOW_TYPE_PERSON_CAR.equals(member.show_type)) {
                            GetGroupTeamMemberListTask.ResJO.Member car =
                                    getCarMemberInfo(member.mid);
                            if (car != null) {
                                PeldenoMapLatLng human = member.getLatLng();
                                PeldenoMapLatLng carLatLng = car.getLatLng();
                                if (carLatLng != null) {
                                    mapData.put(car.mid, car);
                                }
                                if (human != null && carLatLng != null) {
                                    double distance = PeldenoMapUtils.getDistance
                                            (human, carLatLng);
                                    GetGroupTeamMemberListTask.ResJO.Config config =
                                            getConfig();
                                    if (config != null && config.mindis > 0 && config
                                            .maxdis > config.mindis) {
                                        if (distance <= config.mindis) {
                                            mapData.remove(member.mid);
                                            mTypeMap.put(member.mid, SHOW_TYPE_CAR);
                                        } else if (distance > config.mindis && distance <
                                                config.maxdis) {
                                            String type = mTypeMap.get(member.mid);
                                            if (MyTextUtils.isNotEmpty(type)) {
                                                if (SHOW_TYPE_CAR.equals(type)) {
                                                    mapData.remove(member.mid);
                                                } else {
                                                    mTypeMap.put(member.mid,
                                                            SHOW_TYPE_PERSON_CAR);
                                                }
                                            } else {
                                                mTypeMap.put(member.mid,
                                                        SHOW_TYPE_PERSON_CAR);
                                            }
                                        } else {
                                            mTypeMap.put(member.mid, SHOW_TYPE_PERSON_CAR);
                                        }
                                    }
                                } else if (human == null) {                 //无人坐标点
                                    mapData.remove(member.mid);
                                }
                            }
                        } else {
                            if (mTypeMap.containsKey(member.mid)) {
                                mTypeMap.remove(member.mid);
                            }
                        }
                    }
                }
            }
        }
        return mapData;
    }

    /**
     * eng: Whether it is the tracked car     chn:是否为跟踪的车辆
     */
    public boolean isTrackCar(String carId) {
        // False when no car is tracked, so an empty id never matches.
        return MyTextUtils.isNotEmpty(carId) && carId.equals(mTrackCarId);
    }

    public GetGroupTeamMemberListTask.ResJO.Member getTrackCarMember() {
        return MyTextUtils.isNotEmpty(mTrackCarId) ? getMemberForId(mTrackCarId) : null;
    }

    public ArrayList<GetGroupTeamMemberListTask.ResJO.TracePoint> getHeadCarTraceData() {
        // When there is no trace, a new empty list is returned, so anything a caller adds to it is
        // not kept.
        return mHeadCarTraceData == null ? new ArrayList<GetGroupTeamMemberListTask
                .ResJO.TracePoint>() : mHeadCarTraceData;
    }

    public Map<String, PassPointResJo> getPassPoints() {
        return mPassPoints;
    }

    /**
     * eng: Set station information    chn:设置站点信息
     */
    public Map<String, PassPointResJo> setPassPoints(ArrayList<PassPointResJo> passPoints) {
        // Clears first, so a null or empty argument leaves no pass points. Keys follow the list
        // position even past null items: [a, null, b] gives "1" to a and "3" to b.
        mPassPoints.clear();
        if (passPoints != null && passPoints.size() > 0) {
            for (int i = 0; i < passPoints.size(); i++) {
                PassPointResJo item = passPoints.get(i);
                if (item != null) {
                    mPassPoints.put(String.valueOf(i + 1), item);
                }
            }
        }
        return mPassPoints;
    }

    public GetGroupTeamMemberListTask.ResJO.Config getConfig() {
        return mTeamConfig;
    }

    /**
     * Time of the newest stored trace point, sent as the request start so the server can return
     * only later points; null when there is no trace or the time is not positive.
     */
    private Long getLastTracePointTime() {
        if (mHeadCarTraceData != null && mHeadCarTraceData.size() > 0) {
            GetGroupTeamMemberListTask.ResJO.TracePoint point = mHeadCarTraceData.get
                    (mHeadCarTraceData.size() - 1);
            if (point != null && point.time > 0) {
                return point.time;
            }
        }
        return null;
    }

    /**
     * eng: Reload team information    chn:重新加载组队信息
     */
    public void reloadTeamMemberList(TeamMapMarkerController controller, String trackCarId) {
        // Switching the tracked car clears the old trace, so the next request has no start time
        // and returns a full trace that replaces the stored one. The pending runnable is cancelled
        // and a request is sent at once. It only goes out if polling is started.
        if (!MyTextUtils.isEmpty(trackCarId)) {
            clearCarTrace();
            if (controller != null) {
                controller.clearLineAndA();
            }
            setIsNeedTrack(true);
            mTrackCarId = trackCarId;
            mHandler.removeCallbacks(mGetCircleTeamMemberListRunnable);
            getCircleTeamMemberList();
        }
    }

    public void clearCarTrace() {
        if (mHeadCarTraceData != null && mHeadCarTraceData.size() > 0) {
            mHeadCarTraceData.clear();
        }
    }

    public void setIsNeedTrack(boolean isNeedTrack) {
        mNeedQueryHeadCarTrace = isNeedTrack;
    }

    public boolean getIsNeedTrack() {
        return mNeedQueryHeadCarTrace;
    }

    /**
     * A second guard read by the runnable; cleared on stop so an already posted run does nothing.
     */
    private boolean canRun = true;
    private MyAppServerTaskCallback<GetGroupTeamMemberListTask.QueryParams,
            GetGroupTeamMemberListTask.Body, GetGroupTeamMemberListTask.ResJO>
            mGetCircleTeamMemberListCallback =
            new MyAppServerTaskCallback<GetGroupTeamMemberListTask.QueryParams,
                    GetGroupTeamMemberListTask.Body, GetGroupTeamMemberListTask.ResJO>() {

                // Applies the response only while polling is on and, when a car is tracked, only
                // if the request's tracetag equals that car, so a reply requested for a previously
                // tracked car is ignored.
                @Override
                public void onSuccess(GetGroupTeamMemberListTask.QueryParams queryParams,
                                      final GetGroupTeamMemberListTask.Body body, GetGroupTeamMemberListTask.ResJO resJO) {
                    if (mIsUpdateMemberListDataStarted && (!MyTextUtils
                            .isNotEmpty(mTrackCarId) || mTrackCarId.equals(body
                            .tracetag))) {
                        if (resJO != null) {
                            if (resJO.result != null) {
                                //数据更新
                                mOldTeamData = mNewTeamData;
                                mNewTeamData = resJO.result;

                                // Server relations replace any local additions or deletions.
                                mRelationList.clear();
                                if (resJO.result.relation != null && resJO.result
                                        .relation.size() > 0) {
                                    mRelationList.addAll(resJO.result.relation);
                                }

                                //有旧数据时才比较成员变化
                                if (mOldTeamData != null) {
                                    ArrayList<GetGroupTeamMemberListTask.ResJO.Member>
                                            oldDataMembers =
                                            mOldTeamData.members == null ? new ArrayList<GetGroupTeamMemberListTask.ResJO.Member>()
                                                    : mOldTeamData.members;
                                    ArrayList<GetGroupTeamMemberListTask.ResJO.Member>
                                            newDataMembers =
                                            mNewTeamData.members == null ? new ArrayList<GetGroupTeamMemberListTask.ResJO.Member>()
                                                    : mNewTeamData.members;
                                    HashSet<String> oldDataMemberIds = new HashSet<>();
                                    ArrayList<GetGroupTeamMemberListTask.ResJO.Member>
                                            newMember = new ArrayList<>();
                                    HashSet<String> newDataMemberIds =
                                            new HashSet<>();
                                    // Old ids are collected only for members passing
                                    // isPersonAndTourist, so a new member counts as joined when
                                    // the same check passes now but that id was not collected
                                    // before.
                                    for (GetGroupTeamMemberListTask.ResJO.Member member :
                                            oldDataMembers) {
                                        if (member != null) {
                                            if (member.isPersonAndTourist()) {//人与游客模式-得到组员的id
                                                oldDataMemberIds.add(member.mid);
                                            }
                                        }
                                    }

                                    for (GetGroupTeamMemberListTask.ResJO.Member member :
                                            newDataMembers) {//得到最新获取的id
                                        if (member != null) {
                                            newDataMemberIds.add(member.mid);
                                            if (member.isPersonAndTourist
                                                    ()) {//人与游客模式
                                                if (!oldDataMemberIds.contains
                                                        (member.mid)) {//新增成员的id
                                                    newMember.add(member);
                                                }
                                            }
                                        }
                                    }
                                    //当新成员加入
                                    if (newMember.size() > 0) {
                                        if (mDataListener != null) {
                                            if (newMember.size() > 0) {
                                                mDataListener.onNewUserJoin(newMember);
                                            }
                                        }
                                    }

                                    //取差集:获取退出
                                    mQuitmember.clear();
                                    for (GetGroupTeamMemberListTask.ResJO.Member oldMember :
                                            oldDataMembers) {//原始id
                                        if (oldMember != null) {
                                            if (!newDataMemberIds.contains(oldMember
                                                    .mid)) {//新数据中没有的id，是退出的id
                                                mQuitmember.add(oldMember);
                                            }
                                        }
                                    }

                                    //熄火(acc为0)的车辆不需要更新状态
                                    HashSet<String> currentStopIds = new HashSet<>();
                                    // Collects the mids of cars whose status reports acc "0" in
                                    // the newest snapshot.
                                    for (GetGroupTeamMemberListTask.ResJO.Member m :
                                            newDataMembers) {
                                        if (m != null && m.isCar() && m.car_status !=
                                                null) {
                                            if ("0".equals(m.car_status.acc)) {
                                                currentStopIds.add(m.mid);
                                            }
                                        }
                                    }

                                    // Walks the old members: an id leaves the stopped list once it
                                    // is no longer stopped, and joins it only if it was stopped in
                                    // the old snapshot and still is. Example: car X with acc "0"
                                    // in two responses in a row is added, then removed on the
                                    // first response where it reports otherwise. A car stopped
                                    // only in the newest snapshot waits one more cycle.
                                    for (GetGroupTeamMemberListTask.ResJO.Member m :
                                            oldDataMembers) {
                                        if (m != null) {
                                            if (!currentStopIds.contains(m.mid)) {
                                                if (!mNotNeedUpdateList.contains(m
                                                        .mid)) {
                                                    continue;
                                                }
                                                mNotNeedUpdateList.remove(m.mid);
                                            } else {
                                                if (m.car_status != null && "0"
                                                        .equals(m.car_status.acc)
                                                        && !mNotNeedUpdateList.contains(m.mid)) {
                                                    mNotNeedUpdateList.add(m.mid);
                                                }
                                            }
                                        }
                                    }
                                }

                                //请求带开始时间点时追加车迹，否则替换为新的车迹
                                if (body.start != null) {
                                    // The append path relies on the start time coming from
                                    // getLastTracePointTime, so the new points follow the stored
                                    // ones.
                                    if (resJO.result.trace != null && resJO.result
                                            .trace.size() > 0) {
                                        mHeadCarTraceData.addAll(resJO.result.trace);
                                    }
                                } else {
                                    // Without a start time an empty trace keeps the stored points;
                                    // a non-empty one replaces them.
                                    if (resJO.result.trace != null && resJO.result
                                            .trace.size() > 0) {
                                        if (mHeadCarTraceData == null) {
                                            mHeadCarTraceData = new ArrayList<>();
                                        } else {
                                            mHeadCarTraceData.clear();
                                        }
                                        mHeadCarTraceData.addAll(resJO.result.trace);
                                    }
                                }

                                // Pass points are rebuilt from each response, so a missing target
                                // list clears them.
                                setPassPoints(resJO.result.target);

                                // Config is taken only when the request asked for it, so later
                                // responses leave mTeamConfig as it was.
                                if (body.config == 1) {                   //组队配置信息
                                    mTeamConfig = resJO.result.config;
                                    if (mTeamConfig != null) {
                                        SharedPreferencesUtils
                                                .saveCircleTeamVoicePlayIdlePrompt
                                                        (mAppHelper.getContext(),
                                                                mTeamConfig.prompt);
                                    }
                                }
                                // Only on the first response, if the head user owns a car, that
                                // car becomes the tracked car and its tracetag filters later
                                // responses.
                                String currentHeadId = resJO.result.head_uid;
                                if (isNeedConfigInfo && MyTextUtils
                                        .isNotBlank(currentHeadId)) {
                                    GetGroupTeamMemberListTask.ResJO.Member result =
                                            getCarMemberInfo(currentHeadId);
                                    if (result != null) {
                                        mTrackCarId = result.mid;
                                    }
                                }
                                isNeedConfigInfo = false;
                                //组队未结束时通知更新，已结束则保存结束时间
                                if (mNewTeamData.end * 1000L > System.currentTimeMillis()) {
                                    if (mDataListener != null) {
                                        mDataListener.onDataUpdate();
                                    }
                                } else {
                                    saveCircleTeamEndTime(mGroupId, mNewTeamData.end);
                                }
                            }
                        }

                        // Reschedules even when the response or its result was null, so polling
                        // continues after an empty reply.
                        loopUpdateMemberListData();
                    }
                }

                @Override
                public void onFailure(GetGroupTeamMemberListTask.QueryParams queryParams,
                                      final GetGroupTeamMemberListTask.Body body, GetGroupTeamMemberListTask.ResJO resJO) {
                    // Failures clear the listener's mask and retry after the same interval; no
                    // state is changed.
                    if (mIsUpdateMemberListDataStarted) {
                        if (mDataListener != null) {
                            mDataListener.clearMask();
                        }
                        loopUpdateMemberListData();
                    }
                }

                @Override
                public void onError(Throwable tr) {
                    // Errors are treated like failures: clear the mask and retry after the
                    // interval.
                    if (mIsUpdateMemberListDataStarted) {
                        if (mDataListener != null) {
                            mDataListener.clearMask();
                        }
                        loopUpdateMemberListData();
                    }
                }
            };

    /**
     * Sends nothing unless polling is started. The config flag is 1 only before the first success,
     * and the last trace time asks for new points only.
     */
    private void getCircleTeamMemberList() {
        if (mIsUpdateMemberListDataStarted) {
            PeldenoMapLatLng mapLatLng = mMapManager == null ? null : mMapManager
                    .getCurrLocation();
            float direction = mMapManager == null ? 0.0f : mMapManager
                    .getCurrLocationDirection();
            GroupWebService.getInstance()
                    .getCircleTeamMemberList(mNeedQueryHeadCarTrace, mGroupId,
                            getLastTracePointTime(), mapLatLng, direction,
                            mTrackCarId, isNeedConfigInfo ? 1 : 0, mGetCircleTeamMemberListCallback);
        }
    }

    /**
     * Does nothing when the team has ended, which also stops polling and calls onTeamEnd;
     * otherwise it posts one immediate request, and a second call while running is ignored.
     */
    private void startUpdateMemberListData() {
        if (!checkNeedStopUpdateMemberListData()) {
            if (!mIsUpdateMemberListDataStarted) {
                mIsUpdateMemberListDataStarted = true;
                canRun = true;
                mHandler.post(mGetCircleTeamMemberListRunnable);
            }
        }
    }

    /**
     * Posted once at start and then once per response, so at most one request cycle is pending in
     * normal use.
     */
    private Runnable mGetCircleTeamMemberListRunnable = new Runnable() {
        @Override
        public void run() {
            if (canRun) {
                getCircleTeamMemberList();
            }
        }
    };

    /**
     * Each cycle re-checks that the team is ongoing, so an ended team stops the loop and notifies
     * onTeamEnd instead of scheduling another request.
     */
    private void loopUpdateMemberListData() {
        if (!checkNeedStopUpdateMemberListData() && mIsUpdateMemberListDataStarted) {
            canRun = true;
            mHandler.postDelayed(mGetCircleTeamMemberListRunnable, GET_MEMBER_LIST_INTERVAL);
        }
    }

    /**
     * Has side effects: on a team that is not ongoing it stops polling and calls onTeamEnd every
     * time it is checked.
     */
    private boolean checkNeedStopUpdateMemberListData() {
        if (!isTeamOngoing()) {
            stopUpdateMemberListData();
            if (mDataListener != null) {
                mDataListener.onTeamEnd();
            }
            return true;
        }
        return false;
    }

    /**
     * Clearing both flags and removing the runnable makes a queued run and any later response do
     * nothing.
     */
    private void stopUpdateMemberListData() {
        mIsUpdateMemberListDataStarted = false;
        canRun = false;
        mHandler.removeCallbacks(mGetCircleTeamMemberListRunnable);
    }

    /**
     * eng: Team information callback    chn:组队信息回调
     */
    public interface DataListener {
        void onDataUpdate();

        void onTeamEnd();

        void clearMask();

        void onNewUserJoin(ArrayList<GetGroupTeamMemberListTask.ResJO.Member> newMembers);
    }
}
