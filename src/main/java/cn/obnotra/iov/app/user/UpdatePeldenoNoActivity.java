/*
 * Shows the signed-in user's avatar, nickname and current number, takes a new number from the
 * input, and saves it through UserWebService. onCreate loads the user's info before initView fills
 * the views. onSaveBtn validates the input and sends it. On failure or error the screen stays open
 * and shows a toast.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdatePeldenoNumTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Screen for changing the user's own Peldeno number. On success, the new number goes back to the
 * caller as the result content.
 */
public class UpdatePeldenoNoActivity extends BaseActivity {

    @InjectView(R.id.update_peldenoNo_user_avatar)
    ImageView mUserAvatar;

    @InjectView(R.id.update_peldenoNo_user_nickName)
    TextView mUserNickName;

    @InjectView(R.id.update_peldenoNo_user_peldenoNo)
    TextView mUserPeldenoNo;

    @InjectView(R.id.update_peldenoNo_input)
    EditText mUpdateInput;

    /**
     * Info for the current user, loaded in onCreate. initView reads it with no null check, so
     * getMyInfo must return a value here.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_peldeno_no_activity);
        bindHeaderView();
        // Injection must come before initView, which writes into the injected views.
        ButterKnife.inject(mActivity);
        // Loaded before initView, which reads the avatar path, nickname and number from it.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.kator_no));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        // Created here; onSaveBtn's callbacks dismiss it.
        mBlockDialog = new BlockDialog(mActivity);
        ImageLoaderHelper.displayAvatar(mUserInfo.getAvatarPath(), mUserAvatar);
        mUserNickName.setText(mUserInfo.getNickname());

        // An empty stored number is replaced by the friend_home_text_hint string before the label
        // prefix is added.
        String peldenoNum = MyTextUtils.isEmpty(mUserInfo.getPeldenoNum()) ? getString(R.string.friend_home_text_hint) : mUserInfo.getPeldenoNum();
        mUserPeldenoNo.setText("驾图号：" + peldenoNum);
    }

    @OnClick(R.id.header_right_title)
    void onSaveBtn() {
        // Checks run in order: empty, then fewer than 6 characters, then
        // MyRegExUtils.checkPeldenoNo. Each failure shows its own message and sends nothing. For
        // example, "abc12" fails on length before the pattern is tried.
        String updateNum = mUpdateInput.getText().toString().trim();
        if (MyTextUtils.isEmpty(updateNum)) {
            ToastUtils.show(mActivity, getString(R.string.kator_no_unable_empty));
        } else if (updateNum.length() < 6) {
            ToastUtils.show(mActivity, getString(R.string.kator_no_check_length));
        } else if (!MyRegExUtils.checkPeldenoNo(updateNum)) {
            ToastUtils.show(mActivity, getString(R.string.input_right_kator_no));
        } else {
            // Held in a final local so the success callback returns the number that was sent.
            final String peldenoNo = updateNum;
            // The label shows the new number as soon as the request is sent, before any reply.
            mUserPeldenoNo.setText("驾图号：" + updateNum);
            UserWebService.getInstance().updatePeldenoNum(true, updateNum, new MyAppServerTaskCallback<UpdatePeldenoNumTask.QueryParams, UpdatePeldenoNumTask.BodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(UpdatePeldenoNumTask.QueryParams queryParams, UpdatePeldenoNumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.save_success));

                    Intent intent = new Intent();
                    IntentExtra.setContent(intent, peldenoNo);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(UpdatePeldenoNumTask.QueryParams queryParams, UpdatePeldenoNumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    // Shows the server's response instead of a fixed message.
                    ToastUtils.showFailure(mActivity, appServerResJO);
                }

                @Override
                public void onError(Throwable throwable) {
                    // Errors other than a server failure get the generic error toast.
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }
            });
        }
    }
}
