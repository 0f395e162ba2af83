/*
 * Serializable member entry pairing a member type and id with CarPermission rights.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;

public class RequestMembers implements Serializable {

    public int mtype;
    public String mid;
    public CarPermission rights;

}
