/*
 * Holds one day's report for a car and owner, with each report section stored as a string column
 * of report_data. Three methods turn it into ContentValues through ReportDataTable's builder: one
 * writes every section, one writes only the sections whose flag is set, and one writes only plan
 * and banner data. Each of them includes dayTime, carId and ownerId. The boolean flags are plain
 * fields, not columns, so the caller must set them before toCustomContentValues, and they are not
 * restored from the table.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.ReportDataTable;

@Table(tableName = "report_data", idColumnName = "_id")
public class ReportDataInfo extends TableContent {

    @Column(name = "day_time")
    public long dayTime = 0;

    // 车的id
    @Column(name = "car_id")
    public String carId = "";

    // 车主的id
    @Column(name = "owner_id")
    public String ownerId = "";

    // 月勋章
    @Column(name = "month_medals")
    public String monthMedals = "";

    // 事件
    @Column(name = "event_data")
    public String events = "";

    // 每日勋章
    @Column(name = "medal_data")
    public String medals = "";

    @Column(name = "day_data")
    public String dayDatas = "";
    
    @Column(name = "tip_data")
    public String tipData = "";

    // 计划
    @Column(name = "event_plan_data")
    public String planData = "";

    // 广告banner
    @Column(name = "banner_year")
    public String bannerData = "";

    // 是否是月勋章
    public boolean isMonth;

    // 是否是今日勋章
    public boolean isDayMedal;

    // 是否是事件分析
    public boolean isEvent;

    // 是否是每日的数据
    public boolean isDay;

    // 是否是事件规划
    public boolean isEventPlan;

    public boolean isBannerData;
    
    public ContentValues toContentValues() {
        return new ReportDataTable.ContentValuesBuilder()
                .dayTime(dayTime)
                .carId(carId)
                .ownerId(ownerId)
                .monthMedals(monthMedals)
                .eventData(events)
                .medalData(medals)
                .dayData(dayDatas)
                .planData(planData)
                .bannerData(bannerData)
                .build();
    }
    
    /**
     * Writes only the flagged sections. For example, with isMonth and isEvent true and the other
     * flags false, the values hold dayTime, carId, ownerId, monthMedals and events only, and every
     * other section column is absent.
     */
    public ContentValues toCustomContentValues() {
        ReportDataTable.ContentValuesBuilder builder = new ReportDataTable.ContentValuesBuilder();
        builder.dayTime(dayTime);
        builder.carId(carId);
        builder.ownerId(ownerId);
        if (isMonth) {
            builder.monthMedals(monthMedals);
        }
        if (isEvent) {
            builder.eventData(events);
        }
        if (isDay) {
            builder.dayData(dayDatas);
        }
        if (isDayMedal) {
            builder.medalData(medals);
        }
        if (isEventPlan) {
            builder.planData(planData);
        }
        if (isBannerData) {
            builder.bannerData(bannerData);
        }
        return builder.build();
    }
    
    /**
     * Writes the key columns plus plan and banner data, whatever the flags say.
     */
    public ContentValues toTipContentValues() {
        return new ReportDataTable.ContentValuesBuilder()
                .dayTime(dayTime)
                .carId(carId)
                .ownerId(ownerId)
                .planData(planData)
                .bannerData(bannerData)
                .build();
    }
}
