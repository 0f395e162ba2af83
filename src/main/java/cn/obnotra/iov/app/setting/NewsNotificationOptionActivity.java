/*
 * Shows a two-choice screen for new-message push notifications, all or off, and saves the choice
 * to the app server. The starting value comes from the launching intent. onCheckedChanged turns
 * the checked radio button into mPushType, updates the check-mark icons through setView and, once
 * setup is over, sends the value through setMessagePushType. When the server accepts and the local
 * record is saved, the activity returns RESULT_OK with the new type in the result intent and
 * finishes.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SetMessagePushTypeTask;
import cn.mitenix.peldeno3.R;

public class NewsNotificationOptionActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener {
    @InjectView(R.id.setting_news_notification_state)
    RadioGroup selectState;
    @InjectView(R.id.setting_news_option_all)
    RadioButton selectAll;
    @InjectView(R.id.setting_news_option_close)
    RadioButton selectClose;
    @InjectView(R.id.news_notification_option_all)
    ImageView selectAllIcon;
    @InjectView(R.id.news_notification_option_close)
    ImageView selectCloseIcon;
    /**
     * True only while initView sets the starting selection, so that programmatic check does not
     * send a server request.
     */
    private boolean isFirst = true;
    /**
     * Push type as a string: "0" means closed and "1" means all. Any other value from the intent,
     * including null, is shown as all and becomes "1" once the listener runs.
     */
    private String mPushType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_news_notification_option);
        bindHeaderView();
        // Must run after setContentView so the injected views exist before initView uses them.
        ButterKnife.inject(this);
        mPushType = IntentExtra.getValueNewMessagePushType(getIntent());
        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.new_info_notice));
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(this, getString(R.string.load_ing));
        // The listener is attached before the initial setChecked, so that call runs
        // onCheckedChanged and setView draws the matching icon.
        selectState.setOnCheckedChangeListener(this);

        // Example: an intent value of "0" checks the close button and records a stats event;
        // anything else checks the all button.
        if ("0".equals(mPushType)) {
            StatisticsUtils.onEvent(mActivity, "user_closemessage");
            selectClose.setChecked(true);
        } else {
            selectAll.setChecked(true);
        }

        isFirst = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's checked id rather than the checkedId argument. Any id other than the
        // two buttons leaves mPushType unchanged.
        int selectID = selectState.getCheckedRadioButtonId();
        if (selectID == R.id.setting_news_option_all) {
            mPushType = "1";
        } else if (selectID == R.id.setting_news_option_close) {
            mPushType = "0";
        }
        setView();
        // Skipped during initView, so opening the screen sends nothing; each later user change
        // sends one request.
        if (!isFirst) {
            setMessagePushType();
        }
    }

    /**
     * Shows exactly one check-mark icon: the close icon for "0", otherwise the all icon.
     */
    private void setView() {
        if ("0".equals(mPushType)) {
            ViewUtils.visible(selectCloseIcon);
            ViewUtils.invisible(selectAllIcon);
        } else {
            ViewUtils.visible(selectAllIcon);
            ViewUtils.invisible(selectCloseIcon);
        }
    }

    private void setMessagePushType() {
        // The blocking dialog stays up until one of the callbacks dismisses it.
        mBlockDialog.show();
        UserWebService.getInstance().setMessagePushType(true, mPushType, new MyAppServerTaskCallback
                <SetMessagePushTypeTask.QueryParams,
                        SetMessagePushTypeTask.BodyJO, AppServerResJO>() {

            @Override
            public void onSuccess(SetMessagePushTypeTask.QueryParams queryParams, SetMessagePushTypeTask.BodyJO bodyJO,
                                  AppServerResJO appServerResJO) {
                // The result is returned only when the local user record was updated.
                if (getAppHelper().getUserInfoData().saveMyInfo(queryParams.userId, bodyJO.toContentValues())) {
                    mBlockDialog.dismiss();
                    ToastUtils.showSuccess(mActivity, getString(R.string.set_success));
                    Intent intent = new Intent();
                    // The caller reads the new type from this result intent; setResult comes
                    // before finish so that the result is delivered.
                    IntentExtra.setValueNewMessagePushType(intent, mPushType);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Log.e("setMessagePushType", "", new RuntimeException("更新我的信息失败"));
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }
            }

            @Override
            public void onFailure(SetMessagePushTypeTask.QueryParams queryParams, SetMessagePushTypeTask.BodyJO bodyJO,
                                  AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Reports whether the response is still wanted: false once the activity is
                // destroyed.
                return !isDestroyedCompat();
            }
        });
    }


}
