/*
 * Settings screen for the gesture password that protects track data. The status is read once from
 * the launching intent, and setView uses it to show the switch as on or off and to show or hide
 * the modify row. Taps start the create, clear or compare pattern screens, passing the status and
 * page info. Opening the screen also shows a one-time notice if an old trace password exists and
 * then deletes that old password.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class GesturePasswordActivity extends BaseActivity {

    /**
     * Status codes carried in the launch intent; this screen tests only for
     * VALUE_STATUS_TYPE_NOT_SET and treats every other value as a set password.
     */
    public static final int VALUE_STATUS_TYPE_NORMAL = 0;
    public static final int VALUE_STATUS_TYPE_NOT_SET = 1;
    public static final int VALUE_STATUS_TYPE_FREEZE = 2;
    @InjectView(R.id.privacy_gesture_pwd_switch)
    ImageView mGesturePwdSwitch;
    @InjectView(R.id.update_layout)
    ViewGroup mUpdateView;

    /**
     * Fixed at onCreate from the intent; it is not read again when the user returns from a pattern
     * screen.
     */
    private int mGesturePwdStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy_gesturepwd);
        bindHeaderView();
        ButterKnife.inject(this);
        mGesturePwdStatus = IntentExtra.getLockPatternStatus(getIntent());

        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_privacy_privacy_track_title));
        setPageInfoStatic();
        setView();
    }

    /**
     * The notice depends on the old password still being stored. It is deleted right after the
     * check, on every opening, so the notice shows at most once per user.
     */
    private void setView() {
        if (VALUE_STATUS_TYPE_NOT_SET == mGesturePwdStatus) {
            ViewUtils.gone(mUpdateView);
            mGesturePwdSwitch.setImageResource(R.drawable.checkbox_close_bg);
        } else {
            ViewUtils.visible(mUpdateView);
            mGesturePwdSwitch.setImageResource(R.drawable.checkbox_open_bg);
        }

        // 显示升级提示对话框
        TracePassword tp = AppHelper.getInstance().getUserInfoData().getTracePassword(
                getUserId_2());
        if (tp != null && tp.isPasswordSetted()) {
            DialogUtils.showAlertDialog(
                    this,
                    mResources.getString(R.string.tip),
                    "安全保障功能升级啦！请重新设置手势密码，全方位保护你的轨迹信息。",
                    mResources.getString(R.string.know), null);
        }

        // 升级之后删除
        AppHelper.getInstance().getUserInfoData().deleteTracePassword(getUserId_2());
    }

    /**
     * Logs two statistics events, then starts pattern creation when no password is set; otherwise
     * it starts clearing and passes along the current status.
     */
    @OnClick(R.id.privacy_gesture_pwd_switch)
    void setGesturePwdSwitchClick() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_protect");
        PeldenoStatsCommonAgent.onEvent(mActivity, "180206");
        if (VALUE_STATUS_TYPE_NOT_SET == mGesturePwdStatus) {
            ActivityNav.common().startCreatePattern(mActivity, mPageInfo);
        } else {
            ActivityNav.common().startClearPattern(mActivity, mGesturePwdStatus, mPageInfo);
        }
    }

    /**
     * Starts the compare-pattern screen with the current status whatever that status is; the
     * modify row is hidden only when no password is set.
     */
    @OnClick(R.id.modify_gesture_pwd)
    public void onModifyGesturePwd() {
        ActivityNav.common().startComparePattern(mActivity, mGesturePwdStatus, mPageInfo);
    }

    /**
     * Returns the single statistics page id for this screen.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910010"};
    }
}
