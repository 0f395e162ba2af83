/*
 * Topic label kinds, each tied to a fixed int code from 0 for NONE to 6 for EVENT, read back
 * through getInt.
 */
package cn.obnotra.iov.app.discovery.life.entity;

public enum TopicFrontLabel {

    NONE(0),

    TOP(1),

    ESSENCE(2),

    VOTE(3),

    HOT(4),

    CITY(5),

    EVENT(6);

    private int mType;

    TopicFrontLabel(int type) {
        mType = type;
    }

    public int getInt() {
        return mType;
    }
}
