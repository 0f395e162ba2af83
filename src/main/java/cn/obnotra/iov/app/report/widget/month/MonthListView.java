/*
 * Shows a scrolling list of calendar months, one row per CalendarMonth, through a
 * MonthListViewAdapter that init builds and attaches. The view owns a single month list that the
 * adapter reads directly. setCalendarData refills that list in place, and updateCalendar then
 * tells the adapter to redraw, so the two calls are needed in that order. The listener setters and
 * getters only forward to the adapter, which holds the listeners.
 */
package cn.obnotra.iov.app.report.widget.month;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;

import java.util.ArrayList;

public class MonthListView extends ListView {

    private Context mContext;

    private MonthListViewAdapter mMonthListAdapter;

    /**
     * This is the same list instance the adapter reads. It is never replaced, only cleared and
     * refilled.
     */
    private ArrayList<CalendarMonth> mCalendarMonthArrayList;

    public interface OnOpenMonthDetailListener {
        void onOpenMonthDetail(CalendarMonth item);
    }

    public MonthListView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public MonthListView(Context context) {
        super(context);
        init(context);
    }

    public MonthListView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MonthListView(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this, so the adapter and its list exist before any setter can be
     * used.
     */
    private void init(Context context) {
        mContext = context;
        mCalendarMonthArrayList = new ArrayList<>();
        mMonthListAdapter = new MonthListViewAdapter(mContext, mCalendarMonthArrayList);
        setAdapter(mMonthListAdapter);
    }

    /**
     * A null argument leaves the current months unchanged. Otherwise the elements are copied into
     * the owned list, so later adds or removes on the caller's list do not reach the view. Nothing
     * is redrawn until updateCalendar runs.
     */
    public void setCalendarData(ArrayList<CalendarMonth> calendarMonthArrayList) {
        if (calendarMonthArrayList != null) {
            mCalendarMonthArrayList.clear();
            mCalendarMonthArrayList.addAll(calendarMonthArrayList);
        }
    }

    public void updateCalendar() {
        mMonthListAdapter.notifyDataSetChanged();
    }

    public void setOnOpenMonthDetailListener(OnOpenMonthDetailListener onShareMonthListener) {
        mMonthListAdapter.setOnOpentMonthDetailListener(onShareMonthListener);
    }

    public OnOpenMonthDetailListener getOnOpenMonthDetailListener() {
        return mMonthListAdapter.getOnOpenMonthDetailListener();
    }

    public void setOnClickCalendarDayListener(OnCalendarDayClickListener onClickCalendarDayListener) {
        mMonthListAdapter.setOnClickCalendarDayListener(onClickCalendarDayListener);
    }

    public OnCalendarDayClickListener getOnClickCalendarDayListener() {
        return mMonthListAdapter.getOnClickCalendarDayListener();
    }
}
