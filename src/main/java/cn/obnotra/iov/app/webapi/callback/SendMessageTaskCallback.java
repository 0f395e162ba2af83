/*
 * Records the outcome of sending one message. Each result hook of the app-server task updates the
 * stored send status of the message id given at construction: success writes "1", while server
 * failure, error and cancellation write "-1". If the local update returns false, the hook throws a
 * RuntimeException. Its text comes from string resources, except on cancel, where the message is
 * inline.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.SendMessageTask;
import cn.mitenix.peldeno3.R;

public class SendMessageTaskCallback extends MyAppServerTaskCallback<
        SendMessageTask.QueryParams,
        SendMessageTask.BodyJO,
        AppServerResJO> {

    /**
     * Id of the message whose status every hook of this instance updates; it is fixed when the
     * callback is constructed.
     */
    private final String mMsgId;

    public SendMessageTaskCallback(String msgId) {
        this.mMsgId = msgId;
    }

    @Override
    public void onSuccess(SendMessageTask.QueryParams reqQueryParams,
                          SendMessageTask.BodyJO reqBody,
                          AppServerResJO resBody) {
        if (!updateMessageSendStatus(this.mMsgId, true)) {
            String errorMsg = AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_01);
            throw new RuntimeException(errorMsg);
        }
    }

    @Override
    public void onFailure(SendMessageTask.QueryParams reqQueryParams,
                          SendMessageTask.BodyJO reqBody,
                          AppServerResJO resBody) {
        if (!updateMessageSendStatus(this.mMsgId, false)) {
            String errorMsg = AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_02);
            throw new RuntimeException(errorMsg);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!updateMessageSendStatus(this.mMsgId, false)) {
            String errorMsg = AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_02);
            throw new RuntimeException(errorMsg);
        }
    }

    @Override
    public void onCancelled() {
        // Base cancel handling runs first; only then is the message marked as failed.
        super.onCancelled();
        if (!updateMessageSendStatus(this.mMsgId, false)) {
            throw new RuntimeException("改变消息发送状态为*发送失败*失败");
        }
    }

    private boolean updateMessageSendStatus(String msgId, boolean isSuccess) {
        // "1" = sent, "-1" = send failed
        String status = isSuccess ? "1" : "-1";
        // The update is keyed by the current user id from AppHelper together with msgId, and its
        // boolean result decides whether the calling hook throws.
        return AppHelper.getInstance().getMessageController().updateMessageSendStatus(
                AppHelper.getInstance().getUserId(),
                msgId,
                status);
    }
}
