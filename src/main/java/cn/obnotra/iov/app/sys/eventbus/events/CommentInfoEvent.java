/*
 * Once built, an event cannot change because there are no setters. The three-argument constructor
 * fills name, id and type, while the no-argument one leaves all three null; that is how the empty
 * event is made.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * The user chose whom to reply to: the name shown, and the id and type of that user. Posted empty
 * when the reply target is dropped.
 */
public class CommentInfoEvent {

    private String name;
    private String userId;
    private String userType;

    public CommentInfoEvent() {
    }

    public CommentInfoEvent(String name, String userId, String userType) {
        this.name = name;
        this.userId = userId;
        this.userType = userType;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }
}
