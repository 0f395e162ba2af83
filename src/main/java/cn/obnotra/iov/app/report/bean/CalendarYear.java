/*
 * Collects the CalendarMonth objects of one year. ready sums their money and takes the hint flag
 * and banner from them, and isShowBanner decides once whether the year banner appears. The months
 * must be made ready before this year's ready, because it reads their totals, hint and banner.
 */
package cn.obnotra.iov.app.report.bean;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;

import java.util.ArrayList;

/**
 * 年数据封装，包含12个月
 */
public class CalendarYear {

    public int mYear;
    public ArrayList<CalendarMonth> mMonthArray = new ArrayList<>(12);
    private double mTotalMoney;
    private Banner mBanner;
    private boolean mIsHint;
    // -1 未判断，0 不显示，1 显示
    private int isShowBanner = -1;

    public CalendarYear(int year) {
        mYear = year;
    }


    public ArrayList<CalendarMonth> getMonthArrayList() {
        return mMonthArray;
    }

    /**
     * 读出月数据后调用，计算一年的总钱数
     */
    public void ready() {
        // The total is replaced on every call, but mIsHint only ever turns on.
        mTotalMoney = countTotalMoney();
    }

    public double getTotalMoney() {
        return mTotalMoney;
    }

    private double countTotalMoney() {
        double totalMoney = 0;
        //计算一年的总钱数
        for (CalendarMonth month : mMonthArray) {
            //判断12个月中是那个月有钱数
            if (month.getIsHaveData()) {
                mIsHint = true; // 要显示上报数据的图标
            }
            if (month.getBanner() != null) {
                // The last month that has a banner wins.
                mBanner = month.getBanner();
            }
            totalMoney += month.getTotalMoney();
        }
        return totalMoney;
    }

    public boolean getIsEveryMonthHaveData() {
        return mIsHint;
    }

    public Banner getBanner() {
        return mBanner;
    }

    public void setBanner(Banner banner){
        this.mBanner = banner;
    }

    public boolean isShowBanner() {
        if (isShowBanner == 0) {
            return false;
        } else if (isShowBanner == 1) {
            return true;
        } else {
            if (mBanner == null) {
                isShowBanner = 0;
                return false;
            }
            //所有参数均为空时不显示
            if (MyTextUtils.isAllBlank(mBanner.picuri, mBanner.uri, mBanner.start + "", mBanner.end + "")) {
                isShowBanner = 0;
                return false;
            }
            long current_mils = System.currentTimeMillis();
            long current_time = current_mils / 1000;

            // start and end are compared in seconds; the window includes start and excludes end.
            if (current_time < mBanner.start || current_time >= mBanner.end) {
                isShowBanner = 0;
                return false;
            }

            // 获取注册年
            long register_tIme = getRegisterTime();
            int year_register = getRegisterYear(register_tIme);

            //获取banner年
            long year_banner = mBanner.year;
            // year is stored in seconds, so it is scaled to milliseconds, the same unit as the
            // register time, before its year is extracted.
            int year_banner_i = getRegisterYear(year_banner * 1000);
            // Shown only when the registration year is known (non-zero) and the banner year is the
            // same or later; e.g. a registration year Y shows for banner year Y or Y+1 but not for
            // Y-1.
            if (year_banner_i >= year_register && year_register != 0) {
                isShowBanner = 1;
                return true;
            } else {
                isShowBanner = 0;
                return false;
            }
        }
    }

    /**
     * Returns 0 when the text from TimeUtils cannot be parsed as an integer.
     */
    private int getRegisterYear(long register_tIme) {
        String year = TimeUtils.getYYYY(register_tIme);
        try {
            return Integer.parseInt(year);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The register time is read in seconds and returned in milliseconds; returns 0 when there is
     * no user info or the time is not positive.
     */
    private long getRegisterTime() {
        final String userId = AppHelper.getInstance().getUserId();
        UserInfo info = AppHelper.getInstance().getUserInfoData().getMyInfo(userId);
        if (info != null) {
            if (info.getRegisterTime() > 0) {
                //转化成毫秒
                return info.getRegisterTime() * 1000L;
            }
        }
        return 0;
    }
}
