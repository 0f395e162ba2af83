/*
 * Shows a screen where the user types a verification message to join a group and sends it with the
 * header's right title. onCreate binds the views and sets the header, then init reads the group id
 * from the intent and attaches a watcher that caps the trimmed text at 100 characters and shows
 * how many remain. SendJoinMsg posts the id and message through the group web service, closes the
 * screen on success and shows a toast on failure or error.
 */
package cn.obnotra.iov.app.discovery.group;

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
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.mitenix.peldeno3.R;

public class JoinGroupActivity extends BaseActivity {

    @InjectView(R.id.join_group_input)
    EditText mEditText;

    @InjectView(R.id.txt_length)
    TextView mTxtLength;

    private String gid;

    private final int MAX_LENGTH = 100;
    /**
     * Holds the remaining count after init, but the trimmed text length once the watcher has run,
     * which is what afterTextChanged expects.
     */
    private int len;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_group_activity);
        bindHeaderView();
        // Must follow setContentView so the views exist, and precede init, which reads mEditText.
        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.application_verification));
        setRightTitle(getString(R.string.send));
        init();
    }

    private void init() {

        gid = IntentExtra.getGroupId(getIntent());
        len = MAX_LENGTH - mEditText.getText().length();
        mTxtLength.setText(String.valueOf(len));

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Editable editable = mEditText.getText();
                // Trimmed, so leading and trailing spaces are not counted: 105 characters with 3
                // trailing spaces give 102, which exceeds 100 and is cut.
                len = editable.toString().trim().length();
                if (len > MAX_LENGTH) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString().trim().substring(0, MAX_LENGTH);
                    // 设置新文本
                    mEditText.setText(str);
                    // 新字符串的长度
                    editable = mEditText.getText();
                    int newLen = editable.length();
                    // The old cursor may lie past the shortened text, so it is moved to the new
                    // end.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // With 30 trimmed characters this shows 70.
                mTxtLength.setText(String.valueOf(MAX_LENGTH - len));
            }
        });

    }


    @OnClick(R.id.header_right_title)
    void SendJoinMsg() {
        // If either value is empty the click does nothing.
        if (MyTextUtils.isNotEmpty(gid) && MyTextUtils.isNotEmpty(mEditText.getText())) {
            GroupWebService.getInstance()
                    .joinGroup(gid, mEditText.getText().toString(), new MyAppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO>() {
                        @Override
                        public void onSuccess(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                            // The activity closes even when no tip is returned.
                            if (resJO.result != null) {
                                ToastUtils.showSuccess(mActivity, resJO.result.tip);
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable error) {
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            // Answers false once the activity is destroyed.
                            return !isDestroyedCompat();
                        }
                    });
        }
    }
}
