/*
 * Row holder for one day-report event card: bindData sets the icon from CarData, the info title
 * and the remark, hiding the remark when it is blank. It also makes a click open the event list
 * for the card's time and the car id given at construction.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

public class VHForDayReportEvent extends RecyclerView.ViewHolder {

    private View mItemView;

    private Bitmap mBitmap;

    private Context mContext;

    private String mCarId;

    private long startTime;

    public VHForDayReportEvent(View itemView, Context activity, String carId) {
        super(itemView);
        mItemView = itemView;
        mContext = activity;
        mCarId = carId;
    }

    public void bindData(final DayReportEventCard data) {

        ImageView imageView = findById(R.id.day_report_event_img);
        final TextView desTv = findById(R.id.day_report_event_description);
        TextView titleTv = findById(R.id.day_report_event_title);

        // imageView is set from mBitmap after getReportEventIcon returns, so it shows whatever
        // bitmap the listener has stored by then; getEventInfo results are not used.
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
        imageView.setImageBitmap(mBitmap);

        // With null info the title is cleared, not left from the previous bind of this recycled
        // view.
        titleTv.setText(data.info);

        if(data.remark != null && MyTextUtils.isNotBlank(data.remark)){
            desTv.setVisibility(View.VISIBLE);
            desTv.setText(data.remark);
        }else {
            desTv.setVisibility(View.GONE);
        }

        // Set on every bind, so a time of 0 does not keep startTime from an earlier bind.
        startTime = data.time;

        // The click reads the startTime field when it fires, so it uses the time from this
        // holder's latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DayReportNotifySkip.startEventList(mContext, startTime, mCarId);
            }
        });
    }


    /**
     * Unchecked cast to the type the caller expects; a mismatch fails with ClassCastException at
     * the call site.
     */
    private <T extends View> T findById(int id) {
        return (T) mItemView.findViewById(id);
    }
}
