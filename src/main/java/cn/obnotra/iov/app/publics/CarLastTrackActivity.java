/*
 * Shows a car's track on a Baidu map between two times taken from the launching Intent. The car
 * id, start and end times and title are read first; then the header and map are set up and, when
 * an id is present, the track points are fetched from the server behind a blocking dialog. On
 * success the points are converted from WGS-84 to Baidu coordinates and drawn as a line. A start
 * icon marks the first point, and a car icon rotated by the last point's heading marks the last
 * one. Map lifecycle calls are forwarded to the map manager, which onDestroy releases and nulls.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.util.ArrayList;
import java.util.List;

public class CarLastTrackActivity extends BaseActivity {

    /**
     * Both the track request and the car image depend on this id; when it is blank, no request is
     * made and no car marker is drawn.
     */
    private String mCarId;
    private Long startTime;
    private Long endTime;
    private String title;

    /**
     * Converted track points. The list is created on the first drawTrack call and appended to from
     * then on.
     */
    private List<PeldenoMapLatLng> listGeo;

    private CarAppearanceImageLoader.LoadContext mLoadContext;

    private PeldenoMapManager mMapManager;
    private PeldenoMapMarker mAOverLay;
    private PeldenoMapMarker mCarOverLay;

    /**
     * initData must run before initView, which uses the title and car id it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_track);
        ButterKnife.inject(this);
        initData();
        initView();
    }

    private void initView() {
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(title);
        initMap();
        // The dialog is created before requestData, which shows it immediately.
        mBlockDialog = new BlockDialog(this);
        if (!MyTextUtils.isBlank(mCarId)) {
            // startTime and endTime are unboxed to long here, so both must be non-null whenever a
            // car id is present.
            requestData(mCarId, startTime, endTime);
            mLoadContext = CarAppearanceImageLoader.getInstance()
                    .createLoadContext();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        startTime = IntentExtra.getTraceStartTime(intent);
        endTime = IntentExtra.getTraceEndTime(intent);
        title = IntentExtra.getTitle(intent);
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(),
                getFragmentManager(), R.id.mapFragment, false);
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            // Every map movement shows the scale control and updates the accuracy display for the
            // new zoom.
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            // One second after the map stops moving, the scale control is hidden again. The null
            // check covers a run after onDestroy has cleared the manager.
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
        mAOverLay = new PeldenoMapMarker();
        mCarOverLay = new PeldenoMapMarker();
        // The car marker is anchored at its vertical middle, so the icon is vertically centred on
        // the point.
        mCarOverLay.setAnchorY(0.5f);
    }

    private void requestData(String carId, long startTime, long endTime) {
        mBlockDialog.show();
        CarWebService.getInstance().getCarTrackPoints(true,carId, startTime, endTime, new MyAppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>() {

            @Override
            public void onSuccess(GetTrackPointsTask.QueryParams queryParams, Void extra,
                    final GetTrackPointsTask.ResJO resJO) {
                // The dialog is dismissed on every outcome. Only a non-null result list is drawn;
                // failures and errors draw nothing.
                mBlockDialog.dismiss();
                if (resJO != null && resJO.result != null) {
                    drawTrack(resJO.result);
                }
            }

            @Override
            public void onFailure(GetTrackPointsTask.QueryParams queryParams, Void extra,
                    final GetTrackPointsTask.ResJO resJO) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
            }

            // Accepts responses only while the activity isn't destroyed.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * An empty list draws nothing. Example with three points: all three are converted and
     * appended, the old line is cleared and a new one is drawn through listGeo, the start marker
     * goes on listGeo[0], and the car goes on listGeo[2] with the heading of the third track
     * point.
     */
    private void drawTrack(List<TrackPoint> trackPoints) {
        int size = trackPoints.size();
        if (size == 0) {
            return;
        }
        if (listGeo == null) {
            listGeo = new ArrayList<PeldenoMapLatLng>();
        }
        for (TrackPoint trackPoint : trackPoints) {
            PeldenoMapLatLng mapLatLng = new PeldenoMapLatLng(trackPoint.lat,
                    trackPoint.lng);
            // The conversion is done in place on the point object before it is stored.
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(mapLatLng);
            listGeo.add(mapLatLng);
        }
        mMapManager.clearLine();
        mMapManager.drawLine(new PeldenoMapLineOptions().points(listGeo));
        drawStartPoint(listGeo.get(0));
        drawCar(listGeo.get(size - 1), trackPoints.get(size - 1).head);
    }

    /**
     * Sets a car icon rotated by direction. If the loader returns a bitmap immediately, that
     * bitmap is used; otherwise the default car drawable is used. If the image arrives later from
     * the server, onComplete replaces the icon with the rotated downloaded bitmap. Each call
     * creates a fresh load context that replaces the one from initView.
     */
    private void SetCarMarker(final PeldenoMapMarker carOverLay,final double direction) {
        if (carOverLay != null) {
            mLoadContext = CarAppearanceImageLoader.getInstance()
                    .createLoadContext();
            Bitmap carBitmap = CarAppearanceImageLoader.getInstance()
                    .loadImage(mLoadContext, mCarId,
                            new CarAppearanceImageLoader.ServerLoadListener() {

                                @Override
                                public void onComplete(final String carId,
                                        final Bitmap bitmap) {
                                    if (bitmap != null) {
                                        carOverLay.setMarkerDrawable(ImageUtils.rotateImage(mActivity, bitmap,
                                                (float) direction));
                                    }
                                }
                            });
                    Drawable endCarMaker;
                    if (carBitmap == null) {
                        endCarMaker = ImageUtils.rotateImage(
                                mActivity.getResources(),
                                R.drawable.default_car_icon,
                                (float) direction);
                    } else {
                        endCarMaker = ImageUtils.rotateImage(mActivity,
                                carBitmap, (float) direction);
                    }
            carOverLay.setMarkerDrawable(endCarMaker);
        }
    }

    /**
     * Skipped when the car id is blank. Otherwise it moves the marker, sets its icon, pushes it to
     * the map and centres the map on the car.
     */
    private void drawCar(PeldenoMapLatLng carLatLng, double direction) {
        if (carLatLng == null || MyTextUtils.isBlank(mCarId)) {
            return;
        }
        mCarOverLay.setLatLng(carLatLng);
        SetCarMarker(mCarOverLay, direction);
        mMapManager.updateOverlayItem(mCarOverLay);
        mMapManager.setCenter(carLatLng);
    }

    private void drawStartPoint(PeldenoMapLatLng startLatLng) {
        if (startLatLng != null) {
            Drawable carDrawable = mResources
                    .getDrawable(R.drawable.a_icon);
            mAOverLay.setLatLng(startLatLng);
            mAOverLay.setMarkerDrawable(carDrawable);
            mMapManager.updateOverlayItem(mAOverLay);
        }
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

    /**
     * Clears the overlays and releases the map manager. The null manager is what the delayed
     * scale-control runnable and the status listener check for.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCarOverLay = null;
        mAOverLay = null;
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

}
