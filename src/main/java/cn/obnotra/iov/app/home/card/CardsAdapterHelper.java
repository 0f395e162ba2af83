/*
 * Static helpers for the card list. Some fill unread indicators for group chats and notification
 * summaries; the others forward item lookups, count, first-car-card test and add-car-card removal
 * to the CardsController singleton, which holds the shared card data.
 */
package cn.obnotra.iov.app.home.card;

import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.util.ViewUtils;

public final class CardsAdapterHelper {
    /**
     * With unread items and a non-zero remind count, shows that count, for example total 5 and
     * remind 2 shows "2"; total 5 and remind 0 shows the red dot. On null or zero total, neither
     * view is touched, so the caller must reset them first.
     */
    public static void setUnreadAlertView(GroupChat groupChat, TextView tvUnreadCount, View viewUnreadRedDot) {
        if (groupChat != null && groupChat.totalUnreadCount > 0) {
            if (groupChat.remindUnreadCount > 0) {
                tvUnreadCount.setText(String.valueOf(groupChat.remindUnreadCount));
                ViewUtils.visible(tvUnreadCount);
            } else {
                ViewUtils.visible(viewUnreadRedDot);
            }
        }
    }
    /**
     * Same rule as the GroupChat version, applied to a notification summary.
     */
    public static void setUnreadAlertView(NotifySummary notifySummary, TextView tvUnreadCount, View viewUnreadRedDot) {
        if (notifySummary != null && notifySummary.totalUnreadCount > 0) {
            if (notifySummary.remindUnreadCount > 0) {
                tvUnreadCount.setText(String.valueOf(notifySummary.remindUnreadCount));
                ViewUtils.visible(tvUnreadCount);
            } else {
                ViewUtils.visible(viewUnreadRedDot);
            }
        }
    }

    public static boolean isFirstCarCardPositin(int position) {
        return CardsController.getInstance().isFirstCarCardPosition(position);
    }

    /**
     * The cast is unchecked: a wrong T only fails with ClassCastException where the caller uses
     * the result.
     */
    public static <T extends Card> T getItem(int position) {
        //noinspection unchecked
        return (T) CardsController.getInstance().getItem(position);
    }

    public static int getItemCount() {
        return CardsController.getInstance().getItemCount();
    }

    public static void deleteAddCarCard() {
        CardsController.getInstance().deleteAddCarCard();
    }
}
