/*
 * Shows a screen of tip images whose content depends on a mode read from the launching intent.
 * onCreate binds the views and then reads the mode, so init can toggle the views by mode. The same
 * mode also picks which page id the statistics hook reports.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class CarInfoTipsActivity extends BaseActivity {

    @InjectView(R.id.edit_car_next_info_layout)
    LinearLayout mLayout;
    @InjectView(R.id.edit_car_info_img)
    ImageView mEditCarImg;

    @InjectView(R.id.set_car_event_info_img)
    ImageView mSetCarEventImg;

    @InjectView(R.id.driving_licence_img)
    ImageView mDrivingImg;

    @InjectView(R.id.linear_content)
    LinearLayout mContent;

    /**
     * Set once in onCreate; read by init and by getStatsPageInfo.
     */
    private DrivingLicenseType mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info_tips);
        bindHeaderView();
        ButterKnife.inject(this);
        mType = IntentExtra.getDrivingLicenseType(getIntent());
        init();
    }

    private void init() {
        setLeftTitle();
        // ADD_CAR_SETTING, and any mode not matched here, leaves the layout as inflated apart from
        // the left title.
        if (mType == DrivingLicenseType.SET_CAR_EVENT) {
            ViewUtils.gone(mEditCarImg);
            ViewUtils.visible(mSetCarEventImg);
            ViewUtils.gone(mLayout);
        } else if (mType == DrivingLicenseType.EDIT_CAR_INFO) {
            mEditCarImg.setImageResource(R.drawable.car_info_tips_one_new);
        }
        else if (mType == DrivingLicenseType.DRIVER_LICENCE_HINT) {
            ViewUtils.gone(mContent);
            ViewUtils.visible(mDrivingImg);
        }

    }

    @Override
    public String[] getStatsPageInfo() {
        if(mType == DrivingLicenseType.EDIT_CAR_INFO) {
            return new String[] { "1930005" };
        } else if(mType == DrivingLicenseType.DRIVER_LICENCE_HINT) {
            return new String[] { "1910007" };
        }
        // Modes other than the two above report the base activity's page info.
        return super.getStatsPageInfo();
    }

    public enum DrivingLicenseType {
        SET_CAR_EVENT,
        EDIT_CAR_INFO,
        ADD_CAR_SETTING,
        DRIVER_LICENCE_HINT
    }
}
