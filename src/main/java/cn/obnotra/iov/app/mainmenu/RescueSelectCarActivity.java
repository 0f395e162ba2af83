/*
 * Shows the current user's cars in a list; tapping one offers to phone that car's SOS number for
 * rescue. The static call method reads the last saved location and shows a confirm dialog. On the
 * positive button it sends a rescue request with that location, then tries a direct call, then the
 * dialer, then a toast. onCreate must set the layout before injecting views, and must inject
 * before the list is used.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AskRescueTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class RescueSelectCarActivity extends BaseActivity {

    @InjectView(R.id.select_car_list)
    ListView mListView;
    SelectCarAdapter mCarListAdapter;
    /**
     * Fetched once in onCreate for the current user id and handed to the adapter, so both refer to
     * the same list.
     */
    ArrayList<CarInfo> carList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_list);
        bindHeaderView();
        // Must follow setContentView, or the list id cannot be found in the activity's views.
        ButterKnife.inject(this);
        init();

        carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        mCarListAdapter = new SelectCarAdapter(mActivity, carList, false);
        mListView.setAdapter(mCarListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent's adapter is mCarListAdapter, so this is the CarInfo shown at the
                // tapped row.
                CarInfo car = (CarInfo) parent.getItemAtPosition(position);
                String carId = car.carId;
                String tel = car.sosTelNum;
                call(mActivity, carId, tel);
            }
        });
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.select_car));
        setPageInfoStatic();
    }

    /**
     * Uses no instance state, only the given activity for the dialog, intents and toasts. The
     * location is read once here, before the dialog opens, so a location saved while the dialog is
     * showing is not sent.
     */
    public static void call(final Activity activity, final String carId, final String sosTelNum) {
        // Ordered as longitude then latitude, so point[0] is longitude and point[1] latitude in
        // the AskForRescue call below.
        final double[] point = getLonAndLat(activity);
        DialogUtils.showAlertDialogChoose(activity, "提示", "立即联系（" + sosTelNum + "）我们会将你的车位置和联系电话提供给服务商", "呼叫", "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the "呼叫" button sends the request and places the call; any button
                        // reaches the dismiss at the end.
                        if (which == DialogInterface.BUTTON_POSITIVE) {

                            // The call below starts right after this request is issued, not from
                            // its callbacks.
                            CarWebService.getInstance().AskForRescue(true, carId, 1005, point[0], point[1],
                                    new MyAppServerGetTaskCallback<AskRescueTask.QueryParams, AppServerResJO>() {

                                        @Override
                                        public void onSuccess(AskRescueTask.QueryParams requestValues, Void processedData, AppServerResJO rawData) {

                                        }

                                        @Override
                                        public void onFailure(AskRescueTask.QueryParams requestValues, Void processedData, AppServerResJO rawData) {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    });
                            try {
                                Intent intent = new Intent();
                                // ACTION_CALL dials straight away and can throw, for example
                                // without call permission; the catch then falls back to
                                // ACTION_DIAL, which only opens the dialer with the number filled
                                // in.
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + sosTelNum));
                                activity.startActivity(intent);
                            }
                            catch (Exception e) {
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sosTelNum)));
                                }
                                catch (Exception e2) {
                                    // Reached only when no dialer can be started; the number is
                                    // put in the toast so the user can dial it by hand.
                                    ToastUtils.showToast(activity, "无法拨打电话，请手动拨打" + sosTelNum, true);
                                }
                            }

                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Returns {lon, lat} from the last saved location; with nothing saved both stay 0, so {0.0,
     * 0.0} is what the rescue request receives.
     */
    private static double[] getLonAndLat(Context context) {
        PeldenoMapLatLng loc = SharedPreferencesUtils.getLastLoc(context);
        double lat = 0;
        double lon = 0;
        if (loc != null) {
            lat = loc.lat;
            lon = loc.lng;
        }
        return new double[] { lon, lat };
    }

}
