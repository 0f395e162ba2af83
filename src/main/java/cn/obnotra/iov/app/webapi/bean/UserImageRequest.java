/*
 * User image with an is_head flag added for request payloads.
 */
package cn.obnotra.iov.app.webapi.bean;

public class UserImageRequest extends UserImage{

    public boolean is_head;

}
