/*
 * Edits a mood text of at most MAXLEN characters and hands it back to the caller. onCreate binds
 * the views and reads the starting text from the intent. initView then fills the field, puts the
 * cursor at the end and starts a live character counter. Saving through the header's right title
 * puts the trimmed text into a result intent with RESULT_OK and finishes.
 */
package cn.obnotra.iov.app.user;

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
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.mitenix.peldeno3.R;

public class UpdateMoodActivity extends BaseActivity {
    @InjectView(R.id.update_mood_input)
    EditText mMoodInput;
    @InjectView(R.id.update_mood_input_length)
    TextView mInputLength;

    private String mMoodContent;
    private boolean mIsNeedSync;
    public static final int MAXLEN = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mood_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);

        Intent intent = getIntent();
        mMoodContent = IntentExtra.getContent(intent);
        mIsNeedSync = IntentExtra.getIsNeedSync(intent);

        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.user_info_mood));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        mBlockDialog = new BlockDialog(mActivity);
        mMoodInput.setText(mMoodContent);
        mMoodInput.setSelection(mMoodInput.length());
        // The counter shows the starting length before any edit, so a 12-character mood shows
        // 12/60.
        mInputLength.setText(mMoodInput.length() + "/" + MAXLEN);
        mMoodInput.addTextChangedListener(new TextWatcher() {
            // len is kept between callbacks so that afterTextChanged can print the length computed
            // in onTextChanged.
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mMoodInput.getText();
                len = editable.toString().length();
                // Text over the limit, such as 65 characters after a paste, is cut to its first
                // 60. setText runs this watcher again, which then sees 60 and stops. The old
                // cursor end is clamped to the new length so setSelection stays in range.
                if (len > MAXLEN) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, MAXLEN);
                    mMoodInput.setText(newStr);
                    editable = mMoodInput.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mInputLength.setText(String.valueOf(len) + "/" + String.valueOf(MAXLEN));
            }
        });
    }

    @OnClick(R.id.header_right_title)
    void onSavebtn() {
        // The text is trimmed, so leading and trailing spaces are not returned, and the saved
        // length can be shorter than the counter showed.
        String mood = mMoodInput.getText().toString().trim();
        Intent intent = new Intent();
        IntentExtra.setContent(intent, mood);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1920010"};
    }
}
