/*
 * Receives the outcomes that JsonResponseHandler works out: success, failure from
 * checkResponseSuccessful, error, and cancel. Each outcome is delivered only when acceptResp
 * returns true.
 */
package cn.obnotra.iov.app.httpclient.json;

import org.apache.http.Header;

public interface JsonResponseHandlerCallback<ResponseJO> {

    /**
     * Called to gather data from the ResponseJO and handle success.
     */
    public void handleSuccess(int statusCode, Header[] headers, boolean hasResponse, String rawJsonResponse, ResponseJO response) throws Throwable;

    /**
     * Asked before every outcome is delivered; false makes the handler drop that outcome.
     */
    public boolean acceptResp();

    /**
     * The final error path. It is not declared to throw, because the handler calls it from its own
     * catch blocks.
     */
    public void handleError(int statusCode, String responseString, final Throwable throwable);

    public boolean checkResponseSuccessful(final ResponseJO jo) throws Throwable;

    public void handleFailure(final int statusCode, final Header[] headers, final boolean hasResponse, final String rawJsonResponse, final ResponseJO response) throws Throwable;

    public void handleCancel() throws Throwable;

}
