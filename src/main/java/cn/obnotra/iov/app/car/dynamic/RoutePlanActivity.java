/*
 * Shows a walking or driving route from the last stored location to a target location passed in
 * the intent. onCreate reads the target, and initView then picks a mode: driving above 500,
 * walking otherwise. A button click marks its button selected, switches the visible fragment
 * through changeFragment and starts a search. The result arrives in onRoutePlanSearch, which hands
 * it to the fragment that matches the selected button. A fragment's navigation button calls
 * onNavClick, which uses the same selection state to choose what to open.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.model.WalkingRoutePlanOption;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

public class RoutePlanActivity extends BaseActivity implements ISearch.OnRoutePlanSearchListener {

    @InjectView(R.id.walking_btn)
    Button mWalkingBtn;
    @InjectView(R.id.driving_btn)
    Button mDrivingBtn;
    private RoutePlanFragment mDrivingFragment;
    private RoutePlanFragment mWalkingFragment;
    private PeldenoSearch mPeldenoSearch;

    /**
     * The destination is read once from the launching intent in onCreate, and every distance
     * check, search and navigation call uses it.
     */
    private PeldenoMapLatLng mTargetLatlng;

    /**
     * These tags let changeFragment find fragments the fragment manager already holds after
     * recreation, so it does not add a second copy.
     */
    private static final String TAG_WALKING_FRAGMENT = "walking_fragment";
    private static final String TAG_DRIVING_FRAGMENT = "driving_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan);
        ButterKnife.inject(this);

        mTargetLatlng = IntentExtra.getLocation(getIntent());

        initView();
    }

    private void initView() {
        setLeftTitle();
        mBlockDialog = new BlockDialog(mActivity);

        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnRoutePlanSearchListener(this);

        // initView uses the same 500 threshold as onWalkingClick, which refuses walking above it,
        // so a value of 600 goes straight to driving.
        double distance = PeldenoMapUtils.getDistance(getStartLatlng(), mTargetLatlng) / 1000;

        if (distance > 500) {
            onDrivingClick();
        } else {
            onWalkingClick();
        }
    }

    @Override
    public void onRoutePlanSearch(RoutePlanLine result) {

        // The dialog shown by requestRoutePlan is dismissed on every callback, whether a route was
        // found or not.
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
        }

        // The selected button decides which fragment gets the result. Both fragments exist by this
        // point because changeFragment runs before requestRoutePlan.
        if(result == null){
            ToastUtils.show(mActivity, getString(R.string.route_plan_failed));
        } else{
            // 走路
            if (mWalkingBtn.isSelected()) {
                mWalkingFragment.onRoutePlanResult(result);
                // 开车
            } else {
                mDrivingFragment.onRoutePlanResult(result);
            }
        }
    }

    @OnClick(R.id.walking_btn)
    void onWalkingClick() {

        // Returning early on the already selected mode avoids repeating the fragment switch and
        // the search.
        if (mWalkingBtn.isSelected()) {
            return;
        }

        double distance = PeldenoMapUtils.getDistance(getStartLatlng(), mTargetLatlng) / 1000;

        // Above 500, walking is refused with a toast and the current mode, fragment and selection
        // stay unchanged.
        if (distance > 500) {
            ToastUtils.show(mActivity, getString(R.string.route_plan_distance_far_away));
            return;
        }

        // The selection is set before the search starts because onRoutePlanSearch and onNavClick
        // read it to choose the target fragment and the navigation type.
        mWalkingBtn.setSelected(true);
        mDrivingBtn.setSelected(false);

        changeFragment(true);

        requestRoutePlan(new WalkingRoutePlanOption().from(getStartLatlng()).to(mTargetLatlng));
    }

    @OnClick(R.id.driving_btn)
    void onDrivingClick() {
        if (mDrivingBtn.isSelected()) {
            return;
        }

        mDrivingBtn.setSelected(true);
        mWalkingBtn.setSelected(false);

        changeFragment(false);

        requestRoutePlan(new DrivingRoutePlanOption().from(getStartLatlng()).to(mTargetLatlng));
    }

    private void changeFragment(boolean isShowWalking) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // The first call adds both fragments, or reuses the ones restored by the fragment manager,
        // and later calls only hide one and show the other.
        // Hiding triggers onHiddenChanged in the fragment.
        if (mWalkingFragment == null) {
            mWalkingFragment = (RoutePlanFragment) getFragmentManager().findFragmentByTag(TAG_WALKING_FRAGMENT);
        }
        if (mWalkingFragment == null) {
            mWalkingFragment = RoutePlanFragment.getInstance(RoutePlanFragment.Function.WALKING);
            transaction.add(R.id.container_fragments, mWalkingFragment, TAG_WALKING_FRAGMENT);
        }
        if (mDrivingFragment == null) {
            mDrivingFragment = (RoutePlanFragment) getFragmentManager().findFragmentByTag(TAG_DRIVING_FRAGMENT);
        }
        if (mDrivingFragment == null) {
            mDrivingFragment = RoutePlanFragment.getInstance(RoutePlanFragment.Function.DRIVING);
            transaction.add(R.id.container_fragments, mDrivingFragment, TAG_DRIVING_FRAGMENT);
        }

        // Each call hides one fragment and shows the other, so after commit exactly one of the two
        // pages is visible.
        if (isShowWalking) {
            transaction.hide(mDrivingFragment).show(mWalkingFragment);
        } else {
            transaction.hide(mWalkingFragment).show(mDrivingFragment);
        }

        transaction.commit();
    }

    /**
     * When the search returns false, this method closes the dialog and shows the failure toast.
     * Otherwise the dialog stays up until onRoutePlanSearch dismisses it.
     */
    public void requestRoutePlan(RoutePlanOption option) {
        mBlockDialog.show();
        boolean isSuccess = mPeldenoSearch.requestRoutePlan(option);
        if (!isSuccess) {
            mBlockDialog.dismiss();
            ToastUtils.show(mActivity, getString(R.string.route_plan_failed));
        }
    }

    /**
     * A fragment's navigation button calls this. Whenever the driving button is not selected, it
     * opens the walking route in the external map app.
     */
    public void onNavClick() {
        if (mDrivingBtn.isSelected()) {
            // 驾车导航，时间优先
            PeldenoMapNavigation.startBaiduNavi(mActivity, getStartLatlng(), mTargetLatlng, DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
        } else {
            PeldenoMapUtils.openBaiduMapWalkingRoute(mActivity, getStartLatlng(), mTargetLatlng);
        }
    }

    /**
     * The location is read fresh on every call, so distance checks, searches and navigation all
     * use whatever is stored at that moment.
     */
    private PeldenoMapLatLng getStartLatlng(){
        return SharedPreferencesUtils.getLastLoc(mActivity);
    }
}
