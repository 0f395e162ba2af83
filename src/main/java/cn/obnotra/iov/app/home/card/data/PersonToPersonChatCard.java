/*
 * Fills a one-to-one chat card from the user record keyed by the chat's pair member id, then
 * refreshes the shared content and time text.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;
import cn.obnotra.iov.app.util.MyTextUtils;

public class PersonToPersonChatCard extends GroupChatCardBase {
    public PersonToPersonChatCard(CardsData chatsData, String groupId) {
        super(chatsData, groupId);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    protected void onResetData() {

    }

    @Override
    protected void onUpdateData() {
        UserInfo userInfo = mChatsData.idToUser.get(mGroupChat.pairMemberId);
        if (userInfo != null) {
            mAvatarPath = userInfo.getAvatarPath();
            // A non-empty friend remark wins over the nickname; the nickname is used even when
            // empty, e.g. remark "" and nickname "N" gives "N".
            if (MyTextUtils.isNotEmpty(userInfo.getFriendRemark())) {
                mName = userInfo.getFriendRemark();
            } else {
                mName = userInfo.getNickname();
            }
        }
        updateContentBase();
        updateTimeStringBase();
    }
}
