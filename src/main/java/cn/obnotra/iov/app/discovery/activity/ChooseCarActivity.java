/*
 * Lets the user pick one of their cars and returns it via setResult. onCreate loads the user's
 * cars from the database, sorted by add time, and builds mCarCheckable, a parallel list of flags
 * with the default car's entry set. Both lists and the supported-id list go to ChooseCarAdapter.
 * The confirm title calls saveChoice, which returns the first car whose flag is true.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.discovery.activity.adapter.ChooseCarAdapter;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆
 */
public class ChooseCarActivity extends BaseActivity {

    private static final String INTENT_KEY_CARS_ID = "intent_key_cars_id";

    /**
     * The default car id only preselects a row; the supported ids are passed on to the adapter.
     */
    public static Intent newIntent(Context context, ArrayList<String> cars_id, String defCarId, PageInfo pageInfo) {
        Intent intent = new Intent(context, ChooseCarActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_CARS_ID, cars_id);
        intent.putExtra(INTENT_KEY_DEF_CAR_ID, defCarId);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    private ArrayList<String> mSupportCarId;

    /**
     * Declared after newIntent, which is fine for a static final constant.
     */
    private static final String INTENT_KEY_DEF_CAR_ID = "intent_key_def_car_id";
    @InjectView(R.id.cars_list)
    ListView mCarsList;

    private List<CarInfo> mCars = null;
    private List<Boolean> mCarCheckable = new ArrayList<Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSupportCarId = getIntent().getStringArrayListExtra(INTENT_KEY_CARS_ID);
        String defCarId = getIntent().getStringExtra(INTENT_KEY_DEF_CAR_ID);
        setContentView(R.layout.activity_choose_car);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        setLeftTitle();
        setRightTitle(getString(R.string.confirm));

        // Must run before the adapter is created, because the adapter gets mCars and mCarCheckable
        // as they are after this call.
        initCarsCheckable(defCarId);
        mCarsList.setAdapter(new ChooseCarAdapter(mActivity, mCars, mCarCheckable, mSupportCarId));
    }


    /**
     * Appends to mCarCheckable rather than replacing it, so it relies on being called only once,
     * from onCreate.
     */
    private void initCarsCheckable(String defCarId) {
        mCars = DbHelperCarInfo.getMyCarList(getUserId_2());
        ListSortUtils.sort(mCars, new CarInfo.CarAddTimeComparator());
        for (int i = 0; i < mCars.size(); i++) {
            // A null or unknown defCarId leaves every flag false; a matching id marks that car's
            // index, keeping flag i paired with car i.
            if (mCars.get(i).carId.equals(defCarId)) {
                mCarCheckable.add(true);
            } else {
                mCarCheckable.add(false);
            }
        }

    }

    @OnClick(R.id.header_right_title)
    public void saveChoice() {
        CarInfo carInfo = null;
        // The first true flag wins; if none is set, carInfo stays null.
        for (int i = 0; i < mCarCheckable.size(); i++) {
            if (mCarCheckable.get(i)) {
                carInfo = mCars.get(i);
                break;
            }
        }
        // Finishes with RESULT_OK even when no car is chosen, in which case the "cars" extra is
        // null.
        setResult(RESULT_OK, new Intent().putExtra("cars", carInfo));
        finish();
    }

}
