/*
 * Shows a team's shared-location map inside CircleChatActivity, with member markers, a countdown
 * to the team's end, voice send/play panels and action popups. onActivityCreated builds the map
 * manager first, then the data controller and marker controller that share it, and the voice
 * fragments. restartTeam starts GPS control, periodic team updates and voice playback, and each
 * update reaches mTeamDataListener, which refreshes buttons, markers, location mode, the countdown
 * and the join prompt. The team can end through onTeamEndOut, changeTime with zero or less, or
 * callback; each of these stops updates and nulls both controllers, which is why later handlers
 * test them for null and restartTeam recreates them. The countdown's completion opens the leave
 * dialog, and its ticks drive the one-time five-minute extension dialog.
 */
package cn.obnotra.iov.app.chat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.ControlGps;
import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.home.team.CircleTeamDataController;
import cn.obnotra.iov.app.home.team.CircleTeamPlayVoiceFragment;
import cn.obnotra.iov.app.home.team.CircleTeamSendVoiceFragment;
import cn.obnotra.iov.app.home.team.EditTeamTimePopupWindow;
import cn.obnotra.iov.app.home.team.SelectTimePopupWindow;
import cn.obnotra.iov.app.home.team.SwitchShowView;
import cn.obnotra.iov.app.home.team.TeamMapMarkerController;
import cn.obnotra.iov.app.home.team.util.QuitTeamCallback;
import cn.obnotra.iov.app.home.team.util.TeamChangeTimeCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.share.data.SendTeamMapMsg;
import cn.obnotra.iov.app.share.listener.TeamMapShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.GuideDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.SoundPoolManager;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.TeamPositionShareTask;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车友界面车友会地图界面
 */

public class TeamMapFragment extends BaseFragment implements TeamChangeTimeCallback, QuitTeamCallback {

    /**
     * These fields are package-private so the generated ViewInjector can assign them during
     * ButterKnife.inject in onCreateView; its reset method sets them back to null.
     */
    @InjectView(R.id.lin_above_map)
    LinearLayout mLinAboveMap;
    @InjectView(R.id.team_switch_btn)
    SwitchShowView mSwitchShowView;
    @InjectView(R.id.chronometer)
    CountdownChronometer mChronometer;
    @InjectView(R.id.team_back_nav_btn)
    ImageButton mNavBtn;
    @InjectView(R.id.team_share_people_number)
    TextView mMapPeopleNum;
    @InjectView(R.id.team_person_header_location)
    ImageView mLocationWithHeader;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.destination_iv)
    ImageView mDestinationBtn;

    /**
     * Sent as the parameter of event "14010101" to tell apart the stop action from the edit-time
     * action in the end-time popup.
     */
    private final static String STATISTICS_FAST_STOP = "1";  //快速停止
    private final static String STATISTICS_EDIT_TIME = "2";  //修改结束时间

    /**
     * Started in restartTeam with the team's car ids, refreshed on each data update, and stopped
     * in stopTeam.
     */
    private ControlGps mControlGps;
    private TeamMapMarkerController mMapController;
    private CircleTeamDataController mDataController;
    private CircleTeamSendVoiceFragment mSendVoiceFragment;
    private CircleTeamPlayVoiceFragment mPlayVoiceFragment;
    private BlockDialog mBlockDialog;
    private GuideDialog mGuideDialog;

    /**
     * Popup anchor taken from the host activity; the switch, select-time and edit-time popups are
     * shown against it.
     */
    private RelativeLayout mTeamMapHead;
    private Handler mHandler = new Handler();
    /**
     * While the send panel's voice prompt is up, onNewUserJoin leaves the play panel alone so the
     * two do not fight over visibility.
     */
    private boolean mIsVoicePromptShowing;
    private String mGroupId;
    private CircleChatActivity mCircleChatActivity;

    /**
     * 3000 ms: how long the join prompt stays at full opacity, and the delay before mRunnable
     * re-shows the play panel after a join.
     */
    private static final long showDurationTime = 3 * 1000; // 声音提示时间
    /**
     * 180000 ms, i.e. three minutes; the join sound plays only if more than this has passed since
     * the last saved prompt time for this group.
     */
    private static final int MIN_PROMPT_TIME = 60 * 1000 * 3;// 提示音最低播放时间

    private PeldenoMapManager mMapManager;

    private TextView mJoinPromptText;
    /**
     * True from a sound-bearing showJoinPrompt until its fade-out ends; while true, onNewUserJoin
     * only accumulates users and shows no new prompt.
     */
    private boolean mIsPromptJoinUser;
    /**
     * Members collected since the last prompt was shown; the prompt text counts them, and
     * showJoinPrompt clears the list once the text is built.
     */
    private List<GetGroupTeamMemberListTask.ResJO.Member> mJoinUsers = new ArrayList<>();
    private String mShowType;
    /**
     * Lets initButtonView reveal the leader-location button once for a non-leader; restartTeam
     * sets it back to true.
     */
    private boolean isFirst = true;
    /**
     * Whole seconds left until the countdown base, recomputed on every chronometer tick and passed
     * to the edit-time popup.
     */
    private long mTimeStop;
    private AlertDialog extensionTimeDialog;
    private AlertDialog stopTimeDialog;
    /**
     * One-shot guard for the five-minute extension dialog: cleared when the dialog is shown, set
     * again only when the user takes the negative button that leads to the edit-time popup.
     */
    private boolean mCreateOneDialog = true;
    private CommonActionDialog chooseDialog;
    /**
     * Marker of the most recent showNavActionSheetDialog call; the sheet's single listener,
     * created once, reads it at click time.
     */
    private PeldenoMapMarker mActionMarker;
    /**
     * Posted 3 s after a join so the play panel is shown again after the join prompt has had its
     * turn.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            changeFragmentsStatus(true);
        }
    };
    private SelectTimePopupWindow selectTimePopupWindow = new SelectTimePopupWindow();
    private EditTeamTimePopupWindow mEditTeamTimePopupWindow = new EditTeamTimePopupWindow();
    /**
     * Tracks whether phone location is running, so setLocationMode only starts or stops it on a
     * change between car and non-car mode.
     */
    private boolean isNeedLocation = true;
    /**
     * Forces the first data update after entry to save the end time and start the countdown even
     * when the stored end time already matches; resetStatusIsFrame and stopTeam set it back to
     * true.
     */
    private boolean isFirstEnter = true;
    private SelectManCarPopupWindow mSelectManCarPopupWindow = new SelectManCarPopupWindow();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a CircleChatActivity; this cast throws ClassCastException for any other
        // activity, and most of the fragment calls into it.
        mCircleChatActivity = (CircleChatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_map_activity, container, false);
        // Fields must be injected before onActivityCreated, because initMap and initData use
        // mMapTrafficSwitchButton and mLinAboveMap.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{
                "1270001"
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initMap creates mMapManager, which initData hands to both controllers,
        // and initView fetches the popup anchor and prompt text the later steps use.
        initView();
        initMap();
        initData();
    }

    private void initView() {
        mTeamMapHead = mCircleChatActivity.getTeamMapVoiceHead();
        mJoinPromptText = mCircleChatActivity.getJoinPromptText();
    }

    private void initMap() {
        // The map lives in the child view R.id.mapFragment of this fragment's layout; the traffic
        // toggle is given the same manager so it acts on this map.
        mMapManager = PeldenoMapManager.create(getActivity(), this, R.id.mapFragment, false);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        // The map's own location layer is turned off; phone location is started separately by
        // restartTeam and setLocationMode.
        mMapManager.setMyLocationEnabled(false);

        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    private void initData() {
        mGroupId = mCircleChatActivity.getGroupId();
        mBlockDialog = new BlockDialog(mCircleChatActivity);
        mControlGps = new ControlGps();

        // The listener is attached here, before restartTeam calls startUpdateTeamData, so the
        // first update already reaches mTeamDataListener.
        mDataController = new CircleTeamDataController(mCircleChatActivity, mGroupId, mMapManager, true);
        mDataController.setDataListener(mTeamDataListener);

        //地图指针控制
        mMapController = new TeamMapMarkerController(mCircleChatActivity, mMapManager, mDataController, mGroupId, false,
                new TeamMapMarkerController.MapControlListener() {
                    // Called by the marker controller to hide the overlay above the map.
                    @Override
                    public void hiddenMask() {
                        ViewUtils.gone(mLinAboveMap);
                    }
                });

        //发送界面初始化
        mSendVoiceFragment = (CircleTeamSendVoiceFragment) MyFragmentUtils.findChildFragmentById(this, R.id.send_voice_fragment);
        mSendVoiceFragment.setParams(mGroupId);
        // Hides the play panel while a voice prompt is up and shows it again once the prompt
        // closes, recording the state for onNewUserJoin.
        mSendVoiceFragment.setSendVoiceListener(new CircleTeamSendVoiceFragment.SendVoiceListener() {
            @Override
            public void onVoicePromptShow() {
                mIsVoicePromptShowing = true;
                changeFragmentsStatus(false);
            }

            @Override
            public void onVoicePromptDismiss() {
                mIsVoicePromptShowing = false;
                changeFragmentsStatus(true);
            }
        });

        //播放界面初始化
        mPlayVoiceFragment = mCircleChatActivity.getCircleTeamPlayVoiceFragment();
        mPlayVoiceFragment.setParams(mGroupId);
        // Play panel starts in the shown state.
        changeFragmentsStatus(true);
    }

    public void setTeamStatistics() {
        if (!mCircleChatActivity.isMapViewShow()) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The back-to-navigation button is shown only when the data controller holds navigation
        // points; setNavBtn further needs at least two of them.
        if (mDataController != null && mDataController.getNavLocLatLng() != null && mDataController.getNavLocLatLng().size() > 0) {
            ViewUtils.visible(mNavBtn);
        } else {
            ViewUtils.gone(mNavBtn);
        }
        // End time is in epoch seconds, so the current time is divided by 1000 before comparing;
        // e.g. with end 1000 and now 1000.4 s the integer 1000 is not below it, and the leave
        // dialog opens. A missing data controller is treated as an ended team.
        if (mCircleChatActivity.isMapViewShow()) {

            if (mDataController == null) {
                showLeaveDialog();
            } else {
                if (System.currentTimeMillis() / 1000 >= getShareEndTime()) {
                    showLeaveDialog();
                }
            }

        }
    }

    //重新开启组队
    public void restartTeam() {
        // Resetting isFirst lets initButtonView reveal the leader-location button again after a
        // restart.
        isFirst = true;
        if (mCircleChatActivity.isMapViewShow()) {

            // Earlier team-end paths set both controllers to null, so they are rebuilt with the
            // same arguments as in initData before use.
            if (mDataController == null) {
                mDataController = new CircleTeamDataController(mCircleChatActivity, mGroupId, mMapManager, true);
                mDataController.setDataListener(mTeamDataListener);
            }
            if (mMapController == null) {
                mMapController = new TeamMapMarkerController(mCircleChatActivity, mMapManager, mDataController, mGroupId, false,
                        new TeamMapMarkerController.MapControlListener() {
                            @Override
                            public void hiddenMask() {
                                ViewUtils.gone(mLinAboveMap);
                            }
                        });
            }

            if (System.currentTimeMillis() / 1000 >= getShareEndTime()) {
                showLeaveDialog();
            }

            // isFirst was just set to true, so phone location starts here whenever the map manager
            // exists.
            if (isFirst && mMapManager != null) {
                mMapManager.startLocate();
            }

            // A team that is no longer ongoing is torn down at once; otherwise car GPS control,
            // periodic data updates, voice playback and the timed stats event "1401" are started,
            // the last being closed in stopTeam.
            if (!mDataController.isTeamOngoing()) {
                onTeamEndOut();
            } else {
                mControlGps.stratControlGps(getCarIdList(mDataController.getCarMembersData())); //定制地图指针

                mDataController.startUpdateTeamData();   //更新组队数据
                mPlayVoiceFragment.startPlayVoice();
                PeldenoStatsCommonAgent.onStartTimeEvent("1401");

                // Re-checks the extension dialog on restart in case the five-minute point is
                // reached while it has not yet been shown.
                if (mCreateOneDialog) {
                    setShowDialogView();
                }
                // Keeps the screen on and dismisses the keyguard while the team is running.
                mCircleChatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mCircleChatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }
        }

    }

    //组队结束退出Dialog
    private void showLeaveDialog() {
        // Only when the map is on screen; any open extension or stop dialog is dismissed first so
        // only the leave dialog remains.
        if (mCircleChatActivity.isMapViewShow()) {
            if (extensionTimeDialog != null && extensionTimeDialog.isShowing()) {
                extensionTimeDialog.dismiss();
            }
            if (stopTimeDialog != null && stopTimeDialog.isShowing()) {
                stopTimeDialog.dismiss();
            }
            // Non-cancelable dialog whose button closes the end-time popup and switches the
            // activity away from the map, the same switch goBackChat makes.
            DialogUtils.showAlertDialog(mCircleChatActivity, getString(R.string.team_end), null, getString(R.string.promptly_leave), false, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (selectTimePopupWindow != null) {
                                selectTimePopupWindow.deleter();
                            }
                            mCircleChatActivity.changeFragment(false, false);
                        }
                    }
            );
        }
    }

    //改变地图界面title状态
    public void changeTitleText() {
        mPlayVoiceFragment.changeText();
    }

    /**
     * Stops updates, tells both voice panels the team ended, and drops both controllers so later
     * calls see null; the countdown is restarted with a base of 0.
     */
    private void onTeamEndOut() {
        mDataController.stopUpdateTeamData();
        mSendVoiceFragment.onTeamEnd();
        mPlayVoiceFragment.onTeamEnd();

        mDataController = null;
        mMapController = null;

        setCountdown(0);
    }

    //重置离开地图逻辑
    public void resetStatusIsFrame() {
        // The marker controller may already be null after a team end, so the reset is skipped
        // then; isFirstEnter makes the next update re-apply the countdown.
        if (mMapController != null) {
            mMapController.resetStatusIsFrame();
        }
        isFirstEnter = true;
    }

    /**
     * 停止组队
     */
    public void stopTeam() {
        // Pauses rather than tears down: controllers are kept, so restartTeam can resume them
        // without rebuilding.
        mControlGps.stopControlGps();
        if (mDataController != null) {
            mDataController.stopUpdateTeamData();
        }
        if (mMapController != null) {
            mMapController.pause();
        }
        PeldenoStatsCommonAgent.onEndTimeEvent(mCircleChatActivity, "1401");
        mPlayVoiceFragment.stopPlayVoice();
        isFirstEnter = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    /**
     * With playAudio, marks a prompt as active and plays sound 1 only if more than MIN_PROMPT_TIME
     * has passed since this group's saved time; e.g. last 0 and now 120000 skips the sound, now
     * 200000 plays it and saves 200000. The text then fades from 0.4 to 1.0 over 300 ms and chains
     * into hideJoinPrompt.
     */
    public void showJoinPrompt(String content, boolean playAudio) {
        if (playAudio) {
            mIsPromptJoinUser = true;
            final long lastTime = SharedPreferencesUtils
                    .getLastPromptTime(mCircleChatActivity, mGroupId);
            final long curTime = System.currentTimeMillis();
            if (((curTime - lastTime) > MIN_PROMPT_TIME)) {
                SoundPoolManager.getInstance().playSound(1);
                SharedPreferencesUtils.saveLastPromptTime(mCircleChatActivity, mGroupId, curTime);
            }
        }
        // Users gathered so far are consumed by this prompt; later joins start a new count.
        mJoinUsers.clear();
        ViewUtils.visible(mJoinPromptText);
        mJoinPromptText.setText(content);

        ObjectAnimator visibleAnimation = ObjectAnimator.ofFloat(mJoinPromptText, "alpha",
                0.4f, 1.0f);
        visibleAnimation.removeAllListeners();
        visibleAnimation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chaining here gives a visible span of about 300 + 3000 + 300 ms before the
                // prompt is hidden.
                hideJoinPrompt(playAudio);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        visibleAnimation.setDuration(300).start();
    }

    /**
     * Fades the prompt from 1.0 back to 0.4 after a 3000 ms delay; only a sound-bearing prompt
     * clears mIsPromptJoinUser, then the text is emptied and the view hidden.
     */
    private void hideJoinPrompt(final boolean playAudio) {
        ObjectAnimator goneAnimation = ObjectAnimator.ofFloat(mJoinPromptText, "alpha", 1.0f,
                0.4f);
        goneAnimation.setStartDelay(showDurationTime);
        goneAnimation.removeAllListeners();
        goneAnimation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Matches showJoinPrompt, which set the flag only when playAudio was true.
                if (playAudio) {
                    mIsPromptJoinUser = false;
                }
                mJoinPromptText.setText("");
                ViewUtils.gone(mJoinPromptText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        goneAnimation.setDuration(300).start();
    }

    /**
     * The transaction adds no fragment operations; the visible change comes from onShow or
     * onDismiss on the play panel. Any exception from getting the manager or committing is caught
     * and printed, so callers never see it.
     */
    private void changeFragmentsStatus(boolean showVoicePlay) {
        try {
            FragmentTransaction tran = getFragmentManager().beginTransaction();
            if (showVoicePlay) {
                tran.setCustomAnimations(R.animator.fade_in, 0);
                mPlayVoiceFragment.onShow();
            } else {
                mPlayVoiceFragment.onDismiss();
            }
            tran.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提取车机集合ID
     */
    private ArrayList<String> getCarIdList(ArrayList<GetGroupTeamMemberListTask.ResJO.Member> carMembers) {
        // Returns the mid of each non-null member; a null list gives an empty list.
        ArrayList<String> carIdList = new ArrayList<>();
        if (carMembers != null) {
            for (GetGroupTeamMemberListTask.ResJO.Member carData : carMembers) {
                if (carData != null) {
                    carIdList.add(carData.mid);
                }
            }
        }
        return carIdList;
    }

    /**
     * Skipped when the marker controller has been dropped by a team end.
     */
    private void updateCarLocationIcon() {
        if (mMapController != null) {
            mMapController.setMapMarker();
        }
    }

    //设置结束倒计时
    private void setCountdown(long endTime) {
        mChronometer.setCustomChronoFormat("%1$02d:%2$02d:%3$02d");
        mChronometer.setBase(endTime * 1000);
        mChronometer.start();
        // Completion opens the leave dialog and logs event "140109" with "3", distinct from "1"
        // for a stop through changeTime and "2" for quitting through callback.
        mChronometer.setOnCompleteListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                showLeaveDialog();
                PeldenoStatsCommonAgent.onEvent(mActivity, "140109", "3");
            }
        });
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // E.g. a base 300500 ms ahead of now gives 300, the value setShowDialogView waits
                // for.
                mTimeStop = (mChronometer.getBase() - System.currentTimeMillis()) / 1000;
                if (mCircleChatActivity.isMapViewShow() && mCreateOneDialog) {
                    setShowDialogView();
                }
            }
        });
    }

    private void setShowDialogView() {
        // Fires only on a tick where exactly 300 whole seconds (five minutes) remain and the user
        // is the team leader; a stop dialog that is open is closed first.
        if (mTimeStop > 0 && mTimeStop == 300 && mDataController != null && mDataController.isHeadUser(getUserId())) {
            if (stopTimeDialog != null && stopTimeDialog.isShowing()) {
                stopTimeDialog.dismiss();
            }
            extensionTimeDialog = DialogUtils.showAlertDialogChoose(mCircleChatActivity, getString(R.string.team_coming_end), getString(R.string.team_end_has_five_minute),
                    getString(R.string.no_prolong), getString(R.string.promptly_prolong), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the negative button re-arms the guard and opens the edit-time
                            // popup; any other button just closes the dialog.
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    StatisticsUtils.onEvent(mCircleChatActivity, "frame_extend");
                                    mCreateOneDialog = true;
                                    upDatePopView();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
            );
            // Set after showing so later ticks and restartTeam do not open the dialog again.
            mCreateOneDialog = false;
        }
    }

    /**
     * Receives callbacks from the data controller; onDataUpdate refreshes all map-dependent UI on
     * each update.
     */
    private final CircleTeamDataController.DataListener mTeamDataListener = new CircleTeamDataController.DataListener() {
        @Override
        public void onDataUpdate() {
            //定制地图指针
            mControlGps.updateCarIdList(getCarIdList(mDataController.getCarMembersData()));
            // Buttons, markers and location mode are refreshed from the new data before the end
            // time is examined.
            initButtonView();
            updateCarLocationIcon();
            setLocationMode();
            //修改结束时间
            CircleTeamInfo circleTeamInfo = AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(mGroupId);
            long endTime = mDataController.getTeamEndTime();
            if (circleTeamInfo.teamEndTime != endTime || isFirstEnter) {
                mDataController.saveCircleTeamEndTime(mGroupId, endTime);
                setCountdown(endTime);
                mPlayVoiceFragment.updatePrompts();
                isFirstEnter = false;
            }

            // Member count is the size of the joined-members list followed by the unit string.
            mMapPeopleNum.setText(mDataController.getJoinMembersData().size() + getString(R.string.people_num));
            GetGroupTeamMemberListTask.ResJO.Member currentMember = mDataController.getMemberForId(AppHelper.getInstance().getUserId());
            String userRole = currentMember != null ? currentMember.role : null;
            if (mDataController.getConfig() != null) {
                // The destination button is hidden when the config's gx_switch is 0 and the user's
                // role is neither "2" nor "3"; no role counts as neither.
                if (mDataController.getConfig().gx_switch == 0 && !"2".equals(userRole) && !"3".equals(userRole)) {
                    ViewUtils.gone(mDestinationBtn);
                }
            }
        }

        @Override
        public void onNewUserJoin(ArrayList<GetGroupTeamMemberListTask.ResJO.Member> users) {
            // Unless a voice prompt is up, any pending re-show is cancelled, the play panel is
            // shown now if there are new users, and a fresh re-show is posted 3 s later.
            if (!mIsVoicePromptShowing) {
                mHandler.removeCallbacks(mRunnable);
                if (users != null && users.size() > 0) {
                    changeFragmentsStatus(true);
                }
                mHandler.postDelayed(mRunnable, showDurationTime);
            }

            // An empty or null batch still reschedules the panel above but adds nothing to the
            // prompt.
            if (users == null || users.isEmpty()) {
                return;
            }

            // Users accumulate across batches, so a prompt that is blocked now reports the full
            // count when one is next shown.
            mJoinUsers.addAll(users);

            int count = mJoinUsers.size();
            GetGroupTeamMemberListTask.ResJO.Member firstUser = mJoinUsers.get(0);
            String joinPrompt = firstUser.getDisplay();
            // Names longer than nine characters are cut to nine plus "..."; e.g. a 12-character
            // name keeps its first 9.
            if (joinPrompt.length() > 9) {
                joinPrompt = joinPrompt.substring(0, 9) + "...";
            }

            // With more than one user the text reports the total count; otherwise it names only
            // the first user.
            if (count > 1) {
                joinPrompt += "等" + count + "位用户加入了共享";
            } else {
                joinPrompt += "加入了共享";
            }
            // No prompt while another sound-bearing prompt is active or the map is hidden.
            if (!mIsPromptJoinUser && mCircleChatActivity.isMapViewShow()) {
                showJoinPrompt(joinPrompt, true);
            }
        }

        @Override
        public void onTeamEnd() {
            onTeamEndOut();
        }

        // Hides the overlay above the map only if it is currently shown.
        @Override
        public void clearMask() {
            if (mLinAboveMap.isShown()) {
                ViewUtils.gone(mLinAboveMap);
            }
        }
    };
    /**
     * Parallel lists for the action sheet: label i in fontColors belongs to action type i in
     * mList; both are cleared and rebuilt on every showNavActionSheetDialog call.
     */
    private List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
    private List<Integer> mList = new ArrayList<>();
    /**
     * Action types stored in mList and switched on when a sheet item is clicked.
     */
    private final int TYPE_NAV = 1;     // 点击图钉类型
    private final int TYPE_TRACK = 2;
    private final int TYPE_ROUTE_PLAN = 3;

    /**
     * In person-only mode the show-type switch is hidden; otherwise it is shown with the user's
     * own show_type, which is also kept in mShowType for the switch popup.
     */
    private void initButtonView() {
        if (mDataController.isOnlyPersonMode(getUserId())) {
            ViewUtils.gone(mSwitchShowView);
        } else if (!mDataController.isOnlyPersonMode(getUserId())) {
            ViewUtils.visible(mSwitchShowView);
            GetGroupTeamMemberListTask.ResJO.Member member = mDataController.getMemberForId(getUserId());
            if (member != null) {
                mShowType = member.show_type;
                mSwitchShowView.setShowType(mShowType);
                PeldenoStatsCommonAgent.onEvent(mActivity, "140110", mShowType);
            }
        }
        // Reveals the leader-location button once per isFirst cycle, and only for members who are
        // not the leader.
        if (isFirst && !mDataController.isHeadUser(getUserId())) {
            isFirst = false;
            ViewUtils.visible(mLocationWithHeader);
        }
    }

    /**
     * 根据状态改变定位
     */
    private void setLocationMode() {
        // Car mode stops phone location and other modes restart it, each only on a change of
        // state; e.g. two car-mode updates in a row stop location once.
        if (mDataController.isCarMode(getUserId())) {
            if (isNeedLocation) {
                mMapManager.stopLocate();
            }
            isNeedLocation = false;
        } else if (!isNeedLocation) {
            isNeedLocation = true;
            mMapManager.startLocate();
        }
    }

    /*------------------按钮点击事件---------------------*/
    //返回聊天页面
    @OnClick(R.id.back_chat_icon)
    void goBackChat() {
        // Each click handler first checks the activity's isClickable and returns without effect if
        // it is false.
        if (!mCircleChatActivity.isClickable()) {
            return;
        }
        StatisticsUtils.onEvent(mCircleChatActivity, "map_location_sharing");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1270001004");
        // Leaves the map and records that the map is no longer on its first start.
        mCircleChatActivity.changeFragment(false, false);
        mCircleChatActivity.setIsFirstStartMap(false);
    }

    //分享给好友
    public void shareToOuter() {
        // A blocking dialog covers the share-link request and is dismissed on success, failure and
        // error alike.
        if (!mCircleChatActivity.isClickable()) {
            return;
        }
        StatisticsUtils.onEvent(mCircleChatActivity, "map_invitation");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1270001001");
        mBlockDialog.show();
        CarWebService.getInstance().getPositionShare(true, mGroupId, new MyAppServerTaskCallback<TeamPositionShareTask.QueryParams,
                TeamPositionShareTask.BodyJO, TeamPositionShareTask.ResJO>() {
            @Override
            public void onSuccess(TeamPositionShareTask.QueryParams queryParams, TeamPositionShareTask.BodyJO bodyJO, TeamPositionShareTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // The share dialog opens only when the result carries both a non-empty url and
                // gid.
                if (resJO.result == null || !MyTextUtils.isNotEmpty(resJO.result.url) || !MyTextUtils.isNotEmpty(resJO.result.gid)) {
                    return;
                }
                String shareUrl = resJO.result.url;
                String gid = resJO.result.gid;
                SendTeamMapMsg mSendTeamMapMsg = new SendTeamMapMsg(shareUrl, gid);
                TeamMapShareListener listener = new TeamMapShareListener(mCircleChatActivity, mSendTeamMapMsg);
                ShareUtils.showSharePlatformDialog(mCircleChatActivity, 203, listener,
                        getString(R.string.invite_share_title), getString(R.string.place_share_content));
            }

            @Override
            public void onFailure(TeamPositionShareTask.QueryParams queryParams, TeamPositionShareTask.BodyJO bodyJO, TeamPositionShareTask.ResJO resJO) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the fragment is destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    //队员人or车选择
    @OnClick(R.id.team_switch_btn)
    void setSwitchPersonOrCar() {
        if (!mCircleChatActivity.isClickable()) {
            return;
        }
        PeldenoStatsCommonAgent.onEvent(mActivity, "140104");
        // The popup offers person or car display; on confirm the server switch runs, and only a
        // successful result updates mShowType, the marker model and the switch view, otherwise a
        // failure toast is shown.
        mSelectManCarPopupWindow.showSelectPop(mCircleChatActivity, mTeamMapHead, mShowType, mDataController, new SelectManCarPopupWindow.OnClickListener() {
            @Override
            public void onOk(final String type) {
                TeamUtils.getObjectSwitchTeam(mCircleChatActivity, mGroupId, type, mSwitchShowView, new TeamUtils.TaskCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        if (isSuccess) {
                            mShowType = type;
                            mMapController.setPersonOrCarModel(mShowType);
                            mSwitchShowView.setShowType(mShowType);
                            PeldenoStatsCommonAgent.onEvent(mActivity, "140110", type);
                        } else {
                            ToastUtils.showFailure(mCircleChatActivity, "切换失败");
                        }
                    }
                });
            }
        });
    }

    //队员信息界面
    @OnClick(R.id.team_person_num)
    void lookJoinNum() {
        if (!mCircleChatActivity.isClickable()) {
            return;
        }
        StatisticsUtils.onEvent(mCircleChatActivity, "map_staff_Icon");
        PeldenoStatsCommonAgent.onEvent(mActivity, "140105");
        // Opens the member list only once the team config has loaded; its request code is the one
        // handled in onActivityResult.
        if (mDataController.getConfig() != null) {
            ActivityNav.chat().startTeamJoinMember(mCircleChatActivity, mGroupId, mDataController.getHeadMemberId(),
                    mDataController.getHeadSign(), mDataController.getJoinMembersData(),
                    mDataController.getConfig().gx_switch, ActivityRequestCode.REQUEST_CODE_TEAM_MEMBER, mCircleChatActivity.getPageInfo());
        }
    }

    //聚焦队长位置
    @OnClick(R.id.team_person_header_location)
    void locationWithHeader() {
        if (!mCircleChatActivity.isClickable()) {
            return;
        }
        PeldenoStatsCommonAgent.onEvent(mActivity, "140106");
        // Map following is turned off first so the framing below is not replaced by follow mode.
        HashMap<String, PeldenoMapLatLng> latLngMap = mDataController.getMemberLatLng();
        List<PeldenoMapLatLng> markerPoints = new ArrayList<>();
        mMapController.setFollow(false);
        // The leader frames every member position; others frame their own, their car's, the
        // leader's and the leader's car's positions when present.
        if (mDataController.isHeadUser(getUserId())) {
            markerPoints.addAll(latLngMap.values());
            MapRange mapRange = PeldenoMapUtils.getMapRange(markerPoints);
            if (mapRange != null) {
                mMapManager.frameMapBySize(mActivity, mapRange);
            }
        } else {
            if (latLngMap.containsKey(getUserId())) {
                markerPoints.add(latLngMap.get(getUserId()));
            }
            GetGroupTeamMemberListTask.ResJO.Member carMember = mDataController.getCarMemberInfo(getUserId());
            if (carMember != null && latLngMap.containsKey(carMember.mid)) {
                markerPoints.add(latLngMap.get(carMember.mid));
            }

            GetGroupTeamMemberListTask.ResJO.Member headMember = mDataController.getHeadMember();
            if (headMember != null) {
                if (latLngMap.containsKey(headMember.mid)) {
                    markerPoints.add(latLngMap.get(headMember.mid));
                }
                GetGroupTeamMemberListTask.ResJO.Member headCarMember = mDataController.getCarMemberInfo(headMember.mid);
                if (headCarMember != null && latLngMap.containsKey(headCarMember.mid)) {
                    markerPoints.add(latLngMap.get(headCarMember.mid));
                }
            }


            // With no usable points a failure toast is shown; a null map range skips framing.
            if (markerPoints.size() > 0) {
                MapRange mapRange = PeldenoMapUtils.getMapRange(markerPoints);
                if (mapRange != null) {
                    mMapManager.frameMapBySize(mActivity, mapRange);
                }
            } else {
                ToastUtils.show(mCircleChatActivity, mCircleChatActivity.getString(R.string.poi_failure));
            }
        }
    }

    //定位按钮
    @OnClick(R.id.team_share_phone_location)
    void lookLocation() {
        if (!mCircleChatActivity.isClickable()) {
            return;
        }
        StatisticsUtils.onEvent(mCircleChatActivity, "map_location");
        // Turns map following back on, undoing the framing set by locationWithHeader.
        mMapController.setFollow(true);
    }

    //返回导航
    @OnClick(R.id.team_back_nav_btn)
    void setNavBtn() {
        if (!mCircleChatActivity.isClickable()) {
            return;
        }
        StatisticsUtils.onEvent(mCircleChatActivity, "map_back_navigation");
        // Needs at least two points: the first is the start and the second the destination passed
        // to navigation.
        ArrayList<PeldenoMapLatLng> navLocLatLng = mDataController.getNavLocLatLng();
        if (navLocLatLng != null && navLocLatLng.size() > 1 && mMapManager != null) {
            PeldenoMapNavigation.startBaiduNavi(mCircleChatActivity, navLocLatLng.get(0), navLocLatLng.get(1));
        }
    }

    //设置结束时间
    @OnClick(R.id.update_time)
    void setSelectTime() {
        if (!mCircleChatActivity.isClickable()) {
            return;
        }
        StatisticsUtils.onEvent(mCircleChatActivity, "map_time_Icon");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1270001002");
        showEndTeamTimePopView();
    }

    /*-------------------按钮点击事件------------------------*/

    /**
     * 编辑组队时间，或结束组队回调
     */
    @Override
    public void changeTime(long time) {
        // An interval of zero or less means stop: the team is torn down, the user leaves the map
        // and event "140109" is logged with "1".
        if (time <= 0) {
            selectTimePopupWindow.deleter();
            mDataController.stopUpdateTeamData();
            mSendVoiceFragment.onTeamEnd();
            mPlayVoiceFragment.onTeamEnd();
            mDataController = null;
            mMapController = null;
            mCircleChatActivity.changeFragment(false, false);
            PeldenoStatsCommonAgent.onEvent(mActivity, "140109", "1");
        } else {
            // A positive interval is seconds from now; e.g. 1800 restarts the countdown to now
            // plus 1800 seconds.
            setCountdown(System.currentTimeMillis() / 1000 + time);
        }
    }

    //修改时间Popup
    private void upDatePopView() {
        // The popup starts from the remaining seconds; only the leader's confirm sends the update,
        // with this fragment as the TeamChangeTimeCallback, and the popup is removed on either
        // button.
        mEditTeamTimePopupWindow.showEditSelectPop(mCircleChatActivity, mTeamMapHead, mTimeStop, new EditTeamTimePopupWindow.OnClickListener() {
            @Override
            public void onConfirmClick(int intervalTime) {
                if (mDataController.isHeadUser(getUserId())) {
                    TeamUtils.getUpdateTeam(mCircleChatActivity, mBlockDialog, mGroupId, intervalTime, TeamMapFragment.this);
                }
                mEditTeamTimePopupWindow.deleter();
            }

            @Override
            public void onCancelClick() {
                mEditTeamTimePopupWindow.deleter();
            }
        });
    }

    //结束组队时间Popup
    private void showEndTeamTimePopView() {
        // Does nothing before data exists; the popup is given the team's start and end times and
        // whether the user is the leader.
        if (mDataController != null) {
            selectTimePopupWindow.showSelectPop(mCircleChatActivity, mTeamMapHead, mDataController.getTeamStartTime(), mDataController.getTeamEndTime(),
                    mDataController.isHeadUser(this.getUserId()), new SelectTimePopupWindow.OnClickListener() {
                        @Override
                        public void onStopClick() {
                            // The leader gets a confirmation dialog whose negative button requests
                            // an update with interval 0; anyone else quits the team, passing this
                            // fragment as the QuitTeamCallback.
                            if (mDataController.isHeadUser(getUserId())) {
                                StatisticsUtils.onEvent(mCircleChatActivity, "set_time_stop_promoter");
                                PeldenoStatsCommonAgent.onEvent(mActivity, "14010101", STATISTICS_FAST_STOP);
                                stopTimeDialog = DialogUtils.showAlertDialogChoose(mCircleChatActivity, getString(R.string.stop_team),
                                        getString(R.string.all_stop_team), getString(R.string.cancle), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                switch (which) {
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        TeamUtils.getUpdateTeam(mCircleChatActivity, mBlockDialog, mGroupId, 0L, TeamMapFragment.this);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                );
                            } else {
                                StatisticsUtils.onEvent(mCircleChatActivity,
                                        "set_time_stop_participant");
                                TeamUtils.getQuoteTeam(mCircleChatActivity, mBlockDialog, mGroupId, TeamMapFragment.this);
                                PeldenoStatsCommonAgent.onEvent(mActivity,
                                        "1104");
                            }
                        }

                        @Override
                        public void onUpdateClick() {
                            // Only the leader gets the edit-time popup; the select popup is
                            // removed and the event logged for every user.
                            if (mDataController.isHeadUser(getUserId())) {
                                upDatePopView();
                            }
                            selectTimePopupWindow.deleter();
                            PeldenoStatsCommonAgent.onEvent(mActivity, "14010101", STATISTICS_EDIT_TIME);
                        }
                    });
        }
    }

    /**
     * 选择经过点结束回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理选择经过点结束返回逻辑
        switch (requestCode) {

            // 经过点选择完成返回页面
            case ActivityRequestCode.REQUEST_CODE_TEAM_DESTINATION:
                // Applies the chosen pass points and redraws their markers, only on RESULT_OK and
                // while both controllers exist.
                if (Activity.RESULT_OK == resultCode && mDataController != null && mMapController != null) {
                    mDataController.setPassPoints(IntentExtra.getPassPoints(data));  //更改经过点数据
                    mMapController.setMapMarker();  //更新地图经过点图标
                }
                break;

            // 车友界面车友会队员点击结束返回页面
            case ActivityRequestCode.REQUEST_CODE_TEAM_MEMBER:
                if (Activity.RESULT_OK == resultCode) {
                    // A member of show_type "3" is located together with their car; others are
                    // located only when their latitude and longitude are both above zero, else a
                    // failure toast is shown.
                    String memberId = IntentExtra.getUserId(data);
                    if (mDataController != null && mMapController != null &&
                            !MyTextUtils.isBlank(memberId)) {
                        GetGroupTeamMemberListTask.ResJO.Member member = mDataController.getMemberForId(memberId);
                        if ("3".equals(member.show_type)) {
                            mMapController.locMemberAndCarPosition(memberId);
                        } else {
                            PeldenoMapLatLng memberLocation = mDataController.getUserCurrentLocation(memberId);
                            if (!(memberLocation == null || memberLocation.lat <= 0 || memberLocation.lng <= 0)) {
                                mMapController.locateMemberPosition(memberId);
                            } else {
                                ToastUtils.show(mCircleChatActivity, mCircleChatActivity.getString(R.string.poi_failure));
                            }

                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map manager is destroyed and cleared; the marker controller is destroyed if a team
        // end has not already dropped it.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        if (mMapController != null) {
            mMapController.destroy();
        }
    }

    public long getShareEndTime() {
        // Epoch seconds, compared with currentTimeMillis divided by 1000 by its callers; needs a
        // non-null data controller.
        return mDataController.getTeamEndTime();
    }

    /**
     * 主动退出组队回调
     */
    @Override
    public void callback() {
        // Quit path: same teardown as a stop, but the marker controller is paused before both
        // controllers are dropped, and event "140109" is logged with "2".
        selectTimePopupWindow.deleter();
        mDataController.stopUpdateTeamData();
        mSendVoiceFragment.onTeamEnd();
        mPlayVoiceFragment.onTeamEnd();
        mMapController.pause();
        mDataController = null;
        mMapController = null;

        mCircleChatActivity.changeFragment(false, false);
        PeldenoStatsCommonAgent.onEvent(mActivity, "140109", "2");
    }


    @OnClick(R.id.destination_iv)
    void setDestination() {
        if (!mCircleChatActivity.isClickable()) {
            return;
        }
        PeldenoStatsCommonAgent.onEvent(mActivity, "1270001003");
        // Pass points are collected in key order "1", "2", and so on up to the map's size,
        // skipping absent keys, then sent to the destination screen whose result returns to
        // onActivityResult.
        Map<String, PassPointResJo> pointsMap = mDataController.getPassPoints();
        ArrayList<PassPointResJo> passPointResJos = new ArrayList<PassPointResJo>();
        for (int i = 0; i < pointsMap.size(); i++) {
            PassPointResJo point = pointsMap.get(String.valueOf(i + 1));
            if (point != null) {
                passPointResJos.add(point);
            }
        }
        ActivityNav.chat().startTeamDestination(mActivity, mGroupId, passPointResJos,
                ActivityRequestCode.REQUEST_CODE_TEAM_DESTINATION, null);
    }

    /**
     * The dialog and its single click listener are created once; later calls only update
     * mActionMarker and rebuild the parallel label and type lists. For one's own marker only "my
     * track" is offered; for others, route planning and navigation come first, plus track when
     * show_type is "2", or "3" with type "car_detail". E.g. another member with show_type "2"
     * gives ROUTE_PLAN, NAV, TRACK.
     */
    public void showNavActionSheetDialog(boolean isShowTackBtn, String type, final PeldenoMapMarker mapMarker) {
        fontColors.clear();
        mList.clear();
        mActionMarker = mapMarker;

        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    // The position indexes mList, which lines up with the labels handed to the
                    // dialog.
                    switch (mList.get(position)) {
                        case TYPE_NAV:
                            if (mMapController != null && mActionMarker != null) {
                                PeldenoStatsCommonAgent.onEvent(mActivity, "1270001007");
                                // Navigation and route planning both set the marker as a start
                                // position, with true for navigation and false for route planning;
                                // the callback closes the sheet.
                                mMapController.setStartPosition(getUserId(), mActionMarker, true, new DialogDismissCallBack() {
                                    @Override
                                    public void dismiss() {
                                        chooseDialog.dismiss();
                                    }
                                });
                            }
                            break;
                        case TYPE_TRACK:
                            if (mMapController != null && mDataController != null && mActionMarker != null) {
                                // The member is read from the marker's "member" extra; their car's
                                // track is reloaded when they have a car, and the stats event is
                                // logged only for someone else's marker.
                                GetGroupTeamMemberListTask.ResJO.Member person = (GetGroupTeamMemberListTask.ResJO.Member) mActionMarker.getExtraInfo().getSerializable("member");
                                GetGroupTeamMemberListTask.ResJO.Member car = mDataController.getCarMemberInfo(person.mid);
                                if (car != null) {
                                    mDataController.reloadTeamMemberList(mMapController, car.mid);
                                }
                                if (!getUserId().equals(person.mid)) {
                                    PeldenoStatsCommonAgent.onEvent(mActivity, "1270001008");
                                }
                            }
                            break;
                        case TYPE_ROUTE_PLAN:
                            if (mMapController != null && mActionMarker != null) {
                                PeldenoStatsCommonAgent.onEvent(mActivity, "1270001006");
                                mMapController.setStartPosition(getUserId(), mActionMarker, false, new DialogDismissCallBack() {
                                    @Override
                                    public void dismiss() {
                                        chooseDialog.dismiss();
                                    }
                                });
                            }
                            break;
                    }
                }
            });
        }
        if (isShowTackBtn) {
            GetGroupTeamMemberListTask.ResJO.Member member = (GetGroupTeamMemberListTask.ResJO.Member) mapMarker.getExtraInfo().getSerializable("member");
            if (member != null && getUserId().equals(member.mid)) {
                fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.team_my_track)));
                mList.add(TYPE_TRACK);
            } else {
                fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.team_route_plan)));
                fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.team_navigation)));
                mList.add(TYPE_ROUTE_PLAN);
                mList.add(TYPE_NAV);
                if (member != null) {
                    if ("3".equals(member.show_type)) {
                        if ("car_detail".equals(type)) {
                            fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.team_ta_track)));
                            mList.add(TYPE_TRACK);
                        }
                    } else if ("2".equals(member.show_type)) {
                        fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.team_ta_track)));
                        mList.add(TYPE_TRACK);
                    }
                }
            }
        } else {
            fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.team_route_plan)));
            fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.team_navigation)));
            mList.add(TYPE_ROUTE_PLAN);
            mList.add(TYPE_NAV);
        }
        // Labels are handed over after both lists are complete, so positions match mList.
        chooseDialog.addDialogContent(fontColors);
        chooseDialog.show();

    }

    /**
     * Passed to the marker controller so it can close the action sheet.
     */
    public interface DialogDismissCallBack {
        void dismiss();
    }
}
