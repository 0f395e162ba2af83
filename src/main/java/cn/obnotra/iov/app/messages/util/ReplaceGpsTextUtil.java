/*
 * Finds the "${gps}", "${start_gps}" and "${end_gps}" placeholders in a type "4" message body. It
 * rewrites the message so its txt becomes the spare text, then reads coordinates from the cnt
 * JSON. A single lat/lng pair feeds ${gps}, and the first and last trace entries feed the start
 * and end placeholders. Callers run checkNeedReplaceAndReplaceSpareTextIfNeeded first, then pass
 * the result's originalMsgBody and replaceGpsData to replaceGpsText. That method runs
 * ReplaceGpsTextAndReceiveMessageTask directly on the calling thread.
 */
package cn.obnotra.iov.app.messages.util;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.task.ReplaceGpsTextAndReceiveMessageTask;
import cn.obnotra.iov.app.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplaceGpsTextUtil {
    private static final String TAG = ReplaceGpsTextUtil.class.getSimpleName();

    private static final String FIELD_GPS_LAT = "lat";
    private static final String FIELD_GPS_LNG = "lng";
    private static final String FIELD_TRACE = "trace";

    private static final String MSG_KEYWORD_GPS = "${gps}";
    private static final String MSG_KEYWORD_START_GPS = "${start_gps}";
    private static final String MSG_KEYWORD_END_GPS = "${end_gps}";

    public static ReplaceGpsTextCheckResult checkNeedReplaceAndReplaceSpareTextIfNeeded(
            Message receivedMessage) {

        // The result is built with empty lists before any check, so every early return still hands
        // back a non-null result with needReplace false and originalMsgBody "".
        ReplaceGpsTextCheckResult result = new ReplaceGpsTextCheckResult();
        result.originalMsgBody = "";
        result.needReplace = false;
        ReplaceGpsData replaceGpsData = new ReplaceGpsData();
        replaceGpsData.gpsKeywords = new ArrayList<>();
        replaceGpsData.gpsPoints = new ArrayList<>();
        result.replaceGpsData = replaceGpsData;

        // Only a message of type "4" with a non-null body is examined; any other message leaves
        // the result at its defaults.
        if (receivedMessage == null
                || receivedMessage.msgType == null
                || receivedMessage.msgBody == null
                || !("4".equals(receivedMessage.msgType))) {
            return result;
        }

        // The original body is kept here because receivedMessage.msgBody is overwritten below and
        // is returned to the caller through the result.
        final String originalMsgBody = receivedMessage.msgBody;


        boolean hasGpsKeyword;
        boolean hasStartGpsKeyword;
        boolean hasEndGpsKeyword;

        // Each keyword is found by plain substring match and appended in the order gps, start_gps,
        // end_gps, so a body containing two of them yields both in that order.
        hasGpsKeyword = checkAndAddKeyword(originalMsgBody, replaceGpsData.gpsKeywords,
                MSG_KEYWORD_GPS);
        hasStartGpsKeyword = checkAndAddKeyword(originalMsgBody, replaceGpsData.gpsKeywords,
                MSG_KEYWORD_START_GPS);
        hasEndGpsKeyword = checkAndAddKeyword(originalMsgBody, replaceGpsData.gpsKeywords,
                MSG_KEYWORD_END_GPS);


        if (!hasGpsKeyword && !hasStartGpsKeyword && !hasEndGpsKeyword) {
            return result;
        }

        try {
            MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(
                    originalMsgBody);

            // txt takes the spare text, or "" when spare is null.
            instruct.txt = (instruct.spare != null ? instruct.spare : "");

            // The message body is rewritten before the cnt JSON is read; if a later step throws,
            // the message keeps this rewritten body while the result still reports needReplace
            // false.
            receivedMessage.msgBody = MessageBody.ReceivedInstruct.toString(instruct);


            // getDouble and getJSONArray throw when a field is missing or not numeric, which sends
            // control to the catch block.
            JSONObject cntObject = new JSONObject(instruct.cntString);
            if (hasGpsKeyword) {
                ReplaceGpsData.GpsPoint gpsPoint = new ReplaceGpsData.GpsPoint();
                gpsPoint.lat = cntObject.getDouble(FIELD_GPS_LAT);
                gpsPoint.lng = cntObject.getDouble(FIELD_GPS_LNG);
                replaceGpsData.gpsPoints.add(gpsPoint);
            }

            if (hasStartGpsKeyword || hasEndGpsKeyword) {
                JSONArray traceArray = cntObject.getJSONArray(FIELD_TRACE);
                // With an empty trace no start or end point is added, yet needReplace still
                // becomes true. For example, a body holding only ${start_gps} with trace [] gives
                // keywords ["${start_gps}"] and points [].
                if (traceArray.length() > 0) {
                    if (hasStartGpsKeyword) {
                        ReplaceGpsData.GpsPoint startGpsPoint = new ReplaceGpsData.GpsPoint();
                        JSONObject startPointObject = traceArray.getJSONObject(0);
                        startGpsPoint.lat = startPointObject.getDouble(FIELD_GPS_LAT);
                        startGpsPoint.lng = startPointObject.getDouble(FIELD_GPS_LNG);
                        replaceGpsData.gpsPoints.add(startGpsPoint);
                    }

                    if (hasEndGpsKeyword) {
                        ReplaceGpsData.GpsPoint endGpsPoint = new ReplaceGpsData.GpsPoint();
                        // The last trace entry is used; with a one-entry trace the start and end
                        // points are the same coordinates.
                        JSONObject endPointObject = traceArray.getJSONObject(traceArray.length() -
                                1);
                        endGpsPoint.lat = endPointObject.getDouble(FIELD_GPS_LAT);
                        endGpsPoint.lng = endPointObject.getDouble(FIELD_GPS_LNG);
                        replaceGpsData.gpsPoints.add(endGpsPoint);
                    }
                }
            }


            // These two fields are set only after all parsing has succeeded.
            result.originalMsgBody = originalMsgBody;
            result.needReplace = true;

        } catch (Exception e) {
            // Any parse failure is printed and the partly filled result is returned with
            // needReplace false; gpsKeywords and gpsPoints may already hold entries.
            e.printStackTrace();
        }

        return result;
    }

    private static boolean checkAndAddKeyword(String originalMsgBody,
            ArrayList<String> gpsKeywords, String keyword) {

        // Appends the keyword and returns true only when the body contains it; a null body adds
        // nothing.
        if (originalMsgBody != null && originalMsgBody.contains(keyword)) {
            gpsKeywords.add(keyword);
            return true;
        } else {
            return false;
        }
    }

    public static void replaceGpsText(String ownerUserId, Message receivedMessage,
            String originalMsgBody, ReplaceGpsData replaceGpsData) {

        // The task's run() is called directly rather than on a new thread, so the caller waits for
        // it to finish; a null replaceGpsData only logs a warning with the message.
        if (replaceGpsData != null) {
            new ReplaceGpsTextAndReceiveMessageTask(ownerUserId, replaceGpsData.gpsKeywords,
                    replaceGpsData.gpsPoints, receivedMessage, originalMsgBody).run();
        } else {
            Log.w(TAG, "replaceGpsText do not execute, replaceGpsData is null." +
                    "\nmessage:" + receivedMessage);
        }
    }
}
