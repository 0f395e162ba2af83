/*
 * Turns a list of CalendarMonth items into month rows. Each row shows a year and month title, a
 * day grid and up to four medal icons. When the month has data, the row also shows cost, mileage
 * and fuel totals and controls to open that month. getView inflates or recycles a row, and the
 * ViewHolder kept in the row's tag rebinds every widget to the month at that position. Each row's
 * grid gets its own GridAdapter, whose day cells pass a year/month/day selection on to the
 * day-click listener set on this adapter.
 */
package cn.obnotra.iov.app.report.widget.month;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.Medal;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.day.DayViewNewHolder;
import cn.obnotra.iov.app.report.widget.year.CalendarDayView;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.util.rxkartor.RxView;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.wefika.flowlayout.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MonthListViewAdapter extends BaseAdapter {

    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private MonthHolder mMonthHolder;

    private OnCalendarDayClickListener mOnClickCalendarDayListener;
    private MonthListView.OnOpenMonthDetailListener mOnOpenMonthDetailListener;
    /**
     * This is the list passed in by the caller and it may be refilled from outside, so getCount
     * and getView read its current contents.
     */
    private ArrayList<CalendarMonth> mCalendarItemArrayList;

    public MonthListViewAdapter(Context context, ArrayList<CalendarMonth> calendarItemArrayList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mCalendarItemArrayList = calendarItemArrayList;
        mMonthHolder = new MonthHolder();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mCalendarItemArrayList != null ? mCalendarItemArrayList.size() : 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * No row is enabled, so the ListView does not select or click rows itself. Opening a month
     * happens only through the click listeners set on each row's own views.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public Object getItem(int position) {
        return mCalendarItemArrayList != null ? mCalendarItemArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id refers to a different month after the list is refilled
        // in another order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. The holder is kept in the
        // tag so that recycled rows skip the id lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.report_calendar_month_item, parent, false);
            holder = new ViewHolder(convertView, mContext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CalendarMonth monthBean = mCalendarItemArrayList.get(position);
        // Rebinding on every call is needed because a recycled holder still shows the month it
        // last held.
        holder.updateView(monthBean);

        return convertView;
    }


    public OnCalendarDayClickListener getOnClickCalendarDayListener() {
        return mOnClickCalendarDayListener;
    }

    public void setOnClickCalendarDayListener(OnCalendarDayClickListener onClickCalendarDayListener) {
        mOnClickCalendarDayListener = onClickCalendarDayListener;
    }

    public void setOnOpentMonthDetailListener(MonthListView.OnOpenMonthDetailListener onOpenMonthDetailListener) {
        mOnOpenMonthDetailListener = onOpenMonthDetailListener;
    }

    public MonthListView.OnOpenMonthDetailListener getOnOpenMonthDetailListener() {
        return mOnOpenMonthDetailListener;
    }

    /**
     * Fills one month's day grid with CalendarDayView cells. Cells are reused through the tag,
     * which holds the CalendarDayView itself rather than a separate holder.
     */
    public class GridAdapter extends CommonAdapter<CalendarDay> {
        private Context mContext;
        private int mLayoutId;
        private OnCalendarDayClickListener mOnItemClickListener;
        /**
         * This points at the cell the latest getView call handled. It is working state for one
         * call, not a reference kept per cell.
         */
        private CalendarDayView mDayView = null;
        private DayViewNewHolder mHolder;

        public GridAdapter(Context context, int layoutId, List<CalendarDay> adapterList) {
            super(context, layoutId, adapterList);
            mContext = context;
            mLayoutId = layoutId;
        }

        public void setOnItemClickListener(OnCalendarDayClickListener listener) {
            mOnItemClickListener = listener;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CalendarDay calendarDay = getItem(position);

            // The click listener is attached only when a cell is first inflated, so
            // setOnItemClickListener has to run before the grid asks for views. setDayData calls
            // it before setAdapter.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mLayoutId, null);

                mDayView = (CalendarDayView) convertView.findViewById(R.id.calendarDayView);
                mDayView.setClickListener(mOnItemClickListener);

                convertView.setTag(mDayView);
            } else {
                mDayView = (CalendarDayView) convertView.getTag();
            }

            // A null entry hides its cell instead of drawing a day. A recycled cell is made
            // visible again when it later receives a real day.
            if (calendarDay == null) {
                ViewUtils.invisible(mDayView);
            } else {
                ViewUtils.visible(mDayView);
                mDayView.setCalendarData(calendarDay, true);
            }

            return convertView;
        }
    }

    /**
     * Holds one row's views and its grid adapter. The constructor fills the annotated fields
     * through ButterKnife.inject.
     */
    public class ViewHolder {

        @InjectView(R.id.report_month_top_layout)
        public View mMonthTop;
        @InjectView(R.id.report_month_data_layout)
        public View mMonthData;
        @InjectView(R.id.report_month_go)
        public Button mMonthGo;
        @InjectView(R.id.report_month_grid)
        public GridView mGridView;
        @InjectView(R.id.month_flow)
        public FlowLayout mFlowLayout;
        /**
         * Replaced with a new instance on every bind in setDayData.
         */
        private GridAdapter mGridAdapter;
        @InjectView(R.id.month_icon1)
        public ImageView mMonthView1;
        @InjectView(R.id.month_icon2)
        public ImageView mMonthView2;
        @InjectView(R.id.month_icon3)
        public ImageView mMonthView3;
        @InjectView(R.id.month_icon4)
        public ImageView mMonthView4;
        @InjectView(R.id.report_month_mile)
        public TextView mMonthMile;
        @InjectView(R.id.month_money)
        public TextView mMonthMoney;
        @InjectView(R.id.report_month_oil)
        public TextView mMonthOil;
        @InjectView(R.id.month_number)
        public TextView mMonthNumber;
        @InjectView(R.id.year_number)
        public TextView mYearNumber;

        private Context mContext;

        public ViewHolder(View view, Context context) {
            mContext = context;
            ButterKnife.inject(this, view);
        }

        public void updateView(final CalendarMonth monthBean) {
            setDayData(monthBean.mDays);
            // The title is the result of TimeUtils.getYearCharacters for the month number followed
            // by 月, and the year is written as plain digits.
            mMonthNumber.setText(TimeUtils.getYearCharacters(monthBean.mMonth) + "月");
            mYearNumber.setText(monthBean.mYear + "");

            // Months with data show their totals and become openable. Months without data keep the
            // title, grid and medals, with the top area unclickable and the go button and data
            // block gone.
            if (monthBean.getIsHaveData()) {
                setMonthMedalView(monthBean.mMedals);//显示4个勋章
                mMonthMoney.setText(mContext.getString(R.string.cost_money, DataUtil.formatMothCost(monthBean.getTotalMoney(), false)));
                mMonthMile.setText(mContext.getString(R.string.cost_mile, DataUtil.formatMothMile(monthBean.getTotalMile(), false)));
                mMonthOil.setText(mContext.getString(R.string.cost_oil, DataUtil.formatMothFuel(monthBean.getTotalOil(), false)));


                // Both click targets are set again on each bind so that they capture this row's
                // monthBean; without this, a recycled row would open the month it showed before.
                // The detail listener field is read at click time, so a listener set after binding
                // still takes effect.
                RxView.clickRepeat(mMonthTop, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnOpenMonthDetailListener != null) {
                            mOnOpenMonthDetailListener.onOpenMonthDetail(monthBean);
                        }
                    }
                });
                mMonthGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnOpenMonthDetailListener != null) {
                            mOnOpenMonthDetailListener.onOpenMonthDetail(monthBean);
                        }
                    }
                });
                mMonthTop.setClickable(true);
                ViewUtils.visible(mMonthGo);
                ViewUtils.visible(mMonthData);
            } else {
                setMonthMedalView(monthBean.mMedals);//显示4个勋章
                mMonthTop.setClickable(false);
                ViewUtils.gone(mMonthGo);
                ViewUtils.gone(mMonthData);
            }
        }

        /**
         * Only the year/month/day form of a selection reaches the adapter's day-click listener,
         * and that listener is read when a day is selected. The CalendarDay form answers false.
         */
        public void setDayData(List<CalendarDay> data) {
            mGridAdapter = new GridAdapter(mContext, R.layout.report_calendar_day_item_copy, data);
            mGridAdapter.setOnItemClickListener(new OnCalendarDayClickListener() {
                @Override
                public boolean onSelected(int year, int month, int day) {
                    return mOnClickCalendarDayListener.onSelected(year, month, day);
                }

                @Override
                public boolean onSelected(CalendarDay calendarDay) {
                    return false;
                }
            });
            mGridView.setAdapter(mGridAdapter);
            mGridAdapter.addAll(data);
        }

        /**
         * All four icons are hidden first so that a recycled row does not keep medals from an
         * earlier month. Only list positions 0 to 3 are considered, and a null entry uses up its
         * position without taking an icon. For example, with [A, null, B, C, D], A goes to icon 1,
         * position 1 is skipped, B goes to icon 2 and C to icon 3. D is past position 3 and is
         * ignored, so icon 4 stays gone.
         */
        public void setMonthMedalView(List<Medal> monthMedals) {
            ViewUtils.gone(mMonthView1, mMonthView2, mMonthView3, mMonthView4);
            if (monthMedals != null) {
                int imageIndex = 0;
                for (int i = 0; i < monthMedals.size(); i++) {
                    Medal m = monthMedals.get(i);
                    if (m != null && i <= 3) {
                        ImageView image = null;
                        if (imageIndex == 0) {
                            image = mMonthView1;
                        } else if (imageIndex == 1) {
                            image = mMonthView2;
                        } else if (imageIndex == 2) {
                            image = mMonthView3;
                        } else if (imageIndex == 3) {
                            image = mMonthView4;
                        }
                        imageIndex++;
                        ViewUtils.visible(image);
                        // CarData gives the icon URL for the medal's type, and the image loader
                        // displays it in the chosen ImageView.
                        String url = CarData.getInstance(mContext).getReportMedalIconUrl(m.type);
                        ImageLoaderHelper.displayAvatar(url, image);
                    }
                }
            }
        }

        /**
         * Rebuilds the flow layout with one 23dp square icon per medal, each with a 5dp right
         * margin. Removing all views first keeps icons from an earlier bind from piling up. Each
         * icon is added at once and gets its bitmap whenever the CarData callback delivers it.
         */
        public void setMonthMedals(List<Medal> monthMedals) {
            mFlowLayout.removeAllViews();
            if (monthMedals != null) {
                for (Medal m : monthMedals) {
                    final ImageView image = new ImageView(mContext);
                    int size = ViewUtils.dip2px(mContext, 23);
                    FlowLayout.LayoutParams l = new FlowLayout.LayoutParams(size, size);
                    l.setMargins(0, 0, ViewUtils.dip2px(mContext, 5), 0);
                    image.setLayoutParams(l);
                    CarData.getInstance(mContext).getReportMedalIcon(m.type, new CarData.ModeBitMapListener() {
                        @Override
                        public void getModeBitmap(Bitmap bitmap) {
                            image.setImageBitmap(bitmap);
                        }
                    });
                    mFlowLayout.addView(image);
                }
            }
        }
    }

    /**
     * A SparseArray keyed by position that stores and returns views of type T.
     */
    private class MonthHolder<T extends View> extends SparseArray {

        public void saveHolder(T convertView, int position) {
            put(position, convertView);
        }

        public T getHolder(int position) {
            return (T) get(position);
        }
    }
}
