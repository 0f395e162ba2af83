/*
 * Event carrying a comment id, which is read through getCommentId().
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class MyCommentDeleteEvent {
    private String id;

    public MyCommentDeleteEvent(String id){
        this.id = id;
    }

    public String getCommentId(){
        return id;
    }
}
