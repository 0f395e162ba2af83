/*
 * Serializable holiday report with change and info values and a holiday section that holds a
 * priority and a list of entries, each with time, sign and info.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportHolidayData implements Serializable{

	public int change;
	
	public String info;
	
	public ReportHoliday holiday;
	
	public class ReportHoliday implements Serializable{
		
		public int priority;
		
		public ArrayList<Holiday> data;
		
		public class Holiday implements Serializable{
			
			public long time;
			
			public int sign;
			
			public String info;
		}
		
	}
}
