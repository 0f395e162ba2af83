/*
 * Event carrying a group id, stored as given and possibly null.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class MessageDeleteEvent {

    private final String mGroupId;

    public MessageDeleteEvent(String groupId){
        mGroupId = groupId;
    }

    public String getGroupId(){
        return mGroupId;
    }
}
