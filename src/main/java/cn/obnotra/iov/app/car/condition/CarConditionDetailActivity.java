/*
 * Hosts the car condition detail fragment for the intent's car id under a fixed header title.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.mitenix.peldeno3.R;

public class CarConditionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_detail_act);
        bindHeaderView();

        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.detail_title));
        setPageInfoStatic();

        String carId = IntentExtra.getCarId(getIntent());

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy under the same tag.
        if (savedInstanceState == null) {
            CarConditionDetailFragment fragment = CarConditionDetailFragment.newInstance(carId);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.car_condition_detail_layout, fragment, "detailTag");
            ft.commit();
        }
    }
}
