/*
 * Shows the violation list for a license-clearing or inspection-expiry deal item. onCreate fills
 * the header from intent extras and picks a subtitle by type. On first creation it adds a
 * BreakRuleListFragment set up with the car id, DETECT_DEAL mode and that subtitle.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

public class CarConditionBreakRulesLicenseActivity extends BaseDetectActivity {

    private String mSubTitle;

    private GetCarConditionTask.LicenseAndInspectionData breakRuleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_break_rules_license);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        // Has to run before setContentData, which reads the mSubTitle chosen here.
        setHeaderData();
        // After recreation the FragmentManager restores the fragment already added, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            setContentData();
        }
    }

    private void setHeaderData() {
        String type = IntentExtra.getDetectionType(getIntent());
        String title = IntentExtra.getDetectionTitle(getIntent());
        String des = IntentExtra.getDetectionDes(getIntent());
        breakRuleData = IntentExtra.getCarConditionBreakrules(getIntent());
        setHeaderTitle(title);
        setDetectTitle(des);
        setLeftTitle();
        // License clearing takes its subtitle from the extra's data and leaves it null if that
        // data is missing. Inspection expiry uses a fixed string. Any other type gets "".
        if ("deal_license_clear_violation".equals(type)) {
            if (breakRuleData != null) {
                mSubTitle = breakRuleData.des;
            }
        } else if ("deal_inspection_expire_violation".equals(type)) {
            mSubTitle = getString(R.string.break_rules_license_subtitle);
        } else {
            mSubTitle = "";
        }
    }

    private void setContentData() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        BreakRuleListFragment breakRLFrag = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        // The arguments carry the car id, the DETECT_DEAL mode, and the subtitle from
        // setHeaderData.
        bundle.putString("carId", IntentExtra.getCarId(getIntent()));
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_DEAL);
        bundle.putString("detectDealSubTitle", mSubTitle);
        breakRLFrag.setArguments(bundle);
        // The fragment is placed in the layout's lin_detection_content container.
        transaction.add(R.id.lin_detection_content, breakRLFrag);
        transaction.commit();
    }
}
