/*
 * Pager adapter that builds one page per CalendarWeek. instantiateItem inflates a week layout,
 * wraps its seven day cells in DayViewNewHolders through ViewCreat and binds the week's days. Each
 * cell gets a click listener that forwards an unselected day to the OnCalendarDayClickListener.
 * Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged destroys and
 * rebuilds all live pages, which is how the owning pager refreshes their content.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class WeekCalendarViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnCalendarDayClickListener mOnCalendarDayClickListener;

    private List<CalendarWeek> mCalendarWeekArrayList;

    /**
     * Does not notify; the caller must call notifyDataSetChanged afterwards so the pager picks up
     * the new count.
     */
    public void setList(List<CalendarWeek> mList) {
        this.mCalendarWeekArrayList = mList;
    }

    public WeekCalendarViewPagerAdapter(Context context, ArrayList<CalendarWeek> calendarWeekArrayList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mCalendarWeekArrayList = calendarWeekArrayList;

    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return null != mCalendarWeekArrayList ? mCalendarWeekArrayList.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {

        collection.removeView((View) view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new page and new holders are created on every call; nothing is reused across rebuilds.
        final ViewCreat creat = new ViewCreat(mContext, mLayoutInflater.inflate(R.layout.report_calendar_week_page_item, null, false));

        // position must lie within the list that was current at the last notification.
        creat.injectData(mCalendarWeekArrayList.get(position));
        creat.setVisibility(View.VISIBLE);
        container.addView(creat.mParentView);
        return creat.mParentView;
    }

    public OnCalendarDayClickListener getOnCalendarDayClickListener() {
        return mOnCalendarDayClickListener;
    }

    public void setOnCalendarDayClickListener(OnCalendarDayClickListener onCalendarDayClickListener) {
        mOnCalendarDayClickListener = onCalendarDayClickListener;
    }

    //一周的页面及其七个日期控件
    public class ViewCreat {
        /**
         * Seven holders in layout order, so index 0 is day_of_week_01.
         */
        ArrayList<DayViewNewHolder> mDayViewList;
        View mParentView;

        public ViewCreat(Context context, View item) {
            mParentView = item;
            if (mDayViewList == null) {
                mDayViewList = new ArrayList<>();
            }
            //缓存控件资源
            mDayViewList.add(new DayViewNewHolder(context, item.findViewById(R.id.day_of_week_01)));
            mDayViewList.add(new DayViewNewHolder(context, item.findViewById(R.id.day_of_week_02)));
            mDayViewList.add(new DayViewNewHolder(context, item.findViewById(R.id.day_of_week_03)));
            mDayViewList.add(new DayViewNewHolder(context, item.findViewById(R.id.day_of_week_04)));
            mDayViewList.add(new DayViewNewHolder(context, item.findViewById(R.id.day_of_week_05)));
            mDayViewList.add(new DayViewNewHolder(context, item.findViewById(R.id.day_of_week_06)));
            mDayViewList.add(new DayViewNewHolder(context, item.findViewById(R.id.day_of_week_07)));
        }

        public ViewCreat setVisibility(int visibility) {
            mParentView.setVisibility(visibility);
            return this;
        }


        public void injectData(CalendarWeek mCalendarWeek) {
            int index = 0;
            // Days are bound to holders by position. A week may hold at most seven entries,
            // because an eighth would run past mDayViewList; with fewer entries, the remaining
            // cells keep their inflated state.
            ArrayList<CalendarDay> mDays = mCalendarWeek.mDays;
            for (CalendarDay day : mDays) {
                mDayViewList.get(index++).setData(day, false, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The tag is the day that setData bound to this cell.
                        CalendarDay day = ((CalendarDay) view.getTag());
                        //选中的不进行二次处理
                        if (!day.isSelected()) {
                            //处理选择事件
                            if (mOnCalendarDayClickListener != null) {
                                // The listener is read at click time, so one set after the page
                                // was built still receives taps; a tap on the already selected day
                                // is ignored.
                                mOnCalendarDayClickListener.onSelected(day);
                            }
                        }
                    }
                });
            }
        }

    }

}
