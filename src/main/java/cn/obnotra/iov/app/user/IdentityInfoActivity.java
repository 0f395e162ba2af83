/*
 * Shows the user's real name and ID number from stored user info. Tapping either row opens a
 * shared edit screen with the current text and a request code. onActivityResult puts the returned
 * value back into the matching text view when the result is OK.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.mitenix.peldeno3.R;

public class IdentityInfoActivity extends BaseActivity {

    @InjectView(R.id.user_info_real_name_tv)
    TextView mUserRealNameTv;

    @InjectView(R.id.user_info_ID_number_tv)
    TextView mUserIDNumTv;

    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_info_activity);
        // The header is bound before injection, and setLeftTitle and setHeaderTitle are called
        // after both.
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_identity_info));
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(this.getUserId_2());
        // With no stored info for this user id, both text views keep their layout text.
        if (mUserInfo != null) {
            mUserRealNameTv.setText(mUserInfo.userRealName);
            mUserIDNumTv.setText(mUserInfo.userIDCard);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code says which field the edit screen returned. Cancelled results or unknown
        // codes leave the text unchanged.
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_USER_REAL_NAME:
                if (resultCode == RESULT_OK) {
                    String realName = IntentExtra.getContent(data);
                    mUserRealNameTv.setText(realName);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_USER_ID_NUMBER:
                if (resultCode == RESULT_OK) {
                    String idNumber = IntentExtra.getContent(data);
                    mUserIDNumTv.setText(idNumber);
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.user_info_real_name)
    void onSetRealName() {
        // Sends the text currently shown, so a value edited earlier on this screen is edited again
        // rather than the stored one.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, ActivityRequestCode.REQUEST_CODE_USER_REAL_NAME, mUserRealNameTv.getText().toString(), true,mPageInfo);
    }

    @OnClick(R.id.user_info_ID_number)
    void onSetIDNumber() {
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, ActivityRequestCode.REQUEST_CODE_USER_ID_NUMBER, mUserIDNumTv.getText().toString(), true,mPageInfo);
    }

    @Override
    public String[] getStatsPageInfo() {
        // A fixed page id for statistics, returned as a one-element array.
        return new String[] {"1910005"};
    }
}
