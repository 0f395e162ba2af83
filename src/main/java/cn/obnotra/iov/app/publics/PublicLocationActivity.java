/*
 * Map screen that either lets the user pick a position or only shows one, for a car or a person,
 * as set by intent extras. onCreate binds the views and sets the header, then init reads the
 * extras, creates the map and enters edit or view mode. In edit mode the map is centred on the
 * position and shows the car or person image; the confirm title then reads the map point under the
 * centre of lin_edit and returns it with the other extras. In view mode the edit view and confirm
 * title are hidden and a marker is drawn instead. The map manager follows the activity's resume,
 * stop and destroy calls.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class PublicLocationActivity extends BaseActivity {
    private PeldenoMapManager mMapManager;
    private PeldenoMapMarker mMapManagerMarker;
    @InjectView(R.id.header_right_title)
    TextView txvRight;
    /**
     * Only compared with LOCATION_TYPE_CAR. Any other value, including the initial -1, is treated
     * as a person.
     */
    private int LOCATION_TYPE = -1;//0 车 1 人
    private boolean isOperate = true;//true 操作 false 查看
    private double lat = 0;
    private double lng = 0;
    private String title;

    @InjectView(R.id.location_edit)
    View lin_edit;

    @InjectView(R.id.image_car)
    ImageView imageCar;

    @InjectView(R.id.image_person)
    View imagePerson;

    public static final int LOCATION_TYPE_CAR = 0;
    public static final int LOCATION_TYPE_PERSON = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setRightTitle(getString(R.string.confirm));
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initData();
        initMap();
        setView(isOperate);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LOCATION_TYPE = IntentExtra.getPositionType(getIntent());
        isOperate = IntentExtra.getLocationOperate(getIntent());
        lat = IntentExtra.getPositionLat(getIntent());
        lng = IntentExtra.getPositionLng(getIntent());
        title = IntentExtra.getTitle(getIntent());
        setHeaderTitle(title);

        // A zero latitude or longitude counts as no position. Only edit mode replaces it with the
        // last saved location, so view mode can still centre on a zero coordinate.
        if ((lat == 0 || lng == 0) && isOperate) {
            PeldenoMapLatLng geoPoint = SharedPreferencesUtils.getLastLoc(mActivity);
            lat = geoPoint.lat;
            lng = geoPoint.lng;
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mMapManager = PeldenoMapManager.create(
                getApplicationContext(), getFragmentManager(), R.id.mapFragment);
        // The scale control is shown while the map moves and hidden one second after each move
        // ends. The null checks cover a delayed runnable that runs after onDestroy has cleared
        // mMapManager.
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * 设置默认View
     *
     * @param isOperate true 编辑状态 false 显示状态
     */
    private void setView(boolean isOperate) {
        if (isOperate) {
            startEditMode(new PeldenoMapLatLng(lat, lng));
        } else {
            startViewMode(new PeldenoMapLatLng(lat, lng));
        }
    }

    /**
     * 查看状态
     */
    private void startViewMode(PeldenoMapLatLng geoPoint) {
        // Hides the editing controls and marks the position with a drawn marker, choosing the car
        // drawable only for LOCATION_TYPE_CAR.
        ViewUtils.invisible(lin_edit, txvRight);
        if (LOCATION_TYPE == LOCATION_TYPE_CAR) {
            drawIcon(geoPoint, R.drawable.position_mask_car);
        } else {
            drawIcon(geoPoint, R.drawable.position_mask_person);
        }
        mMapManager.setCenter(geoPoint);
    }

    /**
     * 编辑状态
     */
    private void startEditMode(PeldenoMapLatLng peldenoMapLatLng) {
        // Edit mode draws no marker. goRight later takes the position from the centre of lin_edit,
        // not from a marker.
        if (LOCATION_TYPE == LOCATION_TYPE_CAR) {
            ViewUtils.visible(imageCar);
            ViewUtils.invisible(imagePerson);
        } else {
            ViewUtils.visible(imagePerson);
            ViewUtils.invisible(imageCar);
        }
        mMapManager.setCenter(peldenoMapLatLng);
    }

    /**
     * 画覆盖物
     */
    private void drawIcon(PeldenoMapLatLng point, int drawableId) {
        // One marker object is created lazily and reused. Each call sets its point and drawable,
        // then passes it to updateOverlayItem.
        if (mMapManagerMarker == null) {
            mMapManagerMarker = new PeldenoMapMarker();
        }
        Drawable drawable = getResources().getDrawable(drawableId);
        mMapManagerMarker.setLatLng(point);
        mMapManagerMarker.setMarkerDrawable(drawable);
        mMapManager.updateOverlayItem(mMapManagerMarker);
    }

    /**
     * 确定
     */
    @OnClick(R.id.header_right_title)
    public void goRight() {
        // Takes the centre of lin_edit in its parent's coordinates and converts it to map
        // coordinates. The width is halved in integer arithmetic before it is added to getX.
        // Example: x 100 with width 41 gives x 120.
        Point point = new Point((int) (lin_edit.getX() + lin_edit.getWidth() / 2), (int) (lin_edit.getY() + lin_edit.getHeight() / 2));
        PeldenoMapLatLng peldenoMapLatLng = mMapManager.screenCoorToLatlng(point);
        // The extras are written onto the launching intent itself, which is then handed back as
        // the result. The caller therefore gets its own title and mode back alongside the new
        // coordinates.
        Intent intent = getIntent();
        IntentExtra.setLocationOperate(intent, isOperate);
        IntentExtra.setPositionType(intent, LOCATION_TYPE);
        IntentExtra.setPositionLat(intent, peldenoMapLatLng.lat);
        IntentExtra.setPositionLng(intent, peldenoMapLatLng.lng);
        IntentExtra.setTitle(intent, title);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the marker, then destroys and clears the map manager. After this, the pending
        // scale-hide runnable finds null and does nothing.
        super.onDestroy();
        mMapManagerMarker = null;
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
