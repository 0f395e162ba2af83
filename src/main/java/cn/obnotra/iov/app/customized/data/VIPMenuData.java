/*
 * Serializable list of menu items, each with a plain icon and an icon_checked string.
 */
package cn.obnotra.iov.app.customized.data;

import android.graphics.drawable.StateListDrawable;

import java.io.Serializable;
import java.util.ArrayList;

public class VIPMenuData implements Serializable {
    public ArrayList<Item> items;

    public static class Item implements Serializable {
        public String name;
        public String id;
        public String icon;
        public String icon_checked;
        public String url;
        /**
         * Transient, so Java serialization skips it; after deserialization it is null and must be
         * rebuilt from the icon strings.
         */
        public transient StateListDrawable drawable;
    }

}
