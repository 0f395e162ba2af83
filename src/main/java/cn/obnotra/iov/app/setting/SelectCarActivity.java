/*
 * Lists the user's cars and checks the tapped car before opening the invisibility time selection.
 * Enterprise device types get an alert, cars with a bound device open the time screen, and the
 * rest get the no-device prompt. The list is read from local car data in onResume, so it is
 * rebuilt each time the screen comes back to the foreground.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class SelectCarActivity extends BaseActivity {
    @InjectView(R.id.select_car_list)
    ListView mListView;

    /**
     * Refilled on every resume and handed to a new adapter.
     */
    ArrayList<CarInfo> carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_list);
        // Injection comes before any list use; the ListView is first touched in onResume, which
        // runs after onCreate.
        ButterKnife.inject(this);
        init();
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.select_car));
        setPageInfoStatic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        SelectCarAdapter mCarListAdapter = new SelectCarAdapter(mActivity, carList, true);
        mListView.setAdapter(mCarListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the adapter returning CarInfo items; the cast fails otherwise.
                CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
                // The checks run in the same order as PrivacyActivity.isInvisible uses for a
                // single car, so enterprise devices are refused even when bound.
                if (carInfo.isCarDeviceTypeEnterprise()) {
                    DialogUtils.showOkAlertDialog(mActivity, "企业365不支持该功能");
                } else if (carInfo.isCarDeviceBound()) {
                    ActivityNav.car().
                            starInvisibilitySelectTimeActivity(mActivity, carInfo.carId, mPageInfo);
                } else {
                    CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                }
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        // Fixed stats page id for this screen.
        return new String[]{"1910011"};
    }
}
