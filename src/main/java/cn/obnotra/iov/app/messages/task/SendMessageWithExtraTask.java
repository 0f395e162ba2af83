/*
 * Sends a stored chat message that carries an attachment, uploading the attachment first when
 * needed. The message is read from DbHelperMessage. If its extra status is already "10", it is
 * sent at once. Otherwise the local file is uploaded, and the upload callback either rewrites the
 * body with the server URI, marks status "10" and sends, or marks both extra and send status "-1".
 * Sending re-reads the message from the database, so it uses the stored body.
 */
package cn.obnotra.iov.app.messages.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendMessageWithExtraTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = SendMessageWithExtraTask.class.getSimpleName();
    /**
     * Two threads, public so SendPublicHelperMessageTask runs on the same pool; at most two tasks
     * from either class execute at once.
     */
    public static final ExecutorService sExcutor = Executors.newFixedThreadPool(2);
    private final String mMyUserId;
    private final String mMsgId;

    public SendMessageWithExtraTask(String myUserId, String msgId) {
        mMyUserId = myUserId;
        mMsgId = msgId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final Message message = DbHelperMessage.getMessage(mMyUserId, mMsgId);
        if (message != null) {
            // Status "10" is what onUploadSuccess stores together with the server body, so in that
            // case the upload is skipped and the stored body is sent.
            if (message.msgExtraStatus != null && "10".equals(message.msgExtraStatus)) {
                Log.d(TAG, "附件已上传，直接发送消息");
                sendMessage(mMyUserId, message.msgId);
                return null;
            }

            Log.d(TAG, "附件未上传，开始上传附件");
            final UploadFileTask.FileType fileType = MessageUtils.getExtraFileType(message);

            CommonDataWebService
                    .getInstance()
                    .uploadFile(false, fileType, message.msgExtraLocalUri, new UploadFileTaskCallback() {
                        @Override
                        public void onSuccess(String serverExtraUri) {
                            // An empty server URI is treated the same as a failed upload.
                            if (serverExtraUri == null || serverExtraUri.length() < 1) {
                                onUploadFail(mMyUserId, message);
                            } else {
                                onUploadSuccess(mMyUserId, serverExtraUri, message);
                            }
                        }

                        @Override
                        public void onFailure() {
                            onUploadFail(mMyUserId, message);
                        }

                        @Override
                        public void onCancelled() {
                            // Cancellation is recorded the same way as a failure.
                            onUploadFail(mMyUserId, message);
                        }
                    });
        }

        return null;
    }

    private static void onUploadSuccess(String myUserId, String serverExtraUri, Message message) {
        // The new body embeds the server URI; an empty result aborts and marks the message failed.
        String newMsgBody = MessageUtils.getExtraMessageBody(message, serverExtraUri);
        if (newMsgBody == null || newMsgBody.length() < 1) {
            onUploadFail(myUserId, message);
            return;
        }
        ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                .msgExtraStatus("10")
                .msgBody(newMsgBody)
                .build();
        // The message is only sent after the new body and status are saved, because sendMessage
        // reads them back from the database. A failed save marks the message failed instead of
        // sending.
        if (AppHelper.getInstance().getMessageController().updateMessage(myUserId, message.msgId, contentValues,
                message.msgLocalType)) {
            Log.d(TAG, "附件上传成功");
            sendMessage(myUserId, message.msgId);
        } else {
            onUploadFail(myUserId, message);
        }
    }

    private static void onUploadFail(final String myUserId, final Message message) {
        Log.d(TAG, "附件上传失败");
        // Both statuses are set to "-1", so the attachment and the send both read as failed.
        ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                .msgExtraStatus("-1")
                .msgSendStatus("-1")
                .build();
        if (!AppHelper.getInstance().getMessageController().updateMessage(myUserId, message.msgId, contentValues,
                message.msgLocalType)) {
            Log.e(TAG, "更新消息状态失败");
        }
    }

    private static void sendMessage(String myUserId, String msgId) {
        Log.d(TAG, "开始发送消息");
        // Re-read so the body saved by onUploadSuccess is sent, rather than the copy loaded before
        // the upload.
        Message message = DbHelperMessage.getMessage(myUserId, msgId);
        ChatWebService.getInstance().sendMessage(false, message.senderId, message.senderType,
                message.groupId, message.groupType, message.msgType, message.msgBody,
                new SendMessageTaskCallback(message.msgId));
    }

    public void run() {
        executeOnExecutor(sExcutor, (Void) null);
    }
}
