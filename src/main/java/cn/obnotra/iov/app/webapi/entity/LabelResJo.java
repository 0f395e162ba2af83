/*
 * Serializable label with id, name, type and url.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

public class LabelResJo implements Serializable {
    public String id;
    public String name;
    public String type;//0:表示是好友；1：表示是群
    public String url;
}
