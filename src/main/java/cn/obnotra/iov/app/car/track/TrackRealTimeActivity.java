/*
 * Shows one vehicle's track for the time range held by the base activity. init asks the web
 * service for track points of mCid, and successData fills the header with the first point and
 * passes the list to drawTrack. drawTrack converts the valid points to Baidu coordinates, draws
 * the line, places the start marker and a rotated car marker at the last valid point, then posts
 * message 1 so the handler frames the map around linePoints. The markers it moves are built in
 * initMap, network replies are dropped once the activity is destroyed, and onDestroy clears queued
 * handler messages.
 */
package cn.obnotra.iov.app.car.track;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class TrackRealTimeActivity extends BaseTrackActionActivity {

    /**
     * 轨迹线上的有效坐标点（百度坐标）
     */
    private List<PeldenoMapLatLng> linePoints = new ArrayList<>();
    /**
     * A点的标注
     */
    private PeldenoMapMarker mAOverLay;
    /**
     * 车的标注
     */
    private PeldenoMapMarker mCarOverLay;
    /**
     * 车辆外观图片的加载上下文
     */
    private CarAppearanceImageLoader.LoadContext mLoadContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        // mStartTime and mEndTime come from the base activity, so the request covers whatever
        // range it set before this point.
        requestData(mStartTime, mEndTime);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initMap() {
        super.initMap();
        // Both markers get the same vertical anchor and z-index and are reused on every draw; only
        // their position and drawable change later.
        mAOverLay = new PeldenoMapMarker();
        mAOverLay.setAnchorY(0.5f);
        mAOverLay.setZIndex(1);
        mAOverLay.setTitle(mAOverLay.toString());
        mCarOverLay = new PeldenoMapMarker();
        mCarOverLay.setAnchorY(0.5f);
        mCarOverLay.setZIndex(1);
        mCarOverLay.setTitle(mCarOverLay.toString());
    }

    private void successData(List<TrackPoint> result) {
        // A null or empty list shows the no-track toast. Otherwise only the first point feeds the
        // header, and the null end point makes it show the driving label.
        if (result != null && result.size() >= 1) {
            setHeadView(result.get(0), null);
            drawTrack(result);
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.no_find_track));
        }
    }

    /**
     * 绘制轨迹
     */
    private void drawTrack(List<TrackPoint> pointList) {
        linePoints.clear();
        // size counts the raw list, so the car heading comes from the last raw point even when
        // that point was dropped. For points (30,120,head 90) and (0,0,head 180), the car sits at
        // (30,120) facing 180.
        int size = pointList.size();
        PeldenoMapLatLng gp;
        for (TrackPoint point : pointList) {
            // 无效数据去除
            if (point.lat == 0 || point.lng == 0) {
                continue;
            }
            // A zero in either latitude or longitude drops the point. Kept points are converted in
            // place from WGS84 to Baidu coordinates before being added.
            gp = new PeldenoMapLatLng(point.lat, point.lng);
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(gp);
            linePoints.add(gp);
        }
        // When every point was invalid, the map is left untouched and only the toast appears.
        if (linePoints.isEmpty()) {
            ToastUtils.showFailure(mActivity, getString(R.string.no_find_track));
            return;
        }

        // Clearing first keeps repeated draws from stacking old lines under the new one.
        mMapManager.clearLine();
        mMapManager.drawLine(new PeldenoMapLineOptions().points(linePoints));
        //画出起点,更新定点的标注
        drawStart(linePoints);
        //画出终点
        drawCarIcon(linePoints.get(linePoints.size() - 1), pointList.get(size - 1).head);

        // Framing is queued through the handler, after both markers are updated. handleMessage
        // reads linePoints, so the list must not be cleared before it runs.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 绘制车
     */
    private void drawCarIcon(PeldenoMapLatLng geoPoint, final double direction) {

        //更新定点的标注
        mCarOverLay.setLatLng(geoPoint);
        //先画出车的等待着
        SetCarMarker(mCarOverLay, direction);

        // 刷新地图上的标注
        mMapManager.updateOverlayItem(mCarOverLay);
    }

    /**
     * 绘制轨迹的起点
     */
    private void drawStart(List<PeldenoMapLatLng> geoPoints) {
        if (geoPoints != null) {
            PeldenoMapLatLng gp0 = geoPoints.get(0);
            if (gp0 != null) {

                //更新定点的标注
                mAOverLay.setLatLng(gp0);
                // myBeginIcon is supplied by the base activity.
                mAOverLay.setMarkerDrawable(myBeginIcon);
                // 刷新地图上的标注
                mMapManager.updateOverlayItem(mAOverLay);
            }
        }
    }

    private void SetCarMarker(final PeldenoMapMarker carOverLay, final double direction) {
        // A new load context is created on every call. If loadImage returns no bitmap at once, the
        // default icon is used. A bitmap arriving later through the listener only replaces the
        // drawable on the marker object.
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCid,
                new CarAppearanceImageLoader.ServerLoadListener() {
                    @Override
                    public void onComplete(String cid, Bitmap bitmap) {
                        if (bitmap != null) {
                            carOverLay.setMarkerDrawable(ImageUtils.
                                    rotateImage(mActivity, bitmap, (float) direction));
                        }
                    }
                });
        Drawable endCarMaker = null;
        // Both branches rotate the chosen image by the same heading, so the default icon points
        // the same way a loaded picture would.
        if (carBitmap == null) {
            //设置车的默认图标
            endCarMaker = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon,
                    (float) direction);
        } else {
            endCarMaker = ImageUtils.rotateImage(mActivity, carBitmap, (float) direction);
        }
        carOverLay.setMarkerDrawable(endCarMaker);
    }

    private void setHeadView(TrackPoint startPoint, TrackPoint endPoint) {
        if (startPoint != null) {
            setBeginAddressAndTime(startPoint);
        }
        //没有终点则正在行驶
        if (endPoint != null) {
            setEndAddressAndTime(startPoint);
        } else {
            // With no end point, the end-place text shows the driving label and the end time is
            // left as it was.
            mEndPlaceTv.setText(getString(R.string.driving));
        }
    }

    private void setBeginAddressAndTime(TrackPoint point) {
        AddressLoader.getInstance().displayAddress(point.lat, point.lng, CoordinateType.WGS84_LL_STREET,
                mBeginPlaceTv);
        // The time is scaled from seconds to milliseconds. The 1000L makes the product long, so
        // values like 1,600,000,000 seconds do not overflow int.
        mBeginTimeTv.setText("(" + TimeUtils.getHM(point.time * 1000L) + ")");
    }

    private void setEndAddressAndTime(TrackPoint point) {
        AddressLoader.getInstance().displayAddress(point.lat, point.lng, CoordinateType.WGS84_LL_STREET,
                mEndPlaceTv);
        mEndTimeTv.setText("(" + TimeUtils.getHM(point.time * 1000L) + ")");
    }

    /**
     * Message 1 means a track has just been drawn. Any other message only reaches the default
     * handling.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //表示已经画完轨迹
            if (msg.what == 1) {
                //缩放到合适范围
                mMapManager.frameMap(PeldenoMapUtils.getMapRange(linePoints));
            }
        }
    };

    private void requestData(long startTime, long endTime) {
        // With a blank mCid, no request is made and the screen stays empty.
        if (!MyTextUtils.isBlank(mCid)) {
            CarWebService.getInstance().getCarTrackPoints(true, mCid,
                    startTime, endTime,
                    new MyAppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>() {
                        @Override
                        public void onSuccess(GetTrackPointsTask.QueryParams params, Void extra, GetTrackPointsTask.ResJO resData) {
                            // A reply with no body gets the same no-track toast as an empty
                            // result.
                            if (resData != null) {
                                successData(resData.result);
                            } else {
                                ToastUtils.showFailure(mActivity, getString(R.string.no_find_track));
                            }
                        }

                        @Override
                        public void onFailure(GetTrackPointsTask.QueryParams params, Void extra, GetTrackPointsTask.ResJO errData) {
                            ToastUtils.showFailure(mActivity, errData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            // Reports whether a reply should still be handled, which is false once
                            // the activity is destroyed.
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Dropping queued messages stops a pending frame request from running on a map after
            // destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
