/*
 * Fills a car card from the car record keyed by the chat's pair member id, choosing its avatar and
 * display name, then refreshing the shared content and time text.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;
import cn.obnotra.iov.app.util.MyTextUtils;

public class CarCard extends GroupChatCardBase {
    public CarInfo carInfo;

    public CarCard(CardsData chatsData, String groupId) {
        super(chatsData, groupId);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    protected void onResetData() {

    }

    @Override
    protected void onUpdateData() {
        carInfo = mChatsData.idToCar.get(mGroupChat.pairMemberId);
        if (carInfo != null) {
            mAvatarPath = carInfo.avatarPath;
            // The name falls back from nickname to plate number, and if mName is still empty after
            // that, to the controller's default car name; e.g. an empty nickname and plate "A1"
            // gives "A1".
            if (MyTextUtils.isNotEmpty(carInfo.nickname)) {
                mName = carInfo.nickname;
            } else if (MyTextUtils.isNotEmpty(carInfo.plateNum)) {
                mName = carInfo.plateNum;
            }
        }

        if (MyTextUtils.isEmpty(mName)) {
            mName = CardsController.getInstance().getDefaultCarName();
        }
        updateContentBase();
        updateTimeStringBase();
    }

}
