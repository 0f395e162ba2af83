/*
 * Adapts the JSON response callback to app-server replies. A reply counts as success only when it
 * was parsed and its isSuccess() is true. Failures are split three ways, into timestamp-invalid,
 * checksum-invalid and other, and each goes to the matching AppServerTaskCallback method. The
 * constructor accepts only an AppServerTaskCallback, which the cast in onFailure relies on.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandlerCallbackImpl;
import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;
import cn.obnotra.iov.app.util.Log;

/* package */final class AppServerResponseHandlerCallback<QueryParams, BodyJO, ResponseJO extends AppServerResJO>
        extends JsonResponseHandlerCallbackImpl<QueryParams, BodyJO, ResponseJO> {

	public AppServerResponseHandlerCallback(QueryParams queryParams,
			BodyJO bodyJO,
			AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> taskCallback, String taskTag) {
		super(queryParams, bodyJO, taskCallback, taskTag);
	}

	@Override
	public boolean checkResponseSuccessful(ResponseJO responseJO) throws Throwable {
		// A null response object counts as failure.
		if (null != responseJO && responseJO.isSuccess()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onFailure(JsonTaskCallback<QueryParams, BodyJO, ResponseJO> taskCallback,
			QueryParams queryParams, BodyJO bodyJO, ResponseJO responseJO)
            throws Throwable {

		// The cast relies on the callback being the AppServerTaskCallback given to the
		// constructor.
		AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> appServerTaskCallback = (AppServerTaskCallback<QueryParams, BodyJO, ResponseJO>)taskCallback;
        // Timestamp is checked before checksum, so a reply flagged for both reaches only
        // onTimestampInvalid. The reply's message is passed as the server time.
        if (responseJO.isTimestampInvalid()) {
            appServerTaskCallback.onTimestampInvalid(responseJO.getMsg());
		} else if (responseJO.isChecksumInvalid()) {
            appServerTaskCallback.onChecksumInvalid();
		} else {
            appServerTaskCallback.onFailure(queryParams, bodyJO, responseJO);
		}

	}
	
	@Override
	public boolean acceptResp() {
		
		// The reply is dropped when there is no callback or the callback's acceptResp() returns
		// false; the drop is logged at debug level.
		boolean result = (mTaskCallback != null && mTaskCallback.acceptResp()) ? true : false;
		if(!result)
		{
			Log.d("acceptResp", "response has ingnored: callback=" + mTaskCallback);
		}
		return result;
    }
}
