/*
 * Serializable data holder whose collection fields are all public strings, plus a list of Audioes
 * entries for its items.
 */
package cn.obnotra.iov.app.kplay.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Collections implements Serializable {


    public String playname;
    public String playid;
    public String pubtime;
    public String pnum;
    public String ppath;
    public String author;
    public String znum;

    public ArrayList<Audioes> audioes;
    /**
     * Audioes is a non-static inner class, so each instance keeps a reference to its enclosing
     * Collections, and serialization writes that object along with it.
     */
    public class Audioes implements Serializable{
        public String adurl;
        public String adname;
        public String adid;
        public String adpath;
        public String download;

        public String author;
    }
}
