/*
 * Holds only the id of the car in an ignition notice, stored and returned as given.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * Car ignition notice; cid is the car that started.
 */
public class CarIgnition {

    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
