/*
 * Keeps the flat list behind the home screen's card list as up to four consecutive sections: an
 * add-car card or the car cards, pinned public-account cards, then all other cards. resetAllData
 * rebuilds every section from a CardsData snapshot and records each section's inclusive first and
 * last position. getItemCount and getItem then map an adapter position onto the section whose
 * range holds it. The controller is one shared instance, so every caller sees the same lists,
 * ranges and last CardsData, and positions hold only until the next resetAllData.
 */
package cn.obnotra.iov.app.home.card;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.home.card.data.AddCarCard;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.NotifyCard;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class CardsController {

    public static final String TAG = "HomeCardsTag";
    private static final int RANGE_POSITION_NONE = -1;

    public final ArrayList<GroupChatCard> mCardsCar = new ArrayList<GroupChatCard>();
    private final ArrayList<AddCarCard> mCardsAddCar = new ArrayList<AddCarCard>();
    private final ArrayList<PublicStickCard> mCardsPublicStick = new ArrayList<PublicStickCard>();
    private final ArrayList<Card> mCardsOther = new ArrayList<Card>();
    /**
     * Each range holds the inclusive first and last adapter position of its section, or
     * RANGE_POSITION_NONE twice while the section is empty.
     */
    private final int[] mCardsRangeAddCar = {RANGE_POSITION_NONE, RANGE_POSITION_NONE};
    private final int[] mCardsRangeCar = {RANGE_POSITION_NONE, RANGE_POSITION_NONE};
    private final int[] mCardsRangePublicStick = {RANGE_POSITION_NONE, RANGE_POSITION_NONE};
    private final int[] mCardsRangeOther = {RANGE_POSITION_NONE, RANGE_POSITION_NONE};
    /**
     * Alternates each range with its list; getItem walks it two slots at a time and casts slot i
     * to int[] and slot i+1 to List, so entries must stay in range, list order.
     */
    private final Object[] mItemRanges = {
            mCardsRangeAddCar, mCardsAddCar,
            mCardsRangeCar, mCardsCar,
            mCardsRangePublicStick, mCardsPublicStick,
            mCardsRangeOther, mCardsOther,
    };
    private String mDefaultCarName;
    private volatile static CardsController sInstance = null;

    private CardsData mCardsData;

    private CardsController() {
    }

    /**
     * Writes the inclusive range for itemCount items from startIndex and returns the position just
     * past it, so calls chain: start 2 with 3 items gives [2, 4] and returns 5. Callers only pass
     * counts above zero.
     */
    private static int setRange(int startIndex, int itemCount, int[] range) {
        range[0] = startIndex;
        range[1] = startIndex + itemCount - 1;
        return range[1] + 1;
    }

    /**
     * The unlocked check keeps the common path free of locking; the second check inside the lock
     * stops two threads that both saw null from each creating an instance, and the volatile field
     * keeps a half-built one from being seen.
     */
    public static CardsController getInstance() {
        if (sInstance == null) {
            synchronized (CardsController.class) {
                if (sInstance == null) {
                    sInstance = new CardsController();
                }
            }
        }
        return sInstance;
    }

    public int getItemCount() {
        return (mCardsAddCar.size() + mCardsCar.size()
                + mCardsPublicStick.size() + mCardsOther.size());
    }

    /**
     * Tests the position against every section's range and returns the element at its offset in
     * that list, or null when no range holds it. Example: with car range [0, 1] and other range
     * [3, 5], index 4 returns mCardsOther.get(1).
     */
    public <T extends Card> T getItem(int index) {
        Object card = null;
        for (int i = 0, count = mItemRanges.length; i < count; i += 2) {
            int[] range = (int[]) mItemRanges[i];
            List items = (List) mItemRanges[i + 1];

            int rangeStart = range[0];
            int rangeEnd = range[1];

            if (index >= rangeStart && index <= rangeEnd) {
                card = items.get(index - rangeStart);
            }
        }
        T ret = null;
        try {
            ret = (T) card;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Finds the first car card whose CarInfo reports a bound device and tells whether position is
     * that card's adapter position. With no such card index stays -1; car cards start at 0 when
     * present and the range start is -1 otherwise, so the target is -1 or -2 and the answer is
     * false for any valid position.
     */
    public boolean isFirstCarCardPosition(int position) {
        int index = RANGE_POSITION_NONE;
        for (int i = 0; i < mCardsCar.size(); i++) {
            GroupChatCard card = mCardsCar.get(i);
            if (card != null && card instanceof CarCard) {
                CarInfo carInfo = ((CarCard) card).carInfo;
                if (carInfo != null && carInfo.isCarDeviceBound()) {
                    index = i;
                    break;
                }
            }
        }

        return (position != RANGE_POSITION_NONE && position == (mCardsRangeCar[0] + index));
    }

    public String getDefaultCarName() {
        if (mDefaultCarName == null) {
            mDefaultCarName = AppHelper.getInstance().getContext().getResources().getString(R.string.user_car_no_display_name_string);
        }
        return mDefaultCarName;
    }

    public String getDefaultCircleName() {
        return PeldenoApplication.getInstance().getString(R.string.circle);
    }


    /**
     * Only stores true in the home-list add-car-card preference; the lists and ranges here stay as
     * they are.
     */
    public void deleteAddCarCard() {
        SharedPreferencesUtils.setHomeListAddCarCardState(AppHelper.getInstance().getContext(), true);
    }

    /**
     * Clears every section first, so a null cardsData leaves no items and all ranges unset, then
     * fills the sections in display order while nextStartIndex carries the first free position.
     * Example: two car cards, one pinned public card and three other cards give car [0, 1], pinned
     * [2, 2] and other [3, 5].
     */
    public void resetAllData(CardsData cardsData, ArrayList<PublicConfigureInfo> stickPublicConfigureInfos) {
        mCardsData = cardsData;

        mCardsRangeAddCar[0] = RANGE_POSITION_NONE;
        mCardsRangeAddCar[1] = RANGE_POSITION_NONE;
        mCardsAddCar.clear();

        mCardsRangeCar[0] = RANGE_POSITION_NONE;
        mCardsRangeCar[1] = RANGE_POSITION_NONE;
        mCardsCar.clear();

        mCardsRangePublicStick[0] = RANGE_POSITION_NONE;
        mCardsRangePublicStick[1] = RANGE_POSITION_NONE;
        mCardsPublicStick.clear();

        mCardsRangeOther[0] = RANGE_POSITION_NONE;
        mCardsRangeOther[1] = RANGE_POSITION_NONE;
        mCardsOther.clear();

        if (cardsData != null) {
            int nextStartIndex = 0;

            mCardsCar.addAll(cardsData.groupIdToCarCard.values());
            int cardsCountCar = mCardsCar.size();
            // With no car cards a single add-car card takes position 0 instead, so exactly one of
            // these two ranges is set.
            if (cardsCountCar < 1) {
                mCardsAddCar.add(new AddCarCard());
                int cardsCountAddCar = mCardsAddCar.size();
                nextStartIndex = setRange(nextStartIndex, cardsCountAddCar, mCardsRangeAddCar);
            } else {
                nextStartIndex = setRange(nextStartIndex, cardsCountCar, mCardsRangeCar);
            }

            int cardsCountPublicStick = 0;
            if (stickPublicConfigureInfos != null && stickPublicConfigureInfos.size() > 0) {
                for (PublicConfigureInfo info : stickPublicConfigureInfos) {
                    // Skips entries without a public id and ids already in
                    // publicIdsForStickPublicChat; cards for those come from
                    // groupIdToStickPublicChatCard at the head of the last section.
                    if (info != null && info.publicid != null
                            && !cardsData.publicIdsForStickPublicChat.contains(info.publicid)) {
                        mCardsPublicStick.add(new PublicStickCard(info));
                        cardsCountPublicStick++;
                    }
                }
            }
            if (cardsCountPublicStick > 0) {
                nextStartIndex = setRange(nextStartIndex, cardsCountPublicStick,
                        mCardsRangePublicStick);
            }

            mCardsOther.addAll(cardsData.groupIdToStickPublicChatCard.values());
            mCardsOther.addAll(mergeOtherCards(cardsData));
            int cardsCountGroupChat = mCardsOther.size();
            if (cardsCountGroupChat > 0) {
                setRange(nextStartIndex, cardsCountGroupChat, mCardsRangeOther);
            }
        }
    }

    /**
     * Builds the tail of the list: team group cards first in the map's key order, then the other
     * group cards with notification cards interleaved by lastUpdateTime. Each notification goes
     * before the first group whose time is newer than its own; any never placed are appended.
     * Neither key list is sorted here, so the result runs newest first only when both key orders
     * already do.
     */
    private List<Card> mergeOtherCards(CardsData cardsData) {
        LinkedList<Card> resultList = new LinkedList<>();
        LinkedList<Card> teamList = new LinkedList<>();
        LinkedList<Card> tempList = new LinkedList<>();

        HashMap<String, GroupChat> chatObjectMap = cardsData.groupIdToGroupChat;
        HashMap<String, GroupChatCard> chatCardMap = cardsData.groupIdToGroupChatCard;
        HashMap<String, NotifySummary> notifyObjectMap = cardsData.typeToNotify;
        HashMap<String, NotifyCard> notifyCardMap = cardsData.typeToNotifyCard;
        HashSet<String> groupIdToTeam = cardsData.groupIdToTeam;

        ArrayList<String> groupKeyList = new ArrayList<>();
        ArrayList<String> notifyKeyList = new ArrayList<>(notifyCardMap.keySet());

        for (String groupId : chatCardMap.keySet()) {
            if (groupIdToTeam.contains(groupId)) { // 分离出车队群，单独排序
                teamList.add(chatCardMap.get(groupId));
            } else {
                groupKeyList.add(groupId);
                tempList.add(chatCardMap.get(groupId));
            }
        }

        int groupSize = groupKeyList.size();
        int notifySize = notifyKeyList.size();

        int lastInsertedNotifyPos = -1;

        if (groupSize > 0 && notifySize > 0) { // 两类都有数据，穿插安插
            for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {

                String groupKey = groupKeyList.get(groupIndex);
                GroupChat groupChat = chatObjectMap.get(groupKey);
                long groupTime = groupChat.lastUpdateTime;

                for (int notifyIndex = lastInsertedNotifyPos + 1; notifyIndex < notifySize; notifyIndex++) {

                    String notifyKey = notifyKeyList.get(notifyIndex);

                    NotifySummary notifySummary = notifyObjectMap.get(notifyKey);
                    long notifyTime = notifySummary.lastUpdateTime;

                    if (notifyTime < groupTime) { // 本轮不需要再插入 Notify
                        break;
                    } else { // 插入 Notify
                        // Before this insert tempList holds groupIndex groups and notifyIndex
                        // notifications ahead of the current group, so this index lands just
                        // before it. Example: groups at 50 and 30, notifications at 60, 40 and 10:
                        // N60 goes to 0, N40 to 1+1=2, and N10 is appended, giving N60, G50, N40,
                        // G30, N10.
                        tempList.add(groupIndex + notifyIndex, notifyCardMap.get(notifyKey));
                        lastInsertedNotifyPos = notifyIndex;
                    }
                }
                if (lastInsertedNotifyPos >= notifySize - 1) { // notify都插入了
                    break;
                }
            }
        }

        // Also covers having no non-team groups, where the counter is still -1 and every
        // notification is appended in key order.
        if (lastInsertedNotifyPos < notifySize - 1) { // 将剩下的 Notify 补齐
            for (int i = lastInsertedNotifyPos + 1; i < notifySize; i++) {
                tempList.add(notifyCardMap.get(notifyKeyList.get(i)));
            }
        }

        resultList.addAll(teamList);
        resultList.addAll(tempList);

        return resultList;
    }

    public boolean containsGroupChatInGroupIds(Collection<String> groupIds) {
        return mCardsData == null ? false : mCardsData.containsGroupChatInGroupIds(groupIds);
    }

    public boolean containsCardInMsgIds(Collection<String> msgIds) {
        return mCardsData == null ? false : mCardsData.containsCardInMsgIds(msgIds);
    }
}
