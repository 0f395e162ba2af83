/*
 * Shows where, and in what state, a vehicle was at one security event. The event arrives through
 * the intent. Its position goes on a Baidu map with a cursor, a door-and-light popup and a
 * heading-rotated car icon, while the text panel lists the event time and address. After the
 * markers are placed, the journey that ended at the event time is requested and drawn as a line
 * ending at the event point. The nested helper inflates the popup and chooses red or green styling
 * from the door and trunk flags. The map manager is shared by the activity, its listener and the
 * helper, and is nulled on destroy, so later callbacks check it.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByEndtimeTask;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

public class CarConditionDealSecurityActivity extends BaseDetectActivity {
    /**
     * Event snapshot from the intent; when null, no markers, track or parameter rows are produced.
     */
    private GetCarConditionTask.DealSecurityData mData;
    private String mState;
    private PeldenoMapManager mMapManager;
    private String mCarId;
    @InjectView(R.id.summary_descript)
    TextView mSummaryDescript;
    @InjectView(R.id.divide_line)
    View mDivideLine;
    @InjectView(R.id.parameter_title_01)
    TextView mParameterTitle01;
    @InjectView(R.id.parameter_value_01)
    TextView mParameterValue01;
    @InjectView(R.id.parameter_title_02)
    TextView mParameterTitle02;
    @InjectView(R.id.parameter_value_02)
    TextView mParameterValue02;
    /**
     * Created on the first showSecurityView call and reused afterwards, so its position stays at
     * that first point.
     */
    private PeldenoMapMarker popMarker;
    private CarSecurityViewUtils mCarSecurityViewUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_car_safe_state);
        bindHeaderView();
        // Injection must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setLeftTitle();
        setPageInfoStatic();
        setDetectTitle(IntentExtra.getDetectionDes(getIntent()));
        // The map has to exist before updateCarState, which adds markers to it.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.baidu_map_fragment);
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The manager is null after onDestroy, so late status events do nothing.
                if (null != mMapManager) {
                    mMapManager.showScaleControl(true);//显示比例尺
                    mMapManager.showAccuracy(mapStatus.zoom);//显示精度
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale one second after movement stops; the null check covers a post
                // that runs after onDestroy has cleared the manager.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mMapManager) {
                            mMapManager.showScaleControl(false);//隐藏比例尺
                        }
                    }
                }, 1000);
            }
        });
        mCarId = IntentExtra.getCarId(getIntent());
        mData = IntentExtra.getDealSecurityData(getIntent());
        mState = IntentExtra.getDetectionType(getIntent());
        // Both calls read mData set just above; the track is requested only when an event exists,
        // because updateTrack reads mData's position.
        initView();
        updateCarState();
        if (mData != null) {
            getCarTrack(mData.time, mCarId);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240013"};
    }

    private void initView() {
        setSummaryDescript(getString(R.string.security_summary_des));
        if (mData != null) {
            mParameterTitle01.setText(getString(R.string.depend_time));
            // The event time is in seconds, so 1500000000 becomes 1500000000000 ms before
            // formatting; the 1000L literal makes the multiplication long.
            mParameterValue01.setText(TimeUtils.getYYYYMMDDCNHM(mData.time * 1000L));
            mParameterTitle02.setText(getString(R.string.depend_place));
            PeldenoMapLatLng latLng = new PeldenoMapLatLng(mData.lat, mData.lng);
            // Event coordinates are WGS84 and are converted to Baidu coordinates, which matches
            // the BD09_LL type passed to the address loader.
            latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
            AddressLoader.getInstance().displayAddress(latLng.lat, latLng.lng, CoordinateType.BD09_LL, mParameterValue02);
        }
    }

    private void setSummaryDescript(String str) {
        // Skips silently if injection left either view unset.
        if (mSummaryDescript == null || mDivideLine == null) {
            return;
        }
        // A null string hides the summary and its divider together.
        if (str != null) {
            mSummaryDescript.setText(str);
            mSummaryDescript.setVisibility(View.VISIBLE);
            mDivideLine.setVisibility(View.VISIBLE);
        } else {
            mSummaryDescript.setVisibility(View.GONE);
            mDivideLine.setVisibility(View.GONE);
        }
    }

    /**
     * Places three markers at the converted event position: an acc-dependent cursor at z-index 0,
     * the security popup at 1 and the rotated car icon at 2. It then centres the map there; the
     * helper is built lazily on the first call.
     */
    private void updateCarState() {
        if (mData != null) {
            if (mCarSecurityViewUtils == null) {
                mCarSecurityViewUtils = new CarSecurityViewUtils(this, mMapManager);
            }
            Drawable drawable;
            // Only acc equal to 1 selects the normal cursor; 0 or any other value selects the
            // offline one.
            if (mData.acc == 1) {
                drawable = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico);
            } else {
                drawable = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico_off_line);
            }
            PeldenoMapLatLng point = new PeldenoMapLatLng(mData.lat, mData.lng);
            point = PeldenoMapUtils.coordinateFromWgs84ToBaidu(point);
            PeldenoMapMarker taskOverlayItem = new PeldenoMapMarker();
            taskOverlayItem.setAnchorY(0.5f);
            taskOverlayItem.setLatLng(point);
            taskOverlayItem.setMarkerDrawable(drawable);
            taskOverlayItem.setZIndex(0);
            mMapManager.addOverlayItem(taskOverlayItem);
            showSecurityView(point, mData);
            PeldenoMapMarker taskOverlayMarker = new PeldenoMapMarker();
            taskOverlayMarker.setLatLng(point);
            taskOverlayMarker.setAnchorY(0.5f);
            // The heading is narrowed to float and used as the rotation angle.
            taskOverlayMarker.setMarkerDrawable(getCarShape(mCarId, (float) mData.head));
            taskOverlayMarker.setZIndex(2);
            mMapManager.addOverlayItem(taskOverlayMarker);
            mMapManager.setCenter(point);
        }
    }


    /**
     * Appends the event position as the last point, puts the start icon on the first point and
     * replaces any earlier line. If the server sent no points, the list holds only the event
     * point, so the start icon lands on it and the line has a single point.
     */
    private void updateTrack(ArrayList<PeldenoMapLatLng> points) {
        if (points == null)
            return;
        PeldenoMapLatLng point = new PeldenoMapLatLng(mData.lat, mData.lng);
        point = PeldenoMapUtils.coordinateFromWgs84ToBaidu(point);
        points.add(point);
        PeldenoMapMarker taskOverlayMarkerStart = new PeldenoMapMarker();
        taskOverlayMarkerStart.setLatLng(points.get(0));
        taskOverlayMarkerStart.setMarkerSrcId(R.drawable.a_icon);
        mMapManager.addOverlayItem(taskOverlayMarkerStart);
        mMapManager.clearLine();
        mMapManager.drawLine(new PeldenoMapLineOptions().points(points));
    }

    /**
     * Only the first call sets the popup position; later calls just refresh its view, so a
     * different point would not move it.
     */
    private void showSecurityView(PeldenoMapLatLng point, GetCarConditionTask.DealSecurityData data) {
        if (popMarker == null) {
            popMarker = new PeldenoMapMarker();
            popMarker.setAnchorY(0.5f);
            popMarker.setLatLng(point);
            popMarker.setZIndex(1);
        }
        mCarSecurityViewUtils.setCarSecurity(data, popMarker);
    }

    /**
     * Uses the car's appearance image when the loader returns one, otherwise the bundled default
     * icon, and rotates either by angle.
     */
    private Drawable getCarShape(String carId, float angle) {
        Drawable drawable;
        final CarAppearanceImageLoader.LoadContext loadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        final Bitmap bitmap = CarAppearanceImageLoader.getInstance()
                .loadImage(loadContext, carId);
        if (bitmap == null) {
            drawable = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, angle);
        } else {
            drawable = ImageUtils.rotateImage(mActivity, bitmap, angle);
        }
        return drawable;
    }

    /**
     * Requests the journey whose end time equals the event time. On success each point is
     * converted from WGS84 before updateTrack; failure and error are ignored, leaving the map with
     * markers only.
     */
    private void getCarTrack(long time, String carId) {
        CarWebService.getInstance().getCarJourneyByEndtime(true, carId,
                time, 0, new MyAppServerGetTaskCallback<GetCarJourneyByEndtimeTask.QueryParams, GetCarJourneyByEndtimeTask.ResJO>() {

                    @Override
                    public void onSuccess(GetCarJourneyByEndtimeTask.QueryParams args, Void podata, GetCarJourneyByEndtimeTask.ResJO response) {
                        // A null response, result or point list skips drawing entirely.
                        if (response != null && response.result != null && response.result.points != null) {
                            ArrayList<PeldenoMapLatLng> points = new ArrayList<>();
                            for (GetCarJourneyByEndtimeTask.ResJO.Result.Point p : response.result.points) {
                                PeldenoMapLatLng latLng = new PeldenoMapLatLng(p.lat, p.lng);
                                latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
                                points.add(latLng);
                            }
                            updateTrack(points);
                        }
                    }

                    @Override
                    public void onFailure(GetCarJourneyByEndtimeTask.QueryParams args, Void podata, GetCarJourneyByEndtimeTask.ResJO response) {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the response is still wanted, which is false once the
                        // activity is destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null)
            mMapManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null)
            mMapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Cleared so the map listener and the delayed runnable, which both check for null,
            // skip work after destruction.
            mMapManager = null;
        }
    }

    /**
     * Builds the security popup view once in the constructor and repaints it for each event.
     * setCarSecurity picks red or green styling, then installs the view on the given marker and
     * asks the map to refresh that marker.
     */
    public static class CarSecurityViewUtils {
        private Context mContext;
        private PeldenoMapManager mCarSecurityViewUtilsPeldenoMap;
        private View mCarSecurityView;
        private ImageView mSecurityFrameImg;
        private RelativeLayout mSecurityRedLayout;
        private TextView carLight;
        private TextView carLeftFrontDoor;
        private TextView carRightFrontDoor;
        private TextView carLeftBackDoor;
        private TextView carRightBackDoor;
        private TextView carTrunk;
        private ImageView mGrayCarBody;
        private ImageView mGreenCarBody;

        public CarSecurityViewUtils(Context context, PeldenoMapManager editCarMapManger_car_security) {
            this.mCarSecurityViewUtilsPeldenoMap = editCarMapManger_car_security;
            mContext = context;
            // Inflated without a parent because the view is handed to a map marker rather than
            // added to a layout.
            mCarSecurityView = LayoutInflater.from(context).inflate(R.layout.car_security_in_map_layout, null);
            mSecurityFrameImg = (ImageView) mCarSecurityView.findViewById(R.id.car_security_frame);
            mSecurityRedLayout = (RelativeLayout) mCarSecurityView.findViewById(R.id.car_security_red_body_view);
            carLight = (TextView) mCarSecurityView.findViewById(R.id.condition_car_light);
            carLeftFrontDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_left_front_door);
            carRightFrontDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_right_front_door);
            carLeftBackDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_left_back_door);
            carRightBackDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_right_back_door);
            carTrunk = (TextView) mCarSecurityView.findViewById(R.id.condition_car_back_door);
            mGrayCarBody = (ImageView) mCarSecurityView.findViewById(R.id.car_security_gray_body_view);
            mGreenCarBody = (ImageView) mCarSecurityView.findViewById(R.id.car_security_green_body_view);
        }

        /**
         * Green styling, used when no door and not the trunk is open. It shows the green body and,
         * only when light is 1, shows mSecurityRedLayout and the light drawn green; door
         * backgrounds are left as they were.
         */
        private void setsetSecurityGreenLayout(GetCarConditionTask.DealSecurityData data) {
            mSecurityFrameImg.setImageResource(R.drawable.car_security_frame_bg_green);
            ViewUtils.visible(mGreenCarBody);
            ViewUtils.gone(mGrayCarBody);
            int mCarLight = data.light;
            if (mCarLight == 1) {
                carLight.setBackgroundResource(R.drawable.car_light_green);
                ViewUtils.visible(mSecurityRedLayout, carLight);
            } else {
                ViewUtils.gone(mSecurityRedLayout, carLight);
            }
        }

        public void setCarSecurity(GetCarConditionTask.DealSecurityData data, PeldenoMapMarker overlayItem) {
            setCarBodyView(data);
            updateOverlayMaker(overlayItem);
        }

        /**
         * Runs after the body view is repainted, so the marker receives the updated view.
         */
        private void updateOverlayMaker(PeldenoMapMarker overlayItem) {
            overlayItem.setMarkerView(mCarSecurityView);
            mCarSecurityViewUtilsPeldenoMap.updateOverlayItem(overlayItem);
        }

        private void setCarBodyView(final GetCarConditionTask.DealSecurityData data) {
            if (isRedBody(data)) {
                setSecurityRedLayout(data);
            } else {
                setsetSecurityGreenLayout(data);
            }
        }

        /**
         * Red styling: the open drawable is chosen for a part only when its flag is exactly 1, and
         * the light is shown red only when light is 1.
         */
        private void setSecurityRedLayout(GetCarConditionTask.DealSecurityData data) {
            if (data == null) {
                return;
            }
            mSecurityFrameImg.setImageResource(R.drawable.car_security_frame_bg_red);
            ViewUtils.visible(mSecurityRedLayout);
            ViewUtils.gone(mGrayCarBody, mGreenCarBody);
            int mCarArm = data.lst;
            int mLeftFrontDoor = data.lfd;
            int mLeftBackDoor = data.lbd;
            int mRightFrontDoor = data.rfd;
            int mRightBackDoor = data.rbd;
            int mCarLight = data.light;
            int mTrunk = data.bd;
            // With acc and lst both 0, all four door images are forced open while the trunk still
            // follows bd; for example lfd=1, rfd=0, acc=0, lst=0 shows every door open.
            if (data.acc == 0 && mCarArm == 0) {
                mLeftFrontDoor = 1;
                mLeftBackDoor = 1;
                mRightFrontDoor = 1;
                mRightBackDoor = 1;
            }
            if (mCarLight == 1) {
                carLight.setBackgroundResource(R.drawable.car_light_red);
                ViewUtils.visible(carLight);

            } else {
                ViewUtils.gone(carLight);
            }
            carLeftFrontDoor.setBackgroundResource(
                    mLeftFrontDoor == 1 ? R.drawable.car_left_front_door_open : R.drawable.car_left_front_door_close);
            carLeftBackDoor.setBackgroundResource(
                    mLeftBackDoor == 1 ? R.drawable.car_left_back_door_open : R.drawable.car_left_back_door_close);
            carRightFrontDoor.setBackgroundResource(
                    mRightFrontDoor == 1 ? R.drawable.car_right_front_door_open : R.drawable.car_right_front_door_close);
            carRightBackDoor.setBackgroundResource(
                    mRightBackDoor == 1 ? R.drawable.car_right_back_door_open : R.drawable.car_right_back_door_close);
            carTrunk.setBackgroundResource(
                    mTrunk == 1 ? R.drawable.car_back_door_open : R.drawable.car_back_door_close);
        }

        /**
         * True when any of the four door flags or the trunk flag is 1; light, acc and lst play no
         * part, so bd=1 alone gives red.
         */
        private boolean isRedBody(GetCarConditionTask.DealSecurityData data) {
            return (data.lfd == 1 || data.lbd == 1 || data.rfd == 1
                    || data.rbd == 1 || data.bd == 1);

        }
    }
}
