/*
 * Serializable user image holding an id and an album url.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;

public class UserImage implements Serializable {

    public String id;
    public String album_url;

}
