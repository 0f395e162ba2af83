/*
 * Carries a single adid string, set only by the constructor and read through its getter.
 */
package cn.obnotra.iov.app.kplay.events;

public class CreateDownloadEvent {

    private String mAdid;

    public CreateDownloadEvent(String adid) {
        this.mAdid = adid;
    }

    public String getAdid(){
        return mAdid;
    }
}
