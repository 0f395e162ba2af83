/*
 * Shows when and where a crash or an illegal door opening happened, as a map marker plus a time
 * and place parameter list. onCreate reads the detection type into mState. That value then decides
 * which intent payload is read, whether the summary header is shown, which stats page id is
 * reported and which marker icon is drawn. The map manager is created in onCreate and receives the
 * activity's resume, stop and destroy calls. It is nulled at destroy so that late callbacks find
 * nothing to act on.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

public class CarConditionCrashIllegalOpenDoorActivity extends BaseDetectActivity {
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

    private PeldenoMapManager mMapManager;
    private String mCarId;
    private String mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_condition_car_safe_state);

        bindHeaderView();
        ButterKnife.inject(this);
        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setLeftTitle();
        setPageInfoStatic();

        mMapManager = PeldenoMapManager.create(this.getApplicationContext(), getFragmentManager(), R.id
                .baidu_map_fragment);
        // While the map moves, the scale bar is shown and its accuracy follows the current zoom.
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // not used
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
                // Hides the scale bar 1000 ms after movement stops. The null check covers a
                // runnable that fires after onDestroy has cleared mMapManager.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000L);
            }
        });

        mCarId = IntentExtra.getCarId(getIntent());
        mState = IntentExtra.getDetectionType(getIntent());
        // The "deal_" types read the combined IllegalFireTowCrashOpenDoorData payload and also set
        // the detection title and summary text. The "notice_" types read a single notice item and
        // leave both as laid out. Any other type fills nothing in.
        if ("deal_crash".equals(mState) || "deal_illegal_open_door".equals(mState)) {
            setDetectTitle(IntentExtra.getDetectionDes(getIntent()));
            setSummaryDescript(getString(R.string.cash_summary_des));

            GetCarConditionTask.IllegalFireTowCrashOpenDoorData data = IntentExtra.getIllegalFireTowCrashOpenDoorData(getIntent());
            if (data != null) {
                initView(data.time, data.lat, data.lng);
            }
        } else if ("notice_crash".equals(mState) || "notice_illegal_open_door".equals(mState)) {
            GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data = IntentExtra.getNoticeCrashIllegalOpenDoorItemData
                    (getIntent());
            if (data != null) {
                initView(data.time, data.lat, data.lng);
            }
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        String[] pageInfo;

        // Picks the page id by the same two groups of types used in onCreate; any other type falls
        // back to the base class.
        if ("deal_crash".equals(mState) || "deal_illegal_open_door".equals(mState)) {
            pageInfo = new String[]{"1240013"};
        } else if ("notice_crash".equals(mState) || "notice_illegal_open_door".equals(mState)) {
            pageInfo = new String[]{"1240014"};
        } else {
            pageInfo = super.getStatsPageInfo();
        }

        return pageInfo;

    }

    private void initView(long time, double lat, double lng) {
        // Draws nothing unless the time is positive and both coordinates are above zero, so the
        // parameter titles stay unset when data is missing.
        if (time > 0 && !(lat <= 0) && !(lng <= 0)) {

            mParameterTitle01.setText(getString(R.string.depend_time));
            // time is in seconds and is scaled to milliseconds, e.g. 1500000000 becomes
            // 1500000000000.
            mParameterValue01.setText(TimeUtils.getYYYYMMDDCNHM(time * 1000));
            mParameterTitle02.setText(getString(R.string.depend_place));

            PeldenoMapLatLng latLng = new PeldenoMapLatLng(lat, lng);
            // Incoming coordinates are WGS84. They are converted once, so the address lookup, the
            // marker and the map centre all use the Baidu form, matching the BD09_LL type passed
            // to the address loader.
            latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);

            // The loader writes the address text into mParameterValue02 itself; nothing sets that
            // view here.
            AddressLoader.getInstance().displayAddress(
                    latLng.lat, latLng.lng,
                    CoordinateType.BD09_LL, mParameterValue02);

            int resId;
            // The crash types and any unlisted type use the crash icon; only the two door types
            // use the door icon.
            if ("deal_crash".equals(mState) || "notice_crash".equals(mState)) {
                resId = R.drawable.car_condition_crash_icon;
            } else if ("deal_illegal_open_door".equals(mState) || "notice_illegal_open_door".equals(mState)) {
                resId = R.drawable.car_condition_illegal_open_door_icon;
            } else {
                resId = R.drawable.car_condition_crash_icon;
            }

            showMarker(latLng, resId);
        }
    }

    private void setSummaryDescript(String text) {
        // Returns early if injection left either view null. A null text hides the summary and its
        // divider together.
        if (mSummaryDescript == null || mDivideLine == null)
            return;

        if (text != null) {
            mSummaryDescript.setText(text);
            mSummaryDescript.setVisibility(View.VISIBLE);
            mDivideLine.setVisibility(View.VISIBLE);
        } else {
            mSummaryDescript.setVisibility(View.GONE);
            mDivideLine.setVisibility(View.GONE);
        }
    }

    private void showMarker(PeldenoMapLatLng latLng, int resId) {
        // resId 0 names no drawable, so no marker is added and the map is not recentred.
        if (latLng == null || resId == 0)
            return;

        PeldenoMapMarker peldenoMapMarker = new PeldenoMapMarker();
        peldenoMapMarker.setLatLng(latLng);

        peldenoMapMarker.setZIndex(1);
        peldenoMapMarker.setMarkerSrcId(resId);

        mMapManager.addOverlayItem(peldenoMapMarker);
        mMapManager.setCenter(latLng);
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
        super.onDestroy();

        // Nulled after destroying, so the delayed scale-bar runnable and the status listener skip
        // it.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
