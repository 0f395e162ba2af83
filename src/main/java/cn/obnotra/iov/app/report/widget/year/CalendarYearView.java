/*
 * Draws one month of the year report as a title plus a 7-column grid, reading the month number and
 * the day list from the CalendarMonth set by setCalendarMonthList. Null entries in mDays are
 * skipped but still take a cell, so they shift the days that follow them along the grid.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.widget.BaseView;

/**
 * One month cell of the year report: the month title over a seven-column grid of its days. Days
 * with mileage are marked with a dot; today is drawn in the highlight colour.
 */
public class CalendarYearView extends BaseView {
    /** width / height of a cell: a title row plus six week rows under seven columns. */
    public static final float scale = 7f / 8f;

    private static final int COLUMNS = 7;
    /**
     * With the extra band added in onDraw, the height is split into 8 equal bands. When height =
     * width / scale, each band is exactly as tall as a column is wide, so the cells are square.
     */
    private static final int ROWS = 7;
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CalendarMonth mCalendarMonth;

    public CalendarYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitlePaint.setColor(Color.parseColor("#333333"));
        mTitlePaint.setFakeBoldText(true);
        mDayPaint.setTextAlign(Paint.Align.CENTER);
        mDotPaint.setColor(Color.parseColor("#FFB400"));
    }

    public void setCalendarMonthList(CalendarMonth calendarMonth) {
        mCalendarMonth = calendarMonth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the width is 0, so there is nothing to draw yet.
        if (mCalendarMonth == null || getWidth() == 0) {
            return;
        }
        float cellW = getWidth() / (float) COLUMNS;
        // The title uses the first band. The day rows start below it.
        float cellH = getHeight() / (float) (ROWS + 1);
        mTitlePaint.setTextSize(cellH * 0.9f);
        canvas.drawText(mCalendarMonth.mMonth + "月", cellW * 0.2f, cellH * 1.1f, mTitlePaint);
        mDayPaint.setTextSize(cellH * 0.6f);
        int index = 0;
        // The position comes from the running index, not from the day number. Width 70 and height
        // 80 give 10 by 10 cells; index 9 lands in column 2, row 1, centred at x = 25 with its
        // baseline at y = 36.
        for (CalendarDay day : mCalendarMonth.mDays) {
            if (day != null) {
                int col = index % COLUMNS;
                int row = index / COLUMNS;
                float cx = cellW * (col + 0.5f);
                float baseY = cellH * (row + 2.6f);
                mDayPaint.setColor(day.isToday() ? Color.parseColor("#FFB400") : Color.parseColor("#666666"));
                canvas.drawText(String.valueOf(day.getDay()), cx, baseY, mDayPaint);
                if (day.getMile() > 0) {
                    // The dot sits a quarter of a cell below the baseline, and its radius is 0.08
                    // of a cell height.
                    canvas.drawCircle(cx, baseY + cellH * 0.25f, cellH * 0.08f, mDotPaint);
                }
            }
            // The index also advances for null entries, so those cells stay blank.
            index++;
        }
    }
}
