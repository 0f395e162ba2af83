/*
 * Serves as the shared base for callbacks whose requests also carry a typed body. It handles
 * rejections the same way as the GET base: timestamp and checksum rejections are logged under the
 * subclass name and rethrown as RuntimeExceptions, cancellation is only logged, and every response
 * is accepted.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.mitenix.peldeno3.R;

public abstract class MyAppServerTaskCallback<QueryParams, BodyJO, ResponseJO> implements
        AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> {

    @Override
    public void onTimestampInvalid(String timestamp) {
        Log.e(getClass().getSimpleName(), "onTimestampInvalid");
        throw new RuntimeException(AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_05));
    }

    @Override
    public void onChecksumInvalid() {
        Log.e(getClass().getSimpleName(), "onChecksumInvalid");
        // The network manager is notified first because the RuntimeException thrown on the next
        // line ends the method.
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
