/*
 * Fetches the car brand list with a GET that sends one "key" parameter, and keeps the reply's
 * result as a raw Gson JsonArray. brandJson turns that array's JSON text into flat CarBrandBean
 * rows. The input it expects is an array of objects, each mapping one letter key to an array of
 * brand objects with bid, bna and path fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.typechoose.CarBrandBean;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取车辆品牌列表
 */

public class GetCarBrandListTask extends AppServerRequest<GetCarBrandListTask.QueryParams, Void, GetCarBrandListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "key")
        public String key;
    }

    public static final class ResJO extends AppServerResJO {
        public JsonArray result;
    }

    public GetCarBrandListTask(QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CommonDataServerUrl.GET_CAR_BRAND_LIST,
                queryParams, true, ResJO.class, callback);
    }


    /**
     * Returns null when MyJsonUtils.isJsonString rejects the text, and an empty list for an empty
     * array. Each object that is null or has no keys is skipped, and only the first key of each
     * object is read. For example, [{"A":[b1,b2]},{"B":[b3]}] yields three beans: b1 and b2 carry
     * letter A, count 2 and positions 1 and 2; b3 carries letter B, count 1 and position 1.
     */
    public static ArrayList<CarBrandBean> brandJson(String result) throws Exception {
        if (MyJsonUtils.isJsonString(result)) {
            ArrayList<CarBrandBean> list = new ArrayList<>();
            JSONArray letterArray = new JSONArray(result);
            int len = letterArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject letterObj = letterArray.getJSONObject(i);
                String letterKey;
                if (letterObj != null && letterObj.keys().hasNext()) {
                    letterKey = letterObj.keys().next();
                } else {
                    continue;
                }
                // The cast throws ClassCastException when a letter maps to something other than an
                // array.
                JSONArray arrayBar = (JSONArray) letterObj.get(letterKey);
                for (int j = 0; j < arrayBar.length(); j++) {
                    CarBrandBean bean = new CarBrandBean(100, "");
                    // getString throws JSONException when bid, bna or path is absent. That
                    // exception leaves brandJson and discards the list built so far.
                    bean.setBid(arrayBar.getJSONObject(j).getString("bid"));
                    bean.setBna(arrayBar.getJSONObject(j).getString("bna"));
                    bean.setBrandNameSC(letterKey);
                    bean.setBrandCarPath(arrayBar.getJSONObject(j).getString("path"));
                    bean.setCount(arrayBar.length());
                    bean.setPosition(j + 1);
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }
}
