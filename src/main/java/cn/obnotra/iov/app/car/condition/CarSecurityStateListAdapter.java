/*
 * Renders CarSecurityStateBean rows in a ListView, with a layout chosen by each row's type tag.
 * The activity supplies rows through updateData, which replaces the whole list and stores the
 * detection type string. getCount, getItem and getItemViewType all read that list. getView
 * switches on the row type to inflate a layout when no view is recycled, fill times, place names
 * and map thumbnails, and attach tap handlers that open a detail screen. The Context passed in is
 * used for inflation and, on taps, cast to BaseActivity to read its PageInfo.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class CarSecurityStateListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context mContext;

    /**
     * Row type tags set by the activity; any value of zero or less is shown as TYPE_UNKNOW.
     */
    public static final int ILLEGAL_DOOR_LIGHT_STATE = 1;//违规关灯/锁车
    public static final int ILLEGAL_OPEN_DOOR = 2;//违规开门
    public static final int ILLEGAL_IGNITION_TOW = 3;//违规点火 违规拖车
    public static final int CRASH_COLLISION = 5;//碰撞
    private static final int TYPE_UNKNOW = 0;


    private List<CarSecurityStateBean> mSecurityStateBeanList;
    private String mCid;
    /**
     * Kept so the crash tap handler can read the detection title and description that launched the
     * screen.
     */
    private Intent mIntent;
    /**
     * Detection type from the last updateData; picks fire or tow titles and is forwarded when a
     * row is tapped.
     */
    private String mType;

    public CarSecurityStateListAdapter(Context context, String carId, Intent intent) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mCid = carId;
        this.mIntent = intent;
    }

    /**
     * Copies the list so later changes to the caller's list do not alter the rows, so the list
     * must be non-null. notifyDataSetChanged makes the ListView query count and rows again.
     */
    public void updateData(List<CarSecurityStateBean> list, String type) {
        this.mSecurityStateBeanList = new ArrayList<CarSecurityStateBean>(list);
        this.mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        CarSecurityStateBean carSecurityStateBean = getItem(position);
        // Folds the bean default of -1 and any other non-positive tag to TYPE_UNKNOW, e.g. -1
        // gives 0 while 5 stays 5.
        return carSecurityStateBean.mCarSecurityStateType <= 0 ? TYPE_UNKNOW : carSecurityStateBean.mCarSecurityStateType;
    }

    @Override
    public int getCount() {
        // Before the first updateData the list is null and the adapter reports no rows.
        return mSecurityStateBeanList != null ? mSecurityStateBeanList.size() : 0;
    }

    @Override
    public CarSecurityStateBean getItem(int position) {
        return mSecurityStateBeanList != null ? mSecurityStateBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, since beans carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CarSecurityStateBean carSecurityStateBean = getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ILLEGAL_DOOR_LIGHT_STATE:
                // A layout is inflated only when ListView offers no view to reuse; otherwise the
                // given view is filled again in place.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.car_secutiry_state_illegal_door_light_list_item, null);
                }
                TextView securityDoorLightEvent = ViewHolder.get(convertView, R.id.security_door_light_event);
                TextView securityDoorLightTime = ViewHolder.get(convertView, R.id.security_door_light_time);
                TextView securityDoorLightPlace = ViewHolder.get(convertView, R.id.security_door_light_place);

                securityDoorLightEvent.setText(carSecurityStateBean.correntEvent);
                // correntTime is treated as seconds and scaled to milliseconds, e.g. 1500000000
                // becomes 1500000000000 before it is formatted with year, month, day, hour and
                // minute.
                securityDoorLightTime.setText(TimeUtils.getDate(carSecurityStateBean.correntTime * 1000, "yyyy年MM月dd日 HH:mm"));
                // The pending-place text is written first so a reused row does not keep the
                // previous row's address until AddressLoader writes the one for these WGS84
                // coordinates.
                securityDoorLightPlace.setText(PeldenoApplication.getInstance().getString(R.string.place_analysis_ing));
                AddressLoader.getInstance().displayAddress(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL, securityDoorLightPlace);
                break;
            case ILLEGAL_OPEN_DOOR:
                if (convertView == null) {
                    // Open-door rows use the collision layout, so they look like crash rows and
                    // differ only in where a tap leads.
                    convertView = inflater.inflate(R.layout.car_secutiry_state_illegal_collision_list_item, null);
                }
                ImageView imageView = ViewHolder.get(convertView, R.id.collision_place_map);
                TextView collisionTime = ViewHolder.get(convertView, R.id.collision_time);
                TextView collisionPlace = ViewHolder.get(convertView, R.id.collision_place);
                ProgressBar loadingProcess = ViewHolder.get(convertView, R.id.loading_process);
                collisionTime.setText(TimeUtils.getDate(carSecurityStateBean.correntTime * 1000, "yyyy年MM月dd日 HH:mm"));
                // Clearing the bitmap and background first stops a reused row from showing the
                // previous thumbnail while loadPointThumbnail fetches the map image for this
                // point.
                imageView.setImageBitmap(null);
                imageView.setBackgroundResource(R.drawable.transparent);
                String uri = AppImageUriHelper.createPointThumbnailUriForCarSecurityNoticeList(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL);
                ImageLoaderHelper.loadPointThumbnail(loadingProcess, imageView, uri, 0);
                collisionPlace.setText(PeldenoApplication.getInstance().getString(R.string.place_analysis_ing));
                AddressLoader.getInstance().displayAddress(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL, collisionPlace);
                // The listener captures this row's bean, so each bind replaces the listener of a
                // reused view with one for the current row.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data = new GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item();
                        data.lat = carSecurityStateBean.lat;
                        data.lng = carSecurityStateBean.lng;
                        data.time = carSecurityStateBean.correntTime;
                        // mContext must be a BaseActivity here or the cast throws on tap; its
                        // PageInfo is passed on as it is.
                        ActivityNav.car().startNoticeCrashActivity(mContext, mType, mCid, data, ((BaseActivity) mContext).getPageInfo());
                    }
                });
                break;
            case CRASH_COLLISION:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.car_secutiry_state_illegal_collision_list_item, null);
                }
                ImageView imageViewCrash = ViewHolder.get(convertView, R.id.collision_place_map);
                TextView collisionTimeCrash = ViewHolder.get(convertView, R.id.collision_time);
                TextView collisionPlaceCrash = ViewHolder.get(convertView, R.id.collision_place);
                ProgressBar loadingProcessCrash = ViewHolder.get(convertView, R.id.loading_process);
                collisionTimeCrash.setText(TimeUtils.getDate(carSecurityStateBean.correntTime * 1000, "yyyy年MM月dd日 HH:mm"));
                imageViewCrash.setImageBitmap(null);
                imageViewCrash.setBackgroundResource(R.drawable.transparent);
                String uriCrash = AppImageUriHelper.createPointThumbnailUriForCarSecurityNoticeList(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL);
                ImageLoaderHelper.loadPointThumbnail(loadingProcessCrash, imageViewCrash, uriCrash, 0);
                collisionPlaceCrash.setText(PeldenoApplication.getInstance().getString(R.string.place_analysis_ing));
                AddressLoader.getInstance().displayAddress(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL, collisionPlaceCrash);
                imageViewCrash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data = new GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item();
                        data.lat = carSecurityStateBean.lat;
                        data.lng = carSecurityStateBean.lng;
                        data.time = carSecurityStateBean.correntTime;
                        String title = IntentExtra.getDetectionTitle(mIntent);
                        String des = IntentExtra.getDetectionDes(mIntent);
                        // A fresh PageInfo is built holding only the status, static title and
                        // title copied from the activity's, sent along with the title and
                        // description read from the launching Intent.
                        PageInfo mPageInfo = new PageInfo();
                        mPageInfo.setStatus(((BaseActivity) mContext).getPageInfo().getStatus());
                        mPageInfo.setStaticTitle(((BaseActivity) mContext).getPageInfo().getStaticTitle());
                        mPageInfo.setTitle(((BaseActivity) mContext).getPageInfo().getTitle());
                        ActivityNav.car().startConditionCrashActivity(mContext, mType, title, des, mCid, data, mPageInfo);
                    }
                });
                break;
            case ILLEGAL_IGNITION_TOW:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.car_secutiry_state_illegal_ignition_list_item, null);
                }
                TextView securityIgnitionTime = ViewHolder.get(convertView, R.id.security_ignition_time);
                TextView securityIgnitionPlace = ViewHolder.get(convertView, R.id.security_ignition_place);
                TextView securityIgnitionDrivingTime = ViewHolder.get(convertView, R.id.security_ignition_driving_time);
                TextView securityIgnitionDrivingDistance = ViewHolder.get(convertView, R.id.security_ignition_driving_distance);
                TextView securityIgnitionTimeTitle = ViewHolder.get(convertView, R.id.security_ignition_time_title);
                TextView securityIgnitionPlaceTitle = ViewHolder.get(convertView, R.id.security_ignition_place_title);
                // Only "notice_illegal_fire" gets fire titles; every other type reaching this row,
                // such as "notice_tow", gets tow titles.
                if ("notice_illegal_fire".equals(mType)) {
                    securityIgnitionTimeTitle.setText(PeldenoApplication.getInstance().getString(R.string.fire_time));
                    securityIgnitionPlaceTitle.setText(PeldenoApplication.getInstance().getString(R.string.fire_place));
                } else {
                    securityIgnitionTimeTitle.setText(PeldenoApplication.getInstance().getString(R.string.tow_time));
                    securityIgnitionPlaceTitle.setText(PeldenoApplication.getInstance().getString(R.string.tow_place));
                }
                securityIgnitionTime.setText(TimeUtils.getDate(carSecurityStateBean.correntTime * 1000, "yyyy年MM月dd日 HH:mm"));
                securityIgnitionPlace.setText(PeldenoApplication.getInstance().getString(R.string.place_analysis_ing));
                AddressLoader.getInstance().displayAddress(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL, securityIgnitionPlace);
                // drivingTime is narrowed to int for getDurationHHMM, and the distance string
                // already formatted by the activity gets a KM suffix, e.g. "3.1" shows as "3.1KM".
                securityIgnitionDrivingTime.setText(TimeUtils.getDurationHHMM((int) carSecurityStateBean.drivingTime));
                securityIgnitionDrivingDistance.setText(carSecurityStateBean.drivingDistance + "KM");
                break;
            case TYPE_UNKNOW:
                if (convertView == null) {
                    // Unknown rows get a bare View with nothing in it.
                    convertView = new View(mContext);
                }
                break;
        }
        return convertView;
    }
}
