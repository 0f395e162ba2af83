/*
 * Serves as the shared base for GET request callbacks. Timestamp and checksum rejections are
 * logged under the concrete subclass's name and turned into RuntimeExceptions with localized
 * messages. Cancellation is only logged, every response is accepted, and subclasses supply the
 * success, failure and error hooks.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.mitenix.peldeno3.R;

public abstract class MyAppServerGetTaskCallback<QueryParams, ResponseJO> implements AppServerGetTaskCallback<QueryParams,
        ResponseJO> {

    @Override
    public void onTimestampInvalid(String timestamp) {
        Log.e(getClass().getSimpleName(), "onTimestampInvalid");
        throw new RuntimeException(AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_05));
    }

    @Override
    public void onChecksumInvalid() {
        Log.e(getClass().getSimpleName(), "onChecksumInvalid");
        // The network manager is told about the rejection before the throw; placed after it, this
        // call would never run.
        AppHelper.getInstance().getNetworkManager().onChecksumInvalid();
        throw new RuntimeException(AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_06));
    }

    @Override
    public void onCancelled() {
        Log.i(getClass().getSimpleName(), "onCancelled");
    }

    @Override
    public boolean acceptResp() {
        return true;
    }
}
