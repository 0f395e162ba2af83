/*
 * Serializable track reference pairing a trace id with start and end times.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;

public class MergeTrackData implements Serializable{

	public String traceid;

	public long start_time;
	
	public long end_time;
	
}
