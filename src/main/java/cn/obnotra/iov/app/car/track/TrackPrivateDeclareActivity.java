/*
 * Notice screen on the way to a car's trip list, offering to open the list now or to set a gesture
 * password first. onCreate reads car id, group id and type, start type and start time from the
 * launching Intent. It shows an upgrade dialog when a trace password was stored for the user, then
 * deletes that stored password. useNow and setPwd pass the same Intent data on to the trip list or
 * to the pattern-creation screen, and onActivityResult relays a quote result back to this screen's
 * caller.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.peldeno3.R;

public class TrackPrivateDeclareActivity extends BaseActivity {

    @InjectView(R.id.enter_track_now)
    TextView mEnterNow;
    private String mCid;
    private String mGroupId;
    private String mGroupType;
    private TrackListActivity.StartType mStartType;
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_private_declare_activity);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();

        mCid = IntentExtra.getCarId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType = IntentExtra.getGroupType(getIntent());
        mStartType = IntentExtra.getTrackListStartType(getIntent());
        time = IntentExtra.getTraceStartTime(getIntent());

        TracePassword tp = AppHelper.getInstance().getUserInfoData().getTracePassword(getUserId_2());
        // The dialog asks the user to set the gesture password again; it appears only if a stored
        // password reports being set.
        if (tp != null) {
            if (tp.isPasswordSetted()) {
                DialogUtils.showAlertDialog(TrackPrivateDeclareActivity.this, mResources.getString(R.string.tip),
                        "安全保障功能升级啦！请重新设置手势密码，全方位保护你的轨迹信息。",
                        mResources.getString(R.string.know), null);
            }
        }
        // Runs after the check so the dialog can still see the stored password, and runs whether
        // or not one was found.
        AppHelper.getInstance().getUserInfoData().deleteTracePassword(getUserId_2());
    }

    @OnClick(R.id.enter_track_now)
    public void useNow() {
        // The group route needs both group id and type; if either is null or empty, the car id and
        // start time are used instead.
        if (TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mGroupType)) {
            // Only in QUOTATION mode does this screen stay open after starting the list.
            if (mStartType == TrackListActivity.StartType.QUOTATION) {
                ActivityNav
                    .car()
                    .startTrackListActivity(mActivity, mCid, time, mStartType,
                        IntentExtra.getPageInfo(getIntent()));

            } else {
                ActivityNav
                    .car()
                    .startTrackListActivity(mActivity, mCid, time, mStartType,
                        IntentExtra.getPageInfo(getIntent()));
                finish();
            }

        } else {
            ActivityNav
                .car()
                .startTrackListActivity(mActivity, mCid, mGroupId, mGroupType, mStartType,
                    IntentExtra.getPageInfo(getIntent()));
            finish();
        }

    }

    @OnClick(R.id.track_pwd_set_btn)
    public void setPwd() {
        if (TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mGroupType)) {
            ActivityNav
                .common()
                .startCreatePattern(mActivity, mCid, time, mStartType, IntentExtra.getPageInfo(getIntent()));

        } else {
            ActivityNav
                .common()
                .startCreatePattern(mActivity, mCid, mGroupId, mGroupType, mStartType,
                    IntentExtra.getPageInfo(getIntent()));
        }

        // The screen closes after either route.
        finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_QUOTE_HISTORY_TRACK:
                // Copies the CommentQuoteData under the same "data" key into a new result and
                // closes, passing it back to this screen's caller; other outcomes leave the screen
                // open.
                if (resultCode == RESULT_OK && data != null) {
                    CommentQuoteData quoteData = (CommentQuoteData)data.getSerializableExtra("data");
                    Intent intent = new Intent();
                    intent.putExtra("data", quoteData);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
