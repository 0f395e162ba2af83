package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PeldenoEmotionData implements Serializable {

    /**
     * Type codes are strings, so compare them with equals, not ==.
     */
    public static final String EMOTION_IMAGE_TYPE_BITMAP = "1";
    public static final String EMOTION_IMAGE_TYPE_GIF = "2";

    public ArrayList<EmotionGroup> group;

    public static class EmotionItem implements Serializable {
        public String t;
        public String url;
        public String des;
        public int w;
        public int h;
    }

    /**
     * Non-static inner class: each instance holds a reference to its enclosing PeldenoEmotionData,
     * and Java serialization writes that reference too.
     */
    public class EmotionGroup implements Serializable {
        public String groupid;
        public String name;
        public String url;
        public String des;
        public int w;
        public int h;
        public ArrayList<EmotionItem> phiz;
    }
}
