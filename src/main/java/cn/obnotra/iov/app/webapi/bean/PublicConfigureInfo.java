/*
 * Serializable configuration for one public entry, with deletable and sort kept as integers.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;

public class PublicConfigureInfo implements Serializable {
	public String publicid;
	public String publicname;
	public int deletable;
	public String publicno;
	public String avatar;
	public int sort;
}
