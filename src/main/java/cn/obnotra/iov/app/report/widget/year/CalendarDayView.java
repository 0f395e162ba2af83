/*
 * Draws one day cell. setCalendarData stores the day and the money flag, then redraws. onDraw
 * sizes the text from the shorter side of the view and places the number higher when a money line
 * goes under it. A click goes through onClick to the listener, and the returned flag is written
 * back into the CalendarDay object itself, so the selection is kept with the day data and not in
 * the view.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.util.data.DataUtil;

/**
 * One day cell of the month report grid: the day number, and under it the day's spending when
 * asked for. Today is drawn in the highlight colour, a selected day on a filled circle. A click
 * asks the listener and takes the selected state it returns.
 */
public class CalendarDayView extends View implements View.OnClickListener {
    /**
     * The paints are built once and reused by every onDraw call. Only their size and colour change
     * per draw.
     */
    private final Paint mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMoneyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CalendarDay mCalendarDay;
    private boolean mShowMoney;
    private OnCalendarDayClickListener mClickListener;

    public CalendarDayView(Context context) {
        this(context, null);
    }

    public CalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNumberPaint.setTextAlign(Paint.Align.CENTER);
        mMoneyPaint.setTextAlign(Paint.Align.CENTER);
        mMoneyPaint.setColor(Color.parseColor("#999999"));
        mSelectPaint.setColor(Color.parseColor("#FFB400"));
        // The view listens to its own clicks, so a caller only needs setClickListener.
        setOnClickListener(this);
    }

    public void setClickListener(OnCalendarDayClickListener listener) {
        mClickListener = listener;
    }

    public void setCalendarData(CalendarDay calendarDay, boolean showMoney) {
        mCalendarDay = calendarDay;
        mShowMoney = showMoney;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // A click does nothing until both the day and the listener have been set.
        if (mCalendarDay != null && mClickListener != null) {
            mCalendarDay.setSelected(mClickListener.onSelected(mCalendarDay));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCalendarDay == null) {
            return;
        }
        float w = getWidth(), h = getHeight();
        // With a money line the number moves up to leave room for it. For h = 100, the number
        // baseline is at 45 and the amount at 85; without money the number sits at 60.
        float numberY = mShowMoney ? h * 0.45f : h * 0.6f;
        mNumberPaint.setTextSize(Math.min(w, h) * 0.35f);
        if (mCalendarDay.isSelected()) {
            // The baseline is the bottom of the digits, so the centre is raised by a third of the
            // text size to put the circle around the glyphs. The radius is 0.3 of the shorter
            // side.
            canvas.drawCircle(w / 2, numberY - mNumberPaint.getTextSize() / 3, Math.min(w, h) * 0.3f, mSelectPaint);
            mNumberPaint.setColor(Color.WHITE);
        } else {
            mNumberPaint.setColor(mCalendarDay.isToday() ? Color.parseColor("#FFB400") : Color.parseColor("#333333"));
        }
        canvas.drawText(String.valueOf(mCalendarDay.getDay()), w / 2, numberY, mNumberPaint);
        // Amounts of zero or less are never drawn, even when showMoney is true.
        if (mShowMoney && mCalendarDay.getMoney() > 0) {
            mMoneyPaint.setTextSize(Math.min(w, h) * 0.22f);
            canvas.drawText(DataUtil.dayReportDataFormat(mCalendarDay.getMoney()), w / 2, h * 0.85f, mMoneyPaint);
        }
    }
}
