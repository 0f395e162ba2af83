/*
 * Settings screen that opens other screens, clears chat records or cached data in the background,
 * shows a tip dot on the About row when a newer version is unseen, and signs the user out. Most
 * click handlers log statistics events and then navigate through ActivityNav or call clearData.
 * clearData reuses one confirmation dialog whose item click starts CleanDataTask, and the task
 * reports back by posting runnables to a main-thread handler after 800 ms. The activity registers
 * on the event bus from onResume to onPause, so update events refresh the dot only while the
 * screen is in front. Sign-out asks the server to log out only when an account is logged in.
 */
package cn.obnotra.iov.app.setting;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.app.AppCacheUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.carter.service.CmdChannelWatchService;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {

    /**
     * Package-private so the view injector can assign it during ButterKnife.inject.
     */
    @InjectView(R.id.about)
    FullHorizontalButton aboutBtn;

    /**
     * Latest clean task, kept so onDestroy can cancel it.
     */
    private CleanDataTask mCleanDataTask;
    /**
     * Created on the first clearData call and reused for both clear types.
     */
    private CommonActionDialog mClearDialog;
    // 当前清除对话框对应的清除类型
    private int mClearType;
    /**
     * Bound to the main looper so the result runnables, posted from the task's background thread,
     * touch dialogs and toasts on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCleanCacheRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs after the cache branch finishes; setToast also dismisses the block dialog.
            LaunchActivity.updateNeedResourceData();
            setToast("清除成功");
        }
    };
    private final Runnable mCleanChatSuccRunnable = new Runnable() {
        @Override
        public void run() {
            setToast(getString(R.string.cleaning_success));
        }
    };

    private final Runnable mCleanChatFailRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtils.showFailure(mActivity, getString(R.string.cleaning_failure));
        }
    };
    /**
     * Rebuilt by each clearData call, so the dialog lists one entry for the current clear type.
     */
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_activity);

        bindHeaderView();
        // Must follow setContentView, otherwise the injector cannot find the views it needs.
        ButterKnife.inject(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_title));

        setPageInfoStatic();

        // Created before any click can reach sign-out or setToast, which both use it.
        mBlockDialog = new BlockDialog(mActivity);

        // The About title is formatted with the in-app name inserted into the string resource.
        aboutBtn.setTitleText(getString(R.string.home_my_fragment_about, getString(R.string.app_name_inside)));
    }

    @OnClick(R.id.setting_my_account)
    void onSetMyAccount() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001001");
        ActivityNav.user().startMyAccount(mActivity, mPageInfo);
    }

    @OnClick(R.id.setting_message)
    void onSetMessage() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001002");
        StatisticsUtils.onEvent(mActivity, "user_newmessage");
        ActivityNav.user().starNewsNotificationActivity(mActivity, mPageInfo);
    }

    @OnClick(R.id.setting_privacy)
    void onSetPrivacy() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret");
        PeldenoStatsCommonAgent.onEvent(mActivity, "180106");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001003");
        ActivityNav.user().starPrivacy(mActivity, mPageInfo);
    }

    @OnClick(R.id.setting_clean_chat_record)
    void cleanChatRecord() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001004");
        // Type 1 selects chat records in clearData and CleanDataTask.
        clearData(1);
    }

    @OnClick(R.id.setting_clean_temp_data)
    void cleanTempData() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "270106");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001007");
        // Any type other than 1 selects the temporary and cache data branch.
        clearData(2);
    }

    @OnClick(R.id.setting_kplay_setting)
    void kplaySetting() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001005");
        ActivityNav.user().startKplaySetting(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.offline_map)
    void offlineMap() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001006");
        ActivityNav.user().startOfflineMapActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.about)
    void aboutClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001009");
        StatisticsUtils.onEvent(mActivity, "user_about");
        ActivityNav.user().starAbout(mActivity, ((BaseActivity) mActivity).getPageInfo());
        // Opening About stores the latest known version as seen. For example, with latest version
        // "x" and needUpdate true, the dot shows until this click saves "x"; then showTipsDot
        // finds the saved version equal and shows the arrow again.
        CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(this);
        if (data != null && !TextUtils.isEmpty(data.version)) {
            SharedPreferencesUtils.setAboutRedDotVersion(data.version);
        }
        showTipsDot();
    }

    /**
     * The tip dot and the arrow are shown alternately, never both.
     */
    private void showTipsDot() {
        String localVersion = SharedPreferencesUtils.getAboutRedDotVersion();
        CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(mActivity);
        if (data != null && data.needUpdate() && !localVersion.equals(data.version)) {
            //显示
            aboutBtn.setArrowVisibility(View.GONE);
            aboutBtn.setTipsDotVisibility(View.VISIBLE);
        } else {
            aboutBtn.setTipsDotVisibility(View.GONE);
            aboutBtn.setArrowVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered through the event bus only while registered, that is, between onResume and
     * onPause.
     */
    public void onEventMainThread(AppUpdateEvent event) {
        showTipsDot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusManager.global().register(this);
        // Also refreshes here because events sent while paused were not received.
        showTipsDot();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.global().unregister(this);
    }

    private void clearData(final int type) {
        mColorStrList.clear();
        mClearType = type;

        // The listener is made once, so it reads mClearType at click time instead of capturing
        // type; after a chat clear and then a cache clear, the same listener runs the cache
        // branch.
        if (mClearDialog == null) {
            mClearDialog = new CommonActionDialog(mActivity);
            mClearDialog.addOnClickListener(new RecyclerItemClickListener() {

                @Override
                public void onRecyclerItemClick(int position) {
                    if (mClearDialog.isShowing()) {
                        mClearDialog.dismiss();
                    }
                    mCleanDataTask = new CleanDataTask();
                    // Passes true for chat records (type 1) and false for every other type.
                    mCleanDataTask.execute(new Boolean[]{mClearType == 1});
                }
            });
        }
        if (type == 1) {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.setting_clean_chat_record), R.color.action_dialog_btn_tx));
        } else {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.setting_clean_temp_data), R.color.action_dialog_btn_tx));
        }
        mClearDialog.addDialogContent(mColorStrList);
        mClearDialog.setTopPrompt(type == 1 ? getString(R.string.clear_chat_records)
                : getString(R.string.clear_cache_data));
        mClearDialog.show();
    }

    @OnClick(R.id.setting_sign_out_btn)
    void onSignOutBtn() {
        StatisticsUtils.onEvent(mActivity, "user_set_loginout");
        // With no logged-in account, nothing is sent to the server and the local logout runs
        // directly.
        if (!getAppHelper().existLoggedInAccount()) {
            logout();
        } else {
            // The block dialog, with empty text, is shown while the logout request is pending.
            setBlockDialogText("");
            mBlockDialog.show();
            UserWebService.getInstance().Logout(true, new MyAppServerGetTaskCallback<LogoutTask.QueryParams, AppServerResJO>() {
                @Override
                public void onSuccess(LogoutTask.QueryParams queryParams, Void aVoid, AppServerResJO resJO) {
                    logoutOnCallback();
                }

                @Override
                public void onFailure(LogoutTask.QueryParams queryParams, Void aVoid, AppServerResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, resJO);
                }

                @Override
                public void onError(Throwable t) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public void onChecksumInvalid() {
                    super.onChecksumInvalid();
                    // An invalid checksum still ends in the local logout after the base handling.
                    logoutOnCallback();
                }

                @Override
                public boolean acceptResp() {
                    // Returns false once the activity is destroyed.
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * Dismisses the block dialog, removes the sync account, then clears local login data. If the
     * local clear fails, it throws, and the login screen is never opened.
     */
    private void logoutOnCallback() {
        mBlockDialog.dismiss();
        PeldenoApplication.getInstance().deleteSyncAccount((AccountManager) getSystemService(Context.ACCOUNT_SERVICE));
        if (getAppHelper().logout()) {
            logout();
        } else {
            throw new RuntimeException("清除本地登录信息失败");
        }
    }

    /**
     * Reschedules the command channel watch, starts the messenger service, then opens login
     * through startLoginClearTask.
     */
    private void logout() {
        CmdChannelWatchService.actionReschedule(mActivity);
        MessengerChannelFacade.startService(mActivity);
        ActivityNav.user().startLoginClearTask(mActivity, null);
    }

    private void setBlockDialogText(String text) {
        mBlockDialog.setText(text);
        mBlockDialog.show();
    }

    /**
     * Dismisses the block dialog first, so a success toast never sits under a still-showing
     * dialog.
     */
    private void setToast(String info) {
        mBlockDialog.dismiss();
        ToastUtils.showSuccess(mActivity, info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCleanDataTask != null) {
            // cancel(true) may interrupt the running task's background thread.
            mCleanDataTask.cancel(true);
        }
        // Drops result runnables that are still waiting, so no toast runs after the activity is
        // destroyed.
        mMainHandler.removeCallbacks(mCleanCacheRunnable);
        mMainHandler.removeCallbacks(mCleanChatSuccRunnable);
        mMainHandler.removeCallbacks(mCleanChatFailRunnable);
    }

    /**
     * Inner class, so it reads the activity's handler, runnables and user id directly.
     */
    private class CleanDataTask extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected Void doInBackground(Boolean... params) {
            if (params[0]) {
                if (MessageUtils.deleteAllMessage(getUserId_2())) {
                    // The 800 ms delay holds the result toast back briefly after the work ends.
                    mMainHandler.postDelayed(mCleanChatSuccRunnable, 800);
                } else {
                    mMainHandler.postDelayed(mCleanChatFailRunnable, 800);
                }
            } else {
                // The cache branch clears image cache, car report cache, advertising cache and
                // offline H5 files in turn. It then posts the success runnable without checking
                // any of their results.
                AppCacheUtils.clearAllImageCache();
                CarReportData.clearCache(mActivity, SettingActivity.this.getUserId_2());
                // 删除广告缓存
                AppHelper.getInstance().getAdvertisingController().deleteADCache();
                //删除离线H5文件
                FileUtils.deleteAllFileInPath(Configs.getOfflineH5Path());
                mMainHandler.postDelayed(mCleanCacheRunnable, 800);
            }
            return null;
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910001"};
    }
}
