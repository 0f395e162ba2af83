/*
 * Event carrying the clicked list position, fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class CarJoinGroupClickEvent {

    private int mPosition;


    public CarJoinGroupClickEvent(int position){
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
