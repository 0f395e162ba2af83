/*
 * Fetches the full detail of one group with a GET request keyed by uid, sid and gid, and returns
 * it as GroupInfo. GroupInfo holds the group's settings, cars, members, album, labels, latest
 * activity and related merchants, all in Serializable nested types. Its helper methods turn the
 * integer role and needcheck codes into yes/no answers, and buildBody copies the editable fields
 * into a CreateGroupTask.Body. process is hooked in but returns the reply unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetGroupDetailTask
        extends AppServerRequest<GetGroupDetailTask.QueryParams, Void, GetGroupDetailTask.ResJO>
        implements ResponsePostProcessor<GetGroupDetailTask.QueryParams, Void, GetGroupDetailTask.ResJO> {


    public GetGroupDetailTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Method.GET,
                GroupAppServerUrl.GET_GROUP_DETAIL,
                queryParams,
                true,
                ResJO.class,
                taskCallback);
    }

    @Override
    public ResJO process(
            EnhancedRequest<QueryParams, Void, ResJO> request,
            ResJO outputData)
            throws Throwable {
        // Nothing is stored locally; the parsed reply goes through untouched, unlike the list
        // tasks here that save in process.
        return outputData;
    }


    @Override
    public boolean throwProcessError() {
        // Returns false, so the request layer is told not to rethrow errors from process.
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
        public GroupInfo result;
    }

    public static class GroupMember implements Serializable {

        public String uid;
        public String upic;
        public String uname;
    }

    public static class GroupInfo implements Serializable {

        public int dxhuo_switch;

        /**
         * 群身份：0-未加群,1-普通群员,2-管理员,3-群主
         */
        public int role;

        /**
         * 加群后是否支持@功能的打开（1-打开，2-关闭）
         */
        public int gx_switch;
        //圈 圈组的创建时间戳（单位：秒）
        public long create_date;
        public String gid;
        public String gnumber;
        public String gname;
        public int gcarnum;

        public int gType;

        /**
         * 既是加群权限（0：所有人都可以加群，包括组织架构成员,1: 所有人都可以加， 无需群主（管理员）通过,2-群主（管理员）才可以加群
         */
        public int needcheck;

        /**
         * 是否设置了@圈成员可见 是 1 否 0
         */
        public int ispublic;

        public List<GroupCar> gcar;
        public List<GroupMember> gmember;
        /**
         * Compared against total by isFull.
         */
        public int num;
        public int remind;
        public String qrcode;
        public String gpic;
        public double glat;
        public double glng;
        public String gdes;
        public String glocation;
        public String gaddress;
        public String gback;
        public String cityName;
        public String cityCode;
        public String nickname;
        public ArrayList<GroupPicture> galbum;

        /**
         * 圈子帖子总数
         */
        public int activities_times;
        public List<RequestMembers> members;

        public List<Label> glabel;

        public int male;
        public int fmale;
        public int total;//群限制人数
        public Activity new_activities;
        public List<GroupCompany> relate_merchant;
        public long participant_count;


        /**
         * Role 3 is the group owner in the role note above. isManager also counts the owner, so
         * both 2 and 3 return true there.
         */
        public boolean isMonster() {
            return role == 3;
        }

        public boolean isManager() {
            return role == 2 || role == 3;
        }

        /**
         * Every role except 0 counts as joined, including any value outside the documented 0 to 3.
         */
        public boolean isJoinGroup() {
            return role != 0;
        }

        /**
         * Returns true for every needcheck value except 3, so the documented values 0, 1 and 2 all
         * allow joining.
         */
        public boolean canJoin() {
            return needcheck != 3;
        }

        /**
         * needcheck 2 means only the owner or an admin can admit members. needcheck 1, checked by
         * canEveryJoin, lets anyone join without approval.
         */
        public boolean isVerify() {
            return needcheck == 2;
        }

        public boolean canEveryJoin() {
            return needcheck == 1;
        }

        public boolean isFull() {
            // Full when num has reached total. For example, num 50 and total 50 reads as full. If
            // total is left at 0, every group reads as full.
            return num >= total;
        }

        /**
         * Copies name, picture, address, location, coordinates and city into a new Body for
         * CreateGroupTask. members is assigned only when it is non-null, so otherwise the Body
         * keeps its own default. The assigned list is the same reference, not a copy.
         */
        public CreateGroupTask.Body buildBody() {
            CreateGroupTask.Body body = new CreateGroupTask.Body();
            body.gpic = gpic;
            body.gname = gname;
            body.gaddress = gaddress;
            body.glocation = glocation;
            body.glng = glng;
            body.glat = glat;
            body.cityname = cityName;
            body.citycode = cityCode;
            if (members != null) {
                body.members = members;
            }
            return body;
        }
    }

    /**
     * Album picture: adds a url field to the UserImage fields it inherits.
     */
    public static class GroupPicture extends UserImage implements Serializable {
        public String url;
    }

    public static class GroupCar implements Serializable {
        /**
         * 车辆ID
         */
        public String cid;

        public String cpic;

        public String cname;

    }

    public static class GroupCompany implements Serializable {

        /**
         * 商家id
         */
        public String merchantid;
        /**
         * 商家名称
         */
        public String merchantname;

    }

    public static class Activity implements Serializable {
        public String title;
        public long actid;
        public String pic;

        /**
         * 参与人数
         */
        public long applycnt;
        public long stime;
        public long etime;
        public String addr;
        public String province;
        public String city;
        public String county;
        /**
         * 活动类型：1-公开活动，2-群组活动
         */
        public int acttype;
        public double lat;
        public double lng;
    }
}
