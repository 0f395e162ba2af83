/*
 * Entry screen that shows the user's current mobile number, masked by MyTextUtils.getHideMobileNo,
 * and opens the number-update screen from its button. The number is re-read from the temp user
 * info on every onResume, so coming back from a screen that changed it shows the new value.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

/**
 * 绑定手机号码入口页
 */
public class UpdateMobileNoBindActivity extends BaseActivity {

    @InjectView(R.id.update_mobileNo_bind_mobileNo_tv)
    TextView mobileNoTv;

    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_bind_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.bind_phone));
        setPageInfoStatic();
    }

    @Override
    public String[] getStatsPageInfo() {
        // Returns a single fixed code for this page.
        return new String[]{"1910003"};
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserMobile();
        updateView();
    }

    private void getUserMobile() {
        UserInfo userInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        // Without temp user info, the label falls back to an empty string.
        if (userInfo == null) {
            mMobile = "";
        } else {
            mMobile = userInfo.getMobileNum();
        }
    }

    private void updateView() {
        mobileNoTv.setText(getString(R.string.update_mobileNo_bind_mobile_title) + MyTextUtils.getHideMobileNo(mMobile));
    }

    @OnClick(R.id.update_mobileNo_bind_updateBtn)
    void onBindBtn() {
        // Passes this page's mPageInfo on to the next screen.
        ActivityNav.user().startUpdateMobileWithoutVerity(mActivity,mPageInfo);
    }

}
