/*
 * Serializable pair of a push extra entity and the time it was received.
 */
package cn.obnotra.iov.app.push.model;

import cn.obnotra.iov.app.push.PushExtraEntity;

import java.io.Serializable;

public class PushLockEntity implements Serializable {
    public PushExtraEntity entity;
    public long receive_time;
}
