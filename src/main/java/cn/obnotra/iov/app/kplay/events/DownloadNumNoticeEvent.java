/*
 * Wraps one int number, set only by the constructor and read back through its getter.
 */
package cn.obnotra.iov.app.kplay.events;

public class DownloadNumNoticeEvent {
    private int number;
    public DownloadNumNoticeEvent(int number){
        this.number = number;
    }

    public int getNumber(){
        return number;
    }
}
