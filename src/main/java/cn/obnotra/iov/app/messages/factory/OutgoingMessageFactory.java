/*
 * Keeps the sender and conversation identity, fixed at construction, and stamps it onto every
 * Message through createMessage, together with the outgoing source and the shown local status.
 * Typed builders fill MessageBody beans. Instruct builders go through createInstructMessage, which
 * builds a LinkedHashMap so the JSON keys come out in insertion order: instruct, txt, then cnt.
 * Car instructs start from carCnt, a fresh map that already holds cid, and add their own keys.
 * Media builders also record the local file in msgExtraLocalUri. All fields are final, so one
 * factory can build any number of messages for the same conversation.
 */
package cn.obnotra.iov.app.messages.factory;

import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.task.TeamNearPromptShareTask;

import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds outgoing chat messages for one sender and one conversation. The returned Message has its
 * type, body, group and sender set; MessageController.sendMessage assigns id, time and states.
 */
public class OutgoingMessageFactory {

    private final String mSenderId;
    private final String mGroupId;
    private final String mGroupType;
    /**
     * Member type of the sender; the three-argument constructor fixes it to the person type.
     */
    private final String mSenderType;

    /**
     * The sender is a person (member type "1").
     */
    public OutgoingMessageFactory(String senderId, String groupId, String groupType) {
        this(senderId, groupId, groupType, GroupMember.MEMBER_TYPE_PERSON);
    }

    public OutgoingMessageFactory(String senderId, String groupId, String groupType, String senderType) {
        mSenderId = senderId;
        mGroupId = groupId;
        mGroupType = groupType;
        mSenderType = senderType;
    }

    /**
     * The single place where every builder gets its identity and status fields, so a new field for
     * all outgoing messages belongs here.
     */
    private Message createMessage(String msgType, String msgBody) {
        Message message = new Message();
        message.msgType = msgType;
        message.msgBody = msgBody;
        message.senderId = mSenderId;
        message.senderType = mSenderType;
        message.groupId = mGroupId;
        message.groupType = mGroupType;
        message.msgSource = Message.MSG_SOURCE_OUTGOING;
        message.msgLocalStatus = Message.MSG_LOCAL_STATUS_SHOW;
        return message;
    }

    public Message createTextMessage(String txt) {
        MessageBody.Text body = new MessageBody.Text();
        body.txt = txt;
        return createMessage(Message.MSG_TYPE_TEXT, MessageBody.Text.toString(body));
    }

    /**
     * 语音识别返回的文本，只保存在本地
     */
    public Message createXunFeiTextMessage(String txt) {
        MessageBody.Text body = new MessageBody.Text();
        body.txt = txt;
        // Same body shape as a text message, but the different msgType lets it be told apart from
        // normal text.
        return createMessage(Message.MSG_TYPE_TEXT_FOR_XUN_FEI, MessageBody.Text.toString(body));
    }

    /**
     * 离线消息分割符
     */
    public Message createChatDividingMessage() {
        // The body is empty because the message only marks a position in the chat.
        return createMessage(Message.MSG_TYPE_DIVIDING, "");
    }

    /**
     * The local file is kept in msgExtraLocalUri and cnt.path until the upload replaces the path.
     */
    public Message createVoiceMessage(String filePath, int duration) {
        MessageBody.Voice body = new MessageBody.Voice();
        body.cnt = new MessageBody.Voice.VoiceCnt();
        body.cnt.path = filePath;
        body.cnt.sec = duration;
        Message message = createMessage(Message.MSG_TYPE_VOICE, MessageBody.Voice.toString(body));
        // The file path is kept twice: in the body, which is what gets sent, and in
        // msgExtraLocalUri, which points to the local file.
        message.msgExtraLocalUri = filePath;
        return message;
    }

    /**
     * 车队语音，与普通语音消息同形
     */
    public Message createTeamVoiceMessage(String filePath, int duration) {
        // Delegates unchanged, so a team voice message has type MSG_TYPE_VOICE and the same body
        // as a normal voice message.
        return createVoiceMessage(filePath, duration);
    }

    public Message createImageMessage(String imgLocalPath, int width, int height) {
        MessageBody.Image body = new MessageBody.Image();
        body.cnt = new MessageBody.Image.ImageCnt();
        body.cnt.path = imgLocalPath;
        body.cnt.width = width;
        body.cnt.height = height;
        Message message = createMessage(Message.MSG_TYPE_IMAGE, MessageBody.Image.toString(body));
        // As with voice, the local path is stored both in the body and in msgExtraLocalUri.
        message.msgExtraLocalUri = imgLocalPath;
        return message;
    }

    public Message createPeldenoEmoticonMessage(PeldenoEmotionData.EmotionItem emotionItem, String emotionGroupId) {
        MessageBody.PeldenoEmoticon body = new MessageBody.PeldenoEmoticon();
        body.cnt = new MessageBody.PeldenoEmoticon.EmoticonCnt();
        body.cnt.groupid = emotionGroupId;
        body.cnt.phiz = emotionItem;
        // PeldenoEmoticon has no toString helper, so the bean is serialized directly; the result
        // has the same form.
        return createMessage(Message.MSG_TYPE_PELDENO_EMOTION, MyJsonUtils.beanToJson(body));
    }

    /**
     * An instruct body: {"instruct": code, "txt": text, "cnt": cnt}. A null cnt is left out.
     */
    private Message createInstructMessage(String instruct, String txt, Object cnt) {
        // Insertion order fixes the key order. For example, createInstructCarPosition("where",
        // "c1") gives {"instruct":<CAR_POSITION code>,"txt":"where","cnt":{"cid":"c1"}}.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put(InstructConstants.INSTRUCT_CODE_FIELD_NAME, instruct);
        body.put(InstructConstants.INSTRUCT_TXT_FIELD_NAME, txt);
        if (cnt != null) {
            body.put(InstructConstants.INSTRUCT_CNT_FIELD_NAME, cnt);
        }
        return createMessage(Message.MSG_TYPE_INSTRUCT, MyJsonUtils.beanToJson(body));
    }

    /**
     * A new map on each call, so callers can add keys without affecting other messages.
     */
    private static Map<String, Object> carCnt(String carId) {
        Map<String, Object> cnt = new LinkedHashMap<>();
        cnt.put("cid", carId);
        return cnt;
    }

    public Message createInstructCarPosition(String txt, String carId) {
        return createInstructMessage(InstructConstants.CAR_POSITION, txt, carCnt(carId));
    }

    public Message createInstructCarCondition(String txt, String carId) {
        return createInstructMessage(InstructConstants.CAR_CONDITION, txt, carCnt(carId));
    }

    public Message createInstructTrafficReportNew(String txt, String carId) {
        return createInstructMessage(InstructConstants.TRAFFIC_REPORT, txt, carCnt(carId));
    }

    public Message createInstructViolationQueries(String txt, String carId) {
        return createInstructMessage(InstructConstants.VIOLATION_QUERIES, txt, carCnt(carId));
    }

    public Message createInstructCarBreakRule(String txt, String carId) {
        return createInstructMessage(InstructConstants.CAR_BREAK_RULE, txt, carCnt(carId));
    }

    public Message createInstructHistoryTraceList(String txt, String carId) {
        return createInstructMessage(InstructConstants.HISTORY_TRACE_LIST, txt, carCnt(carId));
    }

    public Message createInstructFuel(String txt, String carId) {
        return createInstructMessage(InstructConstants.FUEL, txt, carCnt(carId));
    }

    public Message createInstructMile(String txt, String carId) {
        return createInstructMessage(InstructConstants.MILE, txt, carCnt(carId));
    }

    public Message createInstructMaintain(String txt, String carId) {
        return createInstructMessage(InstructConstants.MAINTAIN, txt, carCnt(carId));
    }

    public Message createInstructInsurance(String txt, String carId) {
        return createInstructMessage(InstructConstants.INSURANCE, txt, carCnt(carId));
    }

    public Message createInstructAnnualAudit(String txt, String carId) {
        return createInstructMessage(InstructConstants.ANNUAL_AUDIT, txt, carCnt(carId));
    }

    /**
     * 车聊场景：txt 为用户说的话，cnt 带识别出的场景
     */
    public Message createInstructCarChatScene(String carId, SpeechMsg speechMsg) {
        // Scene fields are added after cid, so the cnt keys read cid, isplayable, endLoc, scene.
        Map<String, Object> cnt = carCnt(carId);
        cnt.put("isplayable", speechMsg.isplayable);
        cnt.put("endLoc", speechMsg.endLoc);
        cnt.put("scene", speechMsg.scene);
        // The text is the speech's sendTxt, not a caller-given txt.
        return createInstructMessage(InstructConstants.CAR_CHAT_SCENE, speechMsg.sendTxt, cnt);
    }

    /**
     * 轨迹分享，instruct 为调用方给出的轨迹指令码
     */
    public Message createInstructHistoryTrace(String txt, String carId, long startTime, long endTime,
                                              String traceId, String instruct) {
        Map<String, Object> cnt = carCnt(carId);
        cnt.put("start", startTime);
        cnt.put("end", endTime);
        cnt.put("traceid", traceId);
        // The instruct code comes from the caller, so one builder serves every trace-share code.
        return createInstructMessage(instruct, txt, cnt);
    }

    /**
     * 排行分享，instruct 为 10020101（排行榜）或 10020102（排行详情）
     */
    public Message createInstructRankShare(String txt, String carId, String shareId, String instruct) {
        Map<String, Object> cnt = carCnt(carId);
        cnt.put("id", shareId);
        return createInstructMessage(instruct, txt, cnt);
    }

    public Message createInstructPkShare(String txt, String carId, String shareId, String instruct) {
        Map<String, Object> cnt = carCnt(carId);
        cnt.put("id", shareId);
        return createInstructMessage(instruct, txt, cnt);
    }

    /**
     * 发起 PK，type 为 PK 类型（1-5）
     */
    public Message createInstructCarStartPk(String txt, String carId, int type) {
        Map<String, Object> cnt = carCnt(carId);
        // type is stored as a JSON number, not as a string.
        cnt.put("type", type);
        return createInstructMessage(InstructConstants.CAR_START_PK, txt, cnt);
    }

    public Message createInstructChallengePk(String txt, String carId, String pkbatch, String pkid,
                                             String instruct) {
        Map<String, Object> cnt = carCnt(carId);
        cnt.put("pkbatch", pkbatch);
        cnt.put("pkid", pkid);
        // pkbatch and pkid identify the PK being answered; the instruct code again comes from the
        // caller.
        return createInstructMessage(instruct, txt, cnt);
    }

    public Message createInstructDriveReportShare(String txt, String carId, String shareId, int dateType,
                                                  String instruct) {
        Map<String, Object> cnt = carCnt(carId);
        cnt.put("id", shareId);
        // dateType is stored as the number type next to the share id.
        cnt.put("type", dateType);
        return createInstructMessage(instruct, txt, cnt);
    }

    public Message createInstructMedalWallShare(String shareId, String txt, String carId, String instruct) {
        Map<String, Object> cnt = carCnt(carId);
        cnt.put("id", shareId);
        return createInstructMessage(instruct, txt, cnt);
    }

    /**
     * 汽车事件分享
     */
    public Message createCrashBackNews(String txt, String carId, String shareId) {
        Map<String, Object> cnt = carCnt(carId);
        cnt.put("id", shareId);
        return createInstructMessage(InstructConstants.CRASH_REQ_SHARE, txt, cnt);
    }

    public Message createInstructNearPromptShare(String txt, CarNearPromptForSmall promptData,
                                                 TeamNearPromptShareTask.ResJO.ResultItem shareData) {
        // Has no cid; prompt and share are serialized as nested objects.
        Map<String, Object> cnt = new LinkedHashMap<>();
        cnt.put("prompt", promptData);
        cnt.put("share", shareData);
        return createInstructMessage(InstructConstants.MESSAGE_DEFAULT_INSTRUCT, txt, cnt);
    }

    /**
     * 车队地图分享，cnt.groupid 为车队所在圈子
     */
    public Message createInstructTeamMapShare(String txt, String groupId) {
        Map<String, Object> cnt = new LinkedHashMap<>();
        cnt.put("groupid", groupId);
        return createInstructMessage(InstructConstants.MESSAGE_DEFAULT_INSTRUCT, txt, cnt);
    }

    public Message createInstructPersonPosition(String txt, double lat, double lng, String address) {
        MessageBody.CntLatAndLngAndAddress cnt = new MessageBody.CntLatAndLngAndAddress();
        cnt.lat = lat;
        cnt.lng = lng;
        cnt.address = address;
        // cnt here is a bean rather than a map; beanToJson serializes it nested under the cnt key
        // just the same.
        return createInstructMessage(InstructConstants.PERSON_POSITION, txt, cnt);
    }

    public Message createInstructTopicShare(String pic, String content, String title, String type,
                                            String objId, String merchantTitle) {
        MessageBody.CntTopicShare cnt = new MessageBody.CntTopicShare();
        cnt.pic = pic;
        cnt.content = content;
        cnt.title = title;
        cnt.type = type;
        cnt.objid = objId;
        cnt.mtitle = merchantTitle;
        // The title doubles as txt, while content stays only in cnt.
        return createInstructMessage(InstructConstants.TOPIC_SHARE, title, cnt);
    }

    public Message createInstructEventShare(String title, String pic, long startTime, long endTime,
                                            String addr, String txt, String type, String objId) {
        MessageBody.CntEventShare cnt = new MessageBody.CntEventShare();
        cnt.title = title;
        cnt.pic = pic;
        cnt.stime = startTime;
        cnt.etime = endTime;
        cnt.addr = addr;
        cnt.content = txt;
        cnt.type = type;
        cnt.objid = objId;
        // txt is used both as the instruct text and as cnt.content.
        return createInstructMessage(InstructConstants.EVENT_SHARE, txt, cnt);
    }

    public Message createInstructKplayCollectionShare(String pic, String content, String title, String collectionId) {
        MessageBody.CntKlayShare cnt = new MessageBody.CntKlayShare();
        cnt.pic = pic;
        cnt.content = content;
        cnt.title = title;
        cnt.id = collectionId;
        // As with topics, the title also serves as the instruct text.
        return createInstructMessage(InstructConstants.KPLAY_COLLECTION_SHARE, title, cnt);
    }

    /**
     * 转发图文消息，cnt.cardmessage 为原图文
     */
    public Message createInstructCardNews(String txt, MessageBody.NewsCard newsCard) {
        MessageBody.InstructCardNewsShare.CardNewsCnt cnt = new MessageBody.InstructCardNewsShare.CardNewsCnt();
        // The original card is embedded whole, so the receiver can rebuild it from
        // cnt.cardmessage.
        cnt.cardmessage = newsCard;
        return createInstructMessage(InstructConstants.MESSAGE_CARD_TRANSPOND_NEWS, txt, cnt);
    }

    /**
     * 请求服务（80010001）。有截图时 msgExtraLocalUri 指向它，上传后 cnt.path 换成地址；授权数据为
     * null 时不带 authdata。
     */
    public Message createInstructPublicRequestService(String txt, String merchantId, String serviceId,
                                                      String imgLocalPath, int width, int height,
                                                      String personalDataString, String carDataString) {
        MessageBody.InstructPublicRequestService body = new MessageBody.InstructPublicRequestService();
        // Built as a typed bean instead of through createInstructMessage, but the message type is
        // still MSG_TYPE_INSTRUCT.
        body.instruct = InstructConstants.PUBLIC_REQUEST_SERVICE;
        body.txt = txt;
        MessageBody.CntPublicRequestService cnt = new MessageBody.CntPublicRequestService();
        cnt.merchantid = merchantId;
        cnt.serviceid = serviceId;
        cnt.path = imgLocalPath;
        cnt.width = width;
        cnt.height = height;
        // authdata is made when at least one data string is given, and each half is filled only
        // from its own string. For example, personal data alone gives authdata with personal set
        // and car null.
        if (personalDataString != null || carDataString != null) {
            MessageBody.AuthData authData = new MessageBody.AuthData();
            authData.merchantid = merchantId;
            authData.serviceid = serviceId;
            if (personalDataString != null) {
                // personalDataString must be JSON array text. Parse errors here are not caught in
                // this method, unlike car data, which parseCar handles.
                authData.personal = new JsonParser().parse(personalDataString).getAsJsonArray();
            }
            if (carDataString != null) {
                // Car data that cannot be parsed leaves car null and the rest of authdata
                // unchanged.
                authData.car = parseCar(carDataString);
            }
            cnt.authdata = authData;
        }
        body.cnt = cnt;
        Message message = createMessage(Message.MSG_TYPE_INSTRUCT,
                MessageBody.InstructPublicRequestService.toString(body));
        // With no screenshot, msgExtraLocalUri keeps whatever createMessage left in it.
        if (imgLocalPath != null) {
            message.msgExtraLocalUri = imgLocalPath;
        }
        return message;
    }

    private static MessageBody.AuthData.AuthCar parseCar(String carDataString) {
        try {
            // Any exception is logged and turned into null, so bad car data never stops the
            // message from being built.
            return MyJsonUtils.jsonToBean(carDataString, MessageBody.AuthData.AuthCar.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
