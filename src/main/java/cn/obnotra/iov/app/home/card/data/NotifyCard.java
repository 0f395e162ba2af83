/*
 * Holds one notification type's card, caching its summary and display time from the shared
 * typeToNotify map. update recomputes only while needUpdate is set, which the constructor does,
 * and then clears the flag so later calls do nothing.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.util.TimeUtils;

public class NotifyCard implements Card {
    private final CardsData mChatsData;
    private String mType;
    protected NotifySummary mNotify;
    private String mTimeString;
    private String mSummary;
    private boolean needUpdate;

    public NotifyCard(CardsData chatsData, String type) {
        mChatsData = chatsData;
        mType = type;
        resetData();

        needUpdate = true;
    }

    public String getType() {
        return mType;
    }

    public NotifySummary getNotify() {
        return mNotify;
    }

    public String getTimeString() {
        return mTimeString;
    }

    public String getSummary() {
        return mSummary;
    }

    private void resetData() {
        mNotify = null;
        mTimeString = null;
        mSummary = null;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    public void update() {
        if (!needUpdate) return;

        updateData();
        needUpdate = false;
    }

    /**
     * The fields are cleared first, so a type missing from typeToNotify leaves the card with null
     * notify, summary and time.
     */
    private void updateData() {
        resetData();

        NotifySummary notify = mChatsData.typeToNotify.get(mType);
        if (notify != null) {
            mNotify = notify;
            updateContentBase();
            updateTimeStringBase();
        }
    }

    private void updateContentBase() {
        mSummary = mNotify.lastMsgSummary;
    }

    private void updateTimeStringBase() {
        long lastTime = mNotify.lastUpdateTime;
        // A zero or negative update time leaves mTimeString null instead of formatting it.
        if (lastTime > 0) {
            mTimeString = TimeUtils.getHomeDisplayTime(lastTime);
        }
    }
}
