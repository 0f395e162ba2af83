/*
 * Fills a merchant chat card with the logo and merchant name found in idTo4S under the chat's pair
 * member id, then refreshes the shared content and time text.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;

public class PersonTo4SChatCard extends GroupChatCardBase {
    public MerchantInfo merchantInfo;

    public PersonTo4SChatCard(CardsData chatsData, String groupId) {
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
        merchantInfo = mChatsData.idTo4S.get(mGroupChat.pairMemberId);
        // When no merchant matches, the name and avatar are left unchanged.
        if (merchantInfo != null) {
            mAvatarPath = merchantInfo.merchantLogo;
            mName = merchantInfo.merchantName;
        }
        updateContentBase();
        updateTimeStringBase();
    }
}
