/*
 * Builds the short preview text for a conversation's last message from a message-type code and the
 * raw message body. Text types show the body's txt field, media types show fixed bracketed labels,
 * and news cards show the first card's title or summary. Instruct messages go to
 * processInstructMessage, which chooses text by the body's instruct code. MessageBody does all
 * body parsing; this class holds no state.
 */
package cn.obnotra.iov.app.messages.factory;

import android.text.TextUtils;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class MessageProcessFactory {

    private static final String TAG = "MessageProcessFactory";

    /**
     * Returns "" when either argument is null or the body is empty; otherwise the result depends
     * only on the type code.
     */
    public static String getConversationLastMessageStr(String messageType, String messageBody) {
        String MessageStr = "";
        if (messageType == null || messageBody == null || messageBody.isEmpty()) {
            return MessageStr;
        }
        switch (messageType) {
            // Types 1 and -10000 share the same text parsing as 99 and 96 below.
            case "1":
            case "-10000": {
                MessageStr = MessageBody.parseTextMsgBody(messageBody).txt;
                break;
            }
            // Voice messages show a fixed label, not their content.
            case "2": {
                MessageStr = "[语音]";
                break;
            }
            // Image messages show a fixed label.
            case "3": {
                MessageStr = "[图片]";
                break;
            }
            // Type 4 carries an instruct code, resolved by processInstructMessage.
            case "4": {
                MessageStr = processInstructMessage(messageBody);
                break;
            }
            // Uses the first card only: its title when non-empty, otherwise its summary; a null or
            // empty card list, or a null first card, leaves "".
            case "6": {
                MessageBody.NewsCard card = MessageBody.parseNewsCardBody(messageBody);
                ArrayList<MessageBody.NewsCard.CardData> data = card.cnt;
                if (data != null && data.size() > 0) {
                    MessageBody.NewsCard.CardData cardData = data.get(0);
                    if (cardData != null) {
                        if (!TextUtils.isEmpty(cardData.title)) {
                            MessageStr = cardData.title;
                        } else {
                            MessageStr = cardData.summary;
                        }
                    }
                }
                break;
            }
            // Animated sticker messages show a fixed label.
            case "7": {
                MessageStr = "[动态表情]";
                break;
            }
            // Parsed the same way as type 1.
            case "99": {
                MessageStr = MessageBody.parseTextMsgBody(messageBody).txt;
                break;
            }

            // Parsed the same way as type 1.
            case "96": {
                MessageStr = MessageBody.parseTextMsgBody(messageBody).txt;
                break;
            }
            // Any other type code shows a string resource looked up through AppHelper's context.
            default: {
                MessageStr = AppHelper.getInstance().getContext().getString(R.string.chat_compatible_message);
                break;
            }
        }
        return MessageStr;
    }

    /**
     * Most listed codes give the same result as the default branch, the body's instruct text; only
     * CAR_WINNER_PK_RESULT, the news-card share, the day and month reports and PERSON_POSITION
     * differ.
     */
    public static String processInstructMessage(String messageBody) {
        String MessageStr = "";
        String instruct = MessageBody.getInstructCode(messageBody);
        // getInstructCode must return non-null here, since switching on a null String throws
        // NullPointerException, which this method does not catch.
        switch (instruct) {
            case InstructConstants.CAR_POSITION: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.MERGE_TRACE: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.CAR_CONDITION: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.CAR_SECURITY: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.TRAFFIC_REPORT: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.REALTIME_TRACE: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.HISTORY_TRACE: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.HISTORY_TRACE_LIST: {
                MessageStr = getInstructText(messageBody);
                break;
            }

            case InstructConstants.TIME_TRACE_SHARE: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.FUEL: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.MILE: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.CONNECTION_MACHINE: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.NEW_HISTORY_TRACE: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.VIOLATION_QUERIES: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.ADD_CAR: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.NETWORK_TEST: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.PERFECT_CAR: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.ANNUAL_AUDIT: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.MAINTAIN: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.INSURANCE: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.ANNUAL_AUDIT_ALREADY: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.MAINTAIN_ALREADY: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.INSURANCE_ALREADYLY: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.GO_ANNUAL_AUDIT: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.GO_MAINTAIN: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            case InstructConstants.GO_INSURANCE: {
                MessageStr = getInstructText(messageBody);
                break;
            }
            // Fixed label instead of body text.
            case InstructConstants.CAR_WINNER_PK_RESULT: {
                MessageStr = "[PK]";
                break;
            }
            // Walks the share, then cnt, then cardmessage, then its card list, null-checking each
            // level; a missing level leaves "", otherwise it shows the first card's title or its
            // summary.
            case InstructConstants.MESSAGE_CARD_TRANSPOND_NEWS: {
                MessageBody.InstructCardNewsShare instructCardNewsShare = MessageBody.parseInstructCardNewsShare(messageBody);
                MessageBody.NewsCard newsCard = null;
                if (instructCardNewsShare != null && instructCardNewsShare.cnt != null) {
                    newsCard = instructCardNewsShare.cnt.cardmessage;
                }
                ArrayList<MessageBody.NewsCard.CardData> data = null;
                if (newsCard != null) {
                    data = newsCard.cnt;
                }
                if (data != null && data.size() > 0) {
                    MessageBody.NewsCard.CardData cardData = data.get(0);
                    if (cardData != null) {
                        if (!TextUtils.isEmpty(cardData.title)) {
                            MessageStr = cardData.title;
                        } else {
                            MessageStr = cardData.summary;
                        }
                    }
                }
                break;
            }
            // The preview comes only from the parsed day report's txt, so a null parse result
            // leaves "".
            case InstructConstants.CAR_REPORT_DAY: {
                getInstructText(messageBody);
                String cntStr = MessageBody.getValueFromMsgBody(messageBody, InstructConstants.INSTRUCT_CNT_FIELD_NAME);
                MessageBody.CntCarReportReceiveDay cnt = MessageBody.CntCarReportReceiveDay.parse(cntStr);
                if (cnt != null) {
                    MessageStr = cnt.txt;
                }
                break;
            }

            // The instruct text is only a fallback: when the month report parses, its txt replaces
            // it even if that txt is null.
            case InstructConstants.CAR_REPORT_MONTH: {
                MessageStr = getInstructText(messageBody);
                String cntStr = MessageBody.getValueFromMsgBody(messageBody, InstructConstants.INSTRUCT_CNT_FIELD_NAME);
                MessageBody.CntCarReportReceiveMonth cnt = MessageBody.CntCarReportReceiveMonth.parse(cntStr);
                if (cnt != null) {
                    MessageStr = cnt.txt;
                }
                break;
            }
            // Joins the instruct text and the address from the nested cnt body with no separator,
            // so "A" and "B" give "AB"; if either lookup returns null, Java string concatenation
            // renders it as the text null.
            case InstructConstants.PERSON_POSITION: {
                String msg = getInstructText(messageBody);
                String cntStr = MessageBody.getValueFromMsgBody(messageBody, InstructConstants.INSTRUCT_CNT_FIELD_NAME);
                String address = MessageBody.getValueFromMsgBody(cntStr, "address");
                MessageStr = msg + address;
                break;
            }
            // Codes with no case show the body's instruct text.
            default: {
                MessageStr = getInstructText(messageBody);
                break;
            }
        }
        return MessageStr;
    }

    /**
     * Thin wrapper that delegates to MessageBody.getInstructText.
     */
    private static String getInstructText(String messageBody) {
        return MessageBody.getInstructText(messageBody);
    }
}
