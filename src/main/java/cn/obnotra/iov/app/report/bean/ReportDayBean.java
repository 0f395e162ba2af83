/*
 * Builds one day's report from stored report data. setDayInfo takes a ReportDataInfo whose fields
 * are JSON strings and runs the string setters in order. Each setter parses with MyJsonUtils and
 * catches its own failure, so one bad field leaves the others intact. setDayData spreads a parsed
 * DayData into flat public fields such as tmile, fuel and duration. setData merges in another
 * ReportDayBean, copying only the parts that are non-null there.
 */
package cn.obnotra.iov.app.report.bean;

import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ReportDayBean {

    /**
     * The last DayData applied; setDayDataStr applies it again when parsing fails.
     */
    private ReportDataBean.DayData dayData;

    /**
     * 记录当前天的时间
     */
    public long day;

    public int festivalSign;

    public String festivalName;

    private   List<Event> events;
    private   List<Medal> dayMedals;
    private   List<Medal> monthMedals;
    private List<EventPlan> eventPlans;
    private List<Warn> warns ;

    public double tmile;//; 	    运行里程
    public double mile;//油耗里程
    public double fuel;//体验油耗
    public double kmph;//油耗平均时速
    public long duration; //连续驾驶时长
    public double hfuel;
    public double price;
    private int traceNumber;//轨迹数

    private Banner banner;

    /**
     * Overwrites day data, events, both medal lists, plans and banner only where data has them
     * non-null, so missing parts keep their current values; data itself must not be null.
     */
    public void setData(ReportDayBean data){
        if (data.getDayData() != null) {
            setDayData(data.getDayData());
        }
        if (data.getEvents() != null) {
            events = data.getEvents();
        }
        if (data.getMonthMedals() != null) {
            monthMedals = data.getMonthMedals();
        }
        if (data.getDayMedals() != null) {
            dayMedals = data.getDayMedals();
        }
        if (data.getEventPlans() != null) {
            eventPlans = data.getEventPlans();
        }

        if (data.getBanner()!= null) {
            banner = data.getBanner();
        }
    }

    public ReportDataBean.DayData getDayData() {
        return dayData;
    }

    /**
     * A null argument changes nothing, and a null tmile becomes 0. A missing trace or record
     * leaves traceNumber or the record-derived fields at their previous values. The cast drops the
     * fraction of duation, so 125.9 becomes 125.
     */
    public void setDayData(ReportDataBean.DayData dayData) {

        if(dayData != null) {

            this.dayData  = dayData;
            this.day = dayData.time;
            this.tmile = dayData.tmile == null ? 0 : dayData.tmile;

            if(dayData.trace != null){
                this.traceNumber = dayData.trace.tracenum;
            }

            if(dayData.record != null){
                this.fuel = dayData.record.fule;
                this.mile = dayData.record.mile;
                this.kmph = dayData.record.speed;
                this.duration = (long) dayData.record.duation;
                this.hfuel = dayData.record.hfule;
                this.price = dayData.record.price;
            }
        }
    }


    /**
     * Parse errors are swallowed; dayData then keeps its earlier value, which setDayData applies
     * again when it is non-null.
     */
    public void setDayDataStr(String dayDataStr) {
        try {
             dayData  = MyJsonUtils.jsonToBean(dayDataStr, ReportDataBean.DayData.class);
         }catch (Exception e){

         }
        if(dayData != null) {
            setDayData(dayData);
        }
    }

    public List<Event> getEvents() {
        return events;
    }

    /**
     * Ignores null, unlike setEventStr, which stores whatever the parser returns.
     */
    public void setEvent(List<Event> events) {

        if(events != null) {
               this.events = events;
          }
     }

    /**
     * On a parse exception the previous events are kept, since the assignment never runs.
     */
    public void setEventStr(String events){
         try {
            this.events = MyJsonUtils.jsonToBean(events,new TypeToken<List<Event>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public List<Medal> getDayMedals() {
        return dayMedals;
    }

    /**
     * Parses one CommonMedal object and keeps only its medal list; its time is discarded, and a
     * null result leaves dayMedals unchanged.
     */
    public void setDayMedals(String dayMedals) {
        try {
           ReportDataBean.CommonMedal medal =  MyJsonUtils.jsonToBean(dayMedals,ReportDataBean.CommonMedal.class);
            if(medal != null){
                this.dayMedals = medal.medal;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDay(long day) {
        this.day = day;
    }

    public  void    setDayMedal(List<Medal> medals){
        dayMedals = medals;
    }

    public List<Medal> getMonthMedals() {
         return monthMedals;
    }

    /**
     * Same parsing as setDayMedals, but the result is stored in monthMedals.
     */
    public void setMonthMedals(String monthMedals) {

        try {
            ReportDataBean.CommonMedal medal =  MyJsonUtils.jsonToBean(monthMedals,ReportDataBean.CommonMedal.class);
           if(medal != null){
               this.monthMedals = medal.medal;
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMonthMedal(List<Medal> medals){
        monthMedals = medals;
    }

    public List<EventPlan> getEventPlans() {
        return eventPlans;
    }

    /**
     * Like setEventStr, a parse exception keeps the previous list.
     */
    public void setEventPlans(String eventPlans) {
        try {
            this.eventPlans = MyJsonUtils.jsonToBean(eventPlans,new TypeToken<List<EventPlan> >() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setEventPlans(List<EventPlan> eventPlans) {
        this.eventPlans = eventPlans;
    }


    public List<Warn> getWarns() {
        return warns;
    }

    /**
     * Like setEventStr, a parse exception keeps the previous warns.
     */
    public void setWarns(String eventPlans) {
        try {
            this.warns = MyJsonUtils.jsonToBean(eventPlans,new TypeToken<List<Warn>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setWarns(List<Warn> eventPlans) {
        this.warns = eventPlans;
    }

    public Banner getBanner() {
        return banner;
    }

    /**
     * Like setEventStr, a parse exception keeps the previous banner.
     */
    public void setBanner(String banner) {
        try {

            this.banner = MyJsonUtils.jsonToBean(banner, Banner.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    /**
     * Order matters: day is set from dayTime first. setDayDataStr then overwrites it with
     * dayData.time whenever dayData is non-null afterwards, including a value kept from an earlier
     * call.
     */
    public void setDayInfo(ReportDataInfo info) {
        this.day = info.dayTime;
        setDayDataStr(info.dayDatas);
        setEventStr(info.events);
        setMonthMedals(info.monthMedals);
        setDayMedals(info.medals);
        setEventPlans(info.planData);
        setWarns(info.tipData);
        setBanner(info.bannerData);
    }
}
