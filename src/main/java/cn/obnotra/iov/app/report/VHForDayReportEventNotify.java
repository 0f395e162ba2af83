/*
 * Row holder for a reminder card: bindData shows the event icon and picks one of two title texts
 * by where the day falls relative to today. It then wires a click that records the event type and
 * opens either the card's URL or a dialog chosen by type. A null card leaves the view untouched,
 * including any click listener from an earlier bind, and the calendarTime argument is read only
 * when the card is not null.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.mitenix.peldeno3.R;

public class VHForDayReportEventNotify extends RecyclerView.ViewHolder {
    private Bitmap mBitmap;
    private Context mContext;
    private String mCarId;

    public VHForDayReportEventNotify(View itemView, Context activity, String carId) {
        super(itemView);
        this.mContext = activity;
        mCarId = carId;
    }

    public void bindData(final DayReportEventNotifyCard data, CalendarTime calendarTime) {
        if (data != null) {
            ImageView imgEvent = findById(R.id.day_report_event_notify_img);
            TextView tvEvent = findById(R.id.day_report_event_notify_title);
            final int type = data.type;
            // The icon comes from mBitmap as it stands once getReportEventIcon returns, so it
            // relies on the listener having stored this type's bitmap by then; getEventInfo
            // results are ignored.
            CarData.getInstance(mContext).getReportEventIcon(data.type, 1,
                    new CarData.EventInfoListener() {
                        @Override
                        public void getEventInfo(String name, String color) {
                        }

                        @Override
                        public void getModeBitmap(Bitmap bitmap) {
                            mBitmap = bitmap;
                        }
                    });
            imgEvent.setImageBitmap(mBitmap);

            // 提醒卡片在未到期时不计算负天数
            if (TimeUtils.getBeforeOrAfterDays(calendarTime.tDaySeconds * 1000L) >= 0
                    && MyTextUtils.isNotBlank(data.info1)) {
                // tDaySeconds is in seconds; the 1000L long multiply gives milliseconds without
                // int overflow. info1 is used when the result is 0 or more and info1 is not blank,
                // otherwise info2, even when blank, so the title never keeps its earlier text.
                tvEvent.setText(data.info1);
            } else {
                tvEvent.setText(data.info2);
            }

            // saveEventConstant always runs before any navigation. A non-blank url takes priority
            // over the type; otherwise the insurance, license, maintain and annual types each open
            // their own dialog with the car id, and any other type does nothing beyond saving the
            // constant. The annual dialog gets null as its second argument, where
            // VHForDayReportNotify passes the card's data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DayReportNotifySkip.saveEventConstant(mContext, type);
                    if (MyTextUtils.isNotBlank(data.url)) {
                        PeldenoDataUtils.openUrl(mContext, data.url,
                                "jump_mode_normal");
                    } else {
                        switch (type) {
                            case ReportConstant.REPOTR_MODIFY_INFO_TYPE_INSURANCE_40:
                                DayReportNotifySkip.showInsuranceDialog(mContext, mCarId,
                                        7);
                                break;
                            case ReportConstant.REPOTR_MODIFY_INFO_TYPE_LICENSE_42:
                                DayReportNotifySkip.showLicenseDialog(mContext, mCarId,
                                        7);
                                break;
                            case ReportConstant.REPOTR_MODIFY_INFO_TYPE_MAINTAIN_43:
                                DayReportNotifySkip.showMaintainDialog(mContext, mCarId,
                                        7);
                                break;
                            case ReportConstant.REPOTR_MODIFY_INFO_TYPE_ANNUAL_41:
                                DayReportNotifySkip.showAnualBreakRuleDialog(mContext, null,
                                        mCarId,
                                        7);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads from itemView with an unchecked cast, so the caller's target type must match the view
     * in the layout.
     */
    private <T extends View> T findById(int id) {
        return (T) itemView.findViewById(id);
    }
}
