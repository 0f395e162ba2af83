package cn.obnotra.iov.app.httpclient.json;

/**
 * Callback of a JSON GET task, which has no body.
 */
public interface JsonGetTaskCallback<QueryParams, ResponseJO> extends JsonTaskCallback<QueryParams, Void, ResponseJO> {
}
