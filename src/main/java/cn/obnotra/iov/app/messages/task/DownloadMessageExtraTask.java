/*
 * Fetches the attachment of one stored message and records the outcome on that message. The
 * message is loaded from one of two stores, chosen by the local type. It is skipped when it
 * already has status "10" and a local path. Otherwise its body is parsed for the remote path,
 * which a blocking HTTP client downloads into a local file whose location depends on the message
 * type. The download callbacks then call onDownloadSuccess or onDownloadFail, which write status
 * "10" plus the local path, or status "-1", back through the app's message controller.
 */
package cn.obnotra.iov.app.messages.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MessageUtils;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public class DownloadMessageExtraTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = DownloadMessageExtraTask.class.getSimpleName();
    /**
     * Shared by every instance and sized to one thread per processor plus one, so several
     * downloads can run at once when started through run().
     */
    private static final ExecutorService sExcutor = Executors.newFixedThreadPool(Runtime
            .getRuntime().availableProcessors() + 1);

    private final String mMyUserId;
    private final String mMsgId;
    /**
     * "1" reads the message from DbHelperMessage and "2" from DbHelperPublicHelperMessage; the
     * same value is passed unchanged to updateMessage with every status write.
     */
    private final String mMsgLocalType;

    public DownloadMessageExtraTask(String myUserId, String msgId, String msgLocalType) {
        mMyUserId = myUserId;
        mMsgId = msgId;
        mMsgLocalType = msgLocalType;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Message message = null;
        // Any other local type, or null, leaves message null, so the task ends without writing any
        // status.
        if (mMsgLocalType != null) {
            switch (mMsgLocalType) {
                case "1":
                    message = DbHelperMessage.getMessage(mMyUserId, mMsgId);
                    break;
                case "2":
                    message = DbHelperPublicHelperMessage.getMessage(mMyUserId, mMsgId);
                    break;
            }
        }
        if (message != null) {
            // 如果是已下载才是下载成功,其它状态都是没下载成功
            if (message.msgExtraStatus != null && "10".equals(message.msgExtraStatus)
                    && message.msgExtraLocalUri != null && message.msgExtraLocalUri.length() > 0) {
                Log.d(TAG, "附件已下载，无需下载");
                return null;
            }

            Log.d(TAG, "附件未下载，开始下载附件");

            // The body is parsed with the image body parser for both handled message types; only
            // its content path is used.
            final MessageBody.Image msgBodyObj = MessageBody.Image.parse(message.msgBody);
            if (msgBodyObj == null || msgBodyObj.cnt == null || msgBodyObj.cnt.path == null) {
                onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
                return null;
            }

            String localFileUri = "";
            // Type "3" takes its target path from getImageLocalPath and type "2" from
            // getVoiceLocalPath; any other type keeps the empty string and is marked failed just
            // below.
            switch (message.msgType) {
                case "3": {
                    localFileUri = MessageUtils.getImageLocalPath();
                    break;
                }
                case "2": {
                    localFileUri = MessageUtils.getVoiceLocalPath();
                    break;
                }
            }
            if (localFileUri == null || localFileUri.length() <= 0) {
                onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
                return null;
            }

            final String savePath = localFileUri;
            final Message finalMessage = message;
            File saveFile = new File(savePath);
            // Parent directories must exist before the response handler writes into saveFile.
            FileUtils.createDirForFile(saveFile);

            try {
                // SyncHttpClient runs the request on this background thread and calls the handler
                // before get returns, so the status is written before doInBackground finishes.
                SyncHttpClient syncHttpClient = new SyncHttpClient();
                syncHttpClient.get(msgBodyObj.cnt.path,
                        new FileAsyncHttpResponseHandler(saveFile) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, File file) {
                                long fileLength = 0;
                                try {
                                    if (file != null) {
                                        fileLength = file.length();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A success response that leaves an empty or missing file counts
                                // as a failure; File.length() returns 0 for a file that does not
                                // exist.
                                if (fileLength > 0) {
                                    onDownloadSuccess(mMyUserId, savePath, mMsgId,
                                            finalMessage.msgType, mMsgLocalType);
                                } else {
                                    onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, Throwable throwable,
                                                  File file) {
                                Log.e(TAG, i + "", throwable);
                                onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
                            }
                        });
            } catch (Throwable ex) {
                Log.e(TAG, "SyncHttpClient get error", ex);
            }

        }

        return null;
    }

    private static void onDownloadSuccess(String myUserId, String savePath, String msgId,
                                          String messageType, String msgLocalType) {
        Log.d(TAG, "附件下载成功");
        ContentValues contentValues = null;
        // For type "3" the image is scaled in place, with source and target the same path. If
        // scaling succeeds, control falls through into default to build the same success values.
        // Any other type goes straight to default.
        switch (messageType) {
            case "3": {
                if (!ImageUtils.scaleImageByShortSide(
                        AppHelper.getInstance().getContext(), savePath, savePath)) {
                    // A failed scale turns the download into a failure, so status "-1" is written
                    // instead of "10".
                    onDownloadFail(myUserId, msgId, msgLocalType);
                    return;
                }
            }
            default: {
                contentValues = new MessageTable.ContentValuesBuilder().msgExtraStatus(
                        "10").msgExtraLocalUri(savePath).build();
                break;
            }
        }
        if (AppHelper.getInstance().getMessageController().updateMessage(myUserId, msgId,
                contentValues, msgLocalType)) {
            Log.d(TAG, "更新消息状态成功");
        } else {
            Log.e(TAG, "更新消息状态失败");
        }
    }

    private static void onDownloadFail(String myUserId, String msgId, String msgLocalType) {
        Log.d(TAG, "附件下载失败");
        // Only msgExtraStatus is put into the values, so the update carries no local path.
        ContentValues contentValues = new MessageTable.ContentValuesBuilder().msgExtraStatus(
                "-1").build();
        if (!AppHelper.getInstance().getMessageController().updateMessage(myUserId, msgId,
                contentValues, msgLocalType)) {
            Log.e(TAG, "更新消息状态失败");
        }
    }

    /**
     * Used instead of execute() so the task runs on the shared pool rather than AsyncTask's
     * default executor.
     */
    public void run() {
        executeOnExecutor(sExcutor, (Void) null);
    }

}
