package cn.obnotra.iov.app.httpclient.appserver;

/**
 * Callback of a GET task, which has no body.
 */
public interface AppServerGetTaskCallback<QueryParams, ResponseJO> extends AppServerTaskCallback<QueryParams, Void, ResponseJO> {
}
