/*
 * Offers two ways to add a car, plus a skip action in the header that opens the home screen and
 * finishes this activity. The two add-car buttons start their flows without calling finish here.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.mitenix.peldeno3.R;

public class RegisterNavAddCarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_nav_add_car_activity);
        bindHeaderView();
        // Runs after setContentView and bindHeaderView, so header_right_title and the nav buttons
        // exist when the injector looks them up.
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.select));
        setPageInfoStatic();
        setRightTitle(getString(R.string.skip));
        setLeftTitle();
    }

    @OnClick(R.id.header_right_title)
    void pass() {
        // finish() removes this screen, so going back from home does not return here.
        ActivityNav.home().startHomeActivity(mActivity, null);
        finish();
    }

    @OnClick(R.id.nav_1_btn)
    void nav1(){
        // Starts the guide flow with 1 as its second argument and null as its third.
        ActivityNav.car().startBindCarDeviceGuide(
                mActivity,
                1,
                null,
                mPageInfo);
    }

    @OnClick(R.id.nav_2_btn)
    void nav2(){
        // Passes false and null, and takes the page info through getPageInfo() rather than
        // mPageInfo.
        ActivityNav.car().startAddCarByRegist(mActivity, false, null, getPageInfo());
    }

    /**
     * Only delegates to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
