/*
 * Pages through one day-report page per CalendarDay, using a DayDetailViewPagerAdapter that it
 * creates and owns. A setCurrentItem call made between updateData and the adapter's next change
 * notification is not applied right away. Instead the target page is stored, and the registered
 * observer applies it once the notification arrives. The car id and report type are passed through
 * to the adapter, which builds each page.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.obnotra.iov.app.report.bean.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日详情页
 */
public class DayDetailViewPager extends ViewPager {

    private Context mContext;

    private DayDetailViewPagerAdapter mAdapter;

    private List<CalendarDay> mCalendarDayArrayList;

    /**
     * isNotify is true only between updateData and the following onChanged. isNeedSetItem and item
     * hold the one page request deferred in that window, and a later request overwrites an earlier
     * one.
     */
    private boolean isNotify;
    private boolean isNeedSetItem;
    private int item;

    private String mCarId;

    public DayDetailViewPager(Context context) {
        super(context);
        init(context);
    }

    public DayDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mAdapter = new DayDetailViewPagerAdapter(context);
        // This observer, registered before setAdapter, is the only place where a deferred page
        // change is replayed.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The flag is cleared before the deferred setCurrentItem so that the call reaches
                // the ViewPager instead of being deferred again.
                isNotify = false;
                if (isNeedSetItem) {
                    isNeedSetItem = false;
                    setCurrentItem(item);
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
        setAdapter(mAdapter);
    }
    /**
     * 设置日历数据
     */
    public void setCalendarData(ArrayList<CalendarDay> calendarDayArrayList, String carId) {
        mCalendarDayArrayList = calendarDayArrayList;
        mCarId = carId;
        mAdapter.setList(mCalendarDayArrayList, mCarId);
        // isNotify is not set on this path, so page changes made around a full data reset go
        // straight to the ViewPager.
        mAdapter.notifyDataSetChanged();
    }
    public void disPop(int positon){

    }
    public void updateData(){
        // Setting isNotify before notifying makes any setCurrentItem issued before onChanged runs
        // wait for the rebuilt pages.
        isNotify = true;
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void setCurrentItem(int item) {
        if (!isNotify) {
            super.setCurrentItem(item);
        } else {
            isNeedSetItem = true;
            this.item = item;
        }
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (!isNotify) {
            super.setCurrentItem(item, smoothScroll);
        } else {
            // When the call is deferred, smoothScroll is dropped, because the replay in onChanged
            // uses the one-argument setCurrentItem.
            isNeedSetItem = true;
            this.item = item;
        }
    }

    public DayDetailViewPagerAdapter.OnDayDetailLinstener getOnDayDetailLinstener() {
        return mAdapter.getOnDayDetailLinstener();
    }

    public void setOnDayDetailLinstener(DayDetailViewPagerAdapter.OnDayDetailLinstener onDayDetailLinstener) {
        mAdapter.setOnDayDetailLinstener(onDayDetailLinstener);
    }
    public void setType(int type){
        mAdapter.setType(type);
    }



    /**
     * @param position
     * @return true为带提示且不是今天的页
     */
    public boolean itemHasData(int position){
        // The list is read directly, so this throws if setCalendarData has not been called or the
        // position is out of range.
        CalendarDay calendarDay = mCalendarDayArrayList.get(position);
        return calendarDay.isHint() && !calendarDay.isToday();
    }

    public long getItemDate(int position){
        Calendar mCalendar = Calendar.getInstance();
        // getMonth() is treated as one-based and reduced by one for Calendar.set. Hour, minute and
        // second keep the current time, so the result is that date at the current time of day, not
        // midnight.
        mCalendar.set(mCalendarDayArrayList.get(position).getYear(),
                mCalendarDayArrayList.get(position).getMonth()-1,
                mCalendarDayArrayList.get(position).getDay());
        return mCalendar.getTimeInMillis();
    }



}
