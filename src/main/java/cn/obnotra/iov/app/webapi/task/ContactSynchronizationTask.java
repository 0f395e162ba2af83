/*
 * Posts contact changes to the server and then mirrors them into the local contact cache. The
 * request body carries the added members, the removed members and a type. After the reply arrives,
 * process reads that same request body, not the reply, to update ContactData for the user named in
 * the query string.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.ContactData;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class ContactSynchronizationTask extends
        AppServerRequest<ContactSynchronizationTask.QueryParams, ContactSynchronizationTask.BodyJO, AppServerResJO> implements
        ResponsePostProcessor<ContactSynchronizationTask.QueryParams, ContactSynchronizationTask.BodyJO, AppServerResJO> {

    public ContactSynchronizationTask(QueryParams queryParams, BodyJO bodyJO,
                                      AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, UserAppServerUrl.CONTACT_SYNCHRONIZATION, queryParams, true, bodyJO, AppServerResJO.class,
                callback);
    }

    /**
     * Returns false for the post-processor flag, yet process still throws a RuntimeException when
     * the cache cannot be updated.
     */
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

    public static class BodyJO {
        public ArrayList<ServerContactData> new_members;
        public ArrayList<ServerContactData> del_members;
        public int type;
    }

    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request,
                                  AppServerResJO resultResJO) throws Throwable {
        ContactData contactData = AppHelper.getInstance().getContactData();

        // Type 1 replaces the whole cache: all of the user's server contacts are removed, then
        // new_members is inserted. The insert runs only after a successful delete, and a failure
        // in either step throws a RuntimeException.
        if (1 == request.getBodyObject().type) { // 全量缓存
            if (contactData.deleteServerContactAll(request.getQueryParams().userId)) {
                if (!contactData.insertServerContact(request.getQueryParams().userId, request.getBodyObject().new_members)) {
                    throw new RuntimeException("联系人缓存失败");
                }
            } else {
                throw new RuntimeException("联系人缓存失败");
            }
        } else if (2 == request.getBodyObject().type) { // 增量缓存
            if (contactData.deleteServerContact(request.getQueryParams().userId, request.getBodyObject().del_members)) {
                if (!contactData.insertServerContact(request.getQueryParams().userId, request.getBodyObject().new_members)) {
                    throw new RuntimeException("联系人缓存失败");
                }
            } else {
                throw new RuntimeException("联系人缓存失败");
            }
        }
        return resultResJO;
    }
}
