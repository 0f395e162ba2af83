/*
 * Renders one day cell of the week calendar. setData stores the day and its report bean, and
 * switchTextViewStaus folds the day's data into an integer of DayStatus flags. findStatus then
 * walks every DayStatus whose flags are all set, and setDayView and setComplexView layer that
 * status's number, money, icon, festival and sign onto the cell. Each pass starts with clearMask,
 * so styling from an earlier bind does not carry over, and a null day hides the cell instead.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.mitenix.peldeno3.R;

public class DayViewNewHolder extends RecyclerView.ViewHolder {
    public View mContent;
    public TextView mDayNumber;
    public TextView mDayMoney;
    public TextView mDayFestival;
    public TextView mDaySign;
    private CalendarDay mCalendarDay;
    private ReportDayBean mReportDayBean;
    /**
     * Rebuilt starting from NORMAL on every bind of a non-null day, so findStatus never reads this
     * initial value.
     */
    private int DAY_TYPE = 1;
    private Context mContext;
    private View mParentView;

    public DayViewNewHolder(Context context, View v) {
        super(v);
        mContext = context;
        mParentView = v;
        mContent = v.findViewById(R.id.content);
        mDayNumber = (TextView) v.findViewById(R.id.day_number);
        mDayMoney = (TextView) v.findViewById(R.id.day_money);
        mDayFestival = (TextView) v.findViewById(R.id.report_day_holiday);
        mDaySign = (TextView) v.findViewById(R.id.report_day_sign);
    }

    public void setData(CalendarDay day, boolean isToday, View.OnClickListener listener) {
        mCalendarDay = day;
        // The bean is only refreshed for a non-null day; a null day keeps the previous bean, but
        // the status pass below never runs for it.
        if (day != null) {
            mReportDayBean = day.getReportDayBean();
        }

        // The day itself becomes the tag so one shared listener can tell which cell was tapped;
        // with a null listener, any earlier tag and listener stay attached.
        if (listener != null) {
            mContent.setTag(day);
            mContent.setOnClickListener(listener);
        }
        if (day == null) {
            // INVISIBLE rather than GONE, so the empty slot still takes its place in the row.
            mContent.setVisibility(View.INVISIBLE);
            mDayNumber.setText("");
            mDayMoney.setText("");
        } else {
            mContent.setVisibility(View.VISIBLE);
            switchTextViewStaus(isToday);

        }
    }

    private void switchTextViewStaus(boolean isToday) {
        if (mCalendarDay != null) {
            // The base type is assigned, not ORed, so later checks win: events or event plans
            // override medals, medals override an expense, and an expense overrides NORMAL.
            // Example: a selected, non-today day with money 12 and festivalSign 1 ends as EXPEND |
            // SELECT | FESTIVAL_TEST.
            DAY_TYPE = DayStatus.NORMAL.getType();
            //当天有消费金额
            if (mCalendarDay.getMoney() > 0) {
                DAY_TYPE = DayStatus.EXPEND.getType();
            }
            //当天有获取到勋章
            if (null != mReportDayBean) {
                if (null != mReportDayBean.getDayMedals()) {
                    if (mReportDayBean.getDayMedals().size() > 0) {
                        DAY_TYPE = DayStatus.MEDAL.getType();
                    }
                }
            }
            //当天有参与事件
            if (mReportDayBean != null) {
                if (mReportDayBean.getEvents() != null) {
                    if (!mReportDayBean.getEvents().isEmpty()) {
                        DAY_TYPE = DayStatus.EVENT.getType();
                    }
                }
            }
            //当天有参与事件
            if (mReportDayBean != null) {
                if (mReportDayBean.getEventPlans() != null) {
                    if (!mReportDayBean.getEventPlans().isEmpty()) {
                        DAY_TYPE = DayStatus.EVENT.getType();
                    }
                }
            }
            //是否为绝对本日
            if (!isToday) {
                //今天是否为选中状态
                if (mCalendarDay.isSelected()) {
                    // SELECT is only added when the caller passes isToday false; the week adapter
                    // always passes false, so any selected day gets it.
                    DAY_TYPE = DAY_TYPE | DayStatus.SELECT.getType();
                }
            }
            //是否是本日
            if (mCalendarDay.isToday()) {
                // TODAY comes from the day itself and is independent of the isToday argument.
                DAY_TYPE = DAY_TYPE | DayStatus.TODAY.getType();
            }

            //是否存在节日
            if (MyTextUtils.isNotBlank(mCalendarDay.getFestivalName())) {
                DAY_TYPE = DAY_TYPE | DayStatus.FESTIVAL_NAME.getType();
            }
            //是否存在调休
            if (mCalendarDay.getFestivalSign() == 1) {
                DAY_TYPE = DAY_TYPE | DayStatus.FESTIVAL_TEST.getType();

            }
            //是否存在加班
            if (mCalendarDay.getFestivalSign() == 2) {
                DAY_TYPE = DAY_TYPE | DayStatus.FESTIVAL_WORK.getType();
            }
            findStatus(DAY_TYPE, mCalendarDay);
        }

    }

    /**
     * A status applies when all of its bits are present in type, tested in the enum's declaration
     * order. Every matching setDayView writes to the same views, so a later status can replace
     * text or a background set by an earlier one.
     */
    private void findStatus(int type, CalendarDay day) {
        clearMask();
        for (DayStatus status : DayStatus.values()) {
            if ((status.getType() & type) == status.getType()) {
                setDayView(status, day);
            }
        }
    }

    private void setDayView(DayStatus status, CalendarDay day) {
        //日期
        String mDayStr = "";
        //标记背景内容
        Bitmap mDayBit = null;
        //是否为今日或者选中日期
        boolean isToday = false;
        //当天资产
        String mDayMoney = "";
        //节日内容
        String mDayFestival = "";
        //调休或者加班
        String mDaySign = "";
        //颜色
        String mDayFestivalColor = "";

        switch (status) {
            case NORMAL:
                if (day.getDay() > 0) {
                    mDayStr = day.getDay() + "";
                } else {
                    mDayStr = "";
                }
                break;
            case EXPEND:
                if (day.getDay() > 0) {
                    mDayStr = day.getDay() + "";
                } else {
                    mDayStr = "";
                }
                mDayMoney = DataUtil.dayReportDataFormat(day.getMoney());
                break;
            case MEDAL:
                if (day.getDay() > 0) {
                    mDayStr = day.getDay() + "";
                } else {
                    mDayStr = "";
                }
                mDayBit = day.getIconBit();
                // A medal day shows money only when it is non-zero, whereas EXPEND is reached only
                // for money above zero.
                if (day.getMoney() != 0) {
                    mDayMoney = DataUtil.dayReportDataFormat(day.getMoney());
                }
                break;
            case EVENT:
                if (day.getDay() > 0) {
                    mDayStr = day.getDay() + "";
                } else {
                    mDayStr = "";
                }
                if (day.getMoney() != 0) {
                    mDayMoney = DataUtil.dayReportDataFormat(day.getMoney());
                }
                mDayBit = day.getIconBit();
                mDayFestival = day.getEventName();
                mDayFestivalColor = day.getEventNameColor();
                break;
            case TODAY:
                // This character replaces the day number, and isToday keeps it from being cleared
                // when the icon bitmap is applied.
                mDayStr = "今";
                isToday = true;
                mDayBit = day.getIconBit();
                break;
            case SELECT:
                if (day.getDay() > 0) {
                    mDayStr = day.getDay() + "";
                } else {
                    mDayStr = "";
                }
                // A selected day takes the same highlighted path as today: white text on the
                // selected background.
                isToday = true;
                mDayBit = day.getIconBit();
                break;
            case FESTIVAL_TEST:
                //休
                mDaySign = "休";
                break;
            case FESTIVAL_WORK:
                //班
                mDaySign = "班";
                break;
            case FESTIVAL_NAME:
                //这里面存放的是节日
                mDayFestival = day.getFestivalName();
                // Turned into a text colour by ViewUtils.getColorFromStr in setComplexView, in the
                // same form as the event name colour.
                mDayFestivalColor = "249,144,0";
                break;
        }
        setComplexView(mDayStr, isToday, mDayBit, mDayMoney, mDayFestival, mDaySign, mDayFestivalColor);
    }

    private void setComplexView(String day, boolean isToday, Bitmap bit, String val, String festival, String sign, String color) {
        if (MyTextUtils.isNotBlank(day)) {
            mDayNumber.setText(day);
        }
        // An icon replaces the number's background and blanks the number, unless isToday, so icon
        // days show only the icon.
        if (bit != null) {
            mDayNumber.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bit));
            if (!isToday) {
                mDayNumber.setText("");
            }
        }
        if (MyTextUtils.isNotBlank(val)) {
			ViewUtils.visible(mDayMoney);
            mDayMoney.setText("￥" + val);
            mDayNumber.setTextColor(mContext.getResources().getColor(R.color.black_55));
        }
        // For today or a selected day, the selected background replaces any bitmap set above, and
        // white replaces the darker colour used for money days.
        if (isToday) {
            mDayNumber.setTextColor(Color.WHITE);
            mDayNumber.setBackgroundResource(R.drawable.report_calendar_selected_day_item_bg);
        }
        // A festival or event name takes the money slot: the money view is hidden whenever a name
        // is shown.
        if (MyTextUtils.isNotBlank(festival)) {
			mDayFestival.setText(festival);
            if (MyTextUtils.isNotBlank(color)) {
				mDayFestival.setTextColor(ViewUtils.getColorFromStr(color));
            }
            ViewUtils.visible(mDayFestival);
            ViewUtils.gone(mDayMoney);
        }

        if (MyTextUtils.isNotBlank(sign)) {
			ViewUtils.visible(mDaySign);
            mDaySign.setText(sign);
        }

    }

    /**
     * 重置样式
     */
    private void clearMask() {
        // Hides the money, festival and sign views, so each reappears only when a status supplies
        // a non-blank value; the number's text is left for the statuses to overwrite.
        mDayNumber.setTextColor(mContext.getResources().getColor(R.color.black_99));
        mDayNumber.setBackgroundDrawable(null);

        ViewUtils.gone(mDayMoney);
        ViewUtils.gone(mDayFestival);
        ViewUtils.gone(mDaySign);

    }

}
