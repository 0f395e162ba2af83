/*
 * Displays one medal record: its date, a count title, and one medal image per earned medal, laid
 * out in a flow layout. OnBindView clears and rebuilds the image row each time, looking up each
 * medal's image URL by its type.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.mitenix.peldeno3.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wefika.flowlayout.FlowLayout;

public class MedalSpecificHolder extends RecyclerView.ViewHolder {
    private ImageView mMedalImg;
    private FlowLayout mFlowLayout;
    private TextView mTime, mTitle;
    private Context mContext;

    public MedalSpecificHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        mTime = (TextView) itemView.findViewById(R.id.medal_date);
        mTitle = (TextView) itemView.findViewById(R.id.medal_specific_title);
        mFlowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout);
    }

    /**
     * The record's time is in seconds. Monthly records show year/month, and daily records show
     * year/month/day.
     */
    public void OnBindView(ReportDataBean.CommonMedal bean, boolean isMothMedal) {
        String time;
        if (isMothMedal) {
            // The long literal keeps the millisecond product from overflowing int. Any seconds
            // value above 2147483 would overflow with a plain int 1000.
            time = TimeUtils.getDate(bean.time * 1000L, "yyyy/MM");
        } else {
            time = TimeUtils.getDate(bean.time * 1000L, "yyyy/MM/dd");
        }
        mTime.setText(time);
        // The count is the size of the record's medal list, or 0 when that list is null.
        mTitle.setText("获得" + (bean.medal != null ? bean.medal.size() : 0) + "枚勋章");
        // Holders are recycled between records, so the previous record's images must be removed
        // before new ones are added.
        mFlowLayout.removeAllViews();
        if (bean.medal != null && bean.medal.size() > 0) {
            for (int j = 0; j < bean.medal.size(); j++) {
                // The field is overwritten on every pass and ends up holding only the last image.
                // Each image is owned by the flow layout.
                mMedalImg = new ImageView(mContext);
                // Each image is 34 by 37 dp, with 15 dp margins on the left and bottom.
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewUtils.dip2px(mContext, 34), ViewUtils.dip2px(mContext, 37));
                params.setMargins(ViewUtils.dip2px(mContext, 15), 0, 0, ViewUtils.dip2px(mContext, 15));
                mMedalImg.setLayoutParams(params);
                // When the type has no config entry, the image stays blank but is still added, so
                // the number of image slots always matches the count in the title.
                ReportConfigData.ReportMedal.Medal medal = CarData.getInstance(mContext).getReportMedal(bean.medal.get(j).type);
                if (medal != null) {
                    ImageLoader.getInstance().displayImage(medal.url, mMedalImg);
                }
                mFlowLayout.addView(mMedalImg);
            }
        }
    }
}
