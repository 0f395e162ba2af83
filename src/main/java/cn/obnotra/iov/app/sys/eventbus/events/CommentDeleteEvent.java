/*
 * Event carrying the list position of a deleted comment.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class CommentDeleteEvent {
    private int position;

    public CommentDeleteEvent(int position){
        this.position = position;
    }

    public int getPosition(){
        return position;
    }
}
