/*
 * Strips three instruct buttons from type "4" messages and, in one layout, replaces the message
 * text with the user's name plus a configured string. The body is parsed into a
 * `ReceivedInstruct`, the buttons whose instruct is "50010003", "50010009" or "50010006" are
 * removed, and the text is rewritten when the matched buttons were the only two there. The body
 * string is rebuilt from the edited object only when something changed.
 */
package cn.obnotra.iov.app.config.message;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.controller.manager.MessageProcesser;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * Message processor; `process` returns the same `Message` instance it receives, with `msgBody`
 * possibly replaced.
 */
public class CarInsuranceRemindMessageProcesser implements MessageProcesser {

    /**
     * Suffix appended after the user's name when the message text is rewritten.
     */
    private final String mInstructMessage;

    public CarInsuranceRemindMessageProcesser(String instructMessage) {
        mInstructMessage = instructMessage;
    }

    @Override
    public Message process(Message message) {
        // Null messages and any type other than "4" pass through untouched.
        if(message != null && "4".equals(message.msgType)) {
            boolean isMessageBodyChanged = false;
            final MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(message.msgBody);

            // Requires a parsed body with a non-empty button list; otherwise the message is
            // returned unchanged.
            if(receivedInstruct != null && MyObjectUtils.isAllNotNull(receivedInstruct, receivedInstruct.button)
                    && receivedInstruct.button.size() > 0) {
                MessageBody.CommonButton quChaChaIndex = null;
                MessageBody.CommonButton quBiJiaIndex = null;
                MessageBody.CommonButton yiXuBaoIndex = null;

                // Taken before any removal, so the later `buttonCount == 2` test sees the original
                // size, not the size after stripping.
                int buttonCount = receivedInstruct.button.size();
                for(int i = 0; i < buttonCount; i ++) {
                    MessageBody.CommonButton button = receivedInstruct.button.get(i);
                    if(button != null && button.instruct != null) {
                        // If an instruct appears more than once, the last such button is kept in
                        // the variable, and only that one is removed below.
                        switch (button.instruct) {
                            case "50010003":
                                quChaChaIndex = button;
                                break;
                            case "50010009":
                                quBiJiaIndex = button;
                                break;
                            case "50010006":
                                yiXuBaoIndex = button;
                                break;
                        }
                    }
                }

                if(quChaChaIndex != null) {
                    // Removal is by object, not by position, so the three removals don't shift
                    // each other's targets.
                    receivedInstruct.button.remove(quChaChaIndex);
                    isMessageBodyChanged = true;
                }

                if(quBiJiaIndex != null) {
                    receivedInstruct.button.remove(quBiJiaIndex);
                    isMessageBodyChanged = true;
                }

                if(yiXuBaoIndex != null) {
                    receivedInstruct.button.remove(yiXuBaoIndex);
                    isMessageBodyChanged = true;
                }

                // Example: buttons ["50010003", "50010006"] give count 2, both are removed, the
                // list ends empty and the text is replaced; with a third unrelated button the
                // count is 3, so the two are still removed but the text stays as received.
                if((quChaChaIndex != null || quBiJiaIndex != null)
                        && yiXuBaoIndex != null
                        && buttonCount == 2) {
                    AppHelper appHelper = AppHelper.getInstance();
                    UserInfo userInfo = appHelper.getUserInfoData().getMyInfo(appHelper.getUserId());
                    // Falls back from nickname to peldeno number to mobile number. If none is set,
                    // the text is the configured message alone.
                    String name = "";
                    if(userInfo != null) {
                        if(MyTextUtils.isNotBlank(userInfo.getNickname())) {
                            name = userInfo.getNickname();
                        } else if(MyTextUtils.isNotBlank(userInfo.getPeldenoNum())) {
                            name = userInfo.getPeldenoNum();
                        } else if(MyTextUtils.isNotBlank(userInfo.getMobileNum())) {
                            name = userInfo.getMobileNum();
                        }
                    }
                    receivedInstruct.txt = name + mInstructMessage;
                    isMessageBodyChanged = true;
                }

                // Leaving an untouched body as the original string avoids re-serialising messages
                // that needed no edit.
                if(isMessageBodyChanged) {
                    message.msgBody = MessageBody.ReceivedInstruct.toString(receivedInstruct);
                }
            }
        }
        return message;
    }
}
