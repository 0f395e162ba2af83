/*
 * Event describing added notify messages as a set of types plus a map from message id to type. The
 * constructor copies both into fresh collections, and the getters return those internal
 * collections directly.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotifyMsgAddEvent {

    private final HashSet<String> mTypes;
    private final HashMap<String, String> mMsgIdToType;

    public NotifyMsgAddEvent(Set<String> types, Map<String, String> msgIdToType) {
        mTypes = new HashSet<>();
        mMsgIdToType = new HashMap<>();
        // Null in either argument leaves both collections empty. Non-null inputs are copied as
        // given, with no check that the set matches the map's values; for example, types {a} with
        // map {m1→b} is kept unchanged.
        if (types != null && msgIdToType != null) {
            mTypes.addAll(types);
            mMsgIdToType.putAll(msgIdToType);
        }
    }

    public Set<String> getTypes() {
        return mTypes;
    }

    public Map<String, String> getMsgIdToType() {
        return mMsgIdToType;
    }
}
