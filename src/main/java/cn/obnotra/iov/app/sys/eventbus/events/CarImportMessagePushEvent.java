/*
 * Mutable holder pairing a PushLockEntity with an extras string; both fields start null until
 * assigned.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.push.model.PushLockEntity;

public class CarImportMessagePushEvent {
    public PushLockEntity entity;
    public String extras;
}
