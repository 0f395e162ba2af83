/*
 * Plain serializable fields of one dynamic message body. Extra is an inner, non-static class, so
 * each Extra holds its enclosing body and serializes it along with itself.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

import java.io.Serializable;

public class DynamicMessageBody implements Serializable {
    public String type;
    public String actor_avatar;
    public String actor_name;
    public String action_txt;
    public String actor_url;
    public String url;
    public Extra extra;
    public String txt;

    public class Extra implements Serializable{
        public String txt;
        public String img;
    }
}
