/*
 * Event object carrying a user id and a create flag, both set once in the constructor and read
 * through two getters.
 */
package cn.obnotra.iov.app.mainmenu;

public class ChooseFriendEvent {
    private String mUserId;
    private boolean mIsCreate;

    public ChooseFriendEvent(String mUserId, boolean mIsCreate) {
        this.mUserId = mUserId;
        this.mIsCreate = mIsCreate;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isCreate() {
        return mIsCreate;
    }
}
