/*
 * Lets the user pick a share duration on a circular selector, then on confirm does one of two
 * things: it requests an external share URL for the car and passes it to the chosen channel, or it
 * creates a team for an existing group. onCreate reads the intent extras before initView sets up
 * the selector. Each selector change, and each time broadcast received while the screen is
 * resumed, refreshes the duration and stop-time labels. intervalTime, the chosen duration in
 * seconds, is written by updateTime and read by the receiver and by the URL request. The receiver
 * is registered in onResume and unregistered in onPause, so those two calls must stay paired.
 */
package cn.obnotra.iov.app.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.TeamOuterShareTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class ShareSelectTimeActivity extends BaseActivity {

    private static int sTimescaleColorNormal;
    private static int sTimescaleColorSelected;

    @InjectView(R.id.time_selector)
    CircularTimeSelector mTimeSelector;

    @InjectView(R.id.stop_time)
    TextView mTimeStopShare;

    @InjectView(R.id.select_time)
    TextView mTimeValue;

    /**
     * True when the intent marks the car card as the caller; it picks the external-URL branch on
     * confirm instead of team creation.
     */
    private boolean isFromHome;

    private String mCarId;
    private String mCircleId;
    /**
     * Channel code from BaseSendMessage, chosen by the caller; it selects the branch in
     * startSharePlaform.
     */
    private int mExtenalShareType;
    private ShareUtils.ShareType mShareType;

    /**
     * Selected share duration in seconds, refreshed by updateTime; the stop-time label and the URL
     * request both read it.
     */
    private int intervalTime;

    private final Handler mHandler = new Handler();
    /**
     * Refreshes only the stop-share label, so that label follows the wall clock while the selected
     * duration stays unchanged.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTimeStopShare.setText(TimeUtils.updateStopShareTime(intervalTime));
                }
            });
        }
    };

    public static ShareSelectTimeActivity mTimeSelectActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_share_time_select);
        bindHeaderView();
        // Views must be injected before initView uses mTimeSelector and the labels.
        ButterKnife.inject(this);
        mTimeSelectActivity = this;
        getIntentParams();
        initView();

    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);

        mCircleId = IntentExtra.getGroupId(intent);
        isFromHome = IntentExtra.getIsFromCarCard(intent);
        mExtenalShareType = IntentExtra.getExtenalShareType(getIntent());
        mShareType = IntentExtra.getShareType(intent);

        // Without a share type, the activity shows a failure toast and calls finish; finish does
        // not return from onCreate, so initView still runs afterwards.
        if (mShareType == null) {
            ToastUtils.showFailure(mActivity, "参数错误");
            finish();
        }

    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.set_share_time));
        setPageInfoStatic();
        // mBlockDialog is inherited; it covers the screen while the URL request is in flight and
        // is dismissed on every callback path.
        mBlockDialog = new BlockDialog(mActivity);

        // The selector is configured with paired minute and angle arrays from resources, plus the
        // drag button and the lower and upper circle drawables.
        mTimeSelector.setInitCircularTimer(
                getResources().getIntArray(R.array.minute_new_list),
                getResources().getIntArray(R.array.angle_list),
                R.drawable.select_time_drag_btn,
                R.drawable.select_time_circle_down_bg,
                R.drawable.select_time_circle_up_bg,
                CircularTimeSelector.circleType.MY_TEAM_CIRCLE
                );
        mTimeSelector.setInitMinute(2, true);
        // Each drag recomputes intervalTime and both labels, so confirm always sends the value
        // currently on screen.
        mTimeSelector.setSeekBarChangeListener(
                new CircularTimeSelector.OnSeekChangeListener() {
                    @Override
                    public void onProgressChange(CircularTimeSelector view, int newProgress) {
                        updateTime();
                    }
                });

        Resources res = getResources();
        sTimescaleColorNormal = res.getColor(R.color.circular_timescale_normal);
        sTimescaleColorSelected = res.getColor(R.color.circular_timescale_selected);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // ACTION_TIME_TICK arrives once a minute and ACTION_TIME_CHANGED arrives when the clock is
        // set; both are received only while registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(mIntentReceiver, filter);

        // Refreshes at once, because ticks missed while paused would otherwise leave a stale stop
        // time.
        updateTime();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mIntentReceiver);
    }

    /**
     * Copies the selector's seconds into the shared intervalTime, then shows that value formatted
     * along with the resulting stop time; the confirm path sees the current choice only through
     * this field.
     */
    void updateTime() {

        intervalTime = mTimeSelector.getNowSeconds();

        String showTimeStr = TimeUtils.formatTimeToStr(intervalTime);

        mTimeValue.setText(showTimeStr);

        mTimeStopShare.setText(TimeUtils.updateStopShareTime(intervalTime));

    }


    @OnClick(R.id.team_time_select_confirm_btn)
    void setConfirmBtn() {
        // The branch depends only on the car-card flag; each branch logs its own statistics event
        // before starting work.
        if (isFromHome) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "130204");
            getOutShareUrl();
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "130203");
            createTeamRequest();
        }
    }



    private void getOutShareUrl() {
        mBlockDialog.show();
        // The request carries the car id and the duration in seconds; acceptResp drops the reply
        // once the activity is destroyed, so no dialog or toast call reaches a dead window.
        UserWebService.getInstance().getTeamOutShareUrl(true, mCarId, intervalTime, new MyAppServerTaskCallback<TeamOuterShareTask.QueryParams, TeamOuterShareTask.BodyJO, TeamOuterShareTask.ResJO>() {
            @Override
            public void onSuccess(TeamOuterShareTask.QueryParams queryParams, TeamOuterShareTask.BodyJO bodyJO, TeamOuterShareTask.ResJO resJO) {

                mBlockDialog.dismiss();

                // Any missing level of the reply counts as a failed send and shows a toast instead
                // of sharing.
                if (resJO != null && resJO.result != null && resJO.result.url != null) {

                    String mShareUrl = resJO.result.url;
                    startSharePlaform(mShareUrl);

                } else {
                    ToastUtils.showFailure(mActivity, "发送失败，请稍后重试...");
                }
            }

            @Override
            public void onFailure(TeamOuterShareTask.QueryParams queryParams, TeamOuterShareTask.BodyJO bodyJO, TeamOuterShareTask.ResJO res) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Takes the share text from the share type, sets a location-sharing title only for CIRCLE_TEAM
     * (every other type gets an empty title), and dispatches on the channel code.
     */
    private void startSharePlaform(String shareUrl) {
        String title = "";
        String content = ShareUtils.getShareContent(mShareType);

        if (ShareUtils.ShareType.CIRCLE_TEAM == mShareType) {
            title = getString(R.string.location_sharing);
        }

        switch (mExtenalShareType) {
            case BaseSendMessage.SHARE_TO_SMS:
                // SMS has no separate link field, so the content and URL are joined with no
                // separator.
                ShareUtils.shareBySMS(mActivity, content + shareUrl);
                break;

            case BaseSendMessage.SHARE_TO_WEIXIN_FRIEND_CIRCLE:
                ShareUtils.shareToWeiXin(mActivity, title, content, shareUrl, true, mShareType);

                break;
            case BaseSendMessage.SHARE_TO_WEIXIN_FRIEND:
                ShareUtils.shareToWeiXin(mActivity, title, content, shareUrl, false, mShareType);

                break;

            case BaseSendMessage.SHARE_TO_QQ:
                String imagePathQQ = ShareUtils.isSaveSuc(mActivity, mShareType);
                ShareUtils.shareByQQ(mActivity, title, content, shareUrl, imagePathQQ);
                break;

            case BaseSendMessage.SHARE_TO_QZONE:
                String imagePathQZ = ShareUtils.isSaveSuc(mActivity, mShareType);

                // Qzone needs a saved image; if none was saved, nothing is shared, but the
                // activity still finishes.
                if (MyTextUtils.isNotEmpty(imagePathQZ)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imagePathQZ);
                    ShareUtils.shareByQzone(mActivity, title, content, shareUrl, list);
                }

                break;

            case BaseSendMessage.SHARE_TO_WEIBO:
                ShareUtils.shareToWeibo(mActivity, shareUrl, content, mShareType);
                break;
            default:
                break;
        }

        // Finishes in every case, including codes with no branch here, such as SHARE_TO_COPY_LINK.
        finish();
    }


    /**
     * Team creation is handed to TeamUtils together with this screen's dialog, the group id and
     * the car id.
     */
    private void createTeamRequest() {
        TeamUtils.createTeamForExistGroup(mActivity, mBlockDialog, mCircleId, mCarId);
    }


}
