/*
 * Fetches the public accounts the current user follows and stores them locally. The constructor
 * sets up a GET request with the annotated QueryParams. Because the class also implements
 * ResponsePostProcessor, process receives the parsed reply, saves its list through the app's
 * public data store under the current user id, and hands the same object back. Each ResultItem can
 * turn itself into ContentValues rows for the merchant and public-info tables, both marked as
 * followed.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetPublicListFollowedTask extends AppServerRequest<GetPublicListFollowedTask.QueryParams, Void, GetPublicListFollowedTask.ResJO> implements ResponsePostProcessor<GetPublicListFollowedTask.QueryParams, Void, GetPublicListFollowedTask.ResJO> {

    public GetPublicListFollowedTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Uses the GET method and the followed-list URL; ResJO.class is the reply type handed to
        // the base request.
        super(Request.Method.GET, PublicAppServerUrl.GET_PUBLIC_LIST_FOLLOWED, params, true, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> enhancedRequest, ResJO originalResponse) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        // A false result from the save is only logged. The reply is returned unchanged either way,
        // so a failed save does not keep the data from the caller.
        final boolean savePublicListFollowed = appHelper.getPublicData()
                .savePublicListFollowed(AppHelper.getInstance().getUserId(), originalResponse.result);
        if (!savePublicListFollowed) {
            Log.e("PublicListFollowedTask", "保存已关注公众号数据失败");
        }
        return originalResponse;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {

        /**
         * The QueryParam keys give these fields their request names, uid and sid.
         */
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {

        public ArrayList<ResultItem> result;

        public static class ResultItem {

            public String merchantid;
            public String publicname;
            public String logo;
            public String type;
            public String ptype;
            @SerializedName("public")
            public String publicNum;
            public ArrayList<PublicServiceInfo> service;
            public ArrayList<String> attention;
            public String gid;

            /**
             * Returns null when service is absent, rather than serializing it.
             */
            private String getServiceData() {
                return service == null ? null : MyJsonUtils.beanToJson(service);
            }

            private String getTagData() {
                return attention == null ? null : MyJsonUtils.beanToJson(attention);
            }

            /**
             * Builds a merchant table row from the item's id, name, logo and type, with follow
             * status 1, since every item in this list is a followed account.
             */
            public ContentValues toMerchantInfoContentValues() {
                MerchantInfoTable.ContentValuesBuilder contentValuesBuilder = new MerchantInfoTable.ContentValuesBuilder();
                contentValuesBuilder.merchantId(merchantid)
                                    .merchantName(publicname)
                                    .merchantLogo(logo)
                                    .merchantType(type)
                                    .followStatus("1");
                return contentValuesBuilder.build();
            }

            /**
             * Builds a public-info table row. attention is stored as JSON text through getTagData,
             * or null when it is missing, and gid becomes the chat group id, again with follow
             * status 1.
             */
            public ContentValues toPublicInfoContentValues() {
                PublicInfoTable.ContentValuesBuilder contentValuesBuilder = new PublicInfoTable.ContentValuesBuilder();
                contentValuesBuilder.merchantId(merchantid)
                                    .merchantLogo(logo)
                                    .publicNum(publicNum)
                                    .publicName(publicname)
                                    .publicType(ptype)
                                    .tagData(getTagData())
                                    .chatGroupId(gid)
                                    .followStatus("1");
                return contentValuesBuilder.build();
            }

        }
    }
}
