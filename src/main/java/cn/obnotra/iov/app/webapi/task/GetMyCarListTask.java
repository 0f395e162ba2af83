/*
 * Fetches the user's car list with a GET and syncs it into local storage before the reply reaches
 * the callback. In process, the car list is saved first, and the method stops early if any car is
 * flagged is_cache. Otherwise it clears this user's stored car apps, saves the apps from the
 * reply, and posts a sticky CarCardsUpdateEvent listing the car ids. A failed car-list or app-list
 * save throws, while a failed clear is only logged. Each ResultItem can also map itself to
 * ContentValues for the car info table.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarAppInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarCardsUpdateEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetMyCarListTask extends AppServerRequest<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO>
        implements ResponsePostProcessor<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO> {

    public GetMyCarListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> cb) {
        super(Method.GET, CarAppServerUrl.GET_CAR_LIST, queryParams, true, ResJO.class, cb);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO data) throws Throwable {
        // Takes the AppHelper once and reuses it for the car data store and the user id.
        AppHelper appHelper = AppHelper.getInstance();

        //保存车列表信息
        if (!appHelper.getCarData().saveMyCarList(request.getQueryParams().userId, data)) {
            // The car list is saved under the userId from the query parameters. If this save
            // fails, the exception leaves process before any app data is touched.
            throw new RuntimeException("保存我的车列表失败");
        }

        //检测服务器中是否存在车应用数据
        for (ResJO.ResultItem resultItem : data.result) {
            // A single item with is_cache equal to 1 is enough to return early, and null items are
            // skipped in this check. For three cars where the second is flagged, the car list
            // stays saved, but the stored apps are neither cleared nor replaced and no update
            // event is posted.
            if (resultItem != null && resultItem.isCache()) {
                Log.d("GetMyCarListTask", "车应用数据为空, 车id:" + resultItem.cid);
                return data;
            }
        }

        //清空本地车应用数据
        if (!DbHelperCarAppInfo.deleteAllCarApps(appHelper.getUserId())) {
            // A failed clear is only logged, and saving the new apps goes ahead anyway. The clear
            // uses the user id from AppHelper, while both saves use the userId from the query
            // parameters.
            Log.d("GetMyCarListTask", "清空应用数据失败");
        }

        //保存车应用数据
        if (!appHelper.getCarData().saveCarAppList(request.getQueryParams().userId, data)) {
            // Unlike the clear, a failed app save throws, and by then the old apps have already
            // been cleared.
            throw new RuntimeException("保存我的车应用数据失败");
        }

        //通知车卡片更新
        ArrayList<String> carIds = new ArrayList<String>();
        // Collects the cid of every non-null item in reply order; a null cid is added as it is.
        for (ResJO.ResultItem carInfo : data.result) {
            if (carInfo != null) {
                carIds.add(carInfo.cid);
            }
        }
        // Posted with postSticky on the global bus, and only after both saves have succeeded.
        EventBusManager.global().postSticky(new CarCardsUpdateEvent(carIds));

        return data;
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
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        /**
         * One car from the reply. The fields is_cache, gid, overallright, acc and apps are left
         * out of toContentValues.
         */
        public static class ResultItem {
            public String cid;
            public String bind;//是否已绑定
            public String nickname;
            public String cbrand;//品牌logo图片
            public String path;
            public String din;
            /**
             * Read only through isCache, where exactly 1 counts as set; 0, 2 or any other value
             * reads as false.
             */
            public int is_cache;
            public String sos;//求救电话
            public String orgid;
            public String dtype;//设备型号
            public String gid;
            public String onlined;//是否在线，自加的Y/N
            public String overallright;
            public String outline;//车图（轮廓图）
            public String plate;
            public String engine;
            public String vin;
            public String vfn;
            public int verify_state;//是否已认证
            public long addtime;
            public String displacement;//发动机排量
            public String typename;//汽车类型
            public String modelname;
            public int acc;
            public int byfill;//保养补齐状态
            public int bxfill;//保险补齐状态
            public String modelid;
            public String typeid;
            public ArrayList<CarAppInfo> apps;

            public boolean isCache() {
                return is_cache == 1;
            }

            /**
             * Builds the CarInfoTable row by copying fields one for one onto the builder. Server
             * names map to column setters, for example plate to plateNum, din to carDeviceCode and
             * outline to appearanceImageUrl.
             */
            public ContentValues toContentValues() {
                return (new CarInfoTable.ContentValuesBuilder()).carId(cid)
                        .plateNum(plate)
                        .engineNum(engine)
                        .vin(vin)
                        .vfn(vfn)
                        .nickname(nickname)
                        .avatarPath(path)
                        .carDeviceCode(din)
                        .serviceOrgId(orgid)
                        .sosTelNum(sos)
                        .carDeviceType(dtype)
                        .carDeviceOnlineStatus(onlined)
                        .appearanceImageUrl(outline)
                        .carDeviceBindStatus(bind)
                        .displacement(displacement)
                        .typename(typename)
                        .modelname(modelname)
                        .addtime(addtime)
                        .carBrandPath(cbrand)
                        .carVerifyStatus(verify_state)
                        .byFill(byfill)
                        .bxFill(bxfill)
                        .modelId(modelid)
                        .typeId(typeid)
                        .build();
            }
        }
    }
}
