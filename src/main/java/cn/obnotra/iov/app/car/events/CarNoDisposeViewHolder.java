/*
 * Builds and fills one timeline row of a car event list for events that still need action: annual
 * inspection, insurance or maintenance, told apart by type constants. The constructor inflates the
 * row and injects its views. setView writes the date, title, source, icon and button labels from
 * an Event, then calls setTag to show how far past the event the car is: by mileage for
 * maintenance events, by whole days otherwise. The go and has click handlers choose a screen from
 * the stored event's type, so setView must run before any click is handled.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.mitenix.peldeno3.R;

@Deprecated
public class CarNoDisposeViewHolder {
    /**
     * The context is cast to BaseActivity in go and has, so those clicks need an activity of that
     * type here.
     */
    private Context mContext;
    @InjectView(R.id.car_event_time_year)
    TextView textYear;
    @InjectView(R.id.car_event_time_moth)
    TextView textMonth;
    @InjectView(R.id.car_account_title_text)
    TextView textMile;
    @InjectView(R.id.image_icon)
    ImageView imageIcon;
    @InjectView(R.id.text_icon)
    TextView textIcon;
    @InjectView(R.id.text_source)
    TextView textSource;
    @InjectView(R.id.car_account_status_go)
    TextView textGo;
    @InjectView(R.id.car_account_status_has)
    TextView textHas;
    @InjectView(R.id.car_event_tag_text)
    TextView textTag;
    @InjectView(R.id.car_event_time_line_v)
    ImageView imageBG;
    /**
     * Set by setView and read by both click handlers. A click before setView would find it null.
     */
    private CarEventTask.ResJO.Event mEvent;
    private View convertView;
    private String mCarId;


    /**
     * The layout is inflated against parent with attachToRoot false. The row gets the parent's
     * layout params but is not added to it; the caller takes it from getView.
     */
    CarNoDisposeViewHolder(Context context, String carId, ViewGroup parent) {
        mContext = context;
        mCarId = carId;
        convertView = LayoutInflater.from(mContext).inflate(R.layout.car_event_list_item_no_dispose, parent, false);
        ButterKnife.inject(this, convertView);
    }

    public View getView() {
        return convertView;
    }

    public void setView(CarEventTask.ResJO.Event event, CarEventTask.ResJO.ResultItem resultItem) {
        this.mEvent = event;
        // The event time is scaled by 1000 before formatting. parseTime's result is split on ':'
        // and its first two pieces fill the year and month views, so it must contain at least one
        // colon.
        String dateString = TimeUtils.getDate(event.time * 1000L, "yyyy-MM-dd");
        String split[] = Constant.parseTime(dateString).split(":");
        textYear.setText(split[0]);
        textMonth.setText(split[1]);
        // An empty title leaves the view's previous text in place.
        if (MyTextUtils.isNotEmpty(event.title)) {
            textMile.setText(event.title);
        }
        // The source line appears only for maintenance-type events that carry a source. Otherwise
        // it is set to an empty string, so earlier text does not linger.
        if (MyTextUtils.isNotEmpty(event.source) && event.type == Constant.TYPE_MAINTAIN_4) {
            textSource.setText("来自" + event.source);
        } else {
            textSource.setText("");
        }
        // The icon and both button labels change only when txt is non-empty. Annual and insurance
        // types get their own resources; every other type falls through to the maintenance
        // resources.
        if (MyTextUtils.isNotEmpty(event.txt)) {
            textIcon.setText(event.txt);
            if (event.type == Constant.TYPE_ANNUAL_2) {
                imageIcon.setImageResource(R.drawable.car_event_annual_icon);
                textGo.setText(PeldenoApplication.getInstance().getString(R.string.go_annual));
                textHas.setText(PeldenoApplication.getInstance().getString(R.string.already_annual_title));
            } else if (event.type == Constant.TYPE_INSURE_3) {
                imageIcon.setImageResource(R.drawable.car_event_insure_icon);
                textGo.setText(PeldenoApplication.getInstance().getString(R.string.buy_insurance));
                textHas.setText(PeldenoApplication.getInstance().getString(R.string.already_insurance));
            } else {
                imageIcon.setImageResource(R.drawable.car_event_maintain_icon);
                textGo.setText(PeldenoApplication.getInstance().getString(R.string.go_upkeep));
                textHas.setText(PeldenoApplication.getInstance().getString(R.string.already_upkeep));
            }
        }
        setTag(mEvent, resultItem);
    }


    /**
     * Hides the timeline image on the last row only. For example, with size 5, position 4 hides it
     * and positions 0 to 3 show it.
     */
    public void setTimeShalf(int position, int size) {
        if (position == size - 1) {
            ViewUtils.invisible(imageBG);
        } else {
            ViewUtils.visible(imageBG);
        }
    }


    /**
     * Maintenance events are measured in mileage. All other types are measured in calendar days
     * since event.time.
     */
    public void setTag(CarEventTask.ResJO.Event event, CarEventTask.ResJO.ResultItem model) {
        if (event.type == Constant.TYPE_MAINTAIN_4) {
            if (MyTextUtils.isNotEmpty(event.eventmile + "") && MyTextUtils.isNotEmpty(model.mile + "")) {
                if (model.mile > event.eventmile) {
                    // The tag shows the distance driven beyond the event mileage. For example,
                    // model.mile 12500 and eventmile 10000 give 2500 followed by Constant.KM. If
                    // mileage has not passed eventmile, the tag is hidden.
                    long mile = model.mile - event.eventmile;
                    textTag.setText("已过" + mile + Constant.KM);
                    ViewUtils.visible(textTag);
                } else {
                    ViewUtils.invisible(textTag);
                }
            }
        } else {
            if (MyTextUtils.isEmpty(event.time + "")) {
                return;
            }
            long time = event.time;
            // Both values are in seconds here, and both are scaled to milliseconds for the
            // same-day test. An event today or in the future hides the tag.
            long nowTime = System.currentTimeMillis() / 1000;
            boolean isSameDay = (TimeUtils.isSameDay(time * 1000, nowTime * 1000));
            if (nowTime > time && !isSameDay) {
                // Formatting both times to dates and parsing them back drops the time of day, so
                // the difference counts calendar days. For example, a parsed difference of 172800
                // divided by 3600 and 24 gives 2.0.
                String d1 = TimeUtils.getDate(time * 1000, "yyyy/MM/dd");
                String d2 = TimeUtils.getDate(nowTime * 1000, "yyyy/MM/dd");
                time = TimeUtils.stringToTime(d1, "yyyy/MM/dd");
                nowTime = TimeUtils.stringToTime(d2, "yyyy/MM/dd");
                double days = (double) (nowTime - time) / 3600 / 24;
                // Any result below 1 is raised to 1, so the tag never reads zero days. The int
                // cast then truncates any fraction.
                if (days - 1 < 0) {
                    days = 1;
                }
                int day = (int) days;
                textTag.setText("已过" + day + "天");
                ViewUtils.visible(textTag);
            } else {
                ViewUtils.invisible(textTag);
            }
        }

    }

    @OnClick(R.id.car_account_status_go)
    public void go() {
        // Annual events open the public-account service screen with the agency service type.
        // Insurance events go to the insurance purchase flow with the car id and 1. All other
        // types open the service screen with the maintenance service type.
        if (mEvent.type == Constant.TYPE_ANNUAL_2) {
            ActivityNav.publicAccount().startPublicForSevice(mContext, AppHelper.getInstance().getUserId(), mContext.getResources().getString(R.string.service_type_agency), ((BaseActivity) mContext).getPageInfo());
        } else if (mEvent.type == Constant.TYPE_INSURE_3) {
            Constant.goBuyInsurance(mContext, mCarId, 1);
        } else {
            ActivityNav.publicAccount().startPublicForSevice(mContext, AppHelper.getInstance().getUserId(), mContext.getResources().getString(R.string.service_type_maintain), ((BaseActivity) mContext).getPageInfo());
        }
    }

    @OnClick(R.id.car_account_status_has)
    public void has() {
        // Annual and insurance screens receive the event time, while the maintenance screen
        // receives eventmile truncated to int.
        if (mEvent.type == Constant.TYPE_ANNUAL_2) {
            ActivityNav.car().starEventsExaminationTimeActivity(mContext, mCarId, mEvent.time, ((BaseActivity) mContext).getPageInfo());
        } else if (mEvent.type == Constant.TYPE_INSURE_3) {
            ActivityNav.car().starEventsInsureActivity(mContext, mCarId, mEvent.time, ((BaseActivity) mContext).getPageInfo());
        } else {
            ActivityNav.car().starEventsMaintainActivity(mContext, mCarId, (int) mEvent.eventmile, ((BaseActivity) mContext).getPageInfo());
        }
    }

}
