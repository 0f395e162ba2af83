/*
 * Screen for renaming a track. It reads the track type, id and current name from the launching
 * intent and prefills the input field. The header's complete action is enabled only while the
 * field has text. complete sends the trimmed name through CarWebService. On success it returns
 * RESULT_OK with the new name and trace id, so the caller can update its row. The track type also
 * selects the statistics page id.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditTrackNameTask;
import cn.mitenix.peldeno3.R;

public class EditTrackNameActivity extends BaseActivity {

    @InjectView(R.id.menu_right_edit_clean_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.edt_track_name)
    EditText mEditView;
    @InjectView(R.id.header_right_title)
    TextView mRightView;


    /**
     * Sent with the rename request and used by getStatsPageInfo.
     */
    private int mTrackType;
    private String mTrackId;
    /**
     * The name at launch; submitting the same name closes the screen without a request.
     */
    private String mTrackName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_track_name);
        bindHeaderView();

        // Injection must come after setContentView, because the views are looked up in that
        // layout.
        ButterKnife.inject(this);
        initIntentData();
        setLeftTitle();
        setRightTitle(getResources().getString(R.string.complete));

        // The watcher is added before the prefill setText below, so the prefill itself sets the
        // clear button and the complete state. A null or empty name leaves complete grey and
        // unclickable.
        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The untrimmed length is checked, so spaces alone enable complete. complete then
                // trims them and shows the empty-name tip.
                if (s == null || s.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                    mRightView.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
                    mRightView.setClickable(false);
                } else {
                    ViewUtils.visible(mCleanBtn);
                    mRightView.setTextColor(getResources().getColor(R.color.header_text));
                    mRightView.setClickable(true);
                }
            }
        });

        mEditView.setText(mTrackName);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        mTrackType = IntentExtra.getTrackType(intent);
        mTrackId = IntentExtra.getTrackId(intent);
        mTrackName = IntentExtra.getTrackName(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This checks trimmed text and only greys the title colour; it does not change
        // clickability.
        if (mEditView.getText().toString().trim().length() == 0) {
            mRightView.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
    }

    @OnClick(R.id.menu_right_edit_clean_btn)
    void onCilcik() {
        // Clearing fires the watcher, which hides this button and disables complete.
        mEditView.setText("");
    }

    @OnClick(R.id.header_right_title)
    void complete() {
        // Trimmed, so " Trip " matches an original name of "Trip" and the screen just finishes.
        final String trackName = mEditView.getText().toString().trim();
        if (TextUtils.isEmpty(trackName)) {
            ToastUtils.show(getApplicationContext(), getString(R.string.tips_please_input_track_name));
            return;
        }
        if (trackName.equals(mTrackName)) {
            finish();
            return;
        }
        CarWebService.getInstance().editTrackName(true, mTrackId, trackName, mTrackType,
                new MyAppServerTaskCallback<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO,
                        AppServerResJO>() {
                    @Override
                    public void onSuccess(EditTrackNameTask.QueryParams queryParams, EditTrackNameTask.BodyJO bodyJO, AppServerResJO resJO) {
                        ToastUtils.showSuccess(mActivity, "修改成功");
                        Intent intent = new Intent();
                        IntentExtra.setTrackName(intent,trackName);
                        IntentExtra.setTraceId(intent,mTrackId);
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void onFailure(EditTrackNameTask.QueryParams queryParams, EditTrackNameTask.BodyJO bodyJO, AppServerResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity has been destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public String[] getStatsPageInfo() {
        // The ALL, MERGE and COLLECT track types each map to a fixed page id; any other type falls
        // back to the base class.
        return mTrackType == TrackListActivity.ALL ? new String[]{"1330011"} :
                (mTrackType == TrackListActivity.MERGE ? new String[]{"1330012"} :
                        (mTrackType == TrackListActivity.COLLECT ? new String[]{"1330013"} : super.getStatsPageInfo()));
    }
}
