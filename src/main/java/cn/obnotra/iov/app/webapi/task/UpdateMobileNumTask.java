/*
 * Binds a mobile number to the user: a checksummed task for BIND_MOBILE_NO whose query holds token
 * data and a timestamp, with BodyJO carrying the number and its verification code.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

/**
 * 用户绑定手机
 */
public class UpdateMobileNumTask extends AppServerTask<UpdateMobileNumTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.BIND_MOBILE_NO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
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

    public static class BodyJO {
        public String mobile;//手机号
        public String verify;//验证码

        /**
         * Only the mobile number goes into the ContentValues; the verification code is sent in the
         * body but is not put into these values.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder()
                    .putMobileNum(mobile)
                    .build();
        }
    }
}
