/*
 * Row holder for a warning card: bindData sets the warn icon and the info text. It then makes a
 * click record the event type and open either the card's URL or, by type, one of four dialogs or
 * the complete-info screen.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.mitenix.peldeno3.R;

public class VHForDayReportNotify extends RecyclerView.ViewHolder {
    private Bitmap mBitmap;

    private Context mContext;

    private String mCarId;
    String breakRuleNum;

    public VHForDayReportNotify(View itemView, Context activity,String cardId) {
        super(itemView);
        mContext = activity;
        mCarId = cardId;

    }

    public void bindData(final DayReportNotifyCard data){
        final TextView textView = getById(R.id.day_report_notify_description);
        final ImageView imageView = getById(R.id.day_report_notify_img);


        // imageView uses mBitmap as it stands when getReportWarnIcon returns, relying on the
        // listener having stored the icon for this type by then.
        CarData.getInstance(mContext).getReportWarnIcon(data.type,new CarData.ModeBitMapListener(){
            @Override
            public void getModeBitmap(Bitmap bitmap) {
                mBitmap = bitmap;
            }
        });
        imageView.setImageBitmap(mBitmap);

        textView.setText(data.info);

        final int type = data.type;

        // Kept in a field, so the click handler reads the value from this holder's most recent
        // bind; only the annual dialog receives it.
        breakRuleNum = data.data;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayReportNotifySkip.saveEventConstant(mContext,type);
                if(MyTextUtils.isNotBlank(data.url)){
                    PeldenoDataUtils.openUrl(mContext,data.url,
                            "jump_mode_normal");
                }else {
                    // Types other than the five handled here do nothing after the event constant
                    // is saved.
                    switch (type){
                        case ReportConstant.REPOTR_MODIFY_INFO_TYPE_ANNUAL_41:
                            DayReportNotifySkip.showAnualBreakRuleDialog(mContext, breakRuleNum,
                                    mCarId,
                                    7);
                            break;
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
                        case ReportConstant.REPOTR_MODIFY_INFO_TYPE_COMPLETE_44:
                            // This type casts mContext to Activity, so it needs the holder to be
                            // built with an Activity, or the click throws ClassCastException.
                            DayReportNotifySkip.startCompleteNotify((Activity) mContext, mCarId);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Unchecked cast; the caller's target type must match the layout's view.
     */
    private <T extends View> T getById(int id) {
        return (T) itemView.findViewById(id);
    }
}
