/*
 * Screen for entering one interest tag. A text watcher keeps the trimmed input in mContent and
 * shows the clear button only while that text is non-empty. Confirm checks that the input is
 * present and passes the Chinese-character check, then posts it through UserWebService behind a
 * blocking dialog. On success the tag is returned to the calling screen in the result Intent and
 * the screen finishes.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddInterestLabelTask;
import cn.mitenix.peldeno3.R;

/**
 * 添加兴趣标签
 */
public class AddInterestTagActivity extends BaseActivity {

    /**
     * Upper limit on typed characters; zero or less installs no length filter.
     */
    private int maxLength = 6;
    /**
     * Trimmed input shared by the text watcher, onConfirm and the success callback; null until the
     * first text change.
     */
    private String mContent;
    private boolean isNormal = true;

    @InjectView(R.id.common_item_input)
    EditText mEditText;
    @InjectView(R.id.edit_clean_btn)
    ImageButton mCleanBtn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_interest_tag_activity);

        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setRightTitle(getString(R.string.confirm));
        // Must exist before addInterestLabel shows it; every callback dismisses it.
        mBlockDialog = new BlockDialog(this, getString(R.string.loading));

        if (maxLength > 0) {
            // LengthFilter cuts typed or pasted text at 6 characters.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Trimming makes input of only spaces count as empty, so the clear button hides
                // and confirm is refused.
                mContent = s.toString().trim();
                if (MyTextUtils.isNotEmpty(mContent)) {
                    ViewUtils.visible(mCleanBtn);
                } else {
                    ViewUtils.gone(mCleanBtn);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        // Setting empty text fires onTextChanged, which sets mContent to "" and hides the button.
        mEditText.setText("");
    }

    @OnClick(R.id.header_right_title)
    void onConfirm() {
        if (MyTextUtils.isEmpty(mContent)) {
            ToastUtils.show(mActivity, getString(R.string.input_interest_tag));
        } else {
            // Runs on the trimmed text; only content that passes reaches the server call.
            isNormal = MyRegExUtils.checkChinese(mContent);
            if (!isNormal) {
                ToastUtils.show(mActivity, getString(R.string.input_chinese_character));
            } else {
                addInterestLabel();
            }
        }
    }

    /**
     * 添加兴趣标签
     */
    private void addInterestLabel() {
        mBlockDialog.show();
        UserWebService.getInstance().AddInterestLabel(mContent, new MyAppServerGetTaskCallback<AddInterestLabelTask.QueryParams, AddInterestLabelTask.ResJO>() {
            @Override
            public void onSuccess(final AddInterestLabelTask.QueryParams queryParams, final Void aVoid, final AddInterestLabelTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // 验证成功,返回标签显示到界面
                Intent intent = new Intent();
                // The tag travels back to the caller as the Intent's content extra together with
                // RESULT_OK.
                IntentExtra.setContent(intent, mContent);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(final AddInterestLabelTask.QueryParams queryParams, final Void aVoid, final AddInterestLabelTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // Shows the failure using the server's response object.
                ToastUtils.showFailure(mActivity, resJO);

            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Reports false once the activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }
}
