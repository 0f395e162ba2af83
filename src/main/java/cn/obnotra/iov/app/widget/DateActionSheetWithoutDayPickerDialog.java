/*
 * Shows a date picker in an action-sheet dialog that the user can switch between day precision and
 * month precision, and hands the chosen date to a listener when done is tapped. Each constructor
 * may record a lowest and highest allowed date before calling initDatePickerView. That method
 * inflates the layout, wires the done and mode buttons, and installs a listener that pulls
 * out-of-range picks back to the nearest bound. The mode button hides the day column and parks the
 * day on 15, remembering the old day so that switching back or pressing done restores it. The
 * public setNowDate overloads take months as 1 to 12 and convert them to the picker's zero-based
 * months.
 */
package cn.obnotra.iov.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.mitenix.peldeno3.R;

import java.util.Calendar;

/**
 * 能够进行精确到日和精确到月之间的时间选择
 */
public class DateActionSheetWithoutDayPickerDialog extends ActionSheetDialog {
    private Context mContext;
    private OnDoneListener onDoneListener;
    private View rootView;
    CustomDatePicker dp;
    Button modeChangeBtn;
    /**
     * Current precision, WITH_DAY or WITHOUT_DAY; the done handler sets it back to WITH_DAY, so
     * the next use starts at day precision.
     */
    int selectMode = WITH_DAY;
    public static final int WITH_DAY = 1;
    public static final int WITHOUT_DAY = 2;
    /**
     * Day of month saved when switching to month precision and written back when switching to day
     * precision or after done; it is 0 until the first switch.
     */
    int oldDay;
    /**
     * Only this value of the type argument makes the String constructor build the picker.
     */
    public static final String TYPE_NOW = "precise";

    //允许选的最小时间的日期
    Calendar mMinCalendar;
    //允许选的最大时间的日期
    Calendar mMaxCalendar;


    public DateActionSheetWithoutDayPickerDialog(Context context) {
        super(context);
        mContext = context;
        initDatePickerView();
    }

    // 设置能选择的最小时间
    public DateActionSheetWithoutDayPickerDialog(Context context, int minyear, int minmonth, int minday) {
        super(context);
        mContext = context;
        mMinCalendar = Calendar.getInstance();
        // The month here is zero-based, as Calendar.set expects; hours, minutes and seconds are
        // cleared so the bound compares with picks built the same way in the range listener.
        mMinCalendar.set(minyear, minmonth, minday, 0, 0, 0);
        initDatePickerView();
    }

    // 设置能选择的最小和最大时间
    public DateActionSheetWithoutDayPickerDialog(Context context, int minyear, int minmonth, int minday, int maxyear, int maxmonth, int maxday) {
        super(context);
        mContext = context;
        mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(minyear, minmonth, minday, 0, 0, 0);
        mMaxCalendar = Calendar.getInstance();
        mMaxCalendar.set(maxyear, maxmonth, maxday, 0, 0, 0);
        // An inverted range collapses onto the minimum, so that single day is the only one
        // selectable.
        if (mMaxCalendar.before(mMinCalendar)) {
            mMaxCalendar.set(minyear, minmonth, minday, 0, 0, 0);
        }
        initDatePickerView();
    }

    // type为TYPE_NOW时设置能选择的最小时间，此时月份按1到12传入；其他type不初始化选择器
    public DateActionSheetWithoutDayPickerDialog(Context context, int minyear, int minmonth, int minday, String type) {
        super(context);
        // Any other type leaves mContext, rootView and dp unset, so no method that touches dp may
        // be called on such a dialog.
        if (TYPE_NOW.equals(type)) {
            mContext = context;
            mMinCalendar = Calendar.getInstance();
            // Unlike the other constructors, this month arrives as 1 to 12 and is shifted down
            // one; for example 3 becomes Calendar month 2.
            mMinCalendar.set(minyear, minmonth - 1, minday, 0, 0, 0);
            initDatePickerView();
        }

    }

    // 设置能选择的最大时间
    public DateActionSheetWithoutDayPickerDialog(Context context, int maxyear, int maxmonth, int maxday, boolean flag) {
        super(context);
        mContext = context;
        mMaxCalendar = Calendar.getInstance();
        mMaxCalendar.set(maxyear, maxmonth, maxday, 0, 0, 0);
        initDatePickerView();
    }

    /**
     * 根据传进来的参数，来显示或隐藏日期的选择器
     */
    public void setDayPickerVisible(int zero) {
        dp.setDayPickerVisible(zero);
    }

    /**
     * 初始化dp
     */
    void initDatePickerView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.common_data_choose_can_hidden_day, null);
        dp = (CustomDatePicker) rootView.findViewById(R.id.day);
        Button doneBtn = (Button) rootView.findViewById(R.id.done_btn);
        modeChangeBtn = (Button) rootView.findViewById(R.id.select_day);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDoneListener != null) {
                    // Clearing focus first commits any value still being typed into a picker
                    // field, so the getters read what the user sees.
                    dp.clearFocus();
                    // Picker months are zero-based, so one is added to report months as 1 to 12.
                    onDoneListener.onDone(dp.getYear(), dp.getMonth() + 1, dp.getDayOfMonth());
                }
                //下一次使用一定是精确到日的格式了
                selectMode = WITH_DAY;
                //这边给DatePickerView设置回当初最开始的样子吧，精确到日
                setDayPickerVisible(View.VISIBLE);
                //在设置的时候，把之前的day设置进来
                setNowDate(dp.getYear(), dp.getMonth() + 1, oldDay);

                // The icon returns to the day-precision state to match the mode reset just above.
                modeChangeBtn.setBackgroundResource(R.drawable.common_forget_day_time);
            }
        });
        modeChangeBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
							@Override
            public void onClick(View v) {
                // Comparing with 1 is the same test as comparing with WITH_DAY.
                if (selectMode == 1) {
                    selectMode = WITHOUT_DAY;
                    //设置日选择器为隐藏 ， 现在要精确到月
                    setDayPickerVisible(View.GONE);
                    // The real day is saved before the date moves to the 15th, a day that exists
                    // in every month; day 28 becomes 15 while hidden, and 28 comes back when
                    // switching again.
                    oldDay = dp.getDayOfMonth();
                    setNowDate(dp.getYear(), dp.getMonth() + 1, 15);
                    //点击切换到精确到月
                    modeChangeBtn.setBackgroundResource(R.drawable.common_select_with_day_time);
                } else {
                    selectMode = WITH_DAY;
                    //点击切换到精确到日
                    setDayPickerVisible(View.VISIBLE);
                    // setNowDate expects 1 to 12, so one is added to the zero-based picker month;
                    // oldDay restores the day saved on the last switch.
                    setNowDate(dp.getYear(), dp.getMonth() + 1, oldDay);
                    modeChangeBtn.setBackgroundResource(R.drawable.common_forget_day_time);
                }
            }
        });

        //这边是比较要设置的日期和指定日期的大小
        dp.init(1970, 0, 2, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The candidate date is built at midnight, so it compares with the bounds on the
                // same footing.
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                // The maximum is checked first, and passing this back to init keeps this same
                // listener installed after the snap.
                if (mMaxCalendar != null && newCalendar.after(mMaxCalendar)) {
                    view.init(mMaxCalendar.get(Calendar.YEAR),
                            mMaxCalendar.get(Calendar.MONTH),
                            mMaxCalendar.get(Calendar.DAY_OF_MONTH), this);
                } else if (mMinCalendar != null && newCalendar.before(mMinCalendar)) {
                    view.init(mMinCalendar.get(Calendar.YEAR),
                            mMinCalendar.get(Calendar.MONTH),
                            mMinCalendar.get(Calendar.DAY_OF_MONTH), this);
                }
            }
        });
        setContentView(rootView);
    }

    /**
     * 初始化开始时间
     */
    public void setBeginTime(int year, int month, final int dayOfMonth) {
        // The listener passed here replaces the bounds listener from initDatePickerView, so after
        // this call picks are no longer clamped to mMinCalendar or mMaxCalendar; the month here is
        // zero-based.
        dp.init(year, month, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                //由于加了这个，一旦是精确到月，只要DatePicker有所改变，就会再初始化回到15日
                if (selectMode == WITHOUT_DAY) {
                    //轻微改动，就恢复回去
                    view.init(year, monthOfYear, 15, this);
                } else {
                    if (isDateAfter(view)) {
                        Calendar mCalendar = Calendar.getInstance();
                        view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
                    }
                }
            }

            //所选日期不晚于现在时返回true
            private boolean isDateAfter(DatePicker tempView) {
                Calendar mCalendar = Calendar.getInstance();
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
                if (tempCalendar.after(mCalendar)) {
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * 点击完成按钮的回调
     */
    public void setOnDoneListener(OnDoneListener l) {
        // Only one listener is kept, and a later call replaces it; with null, done just dismisses
        // and resets the mode.
        onDoneListener = l;
    }

    /**
     * 设置当前日期，月份按1到12传入
     */
    public void setNowDate(int year, int month, int dayOfMonth) {
        try {
            // The month is shifted to the picker's zero-based form, and any exception thrown by
            // the picker is printed and not rethrown.
            dp.updateDate(year, month - 1, dayOfMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前日期
     */
    public void setNowDate(Calendar calendar) {
        // A null calendar leaves the picker untouched.
        if (calendar != null) {
            int nowYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based and the other overload subtracts one, so one is added
            // here; Calendar month 2 reaches the picker as 2 again.
            int nowMonth = calendar.get(Calendar.MONTH) + 1;
            int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            setNowDate(nowYear, nowMonth, nowDayOfMonth);
        }
    }

    public interface OnDoneListener {
        /**
         * Receives the picked date with the month as 1 to 12; in month precision the day is the 15
         * set on switching, unless a bound moved it.
         */
        void onDone(int year, int month, int day);
    }

    public void setSelectBtn(int visibility) {
        // Shows or hides the precision switch, so a caller can keep the dialog at day precision.
        modeChangeBtn.setVisibility(visibility);
    }

}
