package cn.obnotra.iov.app.webview.data;

import java.io.Serializable;

/**
 * 打开pk结果
 * url:	web地址
 * champion:	冠军对应信息
 *      uid:	用户ID
 *      cid:	汽车Id
 * defier:	挑战者对应信息
 *      uid:	用户ID
 *      cid:	汽车Id
 * pkid:	pk 记录Id
 * pkbatch:    pk 批次Id
 * winner:	0:champion, 1:defier
 */
public class CarPkResultData {
    public String url;
    /**
     * Kept as a string; per the header, "0" means champion and "1" means defier.
     */
    public String winner;
    public Champion champion;
    public Defier defier;
    public String pkid;
    public String pkbatch;

    /**
     * Same fields as Champion, but a separate type.
     */
    public static class Defier implements Serializable {
        public String uid;
        public String cid;
    }

    public static class Champion implements Serializable {
        public String uid;
        public String cid;
    }
}
