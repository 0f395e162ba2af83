/*
 * Fills a public-account chat card with the public name and logo from the matching idToPublic
 * entry, keyed by the chat's pair member id, then refreshes the shared content and time text.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;

public class PersonToPublicChatCard extends GroupChatCardBase {
    public PublicInfo publicInfo;

    public PersonToPublicChatCard(CardsData chatsData, String groupId) {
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
        publicInfo = mChatsData.idToPublic.get(mGroupChat.pairMemberId);
        // A missing entry leaves name and avatar untouched.
        if (publicInfo != null) {
            mAvatarPath = publicInfo.merchantLogo;
            mName = publicInfo.publicName;
        }
        updateContentBase();
        updateTimeStringBase();
    }
}
