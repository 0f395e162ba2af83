package cn.obnotra.iov.app.webapi.bean;

/**
 * The int fields default to 0 and the strings to null.
 */
public class PublicConfigureInfo {
	public String publicid;
	public String publicname;
	public int deletable;
	public String publicno;
	public String avatar;
	public int sort;
}
