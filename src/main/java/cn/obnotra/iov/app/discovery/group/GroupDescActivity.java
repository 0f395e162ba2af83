/*
 * Lets the user edit a group description under a live length limit and hands the text back to the
 * caller. onCreate reads the content, sync flag, group id and request code from the intent and
 * picks the limit from the request code. initView then fills the input and attaches a watcher that
 * truncates overlong text and updates the counter. onSavebtn either returns the trimmed text at
 * once or, with the sync flag, sends it through GroupWebService and returns it only after the
 * server reports success.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.mitenix.peldeno3.R;

import java.util.Map;

/**
 * Screen for editing a group description. Saving sends the trimmed text to the server only when
 * the caller set the sync flag. On success, or without the flag, it returns the text as the
 * RESULT_OK content.
 */
public class GroupDescActivity extends BaseActivity {
    @InjectView(R.id.update_mood_input)
    EditText mMoodInput;
    @InjectView(R.id.update_mood_input_length)
    TextView mInputLength;

    private String mMoodContent;
    /**
     * Static, so all instances share it. onCreate sets it to 300 or 60 for each opening.
     */
    public static int MAXLEN = 60;
    private boolean mIsNeedSync;
    private String mGroupId;
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_desc);
        bindHeaderView();
        // Injection must follow setContentView, because the input, the counter and the header's
        // save title are looked up in the inflated layout.
        ButterKnife.inject(mActivity);

        Intent intent = getIntent();
        mMoodContent = IntentExtra.getContent(intent);
        mIsNeedSync = IntentExtra.getIsNeedSync(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        requestCode = IntentExtra.getRequestCode(intent);
        // group description edited from the group editor allows a longer text
        if (ActivityRequestCode.REQUEST_CODE_GROUP_DESC == requestCode) {
            MAXLEN = 300;
        } else {
            MAXLEN = 60;
        }
        // initView has to run after MAXLEN is chosen, since both the initial counter and the
        // watcher read it.
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120015"};
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_introduce));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        mBlockDialog = new BlockDialog(mActivity);
        mMoodInput.setText(mMoodContent);
        // Puts the cursor at the end of the prefilled text; the first counter uses the untrimmed
        // length, while the watcher later shows the trimmed one.
        mMoodInput.setSelection(mMoodInput.length());
        mInputLength.setText(mMoodInput.length() + "/" + MAXLEN);
        mMoodInput.addTextChangedListener(new TextWatcher() {
            // Trimmed length computed in onTextChanged and shown by afterTextChanged.
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable etable = mMoodInput.getText();
                len = etable.toString().trim().length();
                // Over the limit, the trimmed text is cut to MAXLEN and written back; that setText
                // fires the watcher again, but the new trimmed length is at most MAXLEN, so it
                // stops there. Leading whitespace of the original is dropped along the way.
                if (len > MAXLEN) {
                    int selEndIndex = Selection.getSelectionEnd(etable);
                    String str = etable.toString().trim();
                    // 新字符串
                    String newStr = str.substring(0, MAXLEN);
                    mMoodInput.setText(newStr);
                    etable = mMoodInput.getText();
                    // 旧光标位置超过字符串长度
                    if (selEndIndex > etable.length()) {
                        selEndIndex = etable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(etable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For "abc  " this shows 3/60, because len counts the trimmed text.
                mInputLength.setText(String.valueOf(len) + "/" + String.valueOf(MAXLEN));
            }
        });

    }

    @OnClick(R.id.header_right_title)
    void onSavebtn() {
        String mood = mMoodInput.getText().toString().trim();

        // Without the sync flag, no request is sent; the text is returned directly as the result.
        if (mIsNeedSync) {
            updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupId).groupDesc(mood));
        } else {
            Intent intent = new Intent();
            IntentExtra.setContent(intent, mood);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder body) {
        GroupWebService.getInstance().editGroupInfo(body,
                new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Reports false once the activity is destroyed; the callbacks below touch
                        // views and call finish().
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams,
                                          Map<String, Object> responseMap, EditGroupInfoTask.ResJO result) {
                        ToastUtils.showSuccess(mActivity, result.getMsg());
                        Intent intent = new Intent();
                        // Returns the text in the input at the moment of success, trimmed again,
                        // not the string that was sent.
                        IntentExtra.setContent(intent,mMoodInput.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams,
                                          Map<String, Object> responseMap, EditGroupInfoTask.ResJO result) {
                        // On failure the screen stays open with the edit intact, so saving can be
                        // tried again.
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
