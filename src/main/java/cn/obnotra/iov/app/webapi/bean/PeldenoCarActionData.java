/*
 * Serializable list of car action items, each holding an event string, a url, a description, and w
 * and h values.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PeldenoCarActionData implements Serializable {
    public ArrayList<CarActionItem> events;

    public static class CarActionItem implements Serializable {
        public String event;
        public String url;
        public String des;
        public int w;
        public int h;
    }
}
