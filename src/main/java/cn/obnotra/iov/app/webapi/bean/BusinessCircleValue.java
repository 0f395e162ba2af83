/*
 * Serializable business circle record whose strings start empty and whose numbers start at zero.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;

public class BusinessCircleValue implements Serializable {

    public String regid = "";
    public String name = "";
    public double lat = 0;
    public double lng = 0;
    public int num = 0;

}
