/*
 * Adds three strings for a team leader transfer on top of what CommonTextPrompt holds. Each setter
 * stores its value as given and each getter returns it, with no parsing of gid or header.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * Team leader transfer notice: a text, the team's group id and the new leader (header). Any field
 * may be null.
 */
public class TeamTransferData extends CommonTextPrompt {

    private String txt;// 文本提示

    private String gid;// 车队群ID

    private String header;// 新领队

    public String getTxt() {
        return txt;
    }

    public String getGid() {
        return gid;
    }

    public String getHeader() {
        return header;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
