/*
 * Shows a two-row current-versus-limit panel for one category (maint, inspection, insurance or
 * license), using values taken from the launching Intent. onCreate reads the parent type and
 * LicenseNormal data, then initView sets the header from CarDetectionEntity.getTitle and setData
 * fills the rows. Labels come from string resources, and the values come from the now and limit
 * fields of the data.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

public class DetectNormalMaintainActivity extends BaseDetectActivity {

    @InjectView(R.id.current_text)
    TextView mFirstTv;
    @InjectView(R.id.current_value)
    TextView mFirstValue;
    @InjectView(R.id.end_text)
    TextView mSecondTv;
    @InjectView(R.id.end_value)
    TextView mSecondValue;
    private String mType;
    /**
     * Supplies the now and limit strings for whichever category mType names.
     */
    private GetCarConditionTask.LicenseNormal mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_normal_maintain);
        bindHeaderView();
        ButterKnife.inject(this);
        Intent intent = getIntent();
        // Reads the parent type key (maint, inspection, insurance, license), not the detailed
        // deal_ or notice_ key used by CommonDetectionActivity.
        mType = IntentExtra.getDetectionParentType(intent);
        mData = IntentExtra.getLicenseNormal(intent);
        initView();
        setData();
    }

    /**
     * When the type is empty, the header title is left unset.
     */
    private void initView() {
        if (MyTextUtils.isNotEmpty(mType)) {
            setHeaderTitle(CarDetectionEntity.getTitle(mType));
        }
    }

    private void setData() {
        // The left title is set regardless of the type.
        setLeftTitle();
        if (MyTextUtils.isNotEmpty(mType)) {
            // A type matching no case leaves all four views at their layout defaults.
            switch (mType) {
                case "maint":
                    mFirstTv.setText(getString(R.string.current_mil));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.upkeep_mil));
                    mSecondValue.setText(mData.limit);
                    break;
                case "inspection":
                    // Inspection, insurance and license share the current_time label and differ
                    // only in the second row's label.
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.examimnation_time));
                    mSecondValue.setText(mData.limit);
                    break;
                case "insurance":
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.insurance_time));
                    mSecondValue.setText(mData.limit);
                    break;
                case "license":
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.valid_until));
                    mSecondValue.setText(mData.limit);
                    break;
            }
        }
    }
}
