/*
 * Loads a team's live state as a checksummed AppServerTask. The query map carries the user's token
 * data, a timestamp and gid. The Result reply gives the team's time span, its head, the members
 * with positions and car status, the head car trace, subscription relations, pass points and,
 * optionally, Config. Member adds helpers that tell the kind of member, pick the name to show and
 * give a map-ready position, converted from WGS84 only when both coordinates are positive.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.TeamSubscribeRelation;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the team members of group gid with their positions and, when trace is 1, the head car trace.
 */
public class GetGroupTeamMemberListTask extends AppServerTask<GetGroupTeamMemberListTask.QueryParams, GetGroupTeamMemberListTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.GET_GROUP_TEAM_MEMBER_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Only token data, the timestamp and gid are built into the query string.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("gid", queryParams.gid)
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String gid;
    }

    public static class Body {
        /**
         * start is a boxed Long and may be null. lat, lng, head and config are primitives and
         * default to 0 when unset.
         */
        public int trace;
        public Long start;
        public double lat;
        public double lng;
        public double head;
        public String tracetag;
        public int config;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Start and end of the team in seconds.
             */
            public long start;
            public long end;
            public String head_uid;
            public String headsign;
            public ArrayList<Member> members;
            /**
             * The head car's trace points after Body.start, oldest first.
             */
            public ArrayList<TracePoint> trace;
            public ArrayList<TeamSubscribeRelation> relation;
            /**
             * 途经点和目的地
             */
            public ArrayList<PassPointResJo> target;
            /**
             * Sent only when Body.config is 1.
             */
            public Config config;
        }

        /**
         * A team member: a person (mtype "1"), a car ("2") or a tourist ("55"). show_type is how a
         * person is shown on the map: "1" person, "2" car, "3" person and car.
         */
        public static class Member implements Serializable {
            public String mid;
            /**
             * mtype and show_type are strings, so compare them with equals against "1", "2" or
             * "55", as the helpers below do.
             */
            public String mtype;
            public String show_type;
            public String nickname;
            public String remark;
            /**
             * Avatar of a person, picture of a car.
             */
            public String path;
            /**
             * 群身份：1-普通群员,2-管理员,3-群主
             */
            public String role;
            /**
             * For a car, the user who owns it.
             */
            public String owner;
            public double lat;
            public double lng;
            public CarStatus car_status;

            public boolean isCar() {
                // The comparison puts the constant first, so a null mtype gives false rather than
                // throwing.
                return "2".equals(mtype);
            }

            public boolean isPersonAndTourist() {
                // Example: mtype "1" or "55" returns true, while "2" or null returns false.
                return "1".equals(mtype) || "55".equals(mtype);
            }

            /**
             * The name shown for the member: the remark when there is one, else the nickname;
             * never null.
             */
            public String getDisplay() {
                // An empty remark counts as none. For example, remark "" with nickname "abc" gives
                // "abc", and a null remark with a null nickname gives "".
                if (remark != null && remark.length() > 0) {
                    return remark;
                }
                return nickname == null ? "" : nickname;
            }

            /**
             * The member's position converted from WGS84 to the map's coordinates, or null when it
             * has none.
             */
            public PeldenoMapLatLng getLatLng() {
                // Both coordinates must be strictly positive, so an unset 0 yields null, and so
                // does a negative lat or lng. For example, lat 39.9 with lng 116.4 is converted,
                // while lat 0 returns null.
                if (lat > 0 && lng > 0) {
                    return PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(lat, lng));
                }
                return null;
            }
        }

        /**
         * State of a car member. acc "0" is off; gprs and gpsvalid 0 mean no network and no valid
         * position, for nogprsduration and invalidduration seconds.
         */
        public static class CarStatus implements Serializable {
            /**
             * acc is a string while gprs and gpsvalid are ints, so compare each in its own type:
             * acc against "0" and the others against 0.
             */
            public String acc;
            public int gprs;
            public int gpsvalid;
            public long nogprsduration;
            public long invalidduration;
        }

        public static class TracePoint implements Serializable {
            public double lat;
            public double lng;
            public long time;
        }

        /**
         * Team settings: the distances (in metres) between which a person and his car are shown
         * as one marker or two, and the voice prompts played when idle.
         */
        public static class Config implements Serializable {
            public double mindis;
            public double maxdis;
            public ArrayList<String> prompt;
            /**
             * 1 when every member may set the destination, 0 when only managers may.
             */
            public int gx_switch;
        }
    }
}
