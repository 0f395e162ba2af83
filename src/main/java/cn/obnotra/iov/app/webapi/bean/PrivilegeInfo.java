/*
 * Plain holder for a privilege's title, description and path strings.
 */
package cn.obnotra.iov.app.webapi.bean;

public class PrivilegeInfo {

    public String title;

    public String desc;

    public String path;

}
