/*
 * Sends a public-helper message and reports success or failure to a listener on the UI thread. The
 * message type is mapped to a code that picks one of two paths. Plain types go straight to the
 * server; two types first upload their local file, rewrite the body with the returned URI and then
 * send. Results pass from the web-service callbacks through two instance flags, which each send
 * method resets, hands to the service and returns as they stand once the service call returns.
 * This class writes nothing to the database; only the in-memory body changes.
 */
package cn.obnotra.iov.app.messages.task;

import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

public class SendPublicHelperMessageTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = SendPublicHelperMessageTask.class.getSimpleName();

    private final Message mMessage;
    private final SendPublicHelperMessageListener mListener;

    /**
     * Set by the send callback; its value when sendMessage returns is what sendMessageToServer
     * reports.
     */
    private boolean mIsSendMessageToServerSuccess;
    /**
     * Set by the upload callback; its value when uploadFile returns is what sendWithExtraMessage
     * reports.
     */
    private boolean mIsSendWithExtraMessageSuccess;

    public SendPublicHelperMessageTask(Message message, SendPublicHelperMessageListener listener) {
        mMessage = message;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (mMessage == null) {
            return false;
        }
        boolean isSuccess = false;
        int typeCode = 0;

        // Types "1", "7" and "4" map to codes 0–2 and are sent as they are. Types "2" and "3" map
        // to 3–4 and need an upload first. Any other type maps to -1, and the task fails.
        switch (mMessage.msgType) {
            case "1": {
                typeCode = 0;
                break;
            }
            case "7": {
                typeCode = 1;
                break;
            }
            case "4": {
                typeCode = 2;
                break;
            }
            case "2": {
                typeCode = 3;
                break;
            }
            case "3": {
                typeCode = 4;
                break;
            }
            default: {
                typeCode = -1;
                break;
            }
        }

        switch (typeCode) {
            case 0:
            case 1:
            case 2: {
                isSuccess = sendMessageToServer(mMessage);
                break;
            }
            case 3:
            case 4: {
                isSuccess = sendWithExtraMessage(mMessage);
                break;
            }
            default: {
                // isSuccess stays false, so the listener gets onFailure.
                Log.e(TAG, "未知的消息类型");
                break;
            }
        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread; a null result is treated as failure, and without a listener the
        // result is dropped.
        if (mListener != null) {
            if (result != null && result) {
                mListener.onSuccess();
            } else {
                mListener.onFailure();
            }
        }
    }

    private boolean sendMessageToServer(final Message message) {
        Log.d(TAG, "开始发送消息");
        // Reset first so a true left by an earlier send on this instance is not reported again.
        mIsSendMessageToServerSuccess = false;
        // 发送消息
        PublicHelperWebService.getInstance().sendMessage(false, message.senderId, message.senderType,
                message.groupId, message.msgType, message.msgBody,
                new MyAppServerTaskCallback<cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.QueryParams, cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.QueryParams request,
                                          cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.BodyJO response,
                                          AppServerResJO commonResponse) {
                        mIsSendMessageToServerSuccess = true;
                    }

                    @Override
                    public void onFailure(cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.QueryParams request,
                                          cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.BodyJO response,
                                          AppServerResJO commonResponse) {
                        mIsSendMessageToServerSuccess = false;
                    }

                    @Override
                    public void onError(Throwable error) {
                        mIsSendMessageToServerSuccess = false;
                    }
                });

        // Returns the flag as set by whichever callback has run by the time sendMessage returns;
        // it is false if none has run.
        return mIsSendMessageToServerSuccess;
    }

    private boolean sendWithExtraMessage(final Message message) {
        mIsSendWithExtraMessageSuccess = false;
        Log.d(TAG, "开始上传附件");
        UploadFileTask.FileType fileType = MessageUtils.getExtraFileType(message);
        CommonDataWebService.getInstance().uploadFile(false, fileType, message.msgExtraLocalUri,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(final String extraUri) {
                        if (extraUri == null || extraUri.length() < 1) {
                            mIsSendWithExtraMessageSuccess = false;
                        } else {
                            // The result becomes that of the follow-up send, so success needs both
                            // the upload and the send to succeed.
                            mIsSendWithExtraMessageSuccess = onUploadSuccess(extraUri, message);
                        }
                    }

                    @Override
                    public void onFailure() {
                        mIsSendWithExtraMessageSuccess = false;
                    }

                    @Override
                    public void onCancelled() {
                        mIsSendWithExtraMessageSuccess = false;
                    }
                });

        return mIsSendWithExtraMessageSuccess;
    }

    private boolean onUploadSuccess(String extraUri, Message message) {
        String newMsgBody = MessageUtils.getExtraMessageBody(message, extraUri);
        if (newMsgBody == null || newMsgBody.length() < 1) {
            return false;
        }
        // Changes the body of the passed Message, which is mMessage, so whoever holds that object
        // sees the server body after the task.
        message.msgBody = newMsgBody;

        Log.d(TAG, "附件上传成功");
        return sendMessageToServer(message);
    }

    public void run() {
        // Runs on SendMessageWithExtraTask's two-thread pool, so these sends share its two threads
        // with chat attachment sends.
        executeOnExecutor(SendMessageWithExtraTask.sExcutor, (Void) null);
    }
}
