/*
 * Opens with the title and current text from the intent, limits the keyboard to digits for the two
 * mileage codes, and on the header's confirm button hands the trimmed text back. doSave puts the
 * value under the request code's own extra and always under the generic content extra too, so a
 * caller can read either. An empty value is refused with a toast and the screen stays open.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

/**
 * Edits one text item of the car and hands it back under the extra that the request code stands
 * for: 2002 车架号, 2004 发动机号, 2005 行驶证档案编号, 2012 总里程, 2013 上次保养里程.
 */
public class CommonItemEditForResultActivity extends BaseActivity {
    private static final int REQ_FRAME_NO = 2002;
    private static final int REQ_ENGINE_NO = 2004;
    private static final int REQ_DRIVING_NO = 2005;
    private static final int REQ_TOTAL_MILE = 2012;
    private static final int REQ_LAST_MILE = 2013;

    /**
     * Read from the intent, not from the code passed to startActivityForResult; the caller has to
     * put the same code in both.
     */
    private int mRequestCode;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_common_item_edit_act);
        bindHeaderView();
        Intent intent = getIntent();
        mRequestCode = IntentExtra.getRequestCode(intent);
        setLeftTitle();
        setPageInfoStatic();
        String title = IntentExtra.getTitle(intent);
        // A title in the intent overrides the one chosen from the request code.
        setHeaderTitle(MyTextUtils.isNotEmpty(title) ? title : getString(defaultTitle()));
        setRightTitle(getString(R.string.confirm));
        mEditText = (EditText) findViewById(R.id.car_common_item_edit_et);
        // Only the two mileage codes switch the field to digits; the other items take free text.
        if (mRequestCode == REQ_TOTAL_MILE || mRequestCode == REQ_LAST_MILE) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        String content = IntentExtra.getContent(intent);
        if (content != null) {
            mEditText.setText(content);
            // Puts the cursor after the existing text so typing appends to it.
            mEditText.setSelection(content.length());
        }
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
    }

    /**
     * Used only when the intent carries no title; an unknown code gets the generic edit title.
     */
    private int defaultTitle() {
        switch (mRequestCode) {
            case REQ_FRAME_NO:
                return R.string.car_common_item_frame_no;
            case REQ_ENGINE_NO:
                return R.string.car_common_item_engine_no;
            case REQ_DRIVING_NO:
                return R.string.car_common_item_driving_no;
            case REQ_TOTAL_MILE:
                return R.string.car_common_item_total_mile;
            case REQ_LAST_MILE:
                return R.string.car_common_item_last_mile;
            default:
                return R.string.car_common_item_edit;
        }
    }

    /**
     * Called from the right header title. Trimming first means an all-space entry counts as empty.
     */
    private void doSave() {
        String value = mEditText.getText().toString().trim();
        if (MyTextUtils.isEmpty(value)) {
            ToastUtils.show(mActivity, getString(R.string.car_common_item_empty));
            return;
        }
        Intent data = new Intent();
        // A request code not listed here gets no specific extra, only the content extra below.
        switch (mRequestCode) {
            case REQ_FRAME_NO:
                IntentExtra.setCarFrameNo(data, value);
                break;
            case REQ_ENGINE_NO:
                IntentExtra.setCarEnginesNo(data, value);
                break;
            case REQ_DRIVING_NO:
                IntentExtra.setCarDrivingNo(data, value);
                break;
            case REQ_TOTAL_MILE:
                IntentExtra.setTotalMile(data, value);
                break;
            case REQ_LAST_MILE:
                IntentExtra.setLastMile(data, value);
                break;
        }
        // Set for every code, so a caller that only reads the content extra works for any item.
        IntentExtra.setContent(data, value);
        setResult(RESULT_OK, data);
        finish();
    }
}
