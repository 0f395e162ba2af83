/*
 * Shapes a report payload: per-day data, events and medals grouped by time, plus welfare, parms
 * and currentmile values.
 */
package cn.obnotra.iov.app.report.bean;

import java.util.List;

public class ReportDataBean {

public List<DayData> days;
public List<EventList> event;
public List<CommonMedal> monmedals;
public List<CommonMedal> daymedals;
public String welfare;

public double currentmile;
    public class DayData{
        public long time;
        public Record record;
        public Trace trace;
        public Double tmile;
    }

    public class CommonMedal {
        public long time;
         public List<Medal> medal;
    }

    public class EventList {
        public long time;
         public List<Event> lst;
    }

public   String parms ;



}
