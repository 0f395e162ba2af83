/*
 * Adds to a card a group id, its group chat, a message reminder flag, an update() call and four
 * display strings.
 */
package cn.obnotra.iov.app.home.card.data.base;

import cn.obnotra.iov.app.data.content.GroupChat;

public interface GroupChatCard extends Card {
    String getGroupId();

    GroupChat getGroupChat();

    boolean isMessageRemindOn();

    void update();

    String getTimeString();

    String getAvatarPath();

    String getName();

    String getContent();
}
