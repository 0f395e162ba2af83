/*
 * Forwards an existing chat Message to another conversation, and only the in-app message channel
 * does anything; every other share target is an empty override. shareByMessage picks a
 * MessageUtils forward helper from the message's msgType string and returns that helper's result,
 * or false when no branch matches.
 */
package cn.obnotra.iov.app.share.data;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MessageUtils;

public class ForwardMessage extends BaseSendMessage {
    private Message mMessage;

    public ForwardMessage(Message message) {
        mMessage = message;
    }

    @Override
    public boolean shareByMessage(Context context, String destId, String chatType) {
        // Stays false for any msgType other than "1", "-10000", "3" or "4". It also stays false
        // for type "4" when the instruct code read from msgBody is not "C10030201".
        boolean result = false;
        final String userId = AppHelper.getInstance().getUserId();
        // Type "1" matches none of the branches in the following chain, so the result set here is
        // the one returned.
        if ("1".equals(mMessage.msgType)) {
            result = MessageUtils.forwardTextMessage(mMessage, userId, destId, chatType);
        }

        if ("-10000".equals(mMessage.msgType)) {
            result = MessageUtils.forwardTextMessage(mMessage, userId, destId, chatType);
        } else if ("3".equals(mMessage.msgType)) {
            result = MessageUtils.forwardImageMessage(mMessage, userId, destId, chatType);
        } else if ("4".equals(mMessage.msgType)) {
            String code = MessageBody.getInstructCode(mMessage.msgBody);
            if ("C10030201".equals(code)) {
                result = MessageUtils.forwardNewsCardMessage(mMessage, userId, destId, chatType);
            }
        }
        return result;
    }

    @Override
    public void shareByWeiXin(Context context, boolean type) {
    }

    @Override
    public void shareByFind(Context context) {
    }

    @Override
    public void shareBySMS(Context context) {
    }

    @Override
    public void shareByQQ(Context context){
    }

    @Override
    public void shareByQzone(Context context){
    }

    @Override
    public void shareByCopy(Context context){
    }

    @Override
    public void shareByWeibo(Context context){
    }
}
