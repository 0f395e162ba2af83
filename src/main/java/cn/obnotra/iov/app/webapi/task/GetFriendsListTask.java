/*
 * Downloads the current user's friend list with a GET request and stores it locally before the
 * caller's callback receives it. The constructor fixes the method, URL, query parameters and
 * response class. Because the class also implements ResponsePostProcessor, process runs on the
 * parsed ResJO: it saves the friends, then their cars, through the AppHelper singleton, keyed by
 * the requesting userId. QueryParams fields become the uid, sid, size and page query keys through
 * their QueryParam annotations.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;
import java.util.List;

public class GetFriendsListTask
        extends AppServerRequest<GetFriendsListTask.QueryParams, Void, GetFriendsListTask.ResJO>
        implements
        ResponsePostProcessor<GetFriendsListTask.QueryParams, Void, GetFriendsListTask.ResJO> {

    public GetFriendsListTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET,
                UserAppServerUrl.GET_FRIENDS_LIST,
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
        // Friends are saved before cars, and a false return throws right away, so when the friend
        // save fails no car data is written.
        if (!appHelper.getUserInfoData().saveFriendsList(request.getQueryParams().userId, outputData)) {
            // The message says the friend list could not be saved; the second check below uses a
            // matching message for the friend car list.
            throw new RuntimeException("保存好友列表失败");
        }
        if (!appHelper.getCarData().saveFriendCarInfo(request.getQueryParams().userId, outputData)) {
            throw new RuntimeException("保存好友车辆列表失败");
        }
        return outputData;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * Car row for a friend's vehicle: only the id, owner, outline image URL, bind status and
     * online status are written. The two ints are stored as text, so bind 1 becomes "1".
     */
    public class Car extends UserCarData {

        @Override
        public ContentValues toCarContentValues() {

            return new CarInfoTable.ContentValuesBuilder()
                    .carId(cid)
                    .ownerId(ownerId)
                    .appearanceImageUrl(outline)
                    .carDeviceBindStatus(String.valueOf(bind))
                    .carDeviceOnlineStatus(String.valueOf(onlined))
                    .build();
        }
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * size and page are ints, so both are sent as 0 when the caller leaves them unset.
         */
        @QueryParam(key = "size")
        public int size;

        @QueryParam(key = "page")
        public int page;

    }

    public static class ResJO extends AppServerResJO {

        public ArrayList<ResultItem> result;

        public static class ResultItem {

            public String uid;
            public String path;
            public String peldeno;
            public String mobile;
            public String nickname;
            public String remark;
            public int sex;
            public String signature;
            public String province;
            public String city;
            public String friend;  //是否是手机好友
            public List<Car> cars;

            /**
             * Every row gets putIsFriend(1) because each item comes from the friend list. The
             * string friend field goes to isMyContactsFriend instead.
             */
            public ContentValues toContentValues() {
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(uid)
                        .putPeldenoNum(peldeno)
                        .putMobileNum(mobile)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .putSex(sex)
                        .putSignature(signature)
                        .putAvatarPath(path)
                        .provinceCode(province)
                        .cityCode(city)
                        .isMyContactsFriend(friend)
                        .putIsFriend(1)
                        .build();
            }
        }

    }
}
