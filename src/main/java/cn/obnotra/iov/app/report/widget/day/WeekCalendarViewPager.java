/*
 * Week-by-week calendar pager that owns its adapter, feeds it weeks through setCalendarData and
 * passes day-click listeners through to it. updateCalendar() raises isNotify, and while it is
 * raised, setCurrentItem calls are held back. The DataSetObserver registered in init clears the
 * flag on the next change notification and jumps, without animation, to the last held page. The
 * other refresh paths notify without raising the flag.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;

import java.util.ArrayList;
import java.util.List;

public class WeekCalendarViewPager extends ViewPager {
    private WeekCalendarViewPagerAdapter mAdapter;

    private Context mContext;

    private List<CalendarWeek> mCalendarWeekArrayList;
    //是否设置了刷新数据
    private boolean isNotify;
    /**
     * Cleared when the held-back page is applied on the next change notification.
     */
    private boolean isNeedSetItem;
    private int item;

    public WeekCalendarViewPager(Context context) {
        super(context);
        init(context);
    }

    public WeekCalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Starts with an empty list, so the pager shows no pages until setCalendarData is called.
        mAdapter = new WeekCalendarViewPagerAdapter(mContext, new ArrayList<CalendarWeek>());
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                isNotify = false;
                if (isNeedSetItem) {
                    isNeedSetItem = false;
                    // Only the latest held page is applied, because each deferred call overwrites
                    // item.
                    setCurrentItem(item, false);
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
        setAdapter(mAdapter);
    }

    public void setCalendarData(ArrayList<CalendarWeek> lis) {
        mCalendarWeekArrayList = lis;
        // Swaps the list and tells the pager its count may have changed. Pages refresh again on the updateCalendar calls.
        mAdapter.setList(mCalendarWeekArrayList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新数据期间先记下目标页，刷新完成后再切换
     */
    @Override
    public void setCurrentItem(final int item) {
        if (!isNotify) {
            super.setCurrentItem(item);
        } else {
            isNeedSetItem = true;
            this.item = item;
        }
    }

    @Override
    public void setCurrentItem(final int item, final boolean smoothScroll) {
        if (!isNotify) {
            super.setCurrentItem(item, smoothScroll);
        } else {
            isNeedSetItem = true;
            this.item = item;

        }
    }

    /**
     * Does not raise isNotify, so page changes are not deferred here; with delay, the notification
     * is posted to run 300 ms later on the view's message queue.
     */
    public void updateCalendar(boolean delay) {
        if (delay) {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            }, 300);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void updateCalendar() {
        // The flag must be raised before notifying, so that setCurrentItem calls made afterwards
        // are held until onChanged clears it.
        isNotify = true;
        mAdapter.notifyDataSetChanged();
    }

    public OnCalendarDayClickListener getOnSelectCalendarDayListener() {
        return mAdapter.getOnCalendarDayClickListener();
    }

    public void setOnSelectCalendarDayListener(OnCalendarDayClickListener listener) {
        mAdapter.setOnCalendarDayClickListener(listener);
    }

}
