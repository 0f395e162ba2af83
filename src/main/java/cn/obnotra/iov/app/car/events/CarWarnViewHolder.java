/*
 * Builds and fills a timeline row for warning-style car events such as violations, crash, tow,
 * fault, door and engine start, as named by the type constants. The constructor inflates the row,
 * injects its views and fills a map from event type to drawable field name. setView writes the
 * title, text, icon and date, then setArrow decides whether the row shows an arrow and accepts
 * clicks. A click runs go, which opens a fault snapshot screen for the two fault types and a map
 * screen for the others. mEvent and resultItem stored by setView feed that click path, so setView
 * must come first.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.mitenix.peldeno3.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class CarWarnViewHolder {

    @InjectView(R.id.car_event_time_year)
    TextView textYear;
    @InjectView(R.id.car_event_time_moth)
    TextView textMoth;
    @InjectView(R.id.car_event_mile)
    TextView textMile;
    @InjectView(R.id.text_icon)
    TextView textIcon;
    @InjectView(R.id.image_icon)
    ImageView imageIcon;
    @InjectView(R.id.car_event_time_line_v)
    ImageView imageBG;

    @InjectView(R.id.image_arrow)
    ImageView imageArrow;
    @InjectView(R.id.lin_event_other)
    LinearLayout linOther;
    /**
     * Cast to BaseActivity when navigating, so it must be an activity of that type.
     */
    private Context context;
    private View convertView;
    private CarEventTask.ResJO.Event mEvent;
    private CarEventTask.ResJO.ResultItem resultItem;

    /**
     * Keys are event type constants and values are field names in R.drawable. The door and
     * engine-start types share one icon name.
     */
    Map<Integer, String> mapDrawable = new HashMap<>();

    CarWarnViewHolder(Context context, ViewGroup parent) {
        this.context = context;
        convertView = LayoutInflater.from(context).inflate(R.layout.car_event_list_item_other, parent, false);
        ButterKnife.inject(this, convertView);
        addMapDrawable();
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * An empty title leaves the previous text in textMile. The date is derived as in the other
     * holders: the time is scaled by 1000, and parseTime's first two ':' pieces become year and
     * month.
     */
    void setView(CarEventTask.ResJO.Event item, CarEventTask.ResJO.ResultItem model) {
        mEvent = item;
        this.resultItem = model;
        if(MyTextUtils.isNotEmpty(item.title)){
            textMile.setText(item.title);
        }
        textIcon.setText(item.txt);
        setIcon(item.type, imageIcon);
        String dateString = TimeUtils.getDate(item.time * 1000L, "yyyy-MM-dd");
        String split[] = Constant.parseTime(dateString).split(":");
        textYear.setText(split[0]);
        textMoth.setText(split[1]);
        setArrow(item);
    }

    private void setArrow(CarEventTask.ResJO.Event event) {
        // Fault rows are clickable only when cnt parses to a snapshot with both check and obd
        // present. Other rows need both lat and lng non-zero, so lat 30.5 with lng 0.0 hides the
        // arrow. Violation rows of type BREAK_1 are clickable whatever their coordinates.
        if (event.type == Constant.TYPE_FAULT_12 || event.type == Constant.TYPE_FAULT_CLEAR_13) {
            MessageBody.ReceivedCntCarConditionSnapshot Snapshot = MessageBody.ReceivedCntCarConditionSnapshot.parse(event.cnt);
            if (Snapshot != null && Snapshot.check != null && Snapshot.obd != null) {
                ViewUtils.visible(imageArrow);
                linOther.setClickable(true);
            } else {
                ViewUtils.invisible(imageArrow);
                linOther.setClickable(false);
            }
        } else {
            if((event.lat != 0.0 && event.lng != 0.0)||(event.type == Constant.TYPE_BREAK_1)){
                ViewUtils.visible(imageArrow);
                linOther.setClickable(true);
            }else{
                ViewUtils.invisible(imageArrow);
                linOther.setClickable(false);
            }
        }
    }

    /**
     * Position size - 1 is the last row, whose timeline image is hidden. For example, size 3 hides
     * it only at position 2.
     */
    public void setTimeShalf(int position, int size) {
        if (position == size - 1) {
            ViewUtils.invisible(imageBG);
        } else {
            ViewUtils.visible(imageBG);
        }
    }


    @OnClick(R.id.lin_event_other)
    public void go() {
        goActivity(mEvent.type);
    }


    /**
     * Types not added here have no drawable name.
     */
    private void addMapDrawable() {
        mapDrawable.put(Constant.TYPE_BREAK_1, "car_event_icon_break");
        mapDrawable.put(Constant.TYPE_CRASH_10, "car_event_icon_crash");
        mapDrawable.put(Constant.TYPE_PUSH_11, "car_event_other_push_icon");
        mapDrawable.put(Constant.TYPE_FAULT_12, "car_event_icon_fault");
        mapDrawable.put(Constant.TYPE_FAULT_CLEAR_13, "car_event_icon_fault_no");
        mapDrawable.put(Constant.TYPE_OPEN_DOOR_17, "car_event_icon_security");
        mapDrawable.put(Constant.TYPE_START_CAR_18, "car_event_icon_security");
    }

    // Resolves the drawable by its field name in R.drawable
    private void setIcon(int key, ImageView imageIcon) {
        Field f;
        int _id;
        Drawable drawable;
        try {
            // The map supplies the field name, and getInt reads the static id; the object passed
            // to getInt is ignored for a static field.
            f = R.drawable.class.getDeclaredField(mapDrawable.get(key));
            _id = f.getInt(R.drawable.class);
            drawable = context.getResources().getDrawable(_id);
            imageIcon.setImageDrawable(drawable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    /**
     * The two fault types go to the condition snapshot screen. Every other type opens the map
     * screen with the enum from intToEnum.
     */
    private void goActivity(int type) {
        if (type == Constant.TYPE_FAULT_12 || type == Constant.TYPE_FAULT_CLEAR_13) {
            sendCarditionSnapshot(mEvent.cnt);
        } else {

            // The car id comes from the resultItem stored by setView. The remaining arguments come
            // from the stored event.
            ActivityNav.car().startCarEventMapActivity(context, mEvent.eid, mEvent.status, resultItem.cid, mEvent.time, mEvent.txt, mEvent.lat, mEvent.lng, mEvent.cnt, intToEnum(type), ((BaseActivity) context).getPageInfo());
        }
    }

    /**
     * Returns without navigating if cnt does not parse, if the snapshot has no obd, or if cnt is
     * shorter than 30 characters. check is passed on as parsed.
     */
    private void sendCarditionSnapshot(String cnt) {
        MessageBody.ReceivedCntCarConditionSnapshot Snapshot = MessageBody.ReceivedCntCarConditionSnapshot.parse(cnt);
        if (Snapshot == null || Snapshot.obd == null || cnt.length() < 30) {
            return;
        }
        ActivityNav.car().startCarConditionSnapShot(context, Snapshot.check, Snapshot.obd, mEvent.time, ((BaseActivity) context).getPageInfo());
    }

    /**
     * Maps five event types to map marker kinds, with door and engine-start both mapping to
     * SECURITY. Any other type, including the two fault types, returns null.
     */
    public static CarEventMapActivity.EventType intToEnum(int eventType) {
        CarEventMapActivity.EventType markerOptionsEnum = null;
        switch (eventType) {
            case Constant.TYPE_BREAK_1: {
                markerOptionsEnum = CarEventMapActivity.EventType.BREAK_RULE;
                break;
            }
            case Constant.TYPE_CRASH_10: {
                markerOptionsEnum = CarEventMapActivity.EventType.COLLISION;
                break;
            }
            case Constant.TYPE_PUSH_11: {
                markerOptionsEnum = CarEventMapActivity.EventType.TOW;
                break;
            }
            case Constant.TYPE_OPEN_DOOR_17: {
                markerOptionsEnum = CarEventMapActivity.EventType.SECURITY;
                break;
            }
            case Constant.TYPE_START_CAR_18: {
                markerOptionsEnum = CarEventMapActivity.EventType.SECURITY;
                break;
            }
        }
        return markerOptionsEnum;
    }

}
