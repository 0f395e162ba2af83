/*
 * Defines beans whose public field names match the JSON keys of chat message bodies; MyJsonUtils
 * converts between the beans and JSON text. Parsing happens at two levels. First the whole body is
 * read, through parseMsgBody, the per-type parse methods or the top-level parse helpers. For
 * instructs, parseReceivedInstruct then turns cnt into text (cntString), which the Cnt and
 * ReceivedCnt parse methods read. The two levels handle failure differently: parseMsgBody returns
 * null, while parseTextMsgBody, parseReceivedInstruct, parseNewsCardBody,
 * parseInstructPersonPosition and parseReceivedInstructCnt return empty instances, so their
 * callers can read fields without null checks. getValueFromMsgBody reads a single field with
 * org.json, without building a bean.
 */
package cn.obnotra.iov.app.messages.factory;

import cn.obnotra.iov.app.car.condition.CarConditionScoreModel;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Chat message bodies. Every body is a JSON object; each type here parses itself from, and
 * writes itself back to, that JSON string. Instruct bodies ("4") carry instruct, txt, cnt and
 * button; the cnt payload types are the Cnt* and ReceivedCnt* classes.
 */
public class MessageBody {

    /**
     * 文字消息
     */
    public static class Text implements Serializable {
        /**
         * Serialized as the body's only key, so a text body has the form {"txt": ...}.
         */
        public String txt;

        public static String toString(Text body) {
            return MyJsonUtils.beanToJson(body);
        }
    }

    /**
     * 语音消息，cnt.path 为本地或上传后的地址，cnt.sec 为时长（秒）
     */
    public static class Voice implements Serializable {
        /**
         * Null when the body has no cnt object; parse does not fill it in.
         */
        public VoiceCnt cnt;

        public static class VoiceCnt implements Serializable {
            public String path;
            public int sec;
        }

        public static Voice parse(String msgBody) {
            return parseMsgBody(msgBody, Voice.class);
        }

        public static String toString(Voice body) {
            return MyJsonUtils.beanToJson(body);
        }
    }

    /**
     * 图片消息
     */
    public static class Image implements Serializable {
        public ImageCnt cnt;

        public static class ImageCnt implements Serializable {
            public String path;
            public int width;
            public int height;
        }

        public static Image parse(String msgBody) {
            return parseMsgBody(msgBody, Image.class);
        }

        public static String toString(Image body) {
            return MyJsonUtils.beanToJson(body);
        }
    }

    /**
     * 卡卓表情消息
     */
    public static class PeldenoEmoticon implements Serializable {
        public EmoticonCnt cnt;

        public static class EmoticonCnt implements Serializable {
            public String groupid;
            /**
             * The emoticon item is nested whole in the body, so its own fields travel with the
             * message.
             */
            public PeldenoEmotionData.EmotionItem phiz;
        }
    }

    /**
     * 圈子群消息（位置共享），cnt 为共享的起止时间
     */
    public static class CircleTeamNew implements Serializable {
        public String txt;
        public TeamCnt cnt;

        public static class TeamCnt implements Serializable {
            /**
             * Copied as raw numbers; no unit conversion happens here.
             */
            public long start;
            public long end;
        }

        public static CircleTeamNew parse(String msgBody) {
            return parseMsgBody(msgBody, CircleTeamNew.class);
        }
    }

    /**
     * 指令消息中的按钮
     */
    public static class CommonButton implements Serializable {
        public String title;
        public String instruct;
    }

    /**
     * 收到的指令消息。cnt 保留原始 JSON，cntString 为其文本，由各 Cnt 类型自行解析。
     */
    public static class ReceivedInstruct implements Serializable {
        public String instruct;
        public String txt;
        public String spare;
        /**
         * Reuses the image cnt shape, so an instruct can carry a picture with path, width and
         * height.
         */
        public Image.ImageCnt img;
        public ArrayList<CommonButton> button;
        /**
         * Kept as a raw JsonElement because its shape depends on the instruct code; only the
         * matching Cnt class knows how to read it.
         */
        public JsonElement cnt;
        /**
         * transient, so Java serialization and Gson's default settings skip it; toString copies it
         * into cnt before writing.
         */
        public transient String cntString;

        /**
         * Writes cntString back into cnt first, so a changed cntString is what gets serialized.
         */
        public static String toString(ReceivedInstruct body) {
            if (body.cntString != null) {
                try {
                    // A parse failure is logged and the earlier cnt is kept, so the message still
                    // serializes.
                    body.cnt = new JsonParser().parse(body.cntString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return MyJsonUtils.beanToJson(body);
        }
    }

    /**
     * 带授权数据的服务请求指令（80010001），发送和接收共用
     */
    public static class InstructPublicRequestService implements Serializable {
        public String instruct;
        public String txt;
        public CntPublicRequestService cnt;

        public static InstructPublicRequestService parse(String msgBody) {
            return parseMsgBody(msgBody, InstructPublicRequestService.class);
        }

        public static String toString(InstructPublicRequestService body) {
            return MyJsonUtils.beanToJson(body);
        }
    }

    public static class CntPublicRequestService implements Serializable {
        public String merchantid;
        public String serviceid;
        /** 授权截图 */
        public String path;
        public int width;
        public int height;
        /**
         * Null when no authorization data was given; the builder sets it only when personal or car
         * data exists.
         */
        public AuthData authdata;
    }

    /**
     * 授权数据，与 GetPublicEmpowerTask.ResJO.Result 同形
     */
    public static class AuthData implements Serializable {
        public String serviceid;
        public String merchantid;
        public AuthCar car;
        /**
         * Kept as a raw JSON array, so its items pass through unchanged without a bean for each
         * entry.
         */
        public JsonArray personal;

        public static class AuthCar implements Serializable {
            public String plate;
            public String cid;
            /**
             * Also kept raw, as the authorized car items for the plate and cid above.
             */
            public JsonArray items;
        }

        public String toJsonString() {
            // Serializes this object alone, without the surrounding instruct and cnt.
            return MyJsonUtils.beanToJson(this);
        }
    }

    /**
     * 本地生成的"请求服务"消息
     */
    public static class CustomReceivedRequestServiceMessage implements Serializable {
        public String instruct;
        public String txt;
        /**
         * Holds only an instruct code, which identifies the request this message stands for.
         */
        public ReceivedCntServiceRequest cnt;
        public ArrayList<CommonButton> button;

        public static String toString(CustomReceivedRequestServiceMessage body) {
            return MyJsonUtils.beanToJson(body);
        }
    }

    public static class ReceivedCntServiceRequest implements Serializable {
        public String instruct;
    }

    /**
     * 人定位指令（60010001）
     */
    public static class InstructPersonPosition implements Serializable {
        public String instruct;
        public String txt;
        public CntLatAndLngAndAddress cnt;
    }

    public static class CntLatAndLngAndAddress implements Serializable {
        public double lat;
        public double lng;
        public String address;
    }

    /**
     * 图文消息（"6"）
     */
    public static class NewsCard implements Serializable {
        public String type;
        public String url;
        public String from;
        public ArrayList<CardData> cnt;
        /**
         * Named with an underscore so the field matches its JSON key directly.
         */
        public ArrayList<ExtraCard> extra_cards;
        public ArrayList<Button> btns;

        public static class CardData implements Serializable {
            public String id;
            public String title;
            public String summary;
            public String img;
        }

        public static class ExtraCard implements Serializable {
            public String type;
            public String url;
            public String from;
            /**
             * Same card list shape as the outer cnt, so extra cards hold the same CardData
             * entries.
             */
            public ArrayList<CardData> cnt;
        }

        public static class Button implements Serializable {
            public String title;
            public String type;
            public Param param;

            public static class Param implements Serializable {
                public String url;
            }
        }
    }

    /**
     * 转发的图文消息（C10030201），cnt.cardmessage 为原图文
     */
    public static class InstructCardNewsShare implements Serializable {
        public String instruct;
        public String txt;
        public CardNewsCnt cnt;

        public static class CardNewsCnt implements Serializable {
            /**
             * The original card is nested whole, so the forwarded body still carries its cnt,
             * extra_cards and btns.
             */
            public NewsCard cardmessage;
        }
    }

    /**
     * 车辆位置
     */
    public static class ReceivedCntCarPosition implements Serializable {
        public double lat;
        public double lng;

        public static ReceivedCntCarPosition parse(String cntString) {
            return parseReceivedInstructCnt(cntString, ReceivedCntCarPosition.class);
        }
    }

    /**
     * 轨迹点
     */
    public static class ReceivedCntTrace implements Serializable {
        /**
         * Null when cnt has no trace array; the empty-instance fallback in
         * parseReceivedInstructCnt also leaves it null.
         */
        public ArrayList<Point> trace;

        public static class Point implements Serializable {
            public double lat;
            public double lng;
        }
    }

    /**
     * 历史轨迹
     */
    public static class ReceivedCntHistoryTrace implements Serializable {
        public long start;
        public long end;
        public String traceid;
        public ArrayList<Point> trace;

        /**
         * Adds no fields, so its points read the same lat and lng as ReceivedCntTrace points.
         */
        public static class Point extends ReceivedCntTrace.Point {
        }

        public static ReceivedCntHistoryTrace parse(String cntString) {
            return parseReceivedInstructCnt(cntString, ReceivedCntHistoryTrace.class);
        }
    }

    /**
     * 车况快照
     */
    public static class ReceivedCntCarConditionSnapshot implements Serializable {
        public CarConditionScoreModel check;
        public GetCarConditionDetailTask.ResJO.Result obd;

        public static ReceivedCntCarConditionSnapshot parse(String cntString) {
            return parseReceivedInstructCnt(cntString, ReceivedCntCarConditionSnapshot.class);
        }
    }

    /**
     * 行驶报告
     */
    public static class ReceivedCntDriveReport implements Serializable {

        /**
         * ReceivedCntDriveReport has no fields of its own and only groups these two report shapes.
         */
        public static class YesterdayReport implements Serializable {
            public String day;
            public long duration;
            public double fuel;
            public double mile;
            public double hfuel;
            public double price;
            public double kmph;
        }

        public static class LastmonthReport implements Serializable {
            public String day;
            public double price;
            public double mile;
            public double fuel;
            public double pricekm;
        }
    }

    /**
     * 车辆推送日报
     */
    public static class CntCarReportReceiveDay implements Serializable {
        public String cid;
        public String txt;
        public double cost;
        public double mile;
        public double hfuel;

        public static CntCarReportReceiveDay parse(String cntString) {
            return parseReceivedInstructCnt(cntString, CntCarReportReceiveDay.class);
        }
    }

    /**
     * 车辆推送月报
     */
    public static class CntCarReportReceiveMonth implements Serializable {
        public String cid;
        public String txt;
        public double cost;
        public double mile;
        public double fuel;

        public static CntCarReportReceiveMonth parse(String cntString) {
            return parseReceivedInstructCnt(cntString, CntCarReportReceiveMonth.class);
        }
    }

    /**
     * 卡丁车排行详情分享
     */
    public static class CntCarReceiveRankDetailShare implements Serializable {
        public String cid;
        public String type;
        public String id;
        public String url;
        public GetRankingDetailTask.ResJO.RankingDetailResult rank;

        public static CntCarReceiveRankDetailShare parse(String cntString) {
            return parseReceivedInstructCnt(cntString, CntCarReceiveRankDetailShare.class);
        }
    }

    /**
     * 卡丁车排行榜分享
     */
    public static class CntCarReceiveRankTypeShare implements Serializable {
        public String cid;
        public String uid;
        public String id;
        public String url;
        public GetUserRankingTask.ResJO.RankingResult rank;

        public static CntCarReceiveRankTypeShare parse(String cntString) {
            return parseReceivedInstructCnt(cntString, CntCarReceiveRankTypeShare.class);
        }
    }

    /**
     * PK 挑战帖
     */
    public static class CntCarReceivePk implements Serializable {
        public String cid;
        public String car;
        public String pkbatch;
        public int type;

        public static CntCarReceivePk parse(String cntString) {
            return parseReceivedInstructCnt(cntString, CntCarReceivePk.class);
        }
    }

    /**
     * PK 结果；winner 1 为挑战者胜，2 为擂主胜，3 为平局
     */
    public static class CntCarReceivePkResult implements Serializable {
        public String pkbatch;
        public String pkid;
        public String type;
        public int winner;
        public Actor champion;
        public Actor defier;

        /**
         * Both champion and defier share this shape; values holds one double and one int reading.
         */
        public static class Actor implements Serializable {
            public String uid;
            public String cid;
            public String carname;
            public String carpath;
            public String manpath;
            public String dtype;
            public Value values;

            public static class Value implements Serializable {
                public double value1;
                public int value2;
            }
        }

        public static CntCarReceivePkResult parse(String cntString) {
            return parseReceivedInstructCnt(cntString, CntCarReceivePkResult.class);
        }
    }

    /**
     * PK 结果分享，带分享 id 与链接
     */
    public static class CntCarReceivePkShare extends CntCarReceivePkResult {
        /**
         * Gson also fills the inherited result fields, so a share body carries the full PK result
         * plus id and url.
         */
        public String id;
        public String url;

        /**
         * This static method hides the parent's parse, so CntCarReceivePkShare.parse returns the
         * share type.
         */
        public static CntCarReceivePkShare parse(String cntString) {
            return parseReceivedInstructCnt(cntString, CntCarReceivePkShare.class);
        }
    }

    /**
     * 话题分享
     */
    public static class CntTopicShare implements Serializable {
        public String pic;
        public String content;
        public String title;
        public String type;
        public String objid;
        public String mtitle;

        public static CntTopicShare parse(String cntString) {
            return parseReceivedInstructCnt(cntString, CntTopicShare.class);
        }
    }

    /**
     * 活动分享
     */
    public static class CntEventShare implements Serializable {
        public String title;
        public String pic;
        public long stime;
        public long etime;
        public String addr;
        public String content;
        public String type;
        public String objid;

        public static CntEventShare parse(String cntString) {
            return parseReceivedInstructCnt(cntString, CntEventShare.class);
        }
    }

    /**
     * 卡播合辑分享
     */
    public static class CntKlayShare implements Serializable {
        public String pic;
        public String content;
        public String title;
        public String id;

        public static CntKlayShare parse(String cntString) {
            return parseReceivedInstructCnt(cntString, CntKlayShare.class);
        }
    }

    /**
     * Returns an empty Text (txt null) when the body cannot be parsed, so callers may read txt
     * directly.
     */
    public static Text parseTextMsgBody(String msgBody) {
        Text text = parseMsgBody(msgBody, Text.class);
        // Because of the fallback, a body with no txt key and a body that cannot be parsed both
        // give a null txt.
        return text != null ? text : new Text();
    }

    /**
     * Never returns null: a body that cannot be parsed gives an empty instruct with cntString
     * null. cntString is the cnt value as JSON text.
     */
    public static ReceivedInstruct parseReceivedInstruct(String msgBody) {
        ReceivedInstruct instruct = parseMsgBody(msgBody, ReceivedInstruct.class);
        if (instruct == null) {
            instruct = new ReceivedInstruct();
        }
        if (instruct.cnt != null && !instruct.cnt.isJsonNull()) {
            // A primitive cnt gives its text without quotes, anything else gives JSON: a cnt of
            // {"lat":1.5} becomes the text {"lat":1.5}, and a cnt of "abc" becomes abc.
            instruct.cntString = instruct.cnt.isJsonPrimitive()
                    ? instruct.cnt.getAsString() : instruct.cnt.toString();
        }
        return instruct;
    }

    public static InstructCardNewsShare parseInstructCardNewsShare(String msgBody) {
        return parseMsgBody(msgBody, InstructCardNewsShare.class);
    }

    /**
     * Never returns null, so the card list can be read directly.
     */
    public static NewsCard parseNewsCardBody(String msgBody) {
        NewsCard card = parseMsgBody(msgBody, NewsCard.class);
        return card != null ? card : new NewsCard();
    }

    public static PeldenoEmoticon parsePeldenoEmoticonMsgBody(String msgBody) {
        return parseMsgBody(msgBody, PeldenoEmoticon.class);
    }

    /**
     * Never returns null; a missing cnt becomes an empty position (0, 0).
     */
    public static InstructPersonPosition parseInstructPersonPosition(String msgBody) {
        InstructPersonPosition body = parseMsgBody(msgBody, InstructPersonPosition.class);
        if (body == null) {
            body = new InstructPersonPosition();
        }
        // A body without cnt still gives a usable position, with lat and lng 0 and a null address.
        if (body.cnt == null) {
            body.cnt = new CntLatAndLngAndAddress();
        }
        return body;
    }

    /**
     * Returns "" when the body has no instruct field or cannot be parsed, so the result can be
     * used in a String switch.
     */
    public static String getInstructCode(String msgBody) {
        // Example: {"instruct":"x","txt":"y"} gives x, and "{}" gives "".
        return getValueFromMsgBody(msgBody, InstructConstants.INSTRUCT_CODE_FIELD_NAME);
    }

    public static String getInstructText(String msgBody) {
        return getValueFromMsgBody(msgBody, InstructConstants.INSTRUCT_TXT_FIELD_NAME);
    }

    /**
     * Returns the field's value as text (an object or array as its JSON string), or "" when the
     * body or the field is missing.
     */
    public static String getValueFromMsgBody(String msgBody, String key) {
        try {
            // opt returns null for a missing key; JSONObject.NULL marks a key that is present with
            // a JSON null value. Both give "".
            Object value = new JSONObject(msgBody).opt(key);
            // Non-string values become their text form: for {"cnt":{"a":1},"n":5}, the key cnt
            // gives {"a":1} and the key n gives 5.
            return value == null || value == JSONObject.NULL ? "" : value.toString();
        } catch (Exception e) {
            // Any exception while parsing the body is caught here, so callers never see one.
            return "";
        }
    }

    /**
     * Returns null when the body cannot be parsed.
     */
    private static <T> T parseMsgBody(String msgBody, Class<T> klass) {
        try {
            // jsonToBean's result is returned as is; only an exception is turned into null, after
            // logging.
            return MyJsonUtils.jsonToBean(msgBody, klass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On a parse failure, or for an empty cnt, this returns an empty instance instead of null.
     */
    private static <T> T parseReceivedInstructCnt(String cntString, Class<T> cls) {
        T rt = null;
        try {
            // The bean comes from cnt's text, not from the whole message body.
            rt = MyJsonUtils.jsonToBean(cntString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rt == null) {
            try {
                // Needs a public no-argument constructor, which every Cnt class here has. If even
                // this fails, null is returned.
                rt = cls.newInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return rt;
    }
}
