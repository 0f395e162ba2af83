/*
 * Builds the display data for a group chat card: the team and position-share flags from AppHelper,
 * the group's name and avatar from the shared group map, and a last-message line prefixed with the
 * sender's name unless the current user sent it. onResetData sets the three flags back to false,
 * and the getters expose them to the view.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;
import cn.obnotra.iov.app.home.card.data.util.CardUtils;
import cn.obnotra.iov.app.messages.factory.MessageProcessFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;

public class CircleChatCard extends GroupChatCardBase {
    private boolean mIsCarPositionShareOn;
    private boolean mIsGroupInTeam;
    private boolean mIsUserInTeam;

    public boolean isCarPositionShareOn() {
        return mIsCarPositionShareOn;
    }

    public boolean isGroupInTeam() {
        return mIsGroupInTeam;
    }

    public boolean isUserInTeam() {
        return mIsUserInTeam;
    }

    public CircleChatCard(CardsData chatsData, String groupId) {
        super(chatsData, groupId);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    protected void onResetData() {
        mIsCarPositionShareOn = false;
        mIsGroupInTeam = false;
        mIsUserInTeam = false;
    }

    @Override
    protected void onUpdateData() {
        AppHelper appHelper = AppHelper.getInstance();
        // Asks the group data whether the current user's car position permission is on in this
        // group.
        mIsCarPositionShareOn = appHelper.getGroupData()
                .hasMyCarPositionPermissionOnInGroup(appHelper.getUserId(), mGroupId);
        CircleTeamInfo teamInfo = appHelper.getCircleTeamData().getCircleTeamInfo(mGroupId);
        mIsGroupInTeam = teamInfo.isTeamOngoing();
        mIsUserInTeam = teamInfo.isUserInTeam();

        GroupInfo groupInfo = mChatsData.idToGroupInfo.get(mGroupId);
        if (groupInfo != null) {
            mName = groupInfo.groupName;
            mAvatarPath = groupInfo.groupHead;
        }
        // Only a null name brings in the default circle name, so an empty groupName from the group
        // record is kept as it is.
        if (mName == null) {
            mName = CardsController.getInstance().getDefaultCircleName();
        }

        // If the last message id is not in idToLastMessage, mContent is left as it was.
        Message lastMsg = mChatsData.idToLastMessage.get(mGroupChat.lastMsgId);
        if (lastMsg != null) {
            // The prefix name depends on sender type: for type "2" it is nickname, then name, then
            // a fixed one-character fallback; otherwise remark, then group card, then nickname,
            // then name even if empty. A message from the current user gets no name.
            String senderName = null;
            boolean isSelf = AppHelper.getInstance().isMyself(lastMsg.senderId);
            if (isSelf) {
                senderName = null;
            } else {
                if ("2".equals(lastMsg.senderType)) {
                    if (MyTextUtils.isNotEmpty(lastMsg.senderNickname)) {
                        senderName = lastMsg.senderNickname;
                    } else if (MyTextUtils.isNotEmpty(lastMsg.senderName)) {
                        senderName = lastMsg.senderName;
                    } else {
                        senderName = "\u8f66";
                    }
                } else {
                    if (MyTextUtils.isNotEmpty(lastMsg.senderRemark)) {
                        senderName = lastMsg.senderRemark;
                    } else if (MyTextUtils.isNotEmpty(lastMsg.sendergroupcard)) {
                        senderName = lastMsg.sendergroupcard;
                    } else if (MyTextUtils.isNotEmpty(lastMsg.senderNickname)) {
                        senderName = lastMsg.senderNickname;
                    } else {
                        senderName = lastMsg.senderName;
                    }
                }
            }
            if ("99".equals(lastMsg.msgType)) {//该类型消息不加发送者前缀
                mContent = MessageProcessFactory.getConversationLastMessageStr(lastMsg.msgType, lastMsg.msgBody);
            } else {
                // The sender name goes through CardUtils.processSenderName with 7 and is joined to
                // the message text by a fixed separator; e.g. another member's message gives
                // processed name, separator, text, while a self-sent message gives the text alone.
                mContent = (isSelf ? "" :
                        CardUtils.processSenderName(senderName, 7) + "\uff1a")
                        + MessageProcessFactory.getConversationLastMessageStr(lastMsg.msgType, lastMsg.msgBody);
            }
        }

        updateTimeStringBase();
    }

}
