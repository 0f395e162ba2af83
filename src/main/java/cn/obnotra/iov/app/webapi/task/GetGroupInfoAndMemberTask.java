/*
 * Fetches a group's info and member list with a GET request keyed by uid, sid and gid, and writes
 * it to local storage in process before the callback sees the reply. When a result with a
 * non-blank gtype arrives, process saves the group and its members, posts a
 * GroupInfoAndMemberChangeEvent if that save succeeds, and updates the matching group chat data.
 * For gtype "6" it also stores the team start and end times. Storage failures are only logged, and
 * the reply is always returned unchanged. Member and Result convert to ContentValues rows for the
 * group, group member, car, user, merchant and public-info tables.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupInfoAndMemberChangeEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetGroupInfoAndMemberTask
        extends AppServerRequest<GetGroupInfoAndMemberTask.QueryParams, Void, GetGroupInfoAndMemberTask.ResJO>
        implements
        ResponsePostProcessor<GetGroupInfoAndMemberTask.QueryParams, Void, GetGroupInfoAndMemberTask.ResJO> {
    private static final String TAG = GetGroupInfoAndMemberTask.class.getSimpleName();


    public GetGroupInfoAndMemberTask(QueryParams queryParams,
                                     AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET,
                GroupAppServerUrl.GET_CIRCLE_DETAIL,
                queryParams,
                true,
                ResJO.class,
                callback);
    }

    @Override
    public ResJO process(
            EnhancedRequest<QueryParams, Void, ResJO> request,
            ResJO outputData)
            throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        String userId = request.getQueryParams().userId;
        // A missing result or a blank gtype skips every local write; the reply is still returned
        // as is.
        if ((outputData.result == null ||
                MyTextUtils.isBlank(outputData.result.gtype))) {
            //ignore
        } else {
            boolean ok = appHelper.getGroupData().saveGroupInfoAndMember(
                    userId,
                    outputData.result);
            if (ok) {
                // The event carries the group id and is posted only after the save reports
                // success.
                EventBusManager.global().post(new GroupInfoAndMemberChangeEvent(outputData.result.gid));
            } else {
                // A failed save is only logged, and processing continues with the group chat
                // update below.
                Log.w(TAG, "保存群信息和成员信息");
            }
            // Runs whether or not the save above succeeded; the trailing true is passed straight
            // to groupChatData.
            appHelper.groupChatData().updateGroupChatByGroupInfoAndMembers(userId, outputData.result, true);

            // Only a gtype of exactly "6" also stores circle team info, built from the result's
            // gid, start and end.
            if ("6".equals(outputData.result.gtype)) {
                boolean saved = appHelper.getCircleTeamData().saveCircleTeamInfo(outputData.result.gid,
                        outputData.result.toCircleTeamInfoContentValues());
                if (!saved) {
                    // A failed team save is logged and does not stop the method.
                    Log.w(TAG, "保存群组组队信息失败");
                }
            }

        }

        return outputData;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }


    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "gid")
        public String groupId;

    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Member {

            public String mid;
            public String path;
            public String nickname;
            public String signature;
            public String mtype;    //1;用户, 2:车， 3;经销商，4:企业
            public String dtype;
            public String remark;
            public String plate;
            public String owner;

            public String overallright;//用户有"33111", 车有"1"

            public int verify_state;// 车辆验证状态

            public CarPermission rights;    //车辆的权限

            /**
             * For mtype "1", returns remark, or nickname when remark is empty. For "2", returns
             * nickname, or plate when nickname is empty. Any other mtype, including null, gives
             * "". Example: mtype "2", nickname "", plate "A1" returns "A1".
             */
            public String getDisplayName() {
                String result = "";
                if ("1".equals(mtype)) {
                    result = TextUtils.isEmpty(remark) ? nickname : remark;
                } else if ("2".equals(mtype)) {
                    result = TextUtils.isEmpty(nickname) ? plate : nickname;
                }
                return result;
            }

            /**
             * Uses the same remark-then-nickname fallback as user members, whatever mtype is.
             */
            public String getCarOwnerName() {
                return TextUtils.isEmpty(remark) ? nickname : remark;
            }

            /**
             * The membership row holds only the member id and its type string.
             */
            public ContentValues toMemberContentValues() {
                return new GroupMemberTable.ContentValuesBuilder()
                        .memberId(mid)
                        .memberType(mtype)
                        .build();
            }

            /**
             * Car members reuse mid as the car id and owner as the owner id. verify_state is
             * passed on as the car's verification status.
             */
            public ContentValues toCarInfoContentValues() {
                return new CarInfoTable.ContentValuesBuilder()
                        .carId(mid)
                        .ownerId(owner)
                        .plateNum(plate)
                        .nickname(nickname)
                        .avatarPath(path)
                        .carDeviceType(dtype)
                        .carVerifyStatus(verify_state)
                        .build();
            }

            public ContentValues toUserInfoContentValues() {
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(mid)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .putSignature(signature)
                        .putAvatarPath(path)
                        .build();
            }

            /**
             * Merchant row: nickname is stored as the merchant name, path as the logo, and mtype
             * as the merchant type.
             */
            public ContentValues toMerchantInfoContentValues() {
                return new MerchantInfoTable.ContentValuesBuilder()
                        .merchantId(mid)
                        .merchantName(nickname)
                        .merchantLogo(path)
                        .merchantType(mtype)
                        .build();
            }

            /**
             * Public-info row: mid goes in as the merchant id, and nickname as the public name.
             */
            public ContentValues toPublicInfoContentValues() {
                return new PublicInfoTable.ContentValuesBuilder()
                        .merchantId(mid)
                        .publicName(nickname)
                        .merchantLogo(path)
                        .build();
            }

        }

        public static class Result {
            public String gid;
            public String owner;
            public String gtype;
            public String name;
            public String gpic;
            public String remind;
            public String focus;


            /**
             * 车队的开始时间(时间戳单位：毫秒)
             */
            public long start;

            /**
             * 车队的结束时间
             */
            public long end;

            public ArrayList<Member> members;

            /**
             * Group row built from the header fields only; members are written elsewhere by
             * saveGroupInfoAndMember.
             */
            public ContentValues toContentValues() {
                return new GroupInfo.ContentValuesBuilder()
                        .groupId(gid)
                        .ownerId(owner)
                        .groupType(gtype)
                        .groupName(name)
                        .groupHead(gpic)
                        .messageRemind(remind)
                        .circleFocus(focus)
                        .build();
            }

            /**
             * start and end are copied as raw longs; start is in milliseconds per its note, and no
             * unit change is made.
             */
            public ContentValues toCircleTeamInfoContentValues() {
                return new CircleTeamInfo.ContentValuesBuilder()
                        .groupId(gid)
                        .teamStartTime(start)
                        .teamEndTime(end)
                        .build();
            }
        }
    }

}
