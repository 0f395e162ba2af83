/*
 * Base of app server requests. It fixes hasResponse to true and finds the reply's class at run
 * time from the ResponseJO type argument. A subclass therefore only supplies the URL, the
 * parameters and whether a checksum is needed.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTask;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;

/**
 * An app server request, run by AppServerTaskManager. ResponseJO must be bound to a concrete
 * class, because the parser gets its class from the type argument at index 1.
 */
public abstract class AppServerTask<QueryParams, ResponseJO extends AppServerResJO> implements HttpTask<QueryParams> {

    /**
     * True adds the "cs" checksum to the URL parameters (and drops "sid").
     */
    public abstract boolean needChecksum();

    @Override
    public boolean hasResponse() {
        return true;
    }

    public Class<ResponseJO> getResponseJOClass() {
        // Index 1 counts among the type arguments of the nearest superclass written with type
        // arguments. For a direct subclass that is ResponseJO, since index 0 is QueryParams. A
        // generic class placed in between must keep the reply type in second place.
        return HttpClientUtils.getParameterizedTypeClass(this, 1);
    }
}
