/*
 * Fills a plain tip row of the car event list from one Event: its title, its tip text, and year
 * and month labels derived from its time. Unlike the other holders it does not inflate anything.
 * The caller passes an existing convertView, which the constructor injects, so that view's layout
 * must hold all four ids.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.mitenix.peldeno3.R;

@Deprecated
public class CarTipsHolder{
    @InjectView(R.id.car_event_time_year)
    TextView textYear;
    @InjectView(R.id.car_event_time_moth)
    TextView textMoth;
    @InjectView(R.id.car_event_mile)
    TextView textMile;
    @InjectView(R.id.car_event_tips)
    TextView textTips;
    private Context mContext;

    CarTipsHolder(View  convertView,Context context) {
        mContext = context;
        ButterKnife.inject(this, convertView);
    }

    void setView(CarEventTask.ResJO.Event item) {
        if (MyTextUtils.isNotEmpty(item.title)) {

        }
        // Title and tip text are written whatever their contents, replacing anything shown before.
        textMile.setText(item.title);
        textTips.setText(item.txt);
        // The time is scaled by 1000 before formatting. parseTime's output is split on ':' and its
        // first two pieces become the year and month labels, so it needs at least one colon.
        String dateString = TimeUtils.getDate(item.time * 1000L, "yyyy-MM-dd");
        String split[] = Constant.parseTime(dateString).split(":");
        textYear.setText(split[0]);
        textMoth.setText(split[1]);
    }
}
