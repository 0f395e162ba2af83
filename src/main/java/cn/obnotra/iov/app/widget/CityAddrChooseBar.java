/*
 * A bar that shows the current activity city and lets the user change it. On construction it
 * inflates its layout and binds views, and then initCity picks the city. It uses the saved last
 * activity city, or else the located city, and may offer a switch dialog when the two differ. It
 * also starts a request for the cars' locations. getCarLcoation reverse-geocodes each car position
 * and collects its city into mCarCities, which location passes to the city selection screen when
 * the bar is tapped. updateChoosedCity applies the city picked there afterwards.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.ActivitiesActivity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarsLocationTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;

public class CityAddrChooseBar extends RelativeLayout{

    private static final String tag = CityAddrChooseBar.class.getSimpleName();

    /**
     * Request code handed to startSelectCityActivity when the bar is tapped.
     */
    public static final int REQUEST_CODE_CHOOSE_CITY = 0x00FFFF10;

    @InjectView(R.id.city_addr_layout)
    RelativeLayout mContentLayout;
    @InjectView(R.id.tv_location)
    TextView mCityTv;
    /**
     * Stays 重庆 when there is neither a saved activity city nor a located city.
     */
    private String mActivityCity = "重庆";
    /**
     * Distinct cities of the user's cars, filled by asynchronous reverse geocoding callbacks, so
     * it can still be partial or empty when location runs.
     */
    private ArrayList<String> mCarCities = new ArrayList<String>();
    private ArrayList<CityBean> mAllCities = null;
    /**
     * Context the bar was created with. location casts it to Activity and to BaseActivity, so the
     * host must be a BaseActivity.
     */
    final Context mActivity;

    public CityAddrChooseBar(Context context) {
        this(context, null);
    }

    public CityAddrChooseBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityAddrChooseBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.city_addr_bar_layout, this);
        // Injection has to come before initCity, because initCity writes to mCityTv.
        ButterKnife.inject(this, view);
        mActivity = context;
        initCity();
    }

    private void initCity() {
        String activityCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
        final GeoCodingAddressDO locData = SharedPreferencesUtils.getLocationData(mActivity);
        if (MyTextUtils.isBlank(activityCity)) {
            if (locData != null && MyTextUtils.isNotBlank(locData.addressCity)) {
                // Drops a trailing 市 from the located city, so 重庆市 becomes 重庆. The trimmed name
                // becomes the activity city and is saved for later launches.
                mActivityCity = locData.addressCity.endsWith("市") ?
                        locData.addressCity.substring(0, locData.addressCity.lastIndexOf("市"))
                                : locData.addressCity;
                SharedPreferencesUtils.saveLastActivityCity(mActivity, mActivityCity);
            }
        } else {
            mActivityCity = activityCity;
            if (locData != null && MyTextUtils.isNotBlank(locData.addressCity)) {
                // The same trimming is applied so the located name can be compared with the saved
                // one.
                final String locCity = locData.addressCity.endsWith("市") ?
                        locData.addressCity.substring(0, locData.addressCity.lastIndexOf("市"))
                        : locData.addressCity;
                boolean isShow = SharedPreferencesUtils.showCityChangeDialog(mActivity);
                // The dialog appears only when the located city differs from the saved one and
                // showCityChangeDialog still returns true.
                if (!locCity.equals(activityCity) && isShow) {
                    DialogUtils.showAlertDialogChoose(mActivity, "提示", "您当前的城市为" + activityCity + "，是否切换至" + locCity, "取消", "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                // Only a BUTTON_NEGATIVE result switches the city: it shows and
                                // saves the located city, calls saveCityChangeDialog and posts a
                                // CityChangeEvent. Any other button only dismisses the dialog.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    mActivityCity = locCity;
                                    mCityTv.setText(mActivityCity);
                                    SharedPreferencesUtils.saveLastActivityCity(mActivity, mActivityCity);
                                    SharedPreferencesUtils.saveCityChangeDialog(mActivity);
                                    EventBusManager.global().post(new CityChangeEvent());
                                    break;
                            }
                        }
                    });
                }
            }
        }

        // The car location request runs independently of the city choice above. On failure or
        // error it only shows a toast, and mCarCities stays empty.
        CarWebService.getInstance().getCarsLocation(true, new MyAppServerGetTaskCallback<CarsLocationTask.QueryParams, CarsLocationTask.ResJO>() {
            @Override
            public void onSuccess(CarsLocationTask.QueryParams reqParams, Void reqData, CarsLocationTask.ResJO resJO) {
                if (resJO != null && resJO.isSuccess()) {
                    if (resJO.result != null && resJO.result.items != null && !resJO.result.items.isEmpty()) {

                        for (CarsLocationTask.ResJO.ResultItem resultItem : resJO.result.items) {
                            // Skips items whose latitude and longitude are both zero or negative,
                            // such as (0, 0). Each remaining position is converted by
                            // coordinateFromWgs84ToBaidu before reverse geocoding.
                            if (resultItem.lat > 0 || resultItem.lng > 0) {
                                getCarLcoation(PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(resultItem.lat, resultItem.lng)));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(CarsLocationTask.QueryParams reqParams, Void reqData, CarsLocationTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable ex) {
                ToastUtils.showError(mActivity);
            }


        });

        mAllCities = CityData.getInstance(mActivity).getCities();
        // Shows the initial city. A later dialog switch overwrites this text.
        mCityTv.setText(mActivityCity);
    }

    /**
     * Creates one search object per car position. It is destroyed after its result arrives, or at
     * once if requestReverseGeocode returns false.
     */
    private void getCarLcoation(PeldenoMapLatLng peldenoMapLatLng) {
        final PeldenoSearch mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null) {
                    String city = result.getCity();
                    // Keeps mCarCities free of duplicates, so two cars in the same city add it
                    // once.
                    if (!mCarCities.contains(city)) {
                        Log.d(tag, "getCarLcoation#onSuccess() city=" + city);
                        mCarCities.add(city);
                    }
                }
                mPeldenoSearch.destroy();
            }
        });
        ReverseGeoCodeOption mKartoeRoGCoOpt = new ReverseGeoCodeOption();
        mKartoeRoGCoOpt.setLatLng(peldenoMapLatLng);
        if (!mPeldenoSearch.requestReverseGeocode(mKartoeRoGCoOpt)) {
            mPeldenoSearch.destroy();
        }
    }

    @OnClick(R.id.city_addr_layout)
    void location() {
        // Passes mCarCities as collected so far, together with the request code and the host's
        // page info.
        ActivityNavCommon.getInstance().startSelectCityActivity((Activity)mActivity, mCarCities, REQUEST_CODE_CHOOSE_CITY, ((BaseActivity)mActivity).getPageInfo());
        // The statistics event is sent only when the host is an ActivitiesActivity.
        if (mActivity instanceof ActivitiesActivity){
            PeldenoStatsCommonAgent.onEvent(mActivity, "1500005002");
        }
    }

    /**
     * Applies a city returned by the selection screen and ignores empty or unchanged values.
     * Unlike the dialog path, it neither saves the city nor posts a CityChangeEvent.
     */
    public void updateChoosedCity(String city) {
        if (MyTextUtils.isNotEmpty(city) && !city.equals(mActivityCity)) {
            mCityTv.setText(city);
            mActivityCity = city;
        }
    }

    /**
     * Posted on the global event bus when the dialog switch is accepted. It carries no data.
     */
    public static class CityChangeEvent{

    }

}
