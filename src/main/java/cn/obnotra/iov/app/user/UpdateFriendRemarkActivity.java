/*
 * Screen for editing the remark shown for a friend. The friend's id and current remark come from
 * the starting intent, and the input is prefilled with that remark. A clear button is shown only
 * while the trimmed text is non-empty. The header's right title sends the trimmed text through
 * UserWebService. On success the screen posts a global RefreshDataEvent, hands the saved text back
 * as RESULT_OK content and closes; on failure or error it stays open and shows a toast.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateFriendRemarkTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;
import cn.mitenix.peldeno3.R;

public class UpdateFriendRemarkActivity extends BaseActivity {

    @InjectView(R.id.update_remark_input)
    EditText contentInput;

    @InjectView(R.id.edit_clean_btn)
    ImageButton cleanBtn;

    /**
     * Friend id read from the starting intent; it is the target of the update request.
     */
    private String mFriendId;

    /**
     * Remark from the starting intent; it is used only to prefill the input.
     */
    private String mFriendRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_friend_remark_activity);
        bindHeaderView();
        // Must follow setContentView, because the views are looked up in the content just set. It
        // must also precede initView, which uses contentInput and cleanBtn.
        ButterKnife.inject(mActivity);
        // Runs before initView, which writes mFriendRemark into the input.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mFriendId = IntentExtra.getUserId(intent);
        mFriendRemark = IntentExtra.getFriendRemark(intent);
    }

    void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.comment));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        // completeClick shows this dialog, so it must exist before the first save click.
        mBlockDialog = new BlockDialog(mActivity);
        // The watcher is attached before the setText below, so the prefilled remark already sets
        // the clear button. A remark of "  " trims to empty and hides it; "Bob" shows it.
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString().trim();
                if (MyTextUtils.isNotEmpty(content)) {
                    ViewUtils.visible(cleanBtn);
                } else {
                    ViewUtils.gone(cleanBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        contentInput.setText(mFriendRemark);
        // Puts the cursor after the last character of the prefilled remark.
        contentInput.setSelection(contentInput.length());
    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        // The watcher sees the empty text and hides the clear button.
        contentInput.setText("");
    }

    @OnClick(R.id.header_right_title)
    void completeClick() {
        // There is no emptiness check, so an empty remark is sent as is. The value is held in a
        // final local so the callback returns exactly what was sent, even if the input changes
        // meanwhile.
        final String content = contentInput.getText().toString().trim();
        mBlockDialog.show();
        UserWebService.getInstance().updateFriendRemark(true, mFriendId, content,
                new UpdateFriendRemarkTaskCallback() {
                    @Override
                    public void onSuccess(UpdateFriendRemarkTask.QueryParams queryParams, UpdateFriendRemarkTask.BodyJO bodyJO, AppServerResJO responseJO) {
                        super.onSuccess(queryParams, bodyJO, responseJO);
                        EventBusManager.global().post(new RefreshDataEvent(true));
                        mBlockDialog.dismiss();
                        Intent intent = new Intent();
                        IntentExtra.setContent(intent, content);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(UpdateFriendRemarkTask.QueryParams queryParams, UpdateFriendRemarkTask.BodyJO bodyJO, AppServerResJO responseJO) {
                        super.onFailure(queryParams, bodyJO, responseJO);
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, "备注修改失败");
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers false once the activity has been destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

}
