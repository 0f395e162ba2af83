/*
 * Opens a list of untreated traffic-violation notices for one car. The violation items from the
 * intent are reduced to a map from id to the isnew flag. That map is wrapped in SerializableMap
 * and passed, with the car id and the DETECT_NOTICE type, as arguments to a BreakRuleListFragment
 * placed in the detection content container. onCreate binds the header and injects views before
 * the header and content setters run.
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarConditionBreakRulesNoticeActivity extends BaseDetectActivity {

    /**
     * Filled from the intent's items and handed to the wrapper as this same map instance, not a
     * copy.
     */
    private Map<String, Boolean> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_break_rules_license);

        bindHeaderView();
        ButterKnife.inject(mActivity);

        setHeaderData();

        setContentData();
    }

    private void setHeaderData() {
        String title = IntentExtra.getDetectionTitle(getIntent());
        String des = IntentExtra.getDetectionDes(getIntent());

        setHeaderTitle(title);
        setDetectTitle(des);
        setPageInfoStatic();

        setLeftTitle();
    }

    private void setContentData() {
        GetCarConditionTask.NoticeViolationUntreatedData breakRuleData = IntentExtra
                .getNoticeViolationUntreatedData(getIntent());
        SerializableMap mMap = new SerializableMap();
        // Null items are skipped, and a repeated id keeps the flag of its last occurrence. With no
        // items the wrapper keeps its own empty map, so the fragment always receives a non-null
        // map.
        if (breakRuleData != null && breakRuleData.untreateds != null &&
                breakRuleData.untreateds.size() > 0) {

            for (GetCarConditionTask.NoticeViolationUntreatedData.Item data : breakRuleData.untreateds) {
                if (data != null)
                    map.put(data.id, data.isnew);
            }
            mMap.setMap(map);
        }

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        BreakRuleListFragment breakRLFrag = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", IntentExtra.getCarId(getIntent()));
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_NOTICE);
        bundle.putSerializable("newBreakRuleMaps", mMap);
        breakRLFrag.setArguments(bundle);
        // The transaction is committed only when the container is empty, so a recreated activity
        // whose restored fragment already sits there does not get a second list stacked on it.
        if (manager.findFragmentById(R.id.lin_detection_content) == null) {
            transaction.add(R.id.lin_detection_content, breakRLFrag);
            transaction.commit();
        }
    }

    /**
     * Lets the map travel through Bundle.putSerializable under the "newBreakRuleMaps" key.
     */
    public final static class SerializableMap implements Serializable {
        private Map<String, Boolean> map = new HashMap<>();

        public Map<String, Boolean> getMap() {
            return map;
        }

        public void setMap(Map<String, Boolean> map) {
            this.map = map;
        }
    }
}
