/*
 * Shows the detail rows of one car condition category as title and state pairs. onCreate reads a
 * category key and the row data from the Intent. initview then attaches the adapter, picks the
 * header title for the key, and turns each data item into a bean for the adapter. getStatsPageInfo
 * maps the same key to a one-element page code array, falling back to the base class.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class CarConditionSecurityNormalActivity extends BaseDetectActivity {

    @InjectView(R.id.car_security_normal_list)
    ListView mListView;
    private String mCarSecurityType;

    private CarSecurityNormalAdapter mAdapter;

    private ArrayList<CarConditionSecurityNormalBean> mlist = new ArrayList<>();
    private GetCarConditionTask.CarNormal data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_security_normal_activity);
        bindHeaderView();
        ButterKnife.inject(this);

        Intent intent = getIntent();
        // This key drives both the header title and the statistics code. A key other than the
        // three handled ones leaves the title unset and uses the base page info.
        mCarSecurityType = IntentExtra.getDetectionParentType(intent);
        data = IntentExtra.getNormalCarsafe(intent);
        initview();
    }

    @Override
    public String[] getStatsPageInfo() {
        String[] pages;
        // Mapping example: "safedriving" returns {"1240006"}. Any unlisted key takes whatever the
        // superclass returns.
        switch (mCarSecurityType) {
            case "security": {
                pages = new String[]{"1240003"};
                break;
            }
            case "safedriving": {
                pages = new String[]{"1240006"};
                break;
            }
            case "caredriving": {
                pages = new String[]{"1240004"};
                break;
            }
            default: {
                pages = super.getStatsPageInfo();
            }
        }
        return pages;
    }

    private void initview() {
        mAdapter = new CarSecurityNormalAdapter(this);
        // The adapter is attached before any rows exist. A null or empty item list therefore
        // leaves it without a setList call, showing no rows.
        mListView.setAdapter(mAdapter);
        setLeftTitle();
        switch (mCarSecurityType) {
            case "security": {
                setHeaderTitle(CarDetectionEntity.getTitle("security"));
                break;
            }
            case "safedriving": {
                setHeaderTitle(CarDetectionEntity.getTitle("safedriving"));
                break;
            }
            case "caredriving": {
                setHeaderTitle(CarDetectionEntity.getTitle("caredriving"));
                break;
            }
        }
        if (data != null && data.items != null && data.items.size() > 0) {
            // Each item's label becomes the row title and its content becomes the row state, kept
            // in item order.
            for (GetCarConditionTask.CarNormal.Item item : data.items) {
                CarConditionSecurityNormalBean bean = new CarConditionSecurityNormalBean();
                bean.securityTitle = item.label;
                bean.securityState = item.content;
                mlist.add(bean);
            }
            mAdapter.setList(mlist);
        }
    }

}
