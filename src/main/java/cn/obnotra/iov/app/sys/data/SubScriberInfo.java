/*
 * Serializable holder with public type, path, id, name, longitude and latitude fields, created
 * through an empty constructor.
 */
package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

public class SubScriberInfo implements Serializable{

	public int type;
	public String path;
	public String id;
	public double lng;
	public double lat;
	
	public String name;
	
	public SubScriberInfo(){
		
	}
	

	
}
