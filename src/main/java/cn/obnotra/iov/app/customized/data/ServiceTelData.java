/*
 * Serializable list of name and tel pairs; the list starts null until assigned.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceTelData implements Serializable {
    public ArrayList<Item> tels;

    public static class Item implements Serializable {
        public String name;
        public String tel;
    }
}
