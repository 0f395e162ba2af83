/*
 * Sends a GET request for a car model list to CommonDataServerUrl.GET_CAR_MODEL_LIST. The tid and
 * key fields of QueryParams become query parameters through their QueryParam keys. The reply is
 * parsed into ResJO, whose result is a list of CarModelBean.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.typechoose.CarModelBean;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetCarModelListTask extends AppServerRequest<GetCarModelListTask.QueryParams, Void, GetCarModelListTask.ResJO> {

    public GetCarModelListTask(QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // All request setup is done in the constructor. ResJO.class is passed so that the base can
        // parse the reply into that type.
        super(Method.GET, CommonDataServerUrl.GET_CAR_MODEL_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "tid")
        public String tid;

        @QueryParam(key = "key")
        public String key;

    }

    final public static class ResJO extends AppServerResJO {

        /**
         * Stays null when the reply has no result key.
         */
        public ArrayList<CarModelBean> result;
    }
}
