/*
 * Holds the state shared by the home-screen cards: lookup maps from ids to groups, last messages,
 * users, cars, merchants and public accounts, plus the card maps built from them. Each factory
 * method passes this same instance into the card it creates, and the cards read these maps when
 * they update, so the maps need their entries before a card is updated. The LinkedHashMap card
 * maps keep cards in the order they were put in.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

public final class CardsData {
    public final LinkedHashMap<String, GroupChatCard> groupIdToGroupChatCard = new LinkedHashMap<>();
    public final LinkedHashMap<String, GroupChatCard> groupIdToStickPublicChatCard = new LinkedHashMap<>();
    public final LinkedHashMap<String, GroupChatCard> groupIdToCarCard = new LinkedHashMap<>();

    public int cardsTotalUnreadCount;

    public final LinkedHashMap<String, NotifyCard> typeToNotifyCard = new LinkedHashMap<>();

    public final HashSet<String> publicIdsForStickPublicChat = new HashSet<>();
    public final HashSet<String> groupIdToTeam = new HashSet<>();

    public final HashMap<String, NotifySummary> typeToNotify = new HashMap<>();
    public final HashMap<String, GroupChat> groupIdToGroupChat = new HashMap<>();
    public final HashSet<String> groupIdsForUnknownType = new HashSet<>();
    public final HashSet<String> groupIdsForNeedSync = new HashSet<>();

    public final HashMap<String, GroupInfo> idToGroupInfo = new HashMap<>();
    public final HashMap<String, Message> idToLastMessage = new HashMap<>();
    public final HashMap<String, UserInfo> idToUser = new HashMap<>();
    public final HashMap<String, CarInfo> idToCar = new HashMap<>();
    public final HashMap<String, MerchantInfo> idTo4S = new HashMap<>();
    public final HashMap<String, PublicInfo> idToPublic = new HashMap<>();

    public CardsData() {
    }

    /**
     * Returns true as soon as any non-null id in the collection is a key of groupIdToGroupChat.
     * Null or empty input, or an empty map, returns false without looping, and null entries are
     * skipped.
     */
    public boolean containsGroupChatInGroupIds(Collection<String> groupIds) {
        if (groupIds == null || groupIds.isEmpty()
                || groupIdToGroupChat.isEmpty()) {
            return false;
        }
        for (String groupId : groupIds) {
            if (groupId != null && groupIdToGroupChat.containsKey(groupId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like the group check but against the keys of idToLastMessage; for ids {"a", "b"} it
     * returns true if either one is a stored last-message id.
     */
    public boolean containsCardInMsgIds(Collection<String> msgIds) {
        if (msgIds == null || msgIds.isEmpty()
                || idToLastMessage.isEmpty()) {
            return false;
        }
        for (String msgId : msgIds) {
            if (msgId != null && idToLastMessage.containsKey(msgId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The factory methods hand this instance to each new card, which is how the card reaches the
     * lookup maps; the new card is not put into any map here.
     */
    public PersonToPersonChatCard createPersonToPersonChatCard(String groupId) {
        return new PersonToPersonChatCard(this, groupId);
    }

    public PersonToPublicChatCard createPersonToPublicChatCard(String groupId) {
        return new PersonToPublicChatCard(this, groupId);
    }

    public PersonTo4SChatCard createPersonTo4SChatCard(String groupId) {
        return new PersonTo4SChatCard(this, groupId);
    }

    public CircleChatCard createCircleChatCard(String groupId) {
        return new CircleChatCard(this, groupId);
    }

    public CarCard createCarCard(String groupId) {
        return new CarCard(this, groupId);
    }

    public NotifyCard createNotifyCard(String type) {
        return new NotifyCard(this, type);
    }
}
