/*
 * Immutable event carrying one boolean, read through isComment().
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class CommentActivityEvent {
    private final boolean mComment;

    public boolean isComment() {
        return mComment;
    }

    public CommentActivityEvent(boolean comment) {
        mComment = comment;
    }
}
