/*
 * Serializable wrapper that carries a single detail URL string.
 */
package cn.obnotra.iov.app.discovery.activity.model;

import java.io.Serializable;

public class DetailWebEntity implements Serializable{
    public String detailUrl;
}
