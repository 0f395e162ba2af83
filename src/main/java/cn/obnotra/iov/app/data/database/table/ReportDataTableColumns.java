/*
 * Column names for the report_data table, used as keys by ReportDataTable's builder. They must
 * equal the literals in its create statement.
 */
package cn.obnotra.iov.app.data.database.table;

/**
 * 驾驶报告数据表
 */
public final class ReportDataTableColumns {
  public static final String ID = "_id";
  public static final String DAY_TIME = "day_time"; // 年月
  public static final String CAR_ID = "car_id";
  public static final String OWNER_ID = "owner_id";
  public static final String MONTH_MEDALS = "month_medals"; //月勋章
  public static final String EVENT_DATA = "event_data"; //事件列表
  public static final String MEDAL_DATA = "medal_data"; //勋章列表
  public static final String DAY_DATA = "day_data"; //日统计
  public static final String TIP_DATA = "tip_data"; //驾驶提醒
  public static final String EVENT_PLAN_DATA = "event_plan_data"; //事件规划
  /**
   * The only constant whose name differs from its column: the column is banner_year, which the
   * builder's bannerData setter fills.
   */
  public static final String BANNER_YEAR_DATA = "banner_year";
}
