/*
 * Replaces keywords in a received message's body with addresses looked up from paired GPS points,
 * then saves the new body. Keywords and points are matched by list index. Each point is
 * reverse-geocoded synchronously on a shared thread pool, and the first remaining occurrence of
 * its keyword is swapped for the returned text. A static set of message ids, guarded by its own
 * lock, makes a task skip a message whose id is already being processed. Every exit after the id
 * is added removes it again. If any keyword cannot be resolved, nothing is saved.
 */
package cn.obnotra.iov.app.messages.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.util.ReplaceGpsData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ReplaceGpsTextAndReceiveMessageTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = ReplaceGpsTextAndReceiveMessageTask.class.getSimpleName();

    private final static ExecutorService sExcutor = Executors.newFixedThreadPool(Runtime
            .getRuntime().availableProcessors() + 1);
    /**
     * Ids of messages currently being processed, shared by all instances; every access
     * synchronizes on the set itself because tasks run on several pool threads.
     */
    private final static Set<String> sProcessingMsgIds = new HashSet<>();
    private final String mMyUserId;
    private final ArrayList<String> mGpsKeywords;
    private final ArrayList<ReplaceGpsData.GpsPoint> mGpsPoints;
    private final String mServiceTag;
    private final String mOriginalMsgBody;
    private final Message mMessage;

    public ReplaceGpsTextAndReceiveMessageTask(String myuserId, ArrayList<String> keywords,
                                               ArrayList<ReplaceGpsData.GpsPoint> points, Message message, String originalMsgBody) {
        mGpsKeywords = keywords;
        mGpsPoints = points;
        mServiceTag = TAG;
        mMyUserId = myuserId;
        mMessage = message;
        mOriginalMsgBody = originalMsgBody;
    }

    private static void addProcessMsg(String msgId) {
        synchronized (sProcessingMsgIds) {
            if (msgId != null) {
                sProcessingMsgIds.add(msgId);
            }
        }
    }

    private static void removeProcessMsg(String msgId) {
        synchronized (sProcessingMsgIds) {
            if (msgId != null) {
                sProcessingMsgIds.remove(msgId);
            }
        }
    }

    private static boolean isMsgProcessing(String msgId) {
        synchronized (sProcessingMsgIds) {
            // A null id is never reported as in progress, and the add and remove helpers ignore
            // it.
            return msgId == null ? false : sProcessingMsgIds.contains(msgId);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A message whose id is already in the set is skipped; this task then does nothing for it.
        if (mMessage == null || isMsgProcessing(mMessage.msgId)) {
            return null;
        }

        addProcessMsg(mMessage.msgId);

        // 1000毫秒后再解析文本
        try {
            // An interrupt only cuts the wait short; processing continues.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
        }

        try {
            if (mGpsKeywords != null && mGpsKeywords.size() > 0) {
                if (mMessage != null && mOriginalMsgBody != null && mOriginalMsgBody.length() > 0) {
                    int keywordsCount = mGpsKeywords.size();
                    // Fewer points than keywords is allowed here, but a keyword without a point
                    // gets no address and stops the loop below.
                    int pointsCount = mGpsPoints == null ? 0 : mGpsPoints.size();
                    String tipMessageBodyOld = mOriginalMsgBody;
                    String tipMessageBodyNew = tipMessageBodyOld;

                    Log.d(TAG, "messageBody：" + tipMessageBodyNew);
                    for (int i = 0; i < keywordsCount; i++) {
                        String keyword = mGpsKeywords.get(i);
                        ReplaceGpsData.GpsPoint point = null;
                        if (i < pointsCount) {
                            point = mGpsPoints.get(i);
                        }
                        String locationText = "";
                        if (keyword == null || keyword.length() < 1) {
                            continue;
                        }
                        CoordinateType coordinateType;
                        // Instruct code "10010012" selects the district-and-street coordinate type
                        // for the lookup; every other code uses plain WGS84_LL.
                        if (MessageBody.getInstructCode(mOriginalMsgBody).equals("10010012")) {
                            coordinateType = CoordinateType.WGS84_LL_DISTRICT_STREET;
                        } else {
                            coordinateType = CoordinateType.WGS84_LL;
                        }
                        // An address is only looked up when both coordinates are positive; zero or
                        // negative values leave locationText empty.
                        if (point != null && point.lat > 0 && point.lng > 0) {
                            locationText = AddressLoader.getInstance()
                                    .loadAddressSync(point.lat, point.lng, coordinateType).toString();
                        }
                        Log.d(TAG, "keyword：" + keyword + ", point：" + point + ", locationText：" + locationText);
                        // One unresolved keyword aborts the whole message: the id is released and
                        // nothing is saved, so no partly replaced body is written.
                        if (locationText == null || locationText.length() < 1) {
                            Log.w(TAG, "解析地址失败，不再继续处理");
                            removeProcessMsg(mMessage.msgId);
                            return null;
                        }
                        // The keyword is quoted so regex characters in it match literally, and
                        // only its first remaining occurrence is replaced. For example, body "A at
                        // K, B at K" with keywords ["K","K"] and two valid points becomes "A at
                        // addr1, B at addr2".
                        tipMessageBodyNew = tipMessageBodyNew.replaceFirst(Pattern.quote(keyword), locationText);
                    }

                    // The in-memory message is changed before the database write, so holders of
                    // this Message object see the new body even if the update fails.
                    mMessage.msgBody = tipMessageBodyNew;
                    Log.d(TAG, "mMessage.msgBody：" + mMessage.msgBody);
                    ContentValues contentValues = new MessageTable.ContentValuesBuilder().msgBody(mMessage.msgBody).build();
                    if (!AppHelper.getInstance().getMessageController().updateMessage(mMyUserId, mMessage.msgId,
                            contentValues, mMessage.msgLocalType)) {
                        Log.e(TAG, "更新消息体失败");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        removeProcessMsg(mMessage.msgId);

        return null;
    }

    public void run() {
        executeOnExecutor(sExcutor, (Void) null);
    }

}
