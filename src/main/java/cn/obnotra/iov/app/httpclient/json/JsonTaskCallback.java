package cn.obnotra.iov.app.httpclient.json;

import cn.obnotra.iov.app.httpclient.task.HttpTaskCallback;

/**
 * Callback of a JSON task; success and failure both receive the parsed ResponseJO.
 */
public interface JsonTaskCallback<QueryParams, BodyJO, ResponseJO> extends HttpTaskCallback<QueryParams, BodyJO, ResponseJO, ResponseJO> {
}
