/*
 * Runs the drive mode screen, swapping one content container among a music fragment, a map
 * fragment, a nearby fragment, a voice fragment and a one-time splash fragment. initFragment picks
 * the first page with a replace transaction. Each switchTo method creates its fragment on first
 * use and calls switchContent, which hides the current fragment, adds or shows the target and
 * records in preferences whether the last page was the map. onSaveInstanceState writes a page flag
 * plus page state, and onCreate reads it back. Event bus handlers, active between onStart and
 * onStop, switch pages, update the unread badge and queue push notices. A battery broadcast
 * receiver updates the title text and battery icon.
 */
package cn.obnotra.iov.app.drive;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.drive.data.DriveModeNotifyHolder;
import cn.obnotra.iov.app.drive.drivekplay.KplayFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.HomeCardsUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HomePublicHelperUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PeldenoMapEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NearInstructionEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.widget.BatteryView;
import cn.obnotra.iov.app.widget.TitleCommonLayout;
import cn.mitenix.peldeno3.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DriveModeActivity extends BaseActivity implements
        OnSwitchFragmentListener {

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate.
     */
    private static final String CURRENT_FRAGMENT_FLAG = "current_fragment_flag";
    private static final String NEAR_TAG = "near_tag";
    private static final String VOICE_RECORD = "voice_record";
    private static final String MAP_JSON = "map_json";
    /**
     * Set only when restoring with the map flag; it holds the JSON string built in
     * onSaveInstanceState.
     */
    public String mJsonStatus;
    private Fragment mCurrFragment = null;
    private String mCarId;
    private String mNearTag;
    private String mVoiceRecord;
    /**
     * Page flags stored in the bundle; 0, returned when nothing was saved, matches none of them.
     */
    private static final int MAP_FRAGMENT = 1;
    private static final int KPLAY_FRAGMENT = 2;
    private static final int NEAR_FRAGMENT = 3;
    private static final int VOICE_FRAGMENT = 4;

    @InjectView(R.id.message_count_tv)
    CountIcon mMessageCountTv;
    @InjectView(R.id.notify_layout)
    RelativeLayout mNotifyLayout;
    @InjectView(R.id.root_layout)
    RelativeLayout mRootLayout;
    @InjectView(R.id.title_bar_layout)
    TitleCommonLayout mTitleLayout;
    @InjectView(R.id.battery_view)
    BatteryView mBatteryView;

    private DriveModeNotifyHolder mNotifyHolder;

    private int mHomeCardsUnreadCount;
    private int mPublicHelperUnreadCount;

    private KplayFragment mKplayFragment;
    private DriveMapFragment mDriveMapFragment;
    private DriveNearFragment mDriveNearFragment;
    private NavVoiceFragment mNavVoiceFragment;

    /**
     * Returned to the caller in the result intent on both back paths.
     */
    public boolean mOnlyInDriveModePage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentFragmentFlag = 0;
        if (savedInstanceState != null) {
            currentFragmentFlag = savedInstanceState.getInt(CURRENT_FRAGMENT_FLAG);
        }
        // 设置常亮
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 解除锁屏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // 设置音频控制为媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.activity_drive_mode);
        ButterKnife.inject(this);

        setLeftTitle();
        setHeaderTitle(getString(R.string.drive_mode));

        View backBtn = findViewById(R.id.head_left_layout);
        // The header back button is shown in portrait only and hidden in landscape.
        if (ViewUtils.isPortrait(this)) {
            ViewUtils.visible(backBtn);
        } else {
            ViewUtils.gone(backBtn);
        }

        setTitleVisibility(View.GONE);
        setPageInfoStatic();

        mNotifyHolder = new DriveModeNotifyHolder(mNotifyLayout);

        mCarId = IntentExtra.getCarId(getIntent());

        // Publishes the car id in a static field of Constans for code outside this activity.
        Constans.sEnterDriveModeCarId = mCarId;

        // Must run before the restore branch below, because switchContent hides whatever
        // initFragment made current.
        initFragment();

        // A non-zero flag implies a saved bundle existed, so savedInstanceState is non-null in
        // these branches.
        if (currentFragmentFlag == NEAR_FRAGMENT) {
            mNearTag = savedInstanceState.getString(NEAR_TAG);
            switchToNearFragment(mNearTag);
        } else if (currentFragmentFlag == VOICE_FRAGMENT) {
            mVoiceRecord = savedInstanceState.getString(VOICE_RECORD);
            switchToVoiceFragment();
        } else if (currentFragmentFlag == MAP_FRAGMENT) {
            // For the map flag only the JSON is kept; no switch happens, so the page picked by
            // initFragment stays.
            mJsonStatus = savedInstanceState.getString(MAP_JSON);
        }

        // Battery-changed is a sticky broadcast, so the receiver gets the current level right
        // after registering.
        registerReceiver(mBatteryChangeReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // 积分
        UserWebService.getInstance().sendPointsGrowUp(1, "");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Forwards the restart to the music fragment only while it is the visible page.
        if (mCurrFragment instanceof KplayFragment) {
            ((KplayFragment) mCurrFragment).onRestart();
        }

    }

    private void initFragment() {
        boolean iskplayPage = IntentExtra.getShowKplayPage(getIntent());
        // The music page is chosen when the intent asks for it, when there is no car id, or when
        // the last page was not the map. Otherwise the splash is shown while its preference says
        // so, else the map. Example: car id set, last page map, splash not needed gives the map.
        if (iskplayPage || TextUtils.isEmpty(mCarId)
                || !SharedPreferencesUtils.getLastDrivePageIsMap(mActivity)) {
            mCurrFragment = mKplayFragment = KplayFragment.newInstance(mCarId);
        } else {
            if (SharedPreferencesUtils.driveSplashNeedShow(mActivity)) {
                mCurrFragment = DriveModeSplashFragment.newInstance();
                // The splash runs without the title bar; switchToMapFragment makes it visible
                // again.
                ViewUtils.gone(mTitleLayout);
            } else {
                mCurrFragment = mDriveMapFragment = DriveMapFragment.newInstance(mCarId);
            }
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The first page uses replace; later switches add and hide, so visited fragments stay
        // attached.
        ft.replace(R.id.drive_mode_content, mCurrFragment);
        ft.commit();
    }

    @SuppressWarnings("deprecation")
    private void updateHeaderTheme() {
        // Map, nearby and voice pages get the black header and the music page the white one; the
        // splash leaves the theme unchanged. The battery icon is then redrawn in the matching
        // colour.
        if (mCurrFragment instanceof DriveMapFragment
                || mCurrFragment instanceof DriveNearFragment
                || mCurrFragment instanceof NavVoiceFragment) {
            changeHeaderThemeBlack();
        } else if (mCurrFragment instanceof KplayFragment) {
            changeHeaderThemeWhite();
        }
        drawBattery();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The check avoids registering twice; registerSticky also delivers the most recent sticky
        // events straight away.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().registerSticky(this);
        }

        updateHeaderTheme();

        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregistering in onStop limits event handling to the visible period; onStart registers
        // again.
        EventBusManager.global().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the nearby, voice and map pages are saved; with music or splash current nothing is
        // written and the flag reads back as 0.
        if (mCurrFragment instanceof DriveNearFragment) {
            outState.putInt(CURRENT_FRAGMENT_FLAG, NEAR_FRAGMENT);
            outState.putString(NEAR_TAG, mNearTag);
        } else if (mCurrFragment instanceof NavVoiceFragment) {
            outState.putInt(CURRENT_FRAGMENT_FLAG, VOICE_FRAGMENT);
            // The voice text is read from a static field of NavVoiceFragment, not from the
            // instance held here.
            outState.putString(VOICE_RECORD, NavVoiceFragment.mVoiceRecord
                    .toString());
        } else if (mCurrFragment instanceof DriveMapFragment) {
            DriveMapFragment driveMapFragment = (DriveMapFragment) mCurrFragment;
            outState.putInt(CURRENT_FRAGMENT_FLAG, MAP_FRAGMENT);
            JSONObject jsonObject = new JSONObject();
            try {
                // The nav-open flag is stored as a string. If a put fails, the trace is printed
                // and the JSON holds only the fields added before it.
                jsonObject.put("isnavopen",
                        String.valueOf(driveMapFragment.mIsNavOpen));
                jsonObject.put("tag", driveMapFragment.mTag);
                jsonObject.put("isnavmapoverlay",
                        driveMapFragment.mIsNavMapOverlay);
                jsonObject.put("edittext", driveMapFragment.mEditText);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            outState.putString(MAP_JSON, jsonObject.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver field is assigned at construction and registered in onCreate, so this
        // always unregisters it.
        if (mBatteryChangeReceiver != null) {
            unregisterReceiver(mBatteryChangeReceiver);
        }
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);

        if (mNotifyHolder != null) {
            mNotifyHolder.clear();
        }
        // The map is released before the reference is dropped.
        if (mDriveMapFragment != null) {
            mDriveMapFragment.releaseMap();
            mDriveMapFragment = null;
        }
        mKplayFragment = null;
        mCurrFragment = null;
        mBatteryView = null;
        // System.gc only asks the runtime to collect; it does not force it.
        System.gc();
    }

    @Override
    public void showMapMask() {
    }

    @Override
    public void switchToNearFragment(String tag) {
        // The nearby fragment is created once with the first tag. Later calls reuse it and only
        // update mNearTag, which is what gets saved.
        if (mDriveNearFragment == null) {
            mDriveNearFragment = DriveNearFragment.newInstance(tag);
        }
        mNearTag = tag;
        switchContent(mCurrFragment, mDriveNearFragment);
    }

    @Override
    public void switchToKPlayFragment() {
        if (mKplayFragment == null) {
            mKplayFragment = KplayFragment.newInstance(mCarId);
        }
        switchContent(mCurrFragment, mKplayFragment);
    }

    @Override
    public void switchToMapFragment() {
        // Restores the title bar in case the splash hid it.
        ViewUtils.visible(mTitleLayout);
        if (mDriveMapFragment == null) {
            mDriveMapFragment = DriveMapFragment.newInstance(mCarId);
        }
        switchContent(mCurrFragment, mDriveMapFragment);
    }

    @Override
    public void switchToVoiceFragment() {
        if (mNavVoiceFragment == null) {
            // mVoiceRecord is only set when restoring state, so a first-time voice page gets null
            // here.
            mNavVoiceFragment = NavVoiceFragment.newInstance(mVoiceRecord);
        }
        // When the voice page calls onJump, mJumpListener switches to the map page.
        mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCarId, 1, -1).setOnJumpListener(mJumpListener);
        switchContent(mCurrFragment, mNavVoiceFragment);
    }

    @Override
    public void hideVoiceFragment() {

    }

    private NavVoiceFragment.OnJumpListener mJumpListener = new NavVoiceFragment.OnJumpListener() {

        @Override
        public void onJump() {
            switchToMapFragment();
        }
    };

    public void onEventMainThread(NearInstructionEvent event) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            // Creates mDriveMapFragment first if the map page was never opened.
            if (mDriveMapFragment == null) {
                mDriveMapFragment = DriveMapFragment.newInstance(mCarId);
            }
            switchContent(mCurrFragment, mDriveMapFragment);
        }
    }

    public void switchContent(Fragment from, Fragment to) {
        // Returns early so no fragment transaction is started on an activity that is being torn
        // down.
        if (isFinishing() || isDestroyedCompat()) {
            return;
        }
        // Switching to the page already showing does nothing except rewrite the preference below.
        if (mCurrFragment != to) {
            mCurrFragment = to;
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // The old page is hidden rather than removed, so each fragment keeps its state across
            // switches.
            if (!to.isAdded()) {
                ft.hide(from).add(R.id.drive_mode_content, to);
            } else {
                ft.hide(from).show(to);
            }
            // Allowing state loss keeps a switch from throwing if an event arrives after the state
            // was saved.
            ft.commitAllowingStateLoss();
            updateHeaderTheme();
        }
        // Stores true for any page other than the music fragment. For example, moving from music
        // to nearby stores true, so the next launch with a car id opens the map or splash rather
        // than music.
        SharedPreferencesUtils.putLastDrivePageIsMap(getApplicationContext(),
                mCurrFragment != mKplayFragment);
    }

    public void onEventMainThread(PeldenoMapEvent event) {
        if (event != null) {
            switchToMapFragment();
            if (event.getAddress() != null) {
                // switchToMapFragment has already created mDriveMapFragment, so it is non-null
                // when the search is made.
                mDriveMapFragment.search(event.getAddress(), true);
            }
        }
    }

    public void onEventMainThread(HomeCardsUnreadRefreshEvent event) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            mHomeCardsUnreadCount = event.getTotalUnreadCount();
            showMessageCount();
        }
    }

    public void onEventMainThread(HomePublicHelperUnreadRefreshEvent event) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            mPublicHelperUnreadCount = event.getTotalUnreadCount();
            showMessageCount();
        }
    }

    private void showMessageCount() {
        // The badge shows the sum of two unread totals, each kept from its own event: 3 cards plus
        // 2 helper messages shows "5". Zero or less hides it.
        int count = mHomeCardsUnreadCount + mPublicHelperUnreadCount;
        if (count > 0) {
            ViewUtils.visible(mMessageCountTv);
            mMessageCountTv.setText(String.valueOf(count));
        } else {
            ViewUtils.gone(mMessageCountTv);
        }
    }

    public void onEventMainThread(AppPushMessage appPushMesage) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(appPushMesage));
        if (appPushMesage != null) {
            // Notices are queued in the holder rather than shown at once; the holder is cleared in
            // onDestroy.
            mNotifyHolder.addMessageToQueue(appPushMesage);
        }
    }

    private void showInviteDialog(final String friend, final String gid) {
        DialogUtils.showAlertDialogChoose(this,
                getResources().getString(R.string.dialog_title_invite_share_location),
                getResources().getString(R.string.dialog_content_invite_share_location, friend),
                getResources().getString(R.string.dialog_btn_txt_ignore),
                getResources().getString(R.string.dialog_btn_txt_enter),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Joining runs only for BUTTON_NEGATIVE; any other button just dismisses.
                        // The block dialog is created on first use and reused.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            if (mBlockDialog == null) {
                                mBlockDialog = new BlockDialog(mActivity);
                            }
                            TeamUtils.joinTeam(mActivity, mBlockDialog, gid, mCarId);
                        }
                    }
                });
    }

    @OnClick(R.id.notify_layout)
    void toMainPage() {
        finish();
    }

    private void drawBattery() {
        // There is nothing to colour before a page exists or after onDestroy clears the reference.
        if (mCurrFragment == null) {
            return;
        }

        // White on the music page and black on every other page, matching the header theme.
        if (mCurrFragment instanceof KplayFragment) {
            mBatteryView.updateBattery(mBatteryPct, BatteryView.BatteryColor.WHITE);
        } else {
            mBatteryView.updateBattery(mBatteryPct, BatteryView.BatteryColor.BLACK);
        }
    }

    /**
     * Stays 0 until the first battery broadcast gives a level.
     */
    private int mBatteryPct;

    private BroadcastReceiver mBatteryChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra("scale", -1);
                // The percentage is level divided by scale, times 100, rounded: 45 of 100 gives
                // 45, and 1 of 3 gives 33.
                int level = Math.round((float) rawlevel / scale * 100);
                // Negative results are ignored, and the title and icon are redrawn only when the
                // percentage changes.
                if (level >= 0 && mBatteryPct != level) {
                    mBatteryPct = level;
                    setRightTitle(mBatteryPct + "%");
                    drawBattery();
                }
                Log.d(tag, "onReceive() level=" + rawlevel + "; scale=" + scale + "; battery="
                        + level);
            }
        }
    };

    @Override
    protected void onBackBtnClick() {
        // Both back paths return RESULT_OK with mOnlyInDriveModePage in the intent. This path
        // hands the rest of the work to the base class, while onBackPressed finishes directly.
        Intent backIntent = new Intent();
        IntentExtra.setIsOnlyInDriveModePage(backIntent, mOnlyInDriveModePage);
        setResult(RESULT_OK, backIntent);
        super.onBackBtnClick();
    }

    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent();
        IntentExtra.setIsOnlyInDriveModePage(backIntent, mOnlyInDriveModePage);
        setResult(RESULT_OK, backIntent);
        finish();
    }

}
