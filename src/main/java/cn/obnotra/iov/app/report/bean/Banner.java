/*
 * Holder for the year-report banner; getShowYear adds 366 days (31,622,400 seconds) to year and
 * also stores that in year_show.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * Banner 年报banner
 */

public class Banner {

    public String uri;
    //长条图片
    public String picuri;
    public long end;
    public long start;
    public long year;
    //设置一年之后到
    public long year_show;

    public long getShowYear(){
        if (year != 0L){
            year_show = year + 366L*24*60*60;
            return year_show;
        }
        return 0L;
    }
}
