/*
 * Turns group chat, group message and notify summary events into a single onCardsChanged callback
 * on the listener given at construction. Each event type has its own onEventMainThread overload.
 * Add, update and delete of group chats and notify summaries always notify, while group info
 * changes and message updates first ask the CardsController singleton whether any current card
 * matches the given ids, and deleting all group messages notifies only when cards exist. A null
 * listener makes every handler a no-op.
 */
package cn.obnotra.iov.app.sys.eventbus.subscribers;

import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupInfoAndMemberChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAllDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.Log;

public class HomeCardsSubscriber {

    private static final String TAG = HomeCardsSubscriber.class.getSimpleName();

    /**
     * May be null; every handler checks it before calling, so nothing is delivered then.
     */
    private final EventsListener mEventsListener;

    public HomeCardsSubscriber(EventsListener listener) {
        this.mEventsListener = listener;
    }


    //群组信息和成员有变化
    public void onEventMainThread(GroupInfoAndMemberChangeEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        {
            // A null event or null id list ends the handler silently, so the card lookup never
            // sees null.
            if (null != event && null != event.getGroupIds()) {
                // Notifies only when a current group chat card belongs to one of the changed
                // groups; changes to unrelated groups cause no refresh.
                if (null != mEventsListener && CardsController.getInstance().containsGroupChatInGroupIds(event.getGroupIds())) {
                    Log.d(TAG, "call onCardsChanged");
                    mEventsListener.onCardsChanged();
                }
            }
        }
    }

    //增加群聊
    public void onEventMainThread(GroupChatAddEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        {
            if (null != mEventsListener) {
                Log.d(TAG, "call onCardsChanged");
                mEventsListener.onCardsChanged();
            }
        }
    }

    //更新群聊
    public void onEventMainThread(GroupChatUpdateEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        {
            if (null != mEventsListener) {
                Log.d(TAG, "call onCardsChanged");
                mEventsListener.onCardsChanged();
            }
        }
    }

    //删除群聊
    public void onEventMainThread(GroupChatDeleteEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        {
            if (null != mEventsListener) {
                Log.d(TAG, "call onCardsChanged");
                mEventsListener.onCardsChanged();
            }
        }
    }

    public void onEventMainThread(GroupMsgUpdateEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (null != event && null != event.getMsgIds()) {
            if (null != mEventsListener && CardsController.getInstance().containsCardInMsgIds(event.getMsgIds())) {
                Log.d(TAG, "call onCardsChanged");
                mEventsListener.onCardsChanged();
            }
        }
    }

    //所有群消息删除
    public void onEventMainThread(GroupMsgAllDeleteEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (null != event) {
            // With no cards shown there is nothing to clear, so deleting all group messages skips
            // the callback.
            if (null != mEventsListener && CardsController.getInstance().getItemCount() > 0) {
                Log.d(TAG, "call onCardsChanged");
                mEventsListener.onCardsChanged();
            }
        }
    }

    /**
     * Unlike the group handlers, the three notify summary handlers log nothing and ignore the
     * event's content, notifying on any post.
     */
    public void onEventMainThread(NotifySummaryAddEvent event) {
        if (null != mEventsListener) {
            mEventsListener.onCardsChanged();
        }
    }

    public void onEventMainThread(NotifySummaryDeleteEvent event) {
        if (null != mEventsListener) {
            mEventsListener.onCardsChanged();
        }
    }

    public void onEventMainThread(NotifySummaryUpdateEvent event) {
        if (null != mEventsListener) {
            mEventsListener.onCardsChanged();
        }
    }

    /**
     * Implemented by whoever shows the cards; its single method carries no data, so the receiver
     * learns nothing about what changed.
     */
    public interface EventsListener {
        void onCardsChanged();
    }
}
