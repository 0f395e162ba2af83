/*
 * Row holder for the medal card: bindData writes a welfare tip from a count stored for the car. It
 * then fills medal_layout either with one icon per medal, capped by how many fit beside the tip,
 * or with a single line of text when there are no medals. A click opens the medal list and records
 * a stats event.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class VHForDayReportMedal  extends RecyclerView.ViewHolder {
    private TextView mGetWelfareTv;
    private Bitmap mMedalBit;
    private Activity mActivity;
    private String mCarId;

    public VHForDayReportMedal(View itemView, Activity activity, String carId) {
        super(itemView);
        mActivity = activity;
        mCarId = carId;
    }
    /**
     * Medal icons or the placeholder text are added to medal_layout; children added by an earlier
     * bind are removed first.
     */
    public void bindData(DayReportMedalCard data, CalendarTime calendarTime){
        mGetWelfareTv =(TextView) itemView.findViewById(R.id.get_welfare_tv);
        LinearLayout dayReportMedal =(LinearLayout) itemView.findViewById(R.id.medal_layout);
        dayReportMedal.removeAllViews();
        int number= SharedPreferencesUtils.getReportWelfareNumber(mActivity,mCarId);
        if (number > 0) {
            mGetWelfareTv.setText(String.format(mActivity.getResources().
                    getString(R.string.report_welfare_tip),
                    number + ""));
        } else {
            mGetWelfareTv.setText(mActivity.getResources().
                    getString(R.string.report_welfare_no_tip));
        }
        if(data.medal!=null&&data.medal.size()>0){

            // Each icon gets a fixed 34 x 37 dp box with top, right and bottom margins, and every
            // icon shares this one params object.
            LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(ViewUtils.dip2px(mActivity
                    ,34),ViewUtils.dip2px(mActivity,37));
            lp.setMargins(0,ViewUtils.dip2px(mActivity,10),ViewUtils.dip2px(mActivity,15),ViewUtils
                    .dip2px(mActivity,15));
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            int Width = dm.widthPixels;
            double fitCount;
            // The integer division happens before the result is widened to double, so Math.floor
            // changes nothing. Example: with a 1080 px screen, a 300 px tip and 40 dp and 49 dp
            // converting to 120 and 147 px, (1080 - 300 - 120) / 147 = 4.
            fitCount = (Width - mGetWelfareTv.getWidth() - ViewUtils.dip2px(mActivity, 40))/ViewUtils
                    .dip2px(mActivity,49);
            int maxNum =  (int) Math.floor(fitCount);
            int i = 0;
            for(DayReportMedalCard.Medal da : data.medal) {
                // Each ImageView takes mMedalBit as it stands after getReportMedalIcon returns, so
                // the icon shown relies on the listener having stored it by then.
                CarData.getInstance(mActivity).getReportMedalIcon(
                        da.type, new CarData.ModeBitMapListener(){
                            @Override
                            public void getModeBitmap(Bitmap bitmap) {
                                mMedalBit = bitmap;
                            }
                        });
                // With maxNum 4 the check passes for i from 0 to 4, so up to five icons are added,
                // while icons are still requested for every medal.
                if(i<=maxNum) {
                    ImageView imgView = new ImageView(mActivity);
                    imgView.setImageBitmap(mMedalBit);
                    dayReportMedal.addView(imgView, lp);
                }
                i++;
            }

        }else{
                String day1=calendarTime.tMonth+"月"+calendarTime.tDay+"日";
            String text="";
            // The day is passed in milliseconds; only a positive result picks no_medal, while 0
            // and negative results both pick no_medal_future.
            if(TimeUtils.getBeforeOrAfterDays(calendarTime.tDaySeconds*1000L)==0){
                text = PeldenoApplication.getInstance().getString(R.string.no_medal_future);
            }else if(TimeUtils.getBeforeOrAfterDays(calendarTime.tDaySeconds*1000L)>0){
                text = PeldenoApplication.getInstance().getString(R.string.no_medal);
            }else {
                text = PeldenoApplication.getInstance().getString(R.string.no_medal_future);
            }
            TextView view=new TextView(mActivity);
            view.setText(text);
            view.setTextColor(PeldenoApplication.getInstance().getResources()
                    .getColor(R.color.group_text_menu_normal));
            view.setLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            dayReportMedal.addView(view,lp);
        }
        // The listener is replaced on each bind and depends only on the car id, not on the card.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayReportNotifySkip.startMedalList(mActivity,mCarId);
                PeldenoStatsCommonAgent.onEvent(mActivity, "1250001002");
            }
        });

    }
}
