/*
 * Shared integer codes for the report screens: prompt types 40 to 44 for the info-change module,
 * share action codes and report page codes, the last two matching the instance fields of
 * ReportActivity.
 */
package cn.obnotra.iov.app.report;

/***
 * 常量
 *****/
public class ReportConstant {
    /*****修改信息模块，提示框********/
    public static final int REPOTR_MODIFY_INFO_TYPE_INSURANCE_40 = 40;
    public static final int REPOTR_MODIFY_INFO_TYPE_ANNUAL_41 = 41;
    public static final int REPOTR_MODIFY_INFO_TYPE_LICENSE_42 = 42;
    public static final int REPOTR_MODIFY_INFO_TYPE_MAINTAIN_43 = 43;
    public static final int REPOTR_MODIFY_INFO_TYPE_COMPLETE_44 = 44;

    public static final int ACTION_QUOTE = 1;
    public static final int ACTION_REPORT = 2;
    public static final int ACTION_NO_SHARE = 3;

    /**
     * DAY_VIEW to YEAR_VIEW equal tab position plus one in ReportActivity.
     */
    public static final int DAY_VIEW = 1;
    public static final int MONTH_VIEW = 2;
    public static final int YEAR_VIEW = 3;
    public static final int YEAR_CUSTOM_VIEW = 6;
}
