/*
 * Screen where the user writes a short note and sends a friend request to the user id carried in
 * the launching intent. onCreate lays out the page, binds the views, reads the target id and
 * prefills the note. The send button posts the request through the web service while a blocking
 * dialog covers the screen until a callback closes it.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.mitenix.peldeno3.R;

public class FriendValidationActivity extends BaseActivity {

    @InjectView(R.id.friend_validation_input)
    EditText mValidationInput;

    /**
     * Id of the user being asked; it is read once from the intent in onCreate and passed unchanged
     * to addFriend.
     */
    private String mFriendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_validation_activity);
        bindHeaderView();
        // Must run after setContentView, because injection looks the views up in the laid-out
        // content; initView below relies on mValidationInput being set.
        ButterKnife.inject(mActivity);
        mFriendId = IntentExtra.getUserId(getIntent());
        initView();
    }

    private void initView(){
        setLeftTitle();
        setHeaderTitle(getString(R.string.friend_confirm));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        UserInfo mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        // Prefills the note with 我是 followed by the current user's nickname, and the next line
        // puts the cursor at its end so typing appends.
        mValidationInput.setText("我是"+mUserInfo.getNickname());
        mValidationInput.setSelection(mValidationInput.length());
    }
    @OnClick(R.id.friend_validation_send_btn)
    void onSendBtn(){
        String validationStr = mValidationInput.getText().toString().trim();
        mBlockDialog.show();
        UserWebService.getInstance().addFriend(true, mFriendId, validationStr, new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO,
                AppServerResJO>() {
            @Override
            public void onSuccess(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                // Every outcome dismisses the dialog, shows a toast and finishes, so the screen
                // closes even when sending fails.
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity,getString(R.string.already_send));
                finish();
            }

            @Override
            public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
                finish();
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, since the handlers touch its
                // dialog and finish it.
                return !isDestroyedCompat();
            }
        });
    }
}
