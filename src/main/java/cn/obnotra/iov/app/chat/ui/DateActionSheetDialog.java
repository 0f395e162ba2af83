/*
 * Builds an action sheet around a DatePicker and a done button. The constructors store the
 * optional minimum and maximum, then initDatePickerView inflates the layout, starts the picker on
 * today clamped to those bounds, and pushes any date picked outside them back to the nearer bound.
 * The done button dismisses the sheet and reports the picked date to the listener. setNowDate
 * moves the picker after construction and takes months 1 to 12.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.mitenix.peldeno3.R;

import java.util.Calendar;

/**
 * Action sheet for picking a date, optionally limited to a minimum and a maximum date. The done
 * listener gets months 1 to 12.
 */
public class DateActionSheetDialog extends ActionSheetDialog {
    /**
     * Only this type makes the four-argument constructor set a minimum.
     */
    public static final String TYPE_NOW = "precise";

    private Context mContext;
    private OnDoneListener onDoneListener;
    private DatePicker dp;

    //允许选的最小时间的日期
    private Calendar mMinCalendar;
    //允许选的最大时间的日期
    private Calendar mMaxCalendar;

    public DateActionSheetDialog(Context context) {
        super(context);
        mContext = context;
        initDatePickerView();
    }

    // 设置能选择的最小和最大时间，月份按0到11传入
    public DateActionSheetDialog(Context context, int minyear, int minmonth, int minday, int maxyear, int maxmonth, int maxday) {
        super(context);
        mContext = context;
        mMinCalendar = Calendar.getInstance();
        // Hours, minutes and seconds are zeroed so that the bounds are compared as dates.
        mMinCalendar.set(minyear, minmonth, minday, 0, 0, 0);
        mMaxCalendar = Calendar.getInstance();
        mMaxCalendar.set(maxyear, maxmonth, maxday, 0, 0, 0);
        // A maximum before the minimum collapses onto the minimum, so the range is never empty.
        if (mMaxCalendar.before(mMinCalendar)) {
            mMaxCalendar.set(minyear, minmonth, minday, 0, 0, 0);
        }
        initDatePickerView();
    }

    // type为TYPE_NOW时设置能选择的最小时间，此时月份按1到12传入
    public DateActionSheetDialog(Context context, int minyear, int minmonth, int minday, String type) {
        super(context);
        mContext = context;
        // Any other type sets no bound at all.
        if (TYPE_NOW.equals(type)) {
            mMinCalendar = Calendar.getInstance();
            mMinCalendar.set(minyear, minmonth - 1, minday, 0, 0, 0);
        }
        initDatePickerView();
    }

    private void initDatePickerView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.chat_date_action_sheet, null);
        dp = (DatePicker) rootView.findViewById(R.id.chat_date_picker);
        Button doneBtn = (Button) rootView.findViewById(R.id.chat_date_done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed even when no listener is set.
                dismiss();
                if (onDoneListener != null) {
                    // Focus is cleared first so a value still being typed is committed.
                    dp.clearFocus();
                    onDoneListener.onDone(dp.getYear(), dp.getMonth() + 1, dp.getDayOfMonth());
                }
            }
        });
        // The picker starts on today, clamped: if today is after the maximum it starts on the
        // maximum, if before the minimum, on the minimum.
        Calendar now = Calendar.getInstance();
        if (mMaxCalendar != null && now.after(mMaxCalendar)) {
            now = mMaxCalendar;
        } else if (mMinCalendar != null && now.before(mMinCalendar)) {
            now = mMinCalendar;
        }
        dp.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newCalendar = Calendar.getInstance();
                        newCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                        // An out-of-range date moves back to the nearest bound.
                        if (mMaxCalendar != null && newCalendar.after(mMaxCalendar)) {
                            // Re-initialising with this same listener keeps later changes checked
                            // against the bounds.
                            view.init(mMaxCalendar.get(Calendar.YEAR), mMaxCalendar.get(Calendar.MONTH),
                                    mMaxCalendar.get(Calendar.DAY_OF_MONTH), this);
                        } else if (mMinCalendar != null && newCalendar.before(mMinCalendar)) {
                            view.init(mMinCalendar.get(Calendar.YEAR), mMinCalendar.get(Calendar.MONTH),
                                    mMinCalendar.get(Calendar.DAY_OF_MONTH), this);
                        }
                    }
                });
        setContentView(rootView);
    }

    /**
     * 点击完成按钮的回调
     */
    public void setOnDoneListener(OnDoneListener l) {
        onDoneListener = l;
    }

    /**
     * 设置当前日期，月份按1到12传入
     */
    public void setNowDate(int year, int month, int dayOfMonth) {
        try {
            // Converts the month to the picker's 0 to 11 range; any exception from the picker is
            // printed and the date stays as it was.
            dp.updateDate(year, month - 1, dayOfMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前日期；null 不改变
     */
    public void setNowDate(Calendar calendar) {
        if (calendar != null) {
            // Adds 1 because the method called subtracts it again.
            setNowDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public interface OnDoneListener {
        void onDone(int year, int month, int day);
    }
}
