/*
 * Caches the display fields of one group chat card and fills them lazily from a shared CardsData.
 * The constructor clears every field. The first update() looks the group up in CardsData's maps,
 * sets the chat and the reminder flag, and then calls the subclass's onUpdateData. That hook can
 * use updateContentBase and updateTimeStringBase to fill the last-message text and the time.
 * Exceptions from either subclass hook are printed and swallowed, so a failing hook keeps whatever
 * it had set before it failed.
 */
package cn.obnotra.iov.app.home.card.data.base;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.messages.factory.MessageProcessFactory;
import cn.obnotra.iov.app.util.TimeUtils;

public abstract class GroupChatCardBase implements GroupChatCard {

    protected final CardsData mChatsData;
    protected final String mGroupId;
    /**
     * True from construction until the first update() call, and nothing shown sets it back, so
     * each instance computes its fields at most once.
     */
    private boolean needUpdate;

    protected GroupChat mGroupChat;
    protected String mTimeString;
    protected String mName;
    protected String mAvatarPath;
    protected String mContent;
    protected boolean mIsMessageRemindOn;

    @Override
    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public GroupChat getGroupChat() {
        return mGroupChat;
    }

    @Override
    public boolean isMessageRemindOn() {
        return mIsMessageRemindOn;
    }

    @Override
    public String getTimeString() {
        return mTimeString;
    }

    @Override
    public String getAvatarPath() {
        return mAvatarPath;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    /**
     * Both arguments are required. onResetData runs here, during construction, before any of the
     * subclass's field initializers have run.
     */
    public GroupChatCardBase(CardsData chatsData, String groupId) {
        if (chatsData == null) {
            throw new NullPointerException("chatsData is null");
        }
        if (groupId == null) {
            throw new NullPointerException("groupId is null");
        }

        mChatsData = chatsData;
        mGroupId = groupId;

        resetData();
        needUpdate = true;
    }

    @Override
    public void update() {
        if (needUpdate) {
            updateData();
            needUpdate = false;
        }
    }

    private void resetData() {
        mGroupChat = null;
        mTimeString = null;
        mAvatarPath = null;
        mName = null;
        mContent = null;
        // Reminders default to on when no GroupInfo is stored for the group.
        mIsMessageRemindOn = true;

        try {
            onResetData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateData() {
        resetData();

        // If no chat is stored under the group id, every field keeps its reset value and
        // onUpdateData is skipped.
        GroupChat groupChat = mChatsData.groupIdToGroupChat.get(mGroupId);
        if (groupChat != null) {
            mGroupChat = groupChat;
            GroupInfo groupInfo = mChatsData.idToGroupInfo.get(mGroupId);
            if (groupInfo != null) {
                mIsMessageRemindOn = groupInfo.isMessageRemind();
            }

            try {
                onUpdateData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs mGroupChat to be set, which holds inside onUpdateData. If no message is stored under
     * lastMsgId, mContent stays null.
     */
    protected void updateContentBase() {
        Message lastMsg = mChatsData.idToLastMessage.get(mGroupChat.lastMsgId);
        if (lastMsg != null) {
            mContent = MessageProcessFactory.getConversationLastMessageStr(lastMsg.msgType, lastMsg.msgBody);
        }
    }

    protected void updateTimeStringBase() {
        // A time of zero or less leaves mTimeString null.
        if (mGroupChat.lastUpdateTime > 0) {
            mTimeString = TimeUtils.getHomeDisplayTime(mGroupChat.lastUpdateTime);
        }
    }

    protected abstract void onResetData();

    protected abstract void onUpdateData();
}
