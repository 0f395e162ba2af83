/*
 * Builds one page per CalendarDay. Each page is an inflated layout holding a vertical RecyclerView
 * driven by its own DayReportAdapter. getDayReportBean turns the day's ReportDayBean into a
 * DayReportBean of cards. Driving info, track, total mileage, medals, events and planned-event
 * notices come from the day data. Today's total mileage and the warning notices are read from
 * SharedPreferences for the current car. setList and setType only store values, which take effect
 * the next time pages are instantiated.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.report.DayReportAdapter;
import cn.obnotra.iov.app.report.DayReportDrivingInfoCard;
import cn.obnotra.iov.app.report.DayReportEventCard;
import cn.obnotra.iov.app.report.DayReportEventNotifyCard;
import cn.obnotra.iov.app.report.DayReportMedalCard;
import cn.obnotra.iov.app.report.DayReportNotifyCard;
import cn.obnotra.iov.app.report.DayReportNotifyExtraData;
import cn.obnotra.iov.app.report.DayReportTotalMilesCard;
import cn.obnotra.iov.app.report.DayReportTrackCard;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.DayReportBean;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.bean.EventPlan;
import cn.obnotra.iov.app.report.bean.Medal;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.bean.Warn;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 日详情页Adapter
 */
public class DayDetailViewPagerAdapter extends PagerAdapter {

    private Context mContext;

    private LayoutInflater mLayoutInflater;
    /**
     * These two fields hold the list and adapter of the most recently instantiated page. They are
     * overwritten every time a page is built, including off-screen pages the ViewPager creates
     * ahead of time.
     */
    RecyclerView mDayReportList;
    DayReportAdapter mDayReportAdapter;
    private List<CalendarDay> mCalendarDayArrayList;
    private OnDayDetailLinstener mOnDayDetailLinstener;

    public DayDetailViewPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    private String mCarId;

    /**
     * type is read when a page is instantiated and passed to that page's DayReportAdapter through
     * setData.
     */
    private int type;

    public void setType(int type){
        this.type = type;
    }

    /**
     * Only stores the list reference and the car id; existing pages are rebuilt only after
     * notifyDataSetChanged.
     */
    public void setList(List<CalendarDay> list, String carId) {
        mCalendarDayArrayList = list;
        mCarId = carId;
    }

    @Override
    public int getCount() {
        return mCalendarDayArrayList != null ? mCalendarDayArrayList.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every existing page as gone on each
        // notifyDataSetChanged. All pages are then destroyed and rebuilt with the current list,
        // car id and type.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The object returned by instantiateItem is the page view itself, so an identity
        // comparison is enough.
        return view == ((View) o);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object o;
        if (mCalendarDayArrayList == null && mCalendarDayArrayList.size()<1) {
            o = super.instantiateItem(container, position);
        } else {
            // The page is inflated without a parent and added to the container explicitly;
            // destroyItem undoes this with removeView.
            View view = mLayoutInflater.inflate(R.layout.report_day_detail_layout, null, false);
            o = view;
            mDayReportList = (RecyclerView) view.findViewById(R.id.day_report_list);
            mDayReportList.setHasFixedSize(true);
            mDayReportList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

            CalendarDay calendarDay = mCalendarDayArrayList.get(position);
            // Each page gets its own DayReportAdapter, keyed by the day's calendar time and the
            // car id.
            mDayReportAdapter = new DayReportAdapter(mContext, calendarDay.getCalendarTime(),mCarId);
            mDayReportList.setAdapter(mDayReportAdapter);
            mDayReportAdapter.setData(getDayReportBean(calendarDay),type);
            container.addView(view);
        }
        return o;
    }
    /**
     * 日详情操作监听器
     *
     */
    public interface OnDayDetailLinstener {
        void shareDay(int type, int day, int time);
        void reLoadingDay(int type, int day, int time);
    }

    public OnDayDetailLinstener getOnDayDetailLinstener() {
        return mOnDayDetailLinstener;
    }
    public void setOnDayDetailLinstener(OnDayDetailLinstener onDayDetailLinstener) {
        mOnDayDetailLinstener = onDayDetailLinstener;
    }
    public DayReportBean getDayReportBean(CalendarDay calendarDay) {
        // A null calendarDay leaves an empty ReportDayBean. A non-null day whose getReportDayBean
        // returns null skips the whole day-data section below.
        ReportDayBean dayReportBean = new ReportDayBean();
        if (calendarDay != null) {
            dayReportBean = calendarDay.getReportDayBean();
        }
        // currentTime stays 0 unless the day data carries a non-zero time, and it is used only for
        // the track card.
        long currentTime = 0;
        DayReportBean mDayReportBean = new DayReportBean();
        DayReportTotalMilesCard dayReportTotalMilesCard = new DayReportTotalMilesCard();
        ArrayList<DayReportEventCard> dayReportEventCardArrayList = new ArrayList<DayReportEventCard>();
        ArrayList<DayReportEventNotifyCard> dayReportEventNotifyCardArrayList =
                new ArrayList<DayReportEventNotifyCard>();
        ArrayList<DayReportNotifyCard> dayReportNotifyCardArrayList =
                new ArrayList<DayReportNotifyCard>();
        if (dayReportBean != null) {

            if (dayReportBean.getDayData() != null) {
                if (dayReportBean.getDayData().time != 0) {
                    currentTime = dayReportBean.getDayData().time;
                }
                // 有record时显示出行数据
                if (dayReportBean.getDayData().record != null) {
                    // The record only decides whether this card appears. Its speed, duration,
                    // fuel, mileage, day and price values come from top-level fields of the
                    // ReportDayBean, not from the record.
                    DayReportDrivingInfoCard dayReportDrivingInfoCard = new DayReportDrivingInfoCard();
                    dayReportDrivingInfoCard.speed = dayReportBean.kmph;
                    dayReportDrivingInfoCard.duration = dayReportBean.duration;
                    dayReportDrivingInfoCard.fuel = dayReportBean.fuel;
                    dayReportDrivingInfoCard.hfuel = dayReportBean.hfuel;
                    dayReportDrivingInfoCard.mile = dayReportBean.mile;
                    dayReportDrivingInfoCard.time = dayReportBean.day;
                    dayReportDrivingInfoCard.price = dayReportBean.price;
                    mDayReportBean.setDrivingInfo(dayReportDrivingInfoCard);
                }

                // The track card needs a trace whose count is non-zero.
                if (dayReportBean.getDayData().trace != null
                        && dayReportBean.getDayData().trace.tracenum != 0) {
                    DayReportTrackCard dayReportTrackCard = new DayReportTrackCard();
                    dayReportTrackCard.tracenum = dayReportBean.getDayData().trace.tracenum;
                    dayReportTrackCard.time = currentTime;
                    mDayReportBean.setDayReportTrackCardData(dayReportTrackCard);
                }
                if (dayReportBean.getDayData().tmile != null) {
                    // This card object is shared with the today branch and the warning loop below,
                    // which may overwrite tmile or add type, info and url to it.
                    dayReportTotalMilesCard.tmile = dayReportBean.getDayData().tmile;
                    mDayReportBean.setDayReportTotalMilesData(dayReportTotalMilesCard);
                }
            }
            // Null medals are skipped, so a non-empty source made only of nulls still sets a medal
            // card with an empty list.
            if (dayReportBean.getDayMedals() != null && dayReportBean.getDayMedals().size() > 0) {
                DayReportMedalCard dayReportMedalCard = new DayReportMedalCard();
                ArrayList<DayReportMedalCard.Medal> medalArrayList = new ArrayList<DayReportMedalCard.Medal>();
                for (Medal mMedal : dayReportBean.getDayMedals()) {
                    DayReportMedalCard.Medal dayReportMedalCardMedal = new DayReportMedalCard.Medal();
                    if (mMedal != null) {
                        dayReportMedalCardMedal.type = mMedal.type;
                        medalArrayList.add(dayReportMedalCardMedal);
                    }

                }
                dayReportMedalCard.medal = medalArrayList;
                mDayReportBean.setDayReportMedalData(dayReportMedalCard);
            }
            if (dayReportBean.getEvents() != null) {
                for (Event event : dayReportBean.getEvents()) {
                    // Null or zero fields of an event keep the card's defaults instead of being
                    // copied.
                    DayReportEventCard dayReportEventCard = new DayReportEventCard();
                    if (event.info != null) {
                        dayReportEventCard.info = event.info;
                    }

                    if (event.remark != null) {
                        dayReportEventCard.remark = event.remark;
                    }
                    if (event.time != 0) {
                        dayReportEventCard.time = event.time;
                    }
                    if (event.type != 0) {
                        dayReportEventCard.type = event.type;
                    }
                    dayReportEventCardArrayList.add(dayReportEventCard);
                }
            }
            if (dayReportBean.getEventPlans() != null && dayReportBean.getEventPlans().size() > 0) {
                for (EventPlan eventPlan : dayReportBean.getEventPlans()) {
                    DayReportEventNotifyCard dayReportEventNotifyCard = new DayReportEventNotifyCard();
                    if (eventPlan.time != 0) {
                        dayReportEventNotifyCard.time = eventPlan.time;
                    }
                    if (eventPlan.info1 != null) {
                        dayReportEventNotifyCard.info1 = eventPlan.info1;
                    }
                    if (eventPlan.info2 != null) {
                        dayReportEventNotifyCard.info2 = eventPlan.info2;
                    }
                    if (eventPlan.url != null) {
                        dayReportEventNotifyCard.url = eventPlan.url;
                    }

                    // data is a JSON string parsed into DayReportNotifyExtraData. If parsing
                    // fails, the exception is printed and the card's data keeps its default.
                    if (eventPlan.data != null) {
                        try {
                            DayReportNotifyExtraData dayReportNotifyExtraData = MyJsonUtils
                                    .jsonToBean(eventPlan.data, DayReportNotifyExtraData.class);
                            dayReportEventNotifyCard.data = dayReportNotifyExtraData.data;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Unlike events and warnings, the plan's type is copied even when it is zero.
                    dayReportEventNotifyCard.type = eventPlan.type;

                    dayReportEventNotifyCardArrayList.add(dayReportEventNotifyCard);
                }
            }
            // Both lists are set whenever a ReportDayBean exists, even when they are empty.
            mDayReportBean.setDayReportEventNotifyData(dayReportEventNotifyCardArrayList);
            mDayReportBean.setDayReportEventData(dayReportEventCardArrayList);
        }
        /**
         * 把今天的缓存数据添加到当天
         */
        if (calendarDay != null && calendarDay.isToday()) {
            // For today, the cached current mileage replaces any tmile from the day data, and the
            // card is set even if the day data had none.
            dayReportTotalMilesCard.tmile = SharedPreferencesUtils.getReportCurrentMile(mContext,
                    mCarId);
            mDayReportBean.setDayReportTotalMilesData(dayReportTotalMilesCard);
        }
        // Warnings are read per car, not per day, so every page gets the same notify cards.
        List<Warn> tmpList = SharedPreferencesUtils.getPeldenoReportWarn(mContext,
                mCarId);

        if (tmpList != null && tmpList.size() > 0) {
            for (Warn warn : tmpList) {
                // 总里程提醒
                if (warn.type == 45) {
                    // These entries do not become notify cards; their fields go onto the
                    // total-mileage card, and no setDayReportTotalMilesData call follows here.
                    dayReportTotalMilesCard.type = warn.type;
                    if (warn.info1 != null) {
                        dayReportTotalMilesCard.info = warn.info1;
                    }
                    if (warn.url != null) {
                        dayReportTotalMilesCard.url = warn.url;
                    }

                } else {
                    DayReportNotifyCard dayReportNotifyCard = new DayReportNotifyCard();
                    // data is parsed the same way as for planned events, with the same
                    // print-and-continue handling on failure.
                    if (warn.data != null) {
                        try {
                            DayReportNotifyExtraData dayReportNotifyExtraData = MyJsonUtils
                                    .jsonToBean(warn.data, DayReportNotifyExtraData.class);
                            dayReportNotifyCard.data = dayReportNotifyExtraData.data;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (warn.url != null) {
                        dayReportNotifyCard.url = warn.url;
                    }
                    if (warn.info1 != null) {
                        dayReportNotifyCard.info = warn.info1;
                    }
                    if (warn.type != 0) {
                        dayReportNotifyCard.type = warn.type;
                    }
                    dayReportNotifyCardArrayList.add(dayReportNotifyCard);
                }
            }
        }
        // The notify list is set on every call, and it is empty when there are no cached warnings.
        mDayReportBean.setDayReportNotifyData(dayReportNotifyCardArrayList);
        return mDayReportBean;
    }

}
