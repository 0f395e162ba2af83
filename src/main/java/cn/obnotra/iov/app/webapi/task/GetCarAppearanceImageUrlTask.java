/*
 * Fetches the appearance image addresses for cars with a GET keyed by uid, sid and cid. Through
 * the ResponsePostProcessor hook, it writes each returned address into the local car table.
 * process walks result.outlines and passes each entry that has a car id to updateCar. updateCar
 * builds ContentValues holding only the appearance image URL and saves them for the current user
 * through AppHelper's car data, logging when the save reports failure.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * 批量获取车型外观图片地址
 */

public class GetCarAppearanceImageUrlTask extends AppServerRequest<GetCarAppearanceImageUrlTask.QueryParams, Void, GetCarAppearanceImageUrlTask.ResJO> implements ResponsePostProcessor<GetCarAppearanceImageUrlTask.QueryParams, Void, GetCarAppearanceImageUrlTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String carId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * 车外观图片信息列表
             */
            public ArrayList<CarAppearanceImage> outlines;
        }

        public static class CarAppearanceImage {
            /**
             * 车ID
             */
            public String cid;
            /**
             * 车外观图片地址
             */
            public String outline;
        }
    }

    public GetCarAppearanceImageUrlTask(QueryParams queryParams,
                                        AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, CarAppServerUrl.GET_CAR_APPEARANCE_IMAGE_URL, queryParams, true, ResJO.class, taskCallback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO) throws Throwable {
        for (ResJO.CarAppearanceImage item : resJO.result.outlines) {
            // Only cid is tested. The outline value is saved exactly as received, even when it is
            // null or empty.
            if (item != null && MyTextUtils.isNotBlank(item.cid)) {
                updateCar("GetCarAppearanceImageUrlCallback", item.cid, item.outline);
            }
        }
        return resJO;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * This method is static and public, so a single car's address can be saved without running the
     * request. The tag only labels the error log line. The ContentValues carry the appearance
     * image field alone, under the user id that AppHelper currently reports.
     */
    public static void updateCar(String tag, String carId, String appearanceImageUrl) {
        AppHelper appHelper = AppHelper.getInstance();

        ContentValues carContentValues = new CarInfoTable.ContentValuesBuilder()
                .appearanceImageUrl(appearanceImageUrl)
                .build();

        // A false return from saveCarInfo is only logged. Nothing is thrown, so the loop in
        // process moves on to the next entry.
        if (!appHelper.getCarData().saveCarInfo(appHelper.getUserId(), carId, carContentValues)) {
            Log.e(tag, "更新车信息失败，carId:" + carId + "，url:" + appearanceImageUrl);
        }
    }
}
