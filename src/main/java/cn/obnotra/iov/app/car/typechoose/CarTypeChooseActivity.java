/*
 * Takes the user from brand, to car type, to model, and returns the choice to the caller as result
 * extras before finishing. Each step's fragment is added onto the container's back stack, and the
 * stack depth drives the header title and back label. The filter extra decides where the flow
 * stops: 0 returns a brand, 1 returns a type, and any other value continues to a model. When the
 * license status extra is 2 and a type id is given, the model list opens directly and back simply
 * finishes. The header's right button opens a fast-match screen, and its OK result is passed
 * straight back to the caller.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.mitenix.peldeno3.R;

public class CarTypeChooseActivity extends BaseActivity implements CarBrandChooseFragment.Callbacks {

    private FragmentManager mFragmentManager;
    /**
     * These tell setResultData which extras to put in the result.
     */
    private static final int VALUE_TYPE_CAR_BRAND = 1;
    private static final int VALUE_TYPE_CAR_TYPE = 2;
    private static final int VALUE_TYPE_CAR_MODEL = 3;
    private String mBrandPath;
    private String mTypeId;
    private String mTypeName;
    /**
     * When this is true, the header no longer tracks the back stack and back always finishes.
     */
    private boolean mCarLicenseStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type_choose);
        // Injection has to follow setContentView so that the header's right-title view exists to
        // bind.
        ButterKnife.inject(this);
        getIntentData();
        setPageInfoStatic();
        setRightTitle(getString(R.string.cannot_find));
        initView();
    }

    @Override public String[] getStatsPageInfo() {
        return new String[]{"1020002"};
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarLicenseStatus = IntentExtra.getCarLicenseStatus(intent) == 2;
        mTypeId = IntentExtra.getTypeId(intent);
        mTypeName = IntentExtra.getTypeName(intent);

    }

    private void initView() {
        bindHeaderView();
        mFragmentManager = getFragmentManager();
        // Depth 0 is the brand step and depth 1 the type step. Deeper stacks keep the header set
        // by onCarTypeChose. For example, backing out of the model list drops the depth from 2 to
        // 1, which restores the type title with a brand back label.
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (mFragmentManager == null || mCarLicenseStatus) return;
                switch (mFragmentManager.getBackStackEntryCount()) {
                    case 0:
                        setHeaderView(getString(R.string.chose_brand), getString(R.string.back));
                        break;
                    case 1:
                        setHeaderView(getString(R.string.chose_type), getString(R.string.chose_brand));
                        break;
                    default:
                        break;
                }
            }
        });
        // The direct model view skips the brand and type steps, so its header is set here instead
        // of by the listener.
        if (mCarLicenseStatus && !TextUtils.isEmpty(mTypeId)) {
            Fragment fragment = CarModelChooseFragment.newInstance(mTypeId, true);
            showFragment(fragment);
            setHeaderView(mTypeName, "基本信息");
        } else {
            setHeaderView(getString(R.string.chose_brand), getString(R.string.back));
        }
    }

    @Override
    public void onItemSelected(int position, View gridView, View itemView, String brandId,
            String brandName, String brandImg) {
        // The brand image path is kept for the model result, which is the only result that returns
        // it.
        mBrandPath = brandImg;
        if (IntentExtra.getFilterCarBrandOrType(getIntent()) == 0) {
            setResultData(VALUE_TYPE_CAR_BRAND, brandId, brandName,null,null);
        } else {
            Fragment newFragment = CarSeriesChooseFragment.newInstance(brandId);
            showFragment(newFragment);

        }
    }

    public void onCarTypeChose(String typeId, String typeName) {
        mTypeId = typeId;
        mTypeName = typeName;
        // The type is stored before this check because setResultData reads mTypeId and mTypeName
        // from the fields, not from its arguments.
        if (IntentExtra.getFilterCarBrandOrType(getIntent()) == 1) {
            setResultData(VALUE_TYPE_CAR_TYPE, null, null,null,null);
        } else {
            Fragment newFragment = CarModelChooseFragment
                    .newInstance(typeId, false);
            showFragment(newFragment);
            setHeaderView(typeName, getString(R.string.chose_type));
        }
    }

    public void onCarModelChose(String modelId, String modelName,
            String fuelType, String intervalMile) {
        setResultData(VALUE_TYPE_CAR_MODEL, modelId, modelName, fuelType,intervalMile);
    }

    /**
     * Builds the result intent for one of the three kinds, returns it with RESULT_OK and finishes.
     * A model result also carries the stored brand image path and type.
     */
    private void setResultData(int type, String id, String name,String fuelType,String intervalMile) {
        Intent intent = new Intent();
        switch (type) {
            case VALUE_TYPE_CAR_BRAND:
                IntentExtra.setFilterCarBrandId(intent, id);
                IntentExtra.setFilterCarBrandName(intent, name);
                break;
            case VALUE_TYPE_CAR_TYPE:
                IntentExtra.setTypeId(intent, mTypeId);
                IntentExtra.setTypeName(intent, mTypeName);
                break;
            case VALUE_TYPE_CAR_MODEL:
                IntentExtra.setModelId(intent, id);
                IntentExtra.setModelName(intent, name);
                IntentExtra.setFuelType(intent, fuelType);
                IntentExtra.setIntervalMile(intent, intervalMile);
                IntentExtra.setImagePath(intent, mBrandPath);
                IntentExtra.setTypeId(intent, mTypeId);
                IntentExtra.setTypeName(intent, mTypeName);
                break;
            default:
                break;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setHeaderView(String title,String leftTxt){
        setHeaderTitle(title);
        setLeftTitleShowIcon(leftTxt);
    }

    /**
     * add keeps the earlier step beneath the new one, and the back stack entry lets back reverse
     * the step. commitAllowingStateLoss lets the commit go through even after state has been
     * saved.
     */
    private void showFragment(Fragment fragment){
        if(mFragmentManager != null){
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.setCustomAnimations(
                    R.animator.fragment_slide_right_enter,
                    R.animator.fragment_slide_left_exit,
                    R.animator.fragment_slide_left_enter,
                    R.animator.fragment_slide_right_exit);
            ft.add(R.id.container_fragments,fragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onBackBtnClick() {
        setBackClick();
    }

    @Override
    public void onBackPressed() {
        setBackClick();
    }

    /**
     * Back pops one step at a time; with nothing left to pop, it finishes. In license mode it
     * always finishes.
     */
    private void setBackClick(){
        if(mFragmentManager != null && ! mCarLicenseStatus){
            if(!mFragmentManager.popBackStackImmediate()){
                finish();
            }
        }else{
            finish();
        }
    }

    @OnClick(R.id.header_right_title) void save() {
        ActivityNav.car().startFastMatchCarModelForResult(this, mPageInfo, ActivityRequestCode.REQUEST_CODE_CAR_TYPE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the fast-match request with an OK result is forwarded, and the picker then closes.
        if (requestCode == ActivityRequestCode.REQUEST_CODE_CAR_TYPE_CHOOSE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
