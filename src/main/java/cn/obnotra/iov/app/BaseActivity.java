/*
 * Serves as the common base for the app's screens. It provides a swipe-right-to-close gesture, a
 * shared header bar, lifecycle hooks that detect the whole app entering the foreground or
 * background, and in-page prompts driven by local broadcasts and popup-message changes. onStart
 * registers the broadcast receiver and network-state watching, which onStop removes, while
 * onResume and onPause pair the popup-message listener. The static
 * PeldenoApplication.isAppOnForeground flag is shared by all activities: a resume that finds it
 * false runs the foreground work, and a stop while AppHelper reports the app in background clears
 * it and runs the background work. Subclasses adjust behaviour through onEnterForeground,
 * onEnterBackground, showPrompt and the header setters.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.badge.BadgeManager;
import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.data.CarNearPromptForLarge;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;
import cn.obnotra.iov.app.sys.data.TeamTransferData;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SelectItemsJumpPeldenoUrlDialog;
import cn.obnotra.iov.app.ui.popupwindow.callback.PopupWindowable;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.GestureFinishUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.SoundPoolManager;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.tcpchannel.TcpChannelManager;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.obnotra.iov.statistics.PeldenoStatsUploadService;
import cn.obnotra.iov.statistics.PageStatsInterface;
import cn.mitenix.peldeno3.R;

import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BaseActivity extends Activity implements PopupWindowable, PageStatsInterface {

    /**
     * Holds the simple name of the runtime subclass, not BaseActivity, so log lines name the
     * concrete page.
     */
    public String tag = getClass().getSimpleName();

    protected Activity mActivity;
    protected Resources mResources; // 始终缓存对象，避免每次都重新获取
    /**
     * Compared in onResume and onStop with the main_tab_three_class string to decide whether the
     * screen-off time event is tracked; subclasses assign it.
     */
    protected String mCurrentFragmentName;

    protected PageInfo mPageInfo;
    protected CommonHeaderView mHeaderView;
    /**
     * Set at the start of onDestroy and read by isDestroyedCompat.
     */
    private boolean mDestroyed;
    private GestureDetector mDetector;
    /**
     * A fling that starts inside this view's on-screen area is left to default handling instead of
     * closing the page; set through addInterruptView.
     */
    private View mInterruptView;
    protected BlockDialog mBlockDialog;
    protected CommonActionDialog chooseDoDialog;// 展示可以进入popup内容的dialog
    /**
     * Parallel lists rebuilt by clickOpenChooseDialog: the entry at index i is the label shown as
     * row i and the url opened when row i is clicked.
     */
    protected List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
    protected List<String> mUrlList = new ArrayList<>(); // popup内容链接地址

    /**
     * 是否关闭滑动返回手势功能
     */
    protected boolean closeDetectorFlag = true;

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    /**
     * Returns the logged-in user's id, or an empty string when none is set, so callers can use
     * equals on it without a null check; with no user it matches only an empty subscriber or
     * header id.
     */
    protected String getUserId_2() {
        String uid = getAppHelper().getAccountData().getUserId();
        if (MyTextUtils.isEmpty(uid)) {
            uid = "";
        }
        return uid;
    }

    /** 第一次onresume，避免第一个页面出现两次*/
    protected boolean isFirstTimeEnterResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        mResources = getResources();
        mPageInfo = new PageInfo();

        mDetector = new GestureDetector(this, mGestureListener);
        // Pages whose class is listed in sForbidGestureFinishPages get closeDetectorFlag false, so
        // dispatchTouchEvent never feeds the detector and swipe-to-close is off for them.
        if (GestureFinishUtils.sForbidGestureFinishPages.contains(getClass())) {
            closeDetectorFlag = false;
        }

        PushAgent.getInstance(this).onAppStart();

        // Runs only on a fresh start, not on re-creation from saved state. Posting defers the
        // stats call past the current main-thread message, so the subclass's own onCreate code,
        // which runs after super.onCreate returns, finishes first.
        if (savedInstanceState == null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    PeldenoStatsCommonAgent.statsPage(BaseActivity.this, "19990004", BaseActivity.this);
                }
            });
        }
    }

    /**
     * Stores a single view: a later call replaces the earlier one, and passing null removes the
     * exception.
     */
    public void addInterruptView(View view) {
        mInterruptView = view;
    }

    /**
     * 添加滑动返回手势功能
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // && binds tighter than ||. When the gesture is enabled and the detector reports the event
        // handled, as onFling does after closing the page, super is skipped and child views never
        // receive that event; otherwise dispatch proceeds normally.
        return closeDetectorFlag && mDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public void setPageInfoTitle(String title) {
        mPageInfo.setTitle(title);
    }

    /**
     * Marks this page's title as usable by the next page as its back label; setLeftTitle on that
     * page falls back to the back text when the static title is 0.
     */
    public void setPageInfoStatic() {
        mPageInfo.setStaticTitle(1);
    }


    public PageInfo getPageInfo() {
        return mPageInfo;
    }


    /**
     * 绑定公共标题栏
     */
    public final void bindHeaderView() {
        // Requires the layout to contain header_layout as a CommonHeaderView. The page info title
        // is seeded from the header (null if empty), and the left title click goes to
        // onBackBtnClick, which subclasses may override.
        mHeaderView = (CommonHeaderView) findViewById(R.id.header_layout);
        setPageInfoTitle(TextUtils.isEmpty(mHeaderView.getHeaderTitle()) ? null
                : mHeaderView.getHeaderTitle());
        mHeaderView.findViewById(R.id.header_left_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackBtnClick(); // 左侧箭头
            }
        });
    }

    /**
     * Works with or without bindHeaderView: without a bound header it writes directly to
     * header_center_title if present. The page info title is updated either way so the next page
     * can read it.
     */
    public final void setHeaderTitle(String title) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderTitle(title);
        } else {
            TextView headerTv = (TextView) findViewById(R.id.header_center_title);
            if (headerTv != null) {
                headerTv.setText(title);
            }
        }
        setPageInfoTitle(title == null ? null : title);
    }

    public final void setLeftTitle() {
        // Reads the previous page's PageInfo from the launching intent to label the back control.
        PageInfo lastPageInfo = IntentExtra.getPageInfo(getIntent());

        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftTitle(lastPageInfo);
        } else {
            TextView leftTv = (TextView) findViewById(R.id.header_left_title);
            leftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackBtnClick();
                }
            });
            ViewUtils.visible(leftTv);

            // Falls back to the back string when there is no previous page info, its static title
            // is 0, or its title is empty. Otherwise titles longer than five characters are cut,
            // e.g. "ABCDEFGH" becomes "ABCDE...".
            if (lastPageInfo == null) {
                leftTv.setText(R.string.back);
            } else {
                if (lastPageInfo.getStaticTitle() == 0) {
                    leftTv.setText(R.string.back);
                } else {
                    if (TextUtils.isEmpty(lastPageInfo.getTitle())) {
                        leftTv.setText(R.string.back);
                    } else {
                        String title = lastPageInfo.getTitle();
                        if (title.length() > 5) {
                            title = title.substring(0, 5) + "...";
                        }
                        leftTv.setText(title);
                    }
                }
            }
        }
    }

    /**
     * 显示左边标题但隐藏左边箭头功能
     * @param leftTitle 标题字符串
     */
    public final void setLeftTitleHideIcon(String leftTitle) {
        // Like the other header setters here that have no fallback, this does nothing until
        // bindHeaderView has assigned mHeaderView.
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftTitle(leftTitle, false);
        }
    }

    /**
     * 显示左边标题加上显示左边箭头功能
     * @param leftTitle 标题字符串
     */
    public final void setLeftTitleShowIcon(String leftTitle) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftTitle(leftTitle, true);
        }
    }

    public final void setLeftSubTitle(String leftSubTitle) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftSubTitle(leftSubTitle);
        }
    }

    public final void setLeftIcon(@DrawableRes int leftIcon) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftIcon(leftIcon);
        }
    }

    /**
     * When no header view is bound, falls back to header_right_title and makes it visible.
     */
    public final void setRightTitle(String rightTitle) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightTitle(rightTitle);
        } else {
            TextView rightTv = (TextView) findViewById(R.id.header_right_title);
            if (rightTv != null) {
                rightTv.setText(rightTitle);
                ViewUtils.visible(rightTv);
            }
        }
    }

    public final void hiddenRightTitle() {
        if (mHeaderView != null) {
            mHeaderView.hiddenHeaderRightTitle();
        }
    }

    public final void setRightIcon(@DrawableRes int rightIcon) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightIcon(rightIcon);
        }
    }

    public final void hiddenRightIcon() {
        if (mHeaderView != null) {
            mHeaderView.hiddenHeaderRightIcon();
        }
    }

    public final void setRightSubIcon(@DrawableRes int rightSubIcon) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightSubIcon(rightSubIcon);
        }
    }

    public final void setRightTextAndIcon(String text, int resId) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightTextAndIcon(text, resId);
        }
    }

    protected void setHeaderBackground(@ColorRes int color) {
        // Pages whose layout has no common_head_layout are skipped without error.
        ViewGroup titleView = (ViewGroup) findViewById(R.id.common_head_layout);
        if (titleView != null) {
            titleView.setBackgroundColor(getResources().getColor(color));
        }
    }

    /**
     * 切换成黑色Header主题
     */
    protected void changeHeaderThemeBlack() {
        changeHeaderTheme(2);
    }

    /**
     * 切换成白色Header主题
     */
    protected void changeHeaderThemeWhite() {
        changeHeaderTheme(1);
    }

    /**
     * A value of 1 selects white and 2 selects black; any other value returns without touching the
     * views. Each of the three header text views is optional.
     */
    private void changeHeaderTheme(int theme) {
        TextView leftTv = (TextView) findViewById(R.id.header_left_title);
        TextView headerTv = (TextView) findViewById(R.id.header_center_title);
        TextView rightTv = (TextView) findViewById(R.id.header_right_title);

        int txtColor;
        Drawable leftArrow;

        if (theme == 1) {
            txtColor = getResources().getColor(R.color.white);
            leftArrow = getResources().getDrawable(R.drawable.left_white_arrow_normal);
        } else if (theme == 2) {
            txtColor = getResources().getColor(R.color.black);
            leftArrow = getResources().getDrawable(R.drawable.left_black_arrow_normal);
        } else {
            return;
        }

        if (leftTv != null) {
            leftTv.setTextColor(txtColor);
            if (leftArrow != null) {
                // setCompoundDrawables draws the drawable with its current bounds, so they are set
                // to its minimum size first; a freshly loaded drawable has empty bounds and would
                // be drawn with zero size.
                leftArrow.setBounds(0, 0, leftArrow.getMinimumWidth(), leftArrow.getMinimumHeight());
                leftTv.setCompoundDrawables(leftArrow, null, null, null);
            }
        }

        if (headerTv != null) {
            headerTv.setTextColor(txtColor);
        }

        if (rightTv != null) {
            rightTv.setTextColor(txtColor);
        }
    }

    protected void setTitleVisibility(int visibility) {
        TextView headerTv = (TextView) findViewById(R.id.header_center_title);
        headerTv.setVisibility(visibility);
    }

    protected void setHeaderTitle(int titleResId) {
        setHeaderTitle(getString(titleResId));
    }

    /**
     * Finishes first, then hides the soft keyboard and sets the slide-right transition, which
     * overridePendingTransition applies to the finish just requested.
     */
    protected void onBackBtnClick() {
        finish();
        ViewUtils.hideSoftInput(mActivity);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Always shows a generic error toast; the page stays open unless needFinish is true.
     */
    protected void onInitError(boolean needFinish) {
        ToastUtils.show(this, "发生错误，请重试");
        if (needFinish) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The header colour follows the status stored in the previous page's PageInfo, or the NONE
        // status when this page was opened without one.
        PageInfo lastPageInfo = IntentExtra.getPageInfo(getIntent());
        if (lastPageInfo != null) {
            setHeaderBackground(lastPageInfo.getStatus().getColor());
        } else {
            setHeaderBackground(PageInfo.ColorStatus.NONE.getColor());
        }

        // Registered here and unregistered in onStop, so the prompt and ignition broadcasts reach
        // only started pages; each started page registers its own receiver.
        IntentFilter locIntentFilter = new IntentFilter();
        locIntentFilter.addAction("cn.mitenix.peldeno3.Intent.CAR_NEAR_PROMPT");
        locIntentFilter.addAction("cn.mitenix.peldeno3.Intent.ORDER_CAR_NEAR_PROMPT");
        locIntentFilter.addAction("cn.mitenix.peldeno3.Intent.CAR_IGNITION");
        locIntentFilter.addAction("cn.mitenix.peldeno3.Intent.TARGET_SETTING");
        locIntentFilter.addAction("cn.mitenix.peldeno3.Intent.TEAM_LEADER_TRANSFER");
        locIntentFilter.addAction("cn.mitenix.peldeno3.Intent.NEAR_PROMPT_FOR_1500");
        // only the app itself sends these (CmdChannelManager), so other apps may not reach the receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, locIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, locIntentFilter);
        }

        // Paired with unRegisterNetWorkStateChange in onStop.
        PeldenoOfflineMapManager.getInstance(mActivity).registerNetWorkStateChange(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.pageStart(getClass().getSimpleName());
        StatisticsUtils.sessionStart(this);

        // 三级目录设备
        if (getResources().getString(R.string.main_tab_three_class).equals(mCurrentFragmentName)) { // 三级目录的页面处理熄屏时间统计问题
            // This check runs before onBaseActivtiyResumeEvent sets isAppOnForeground, so it still
            // sees false when the app is returning from background and starts the timed event only
            // then.
            if (!PeldenoApplication.isAppOnForeground) {
                PeldenoStatsCommonAgent.onStartTimeEvent("2201");
            }
        }

        onBaseActivtiyResumeEvent(this);

        // 弹窗监听，包含初始化查询和监听变化两个需求
        if (!isNotifyActivity()
                && AppHelper.getInstance().existLoggedInAccount()) {
            if (allowShowDialog()) {
                // Performs the unread-popup check off the main thread. The popup tag acts as a
                // shared claim: the first page to find it null stores its class name and opens the
                // popup window, and while the tag stays set neither this check nor
                // mPopupChangeListener opens another.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (getAppHelper().getPopupMsgData().hasUnreadPopupMsg(getUserId_2())
                                && getAppHelper().getPopupMsgData().getPopupTag() == null) {
                            getAppHelper().getPopupMsgData().setPopupTag(getClass().getName());
                            ActivityNav.home().startPopupWindow(mActivity, mPageInfo);
                        }
                    }
                }).start();
                startGetPopupListener();
            }
        }

        // The first resume after creation records nothing, since onCreate already posted its own
        // page event; every later resume records a separate event.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.statsPage(this, "19990006", this);
        } else {
            isFirstTimeEnterResume = false;
        }
    }

    /**
     * Popups and prompt dialogs are shown only in portrait orientation.
     */
    private boolean allowShowDialog() {
        return ViewUtils.isPortrait(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.pageEnd(getClass().getSimpleName());
        StatisticsUtils.sessionEnd(this);

        // 弹窗监听，包含初始化查询和监听变化两个需求
        endGetPopupListener();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Balances the registerReceiver in onStart; onStart and onStop always pair, so the
        // receiver is registered when this runs.
        unregisterReceiver(mReceiver);
        onBaseActivityStopEvent(this);

        // 三级目录设备
        if (getResources().getString(R.string.main_tab_three_class).equals(mCurrentFragmentName)) { // 三级目录的页面处理熄屏时间统计问题
            // Checked after onBaseActivityStopEvent, which may already have set isAppOnForeground
            // to false, so the timed event ends on the stop that sends the app to background.
            if (!PeldenoApplication.isAppOnForeground) {
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2201");
            }
        }

        PeldenoOfflineMapManager.getInstance(mActivity).unRegisterNetWorkStateChange(mActivity);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so isDestroyedCompat already reports true while teardown
        // runs.
        mDestroyed = true;
        super.onDestroy();

        // A dialog still showing when its activity is destroyed leaks its window, so the block
        // dialog is dismissed here.
        if (mBlockDialog != null && mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
        }

        PeldenoStatsCommonAgent.statsPage(mActivity, "19990005", this);
    }

    public boolean isDestroyedCompat() {
        return mDestroyed;
    }


    /**
     * Runs on every resume: it records this page as the network manager's top activity and keeps
     * services alive. Unread counts and status-bar notifications are cleared only when the screen
     * is not locked.
     */
    private void onBaseActivtiyResumeEvent(Activity context) {
        AppHelper appHelper = AppHelper.getInstance();
        appHelper.getNetworkManager().setTopActivity(context);
        appHelper.keepAllServices(context);

        if (!isLockScreen()) {
            NotifyManager.clearUnreadMsgNumber(); // 清除未读消息数
            appHelper.getNotificationController().cancelAllNotifications(); // 从状态栏消除推送通知
        }

        // isAppOnForeground is static and shared by all pages, so this block runs only on a resume
        // that finds it false, such as the first one after onAppInBackground cleared it. Moving
        // between pages while in foreground does not repeat it.
        if (!PeldenoApplication.isAppOnForeground) {
            PeldenoApplication.isAppOnForeground = true;
            MessengerChannelFacade.sendHeartBeat(context, TcpChannelManager.HEART_WHY_ENTER_FG);
            LocationClient client = new LocationClient(this, true, false);
            client.startLocation();

            appHelper.startNetworkServices(context);

            PeldenoStatsCommonAgent.onEvent(context, "19980001006");
            PeldenoStatsCommonAgent.onStartTimeEvent("19980001008");

            // Account-bound reporting, syncs and the notification permission check run only with a
            // logged-in user; contact sync also needs the stored authority flag.
            if (appHelper.existLoggedInAccount()) {
                UserWebService.getInstance().reportAppInfo(true, null);
                PeldenoStatsUploadService.actionDo(context);
                PopupWebService.getInstance().queryPointMessage(true, null);
                CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(), null);
                boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);
                if (isAuthority) {
                    SynchronizeContactService.syncContact(getAppHelper().getContext(), false, false);
                }

                // 开启通知提醒权限弹窗
                setPushNotifyDialog(true);
            }

            CheckAppUpdateService.doCheck(context);
            LaunchActivity.getServerSoundList(this);
            PeldenoStatsCommonAgent.onEvent(this, "19990008");
            LaunchActivity.getDynamicDomainConfig(this, 0);

            // Subclass hook, reached only on this foreground transition and after all the requests
            // above have been started.
            onEnterForeground();
        }
    }

    /**
     * 开启app的通知提示权限弹窗显示
     * @param isNeedCheckPreStatus 是否只在上次记录为已开启通知权限时提示
     */
    public void setPushNotifyDialog(boolean isNeedCheckPreStatus) {
        // With notifications off, isNeedCheckPreStatus true prompts only when the last recorded
        // status was on, i.e. right after the user disabled them. false prompts regardless, still
        // subject to the five-day limit. Example: recorded true, now false, so it prompts and
        // records false; on a later call still false there is no prompt.
        boolean isEnable = NotificationManagerCompat.from(mActivity).areNotificationsEnabled();
        if (!isEnable) {
            if (isNeedCheckPreStatus) {
                boolean lastStatus = SharedPreferencesUtils.getPushNotificationStatus(mActivity);
                if (lastStatus) {
                    checkPushTimeForShowDialog();
                }
            } else {
                checkPushTimeForShowDialog();
            }
        } else {
            // The flag is set when the user tapped the dialog's positive button; finding
            // notifications enabled afterwards records the result event once and clears the flag.
            boolean isFromPushOpened = SharedPreferencesUtils.isFromPushOpenClick(mActivity);
            if (isFromPushOpened) {
                SharedPreferencesUtils.setIsFromPushOpenClick(mActivity, false);
                PeldenoStatsCommonAgent.onEvent(mActivity, "19980001015", "1");
            }
        }
        // Always stores the current state, which the next call compares against.
        SharedPreferencesUtils.setPushNotificationStatus(mActivity, isEnable);
    }

    /**
     * 检查通知权限弹框的时间进行弹框显示
     */
    private void checkPushTimeForShowDialog() {
        long lastTime = SharedPreferencesUtils.getPushNotificationDialogShowTime(mActivity);
        long currentTime = System.currentTimeMillis();
        // 5 * 24 * 60 * 60 * 1000L is 432,000,000 ms, five days, with the last multiplication done
        // in long. A stored time of 0 means the dialog was never shown. Example: shown four days
        // ago, nothing happens; shown six days ago, the new time is stored and the dialog opens.
        if (lastTime == 0 || (currentTime - lastTime) > 5 * 24 * 60 * 60 * 1000L) {
            SharedPreferencesUtils.setPushNotificationDialogShowTime(mActivity, currentTime);
            PeldenoStatsCommonAgent.onEvent(mActivity, "19980001015", "0");
            DialogUtils.showPushNotifyDialog(mActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        startSystemSetting();
                        SharedPreferencesUtils.setIsFromPushOpenClick(mActivity, true);
                    }
                }
            });
        }
    }

    private void startSystemSetting() {
        ApplicationInfo appInfo = getApplicationInfo();
        String pkg = getApplicationContext().getPackageName();
        Intent intent;
        // Opens the app's notification settings, with uid and package extras, when some activity
        // handles that action; otherwise opens the app's details screen through a package: URI.
        if (AppUtils.isIntentExisting(mActivity, "android.settings.APP_NOTIFICATION_SETTINGS")) {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_uid", appInfo.uid);
            intent.putExtra("app_package", pkg);
        } else {
            Uri packageURI = Uri.parse("package:" + pkg);
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
        }
        startActivity(intent);
    }

    /**
     * Empty hook for subclasses, called from onBaseActivtiyResumeEvent only when the app comes to
     * foreground.
     */
    protected void onEnterForeground() {
    }

    /**
     * Called from every onStop, but the background work runs only when AppHelper reports the whole
     * app in background, not when one page is merely covered by another.
     */
    private void onBaseActivityStopEvent(Context context) {

        if (AppHelper.getInstance().isAppInBackground()) {

            onAppInBackground(context);

        }
    }

    /**
     * Clears the shared foreground flag first, so the next resume of any page runs the foreground
     * work again.
     */
    protected void onAppInBackground(Context context) {

        PeldenoApplication.isAppOnForeground = false;

        MessengerChannelFacade.sendHeartBeat(context, TcpChannelManager.HEART_WHY_ENTER_BG);

        PeldenoMapLatLng mLocation = SharedPreferencesUtils.getLastLoc(mActivity);
        // Both latitude and longitude must lie farther than 1e-6 from zero. A location with either
        // coordinate at zero is treated as no fix and not uploaded; for example, lat 0.0, lng
        // 116.4 is skipped.
        if (Math.abs(mLocation.lat) > 1e-6 && Math.abs(mLocation.lng) > 1e-6) { // 纬度，经度不是0有效

            UserWebService.getInstance().updateUserLocation(true, mLocation.time, mLocation.lat, mLocation.lng,
                    mLocation.direction, null);
        }

        PeldenoStatsCommonAgent.onEvent(context, "19980001007");
        PeldenoStatsCommonAgent.onEndTimeEvent(context, "19980001008");
        PeldenoStatsCommonAgent.onEvent(this, "19990007");

        AppHelper appHelper = AppHelper.getInstance();
        appHelper.stopNetworkServices(context);

        // 退到后台以后，更新桌面角标的未读消息数
        if (appHelper.existLoggedInAccount()) {
            // Without a logged-in account the badge is reset to 0 instead.
            BadgeManager.setBadgeCount(this, SharedPreferencesUtils.getUnreadMessageCount(this));
        } else {
            BadgeManager.setBadgeCount(this, 0);
        }

        onEnterBackground();
    }

    protected void onEnterBackground() {
    }

    // 代表NotifyActivity的时候
    private boolean isNotifyActivity() {
        // Compares exact class names, so a subclass of NotifyActivity does not count.
        return NotifyActivity.class.getName().equals(getClass().getName());
    }

    public boolean isLockScreen() {
        return AppHelper.getInstance().isLockScreen();
    }

    /**
     * Handles swipe-to-close. A fling needs both events and speeds of at least 100 px/s
     * horizontally and 30 px/s vertically in magnitude. One that starts inside mInterruptView is
     * left to default handling. Otherwise a rightward move over 200 px with under 200 px of
     * vertical drift finishes the page and returns true. Example: down at (50, 500), up at (300,
     * 560) gives dx 250 and dy 60, so the page closes.
     */
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (Math.abs(velocityX) < 100 || e1 == null || e2 == null) {
                return false;
            }

            if (Math.abs(velocityY) < 30) {
                return false;
            }

            int[] location = new int[2];
            if (mInterruptView != null) {
                mInterruptView.getLocationOnScreen(location);
                Log.d(tag, "onFling() ");
                // Raw coordinates are screen-relative, matching getLocationOnScreen, so the test
                // holds wherever the view sits.
                if (e1.getRawX() >= location[0] && e1.getRawX() <= location[0] + mInterruptView.getWidth() &&
                        e1.getRawY() >= location[1] && e1.getRawY() <= location[1] + mInterruptView.getHeight()) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            }

            if (e2.getRawX() - e1.getRawX() > 200
                    && Math.abs(e2.getRawY() - e1.getRawY()) < 200) {

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            } else {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }
    };


    // region 弹窗功能，进行页面的动态弹出
    private AlertDialog mShortNearDialog;
    /**
     * Each prompt kind keeps its last dialog, so a newer prompt of the same kind dismisses the
     * older one before showing.
     */
    private AlertDialog mLongNearDialog;
    private AlertDialog mTargetDialog;
    private AlertDialog mOrderDialog;

    /**
     * Registered only while the page is resumed. On a new popup message it opens the popup window
     * for a logged-in user unless some page already holds the popup tag; read notifications are
     * ignored.
     */
    private PopupMessageNotificationManager.PopupMessageChangeListener mPopupChangeListener =
            new PopupMessageNotificationManager.PopupMessageChangeListener() {
        @Override
        public void onPopupMessageNew(Set<String> msgId) {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                if (getAppHelper().getPopupMsgData().getPopupTag() == null) {
                    getAppHelper().getPopupMsgData().setPopupTag(getClass().getName());
                    ActivityNav.home().startPopupWindow(mActivity, mPageInfo);
                }
            }
        }

        @Override
        public void onPopupMessageRead(String msgId) {
        }
    };

    private void startGetPopupListener() {
        PopupMessageNotificationManager.getInstance(mActivity)
                .registerMessageChangeListener(mPopupChangeListener);
    }

    private void endGetPopupListener() {
        PopupMessageNotificationManager.getInstance(mActivity)
                .unregisterMessageChangeListener(mPopupChangeListener);
    }

    /**
     * Intents with a missing or blank action are dropped before the switch, which would fail on a
     * null string. Ignition is handled here; all other registered actions go to showPromptDialog.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || MyTextUtils.isBlank(intent.getAction())) {
                return;
            }

            switch (intent.getAction()) {
                case "cn.mitenix.peldeno3.Intent.CAR_IGNITION":

                    boolean isDriveModeActivity = isDriveModeActivity();
                    // Any stored value other than "0", including null, allows entering drive mode
                    // automatically.
                    boolean isAutoEnterDriveMode = !"0".equals(DbHelperKPlayerConfig.queryAutoEnterDriveMode(AppHelper.getInstance().getUserId()));
                    Log.d(tag, "onReceive() 接收（命令通道）车辆点火广播，当前Activity是否为驾驶模式页面：" + isDriveModeActivity + "; 是否允许自动进入驾驶模式页面：" + isAutoEnterDriveMode);
                    // Skipped when this page already is DriveModeActivity or the screen is locked.
                    // The main page starts drive mode for a result with REQUEST_CODE_TO_DRIVE_MODE
                    // so it receives the result; other pages start it plainly. The PageInfo marks
                    // its title static, which setLeftTitle reads to show the app name as the back
                    // label.
                    if (!isDriveModeActivity && isAutoEnterDriveMode && !isLockScreen()) {
                        boolean isMainActivity = isMainActivity();
                        String carId = intent.getStringExtra("intent_key_car_ignition");
                        PageInfo pageInfo = new PageInfo();
                        pageInfo.setStaticTitle(1);
                        pageInfo.setTitle(getString(R.string.app_name_inside));
                        pageInfo.setStatus(PageInfo.ColorStatus.DRIVE_MODE_BLACK);
                        if (isMainActivity) {
                            ActivityNavCar.getInstance().startDriveModeActivityForResult(mActivity, carId, false, pageInfo, MainActivity.REQUEST_CODE_TO_DRIVE_MODE);
                        } else {
                            ActivityNavCar.getInstance().startDriveMode(mActivity, carId, false, pageInfo);
                        }
                    }
                    break;

                default:
                    showPromptDialog(intent);
                    break;
            }
        }
    };

    private boolean isDriveModeActivity() {
        return DriveModeActivity.class.getName().equals(getClass().getName());
    }

    private boolean isMainActivity() {
        return MainActivity.class.getName().equals(getClass().getName());
    }

    /**
     * Does nothing in landscape. Each case reads its Serializable extra and ignores a missing one.
     */
    private void showPromptDialog(Intent intent) {
        if (allowShowDialog()) {
            TeamTransferData mTeanLeaderTransferPrompt;
            CommonTextPrompt orderCarNearPrompt;
            CarNearPromptForSmall mCarNearPrompt;
            CarNearPromptForLarge longCarNearPrompt;
            CommonTextPrompt targetPrompt;
            switch (intent.getAction()) {
                case "cn.mitenix.peldeno3.Intent.ORDER_CAR_NEAR_PROMPT":
                    orderCarNearPrompt = (CommonTextPrompt) intent.getSerializableExtra("intent_key_order_car_near_prompt");
                    if (null != orderCarNearPrompt) {
                        if (null != mOrderDialog && mOrderDialog.isShowing()) {
                            mOrderDialog.dismiss();
                        }
                        mOrderDialog = getAlertDialog(orderCarNearPrompt);
                    }
                    break;

                case "cn.mitenix.peldeno3.Intent.CAR_NEAR_PROMPT":
                    mCarNearPrompt = (CarNearPromptForSmall) intent.getSerializableExtra("intent_key_car_near_prompt");
                    if (null != mCarNearPrompt) {
                        // showPrompt is called for every car-near prompt, but the sound and dialog
                        // appear only when the current user is the subscriber or the subscribed
                        // party.
                        showPrompt(mCarNearPrompt.getTxt(), mCarNearPrompt.getGid());
                        if (getUserId_2().equals(mCarNearPrompt.getSubscriber())
                                || getUserId_2().equals(mCarNearPrompt.getSubscribed())) {

                            SoundPoolManager.getInstance().playSound(SoundPoolManager.LOCATION_SHARE_MEET);
                            if (mShortNearDialog != null && mShortNearDialog.isShowing()) {
                                mShortNearDialog.dismiss();
                            }
                            mShortNearDialog = DialogUtils.showNearPromptAlertDialog(mActivity, mCarNearPrompt);
                        }
                    }
                    break;

                case "cn.mitenix.peldeno3.Intent.NEAR_PROMPT_FOR_1500":
                    longCarNearPrompt = (CarNearPromptForLarge) intent.getSerializableExtra("intent_key_near_prompt_for_1500");
                    if (null != longCarNearPrompt) {
                        if (getUserId_2().equals(longCarNearPrompt.getSubscriber())
                                || getUserId_2().equals(longCarNearPrompt.getSubscribed())) {
                            if (null != mLongNearDialog && mLongNearDialog.isShowing()) {
                                mLongNearDialog.dismiss();
                            }
                            mLongNearDialog = getAlertDialog(longCarNearPrompt);
                        }
                    }
                    break;

                case "cn.mitenix.peldeno3.Intent.TARGET_SETTING":
                    targetPrompt = (CommonTextPrompt) intent.getSerializableExtra("intent_key_target_setting");
                    if (null != targetPrompt) {
                        if (null != mTargetDialog && mTargetDialog.isShowing()) {
                            mTargetDialog.dismiss();
                        }
                        mTargetDialog = getAlertDialog(targetPrompt);
                    }
                    break;

                case "cn.mitenix.peldeno3.Intent.TEAM_LEADER_TRANSFER":
                    mTeanLeaderTransferPrompt = (TeamTransferData) intent.getSerializableExtra("intent_key_team_leader_transfer");
                    if (null != mTeanLeaderTransferPrompt) {
                        // Unlike the other cases, this dialog is not kept in a field, so no later
                        // prompt dismisses it.
                        showPrompt(mTeanLeaderTransferPrompt.getTxt(), mTeanLeaderTransferPrompt.getGid());
                        // 自己是领队才弹窗显示
                        if (getUserId_2().equals(mTeanLeaderTransferPrompt.getHeader())) {
                            getAlertDialog(mTeanLeaderTransferPrompt);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 展示 Dialog 或者 Notification
     */
    protected void showPrompt(String promptTxt, String gid) {
        // 在base不实现，由子类实现
    }

    /**
     * Shows a one-button dialog with the prompt's pop text under the tip title and returns it.
     * CarNearPromptForLarge and TeamTransferData are passed here too, so they are CommonTextPrompt
     * types.
     */
    private AlertDialog getAlertDialog(final CommonTextPrompt mCommonPrompt) {
        return DialogUtils.showAlertDialog(mActivity, getString(R.string.tip), mCommonPrompt.getPop(),
                getString(R.string.know),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 打开选择多跳转url时的选择dialog
     * @param jumpDatas 待选择的数据
     */
    private void clickOpenChooseDialog(List<SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData> jumpDatas) {
        // The lists are cleared and refilled on each call, while the dialog is created once and
        // reused. Its click listener reads mUrlList at click time, so row i always opens the url
        // added at index i in the latest call.
        mFontColors.clear();
        mUrlList.clear();
        if (chooseDoDialog == null) {
            chooseDoDialog = new CommonActionDialog(mActivity);
            chooseDoDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDoDialog.dismiss();
                    PeldenoDataUtils.openUrl(mActivity, mUrlList.get(position), "jump_mode_normal");
                }
            });
        }
        for (int i = 0; i < jumpDatas.size(); i++) {
            SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData data = jumpDatas.get(i);
            mFontColors.add(new ActionDialogAdapter.FontColor(data.text));
            mUrlList.add(data.url);
        }
        chooseDoDialog.addDialogContent(mFontColors); // 要加到dialog的内容显示
        chooseDoDialog.show();
    }

    /* 接口PopupWindowable的内容部分区域 */

    @Override
    public void showPopupWindow(List<SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData> dataList) {
        // PopupWindowable entry point: shows the supplied jump targets as a selection list.
        clickOpenChooseDialog(dataList);
    }


    /**
     * Mark callbacks do nothing in the base class.
     */
    @Override
    public void onShowMark() {

    }

    @Override
    public void onHiddenMark() {

    }

    /**
     * Page stats defaults: no extra page info, and every page counts as a stats page unless a
     * subclass overrides these.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[0];
    }

    @Override
    public boolean isStatsPage() {
        return true;
    }

    // endregion
}
