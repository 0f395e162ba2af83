/*
 * JSON model for an event notification: text, target URL and extra lines, of which VHForEvent
 * shows at most three.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import java.io.Serializable;
import java.util.ArrayList;

public class EventMessageBody implements Serializable {

    public String txt;
    public ArrayList<Extra> extra;
    public String url;

    public class Extra implements Serializable{
        public String txt;
    }
}
