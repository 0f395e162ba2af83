/*
 * Receives an HTTP task's outcome: success or failure together with the sent query and body, an
 * error, or cancellation.
 */
package cn.obnotra.iov.app.httpclient.task;

public interface HttpTaskCallback<QueryParams, BodyParams, SuccessResult, FailureResult> {
    void onSuccess(QueryParams queryParams, BodyParams bodyParams, SuccessResult respJO);

    void onFailure(QueryParams queryParams, BodyParams bodyParams, FailureResult respJO);

    void onError(Throwable e);

    void onCancelled();

    boolean acceptResp();
}
