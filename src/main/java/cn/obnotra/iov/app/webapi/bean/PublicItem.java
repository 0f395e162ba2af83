/*
 * Gson-mapped item; publicNo is bound to the JSON key public, which Java reserves as a keyword.
 */
package cn.obnotra.iov.app.webapi.bean;

import com.google.gson.annotations.SerializedName;

public class PublicItem {
	public String merchantid;
	public String logo;
	public String auth;
	public String distance;
	public String ptype;
	@SerializedName("public")
	public String publicNo;
	public String type;
	public String publicname;


}
