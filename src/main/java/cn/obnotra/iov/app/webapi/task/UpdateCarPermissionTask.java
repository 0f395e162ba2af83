/*
 * Updates a car's permission settings: a checksummed task for UPDATE_PERMISSION_MODE whose
 * processQueryParams builds the query map from the user's token data and a timestamp. QueryParams
 * has no annotations, so its keys come from QueryParamBuilder, while BodyJO lists the location
 * mode, per-item fetch intervals, a gid and a cid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.util.Map;

/**		更新车辆权限
 */
public class UpdateCarPermissionTask extends AppServerTask<UpdateCarPermissionTask.QueryParams, AppServerResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.UPDATE_PERMISSION_MODE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Only token data and a timestamp are added; unlike TestDeviceOnlineTask no cid is put
        // into the query, so the cid appears only in BodyJO.
        return QueryParamBuilder
                .create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    /**
     * Not named in the task's generic types, which list only QueryParams and AppServerResJO; every
     * field is a String, including the 0 or 1 location mode.
     */
    public static class BodyJO{
        public String gps;//定位方式 0：车定位，1：终端定位
        public String state;                    	//时间	状态取数间隔
        public String status;                    //时间	状态取数间隔
        public String fuel;                        //时间	燃油取数间隔
        public String fire;                        //时间	点火熄火取数间隔
        public String hit;                        //时间	震动取数间隔
        public String maintain;                    //时间	续航取数间隔
        public String mile;                        //时间	车辆总里程取数间隔
        public String review;                    //时间	服务评测取数间隔
        public String violation;                //时间	违章查询取数间隔
        public String violation_at;                //时间	违章提醒时间
        public String gid;                    	//车车队ID
        public String cid;                    	//车辆ID
    }
}
