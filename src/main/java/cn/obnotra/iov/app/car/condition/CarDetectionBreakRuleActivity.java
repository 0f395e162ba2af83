/*
 * Shows a violation list for one car by hosting a BreakRuleListFragment; the car id and the header
 * title both come from the launching Intent.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.mitenix.peldeno3.R;

public class CarDetectionBreakRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_break_rules_license);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        setHeaderData();

        FragmentManager mFM = getFragmentManager();
        FragmentTransaction mFT = mFM.beginTransaction();

        BreakRuleListFragment breakRLFrag = new BreakRuleListFragment();
        Bundle arguments = new Bundle();
        // The fragment gets the car id under "carId" and DETECT_NORMAL under "type" in its
        // arguments bundle.
        arguments.putString("carId", IntentExtra.getCarId(getIntent()));
        arguments.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_NORMAL);
        breakRLFrag.setArguments(arguments);
        // On recreation the fragment manager restores the earlier fragment, so adding another
        // would stack a second copy. In that case the new fragment is left unused and an empty
        // transaction is committed.
        if (savedInstanceState == null) {
            mFT.add(R.id.lin_detection_content, breakRLFrag);
        }
        mFT.commit();

    }


    private void setHeaderData() {
        String title = IntentExtra.getDetectionTitle(getIntent());
        setHeaderTitle(title);
        setPageInfoStatic();
        setLeftTitle();
    }

}
