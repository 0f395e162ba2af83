/*
 * Serializable public account entry: name, id, service code, picture, description, match info and
 * a type string.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

public class PublicColumResJo implements Serializable {
    public String                 name;//公共帐号名称
    public String                 id;//公共帐号id
    public String                 spscode;//特点服务代码
    public String                 pic;
    public String                 des;
    public MatchResJo match;
    public String         ptype;
}
