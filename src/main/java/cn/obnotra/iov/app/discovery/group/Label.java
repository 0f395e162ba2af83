package cn.obnotra.iov.app.discovery.group;

import java.io.Serializable;

/**
 * 标签
 */
public class Label implements Serializable {

    /**
     * labelid : 标签id
     * labelname : 标签名
     * teamid : 群id
     */
    public String labelid;
    public String labelname;
    public String teamid;
    /**
     * No serialVersionUID is declared, so any change to the fields alters the computed default.
     */
    public boolean check;
    public int position;

}
