/*
 * Event reporting an activity id with a flag for whether it is collected. The flag is final, and
 * the id is set only by the constructor.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class CollectActivityEvent {
    private final boolean mCollection;

    private long mActivityId;

    public CollectActivityEvent(boolean collection,long activityId) {
        mCollection = collection;
        mActivityId = activityId;
    }

    public long getActivityId() {
        return mActivityId;
    }

    public boolean isCollection() {
        return mCollection;
    }
}
