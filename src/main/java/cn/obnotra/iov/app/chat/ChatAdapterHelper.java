/*
 * Decides which row layout a chat message gets, as one of the integer constants that ChatAdapter
 * switches on in onCreateViewHolder. It first splits outgoing from received messages, then
 * branches on msgType. For type "4" it branches on the instruct code read from the body, and some
 * codes have their body parsed further for a type field. For received text, picture, voice and
 * expression messages, isSameSender picks a right-hand variant when the message's sender matches
 * the id and type the adapter was built with. Unmatched msgType values give VIEW_TYPE_UNKNOW,
 * while unmatched instruct codes give plain right text or the generic received-instruct row.
 */
package cn.obnotra.iov.app.chat;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * These values double as RecyclerView view types, which pools holders by type. Each must stay
 * distinct and keep a matching case in ChatAdapter.onCreateViewHolder, or it lands on the
 * unknown-message row.
 */
public class ChatAdapterHelper {

    public static final int VIEW_TYPE_UNKNOW = 0;
    public static final int VIEW_TYPE_RIGHT_TEXT = 1;//发送 文字类型
    public static final int VIEW_TYPE_LEFT_TEXT = 2; // 接收 文字类型
    public static final int VIEW_TYPE_RIGHT_TEXT_IMG = 3;
    public static final int VIEW_TYPE_PROMPTTEXT_TEXT = 4;
    /**
     * Neither emoticon value is returned by getItemViewType, and ChatAdapter sends both to the
     * unknown-message holder.
     */
    public static final int VIEW_TYPE_RECEIVED_EMOTICON = 5;
    public static final int VIEW_TYPE_SEND_EMOTICON = 6;


    public static final int VIEW_TYPE_RECEIVED_INSTRUCT = 7;
    public static final int VIEW_TYPE_SEND_PIC = 8;
    public static final int VIEW_TYPE_RECEIVE_PIC = 9;

    public static final int VIEW_TYPE_SEND_VOICE = 10;
    public static final int VIEW_TYPE_RECEIVE_VOICE = 11;

    public static final int VIEW_TYPE_RECEIVE_NEWS_CARD = 12; // 接收 新闻卡片

    public static final int VIEW_SEND_PUBLIC_SERVICE_AUTH = 13;
    public static final int VIEW_RECEIVE_PUBLIC_SERVICE_AUTH = 14;

    /**
     * Values 15, 16, 17 and 20 are the right-hand variants for received messages, picked when
     * isSameSender is true.
     */
    public static final int VIEW_TYPE_LEFT_TEXT_RIGHT = 15; // 接收 文字类型 放在右边
    public static final int VIEW_TYPE_RECEIVE_PIC_RIGHT = 16;; // 接收 图片类型 放在右边
    public static final int VIEW_TYPE_RECEIVE_VOICE_RIGHT = 17; // 接收 语音类型 放在右边

    public static final int VIEW_TYPE_RECEIVE_PELDENO_EXPRESSION = 18;
    public static final int VIEW_TYPE_SEND_PELDENO_EXPRESSION = 19;
    public static final int VIEW_TYPE_RECEIVE_PELDENO_EXPRESSION_RIGHT = 20;

    /**
     * Values 21 to 32 are produced only for received instruct messages, from the instruct code and
     * sometimes a type field parsed from the body.
     */
    public static final int VIEW_RECEIVE_PK_START = 21;
    public static final int VIEW_RECEIVE_PK_RESULT_FUEL= 22;
    public static final int VIEW_RECEIVE_PK_RESULT_MILEAGE = 23;
    public static final int VIEW_RECEIVE_PK_RESULT_AVER_SPEED = 24;
    public static final int VIEW_RECEIVE_PK_RESULT_DRIVING_TIME = 25;
    public static final int VIEW_RECEIVE_PK_RESULT_DRIVE_ACTION = 26 ;
    public static final int VIEW_RECEIVE_RANK_RESULT_FUEL = 27 ;
    public static final int VIEW_RECEIVE_RANK_RESULT_MILEAGE = 28 ;
    public static final int VIEW_RECEIVE_RANK_RESULT_AVER_SPEED = 29;
    public static final int VIEW_RECEIVE_RANK_RESULT_AVER_DRIVING_TIME = 30;
    public static final int VIEW_RECEIVE_RANK_RESULT_AVER_DRIVE_ACTION = 31 ;
    public static final int VIEW_RECEIVE_RANK_RESULT_EVERY = 32 ;


    //分享的文章 接收文件
    public static final int VIEW_CARD_TRANSPOND_NEWS_LEFT = 33;
    //分享的文章的 发送文件
    public static final int VIEW_CARD_TRANSPOND_NEWS_RIGHT = 34;

    public static final int VIEW_SEND_TOPIC_SHARE = 35;  //发送话题分享
    public static final int VIEW_RECEIVE_TOPIC_SHARE = 36;  //接收话题分享
    public static final int VIEW_SEND_EVENT_SHARE = 37; // 发送活动分享
    public static final int VIEW_RECEIVE_EVENT_SHARE = 38; // 接收活动分享

    public static final int VIEW_SEND_DEFAULT_INSTRUCT = 39;// 发送默认指令消息
    public static final int VIEW_RECEIVE_DEFAULT_INSTRUCT = 40;// 接收默认指令消息
    public static final int VIEW_RECEIVE_CIRCLE_POSITION_SHARE = 41;
    public static final int VIEW_SEND_KPLAY_COLLECTION_SHARE = 42; // 发送视频作品收藏分享
    public static final int VIEW_RECEIVE_KPLAY_COLLECTION_SHARE = 43;// 接收视频作品收藏分享

    public static final int VIEW_RECEIVE_CAR_PUSH_REPORT_DAY = 44;//每日驾驶指令通报
    public static final int VIEW_RECEIVE_CAR_PUSH_REPORT_MONTH = 45;//每月驾驶指令通报

    public static final int VIEW_HISTORY_DIVIDING = 46;//标记接下来是离线消息

    /**
     * carId and carType receive the adapter's sender id and type. msgType must be non-null, since
     * a switch on a null String throws NullPointerException.
     */
    public static int getItemViewType(Message msg, String carId, String carType) {
        int itemViewType;
        String msgType = msg.msgType;
        if (msg.isOutgoingMsg()) {
            switch (msgType) {
                // 发送
                case "1":
                // "-10000" is drawn exactly like "1" on both the send and receive sides.
                case "-10000":
                    itemViewType = ChatAdapterHelper.VIEW_TYPE_RIGHT_TEXT;
                    break;
                case "3": // 图片
                    itemViewType = ChatAdapterHelper.VIEW_TYPE_SEND_PIC;
                    break;
                case "2": //语音消息
                    itemViewType = ChatAdapterHelper.VIEW_TYPE_SEND_VOICE;
                    break;
                case "7":
                    itemViewType = ChatAdapterHelper.VIEW_TYPE_SEND_PELDENO_EXPRESSION;
                    break;
                case "4": //指令消息
                    // Each comparison below calls equals on the literal, so a null instruct code
                    // matches nothing and ends in the final else.
                    String instructCode = MessageBody.getInstructCode(msg.msgBody);
                    if ("60010001".equals(instructCode)) {

                        itemViewType = ChatAdapterHelper.VIEW_TYPE_RIGHT_TEXT_IMG;

                    } else if ("80010001".equals(instructCode)) {
                        // The same code gives two layouts: a blank msgExtraLocalUri gives plain
                        // right text, anything else the auth card.
                        if (MyTextUtils.isBlank(msg.msgExtraLocalUri)) {
                            itemViewType = ChatAdapterHelper.VIEW_TYPE_RIGHT_TEXT;
                        } else {
                            itemViewType = ChatAdapterHelper.VIEW_SEND_PUBLIC_SERVICE_AUTH;
                        }
                    } else if ("C10030201".equals(instructCode)) {
                        itemViewType = ChatAdapterHelper.VIEW_CARD_TRANSPOND_NEWS_RIGHT;
                    } else if ("topic_share".equals(instructCode)) {
                        itemViewType = VIEW_SEND_TOPIC_SHARE;
                    } else if ("activity_share".equals(instructCode)) {
                        itemViewType = VIEW_SEND_EVENT_SHARE;
                    } else if ("kplay_collection_share".equals(instructCode)) {

                        itemViewType = VIEW_SEND_KPLAY_COLLECTION_SHARE;

                    } else if ("default".equals(instructCode)) {
                        itemViewType = VIEW_SEND_DEFAULT_INSTRUCT;
                    } else {
                        // Unrecognised outgoing instruct codes are drawn as plain right text, not
                        // as unknown.
                        itemViewType = ChatAdapterHelper.VIEW_TYPE_RIGHT_TEXT;
                    }
                    break;
                default:
                    itemViewType = ChatAdapterHelper.VIEW_TYPE_UNKNOW;
                    break;
            }
        } else {
            // 接收
            switch (msgType) {
                case "1":
                case "-10000":
                    // Example: a received "1" whose senderId and senderType equal the adapter's
                    // gets VIEW_TYPE_LEFT_TEXT_RIGHT (15), and any mismatch gives
                    // VIEW_TYPE_LEFT_TEXT (2).
                    if (isSameSender(msg.senderId, msg.senderType, carId, carType)) {
                        itemViewType = ChatAdapterHelper.VIEW_TYPE_LEFT_TEXT_RIGHT;//文字类型
                    } else {
                        itemViewType = ChatAdapterHelper.VIEW_TYPE_LEFT_TEXT;//用户相应文本
                    }
                    break;
                case "7":
                    if (isSameSender(msg.senderId, msg.senderType, carId, carType)) {
                        itemViewType = ChatAdapterHelper.VIEW_TYPE_RECEIVE_PELDENO_EXPRESSION_RIGHT;
                    } else {
                        itemViewType = ChatAdapterHelper.VIEW_TYPE_RECEIVE_PELDENO_EXPRESSION;
                    }
                    break;
                // Prompt, news card, circle share and history rows ignore the sender and have no
                // right-hand variant.
                case "99": // 系统提示事件，特殊处理
                    itemViewType = ChatAdapterHelper.VIEW_TYPE_PROMPTTEXT_TEXT;
                    break;
                case "3": // 图片
                    if (isSameSender(msg.senderId, msg.senderType, carId, carType)) {
                        itemViewType = ChatAdapterHelper.VIEW_TYPE_RECEIVE_PIC_RIGHT;
                    } else {
                        itemViewType = ChatAdapterHelper.VIEW_TYPE_RECEIVE_PIC;
                    }
                    break;
                case "6": //新闻卡片
                    itemViewType = ChatAdapterHelper.VIEW_TYPE_RECEIVE_NEWS_CARD;
                    break;
                case "2": //语音消息
                    if (isSameSender(msg.senderId, msg.senderType, carId, carType)) {
                        itemViewType = ChatAdapterHelper.VIEW_TYPE_RECEIVE_VOICE_RIGHT;
                    } else {
                        itemViewType = ChatAdapterHelper.VIEW_TYPE_RECEIVE_VOICE;
                    }
                    break;
                case "4": //指令消息
                    String instructCode = MessageBody.getInstructCode(msg.msgBody);
                    if ("80010001".equals(instructCode)) {
                        itemViewType = ChatAdapterHelper.VIEW_RECEIVE_PUBLIC_SERVICE_AUTH;
                    } else if ("10020155".equals(instructCode)) {  //pk start
                        itemViewType = ChatAdapterHelper.VIEW_RECEIVE_PK_START;
                    }
                    else if ("10020156".equals(instructCode)
                            || "10020157".equals(instructCode) ) {  //pk result
                        // Preset to unknown, so a PK result whose type is not "1" to "5" stays
                        // VIEW_TYPE_UNKNOW. Type "3" maps to driving time (25) and "4" to average
                        // speed (24), which is not the order of the constants.
                        itemViewType = ChatAdapterHelper.VIEW_TYPE_UNKNOW;
                        MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(msg.msgBody);
                        MessageBody.CntCarReceivePkResult car_info = MessageBody.CntCarReceivePkResult.parse(receivedInstruct.cntString);
                        if ("1".equals(car_info.type)){
                            itemViewType = VIEW_RECEIVE_PK_RESULT_FUEL;
                        } else if ("2".equals(car_info.type)){
                            itemViewType = VIEW_RECEIVE_PK_RESULT_MILEAGE;
                        } else if ("3".equals(car_info.type)){
                            itemViewType = VIEW_RECEIVE_PK_RESULT_DRIVING_TIME;
                        } else if ("4".equals(car_info.type)){
                            itemViewType = VIEW_RECEIVE_PK_RESULT_AVER_SPEED;
                        } else if ("5".equals(car_info.type)){
                            itemViewType = VIEW_RECEIVE_PK_RESULT_DRIVE_ACTION;
                        }

                    } else if ("10020102".equals(instructCode)) {  //rank detail share
                        // Unlike the PK branch, a null type gives the generic received-instruct
                        // row. A type present but outside "1" to "5" gives unknown.
                        MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(msg.msgBody);
                        MessageBody.CntCarReceiveRankDetailShare rank = MessageBody.CntCarReceiveRankDetailShare.parse(receivedInstruct.cntString);
                        String car_info = rank.type;
                        if (car_info != null){
                            if ("1".equals(car_info)){
                                itemViewType = VIEW_RECEIVE_RANK_RESULT_FUEL;
                            } else if ("2".equals(car_info)){
                                itemViewType = VIEW_RECEIVE_RANK_RESULT_MILEAGE;
                            } else if ("3".equals(car_info)){
                                itemViewType = VIEW_RECEIVE_RANK_RESULT_AVER_DRIVING_TIME;
                            } else if ("4".equals(car_info)){
                                itemViewType = VIEW_RECEIVE_RANK_RESULT_AVER_SPEED;
                            } else if ("5".equals(car_info)){
                                itemViewType = VIEW_RECEIVE_RANK_RESULT_AVER_DRIVE_ACTION;
                            } else {
                                itemViewType = ChatAdapterHelper.VIEW_TYPE_UNKNOW;
                            }
                        } else {
                            itemViewType = ChatAdapterHelper.VIEW_TYPE_RECEIVED_INSTRUCT;
                        }
                    }
                    else if ("10020101".equals(instructCode)) {
                        itemViewType = ChatAdapterHelper.VIEW_RECEIVE_RANK_RESULT_EVERY;
                    } else if ("C10030201".equals(instructCode)) {
                        itemViewType = ChatAdapterHelper.VIEW_CARD_TRANSPOND_NEWS_LEFT;
                    } else if ("topic_share".equals(instructCode)) {
                        itemViewType = VIEW_RECEIVE_TOPIC_SHARE;
                    } else if ("activity_share".equals(instructCode)) {
                        itemViewType = VIEW_RECEIVE_EVENT_SHARE;
                    } else if ("kplay_collection_share".equals(instructCode)) {
                        itemViewType = VIEW_RECEIVE_KPLAY_COLLECTION_SHARE;
                    } else if ("B10030103".equals(instructCode)) {
                        itemViewType = VIEW_RECEIVE_CAR_PUSH_REPORT_DAY;
                    } else if ("B10030104".equals(instructCode)) {
                        itemViewType = VIEW_RECEIVE_CAR_PUSH_REPORT_MONTH;
                    } else if ("default".equals(instructCode)) {
                        // For the "default" code, senderType "2" gets the generic
                        // received-instruct row. Every other sender type gets the default-instruct
                        // base layout.
                        if ("2".equals(msg.senderType)) {
                            itemViewType = ChatAdapterHelper.VIEW_TYPE_RECEIVED_INSTRUCT;
                        } else {
                            itemViewType = VIEW_RECEIVE_DEFAULT_INSTRUCT;

                        }

                    } else {
                        // Received instruct codes not listed above get the generic
                        // received-instruct row rather than unknown.
                        itemViewType = ChatAdapterHelper.VIEW_TYPE_RECEIVED_INSTRUCT;
                    }
                    break;
                case "96":
                    itemViewType = ChatAdapterHelper.VIEW_RECEIVE_CIRCLE_POSITION_SHARE;
                    break;
                case "-10001": //标记接下来是离线消息
                    itemViewType = ChatAdapterHelper.VIEW_HISTORY_DIVIDING;
                    break;
                // Any received msgType not listed, including "5" and "6"-style emoticon values,
                // maps to unknown.
                default:
                    itemViewType = ChatAdapterHelper.VIEW_TYPE_UNKNOW;
                    break;
            }
        }
        return itemViewType;
    }

    /**
     * Returns true only when selfId and selfType are both non-null and equal carId and carType.
     * For example, ("A","1","A","1") gives true, while a null selfId or a null carId gives false.
     */
    public static boolean isSameSender(String selfId, String selfType, String carId, String carType) {
        return (selfId != null && selfId.equals(carId)) && (selfType != null && selfType.equals(carType));
    }
}
