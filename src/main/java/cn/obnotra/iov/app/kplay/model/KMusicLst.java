/*
 * Plain data tree with two branches: lst holds DataLst entries, each with a Live and a Demand
 * field, and ad holds banner items made of an image path and a jump url. Live and Demand both
 * extend BaseInfo for the shared channel fields. Live adds one MusicInfo, while Demand adds a
 * type, a resource and a list of Collection entries, each holding its own MusicInfo list.
 */
package cn.obnotra.iov.app.kplay.model;

import java.io.Serializable;
import java.util.ArrayList;

public class KMusicLst {
    public ArrayList<DataLst> lst;
    public ArrayList<ADDataList> ad;

    public static final class DataLst{
        public Live live;
        public Demand demand;
    }

    public static class BaseInfo {
        public String channelid;
        public String bg;
        public String topimage;
        public String middleimage;
        public String channelpath;
        public String drive;
        public String cname;
        public String introduce;
        public String pnum;
        public String znum;
        public String author;
    }

    public static final class Live extends BaseInfo {
        public MusicInfo audioes;
    }


    public static final class Collection {
        public String playname;
        public String playid;
        public String pubtime;
        public String pnum;
        public String znum;
        public String ppath;
        public String channelId;
        public String introduce;
        public String xmFlag;
        public String author;
        public ArrayList<MusicInfo> audioes;
    }

    public static final class Demand extends BaseInfo {
        public String type;
        public String resource;
        public ArrayList<Collection> collects;
    }

    /**
     * Only this nested type is Serializable, which lets KBannerFragment place it in its argument
     * Bundle.
     */
    public static final class ADDataList implements Serializable{
        public String imgpath;
        public String jumpurl;
    }
}
