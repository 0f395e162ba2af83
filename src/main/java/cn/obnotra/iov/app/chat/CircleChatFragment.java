/*
 * Runs a group chat screen inside CircleChatActivity. A background task loads the group's messages
 * from local message data into a list shared with ChatAdapter, shown in a pull-to-refresh recycler
 * view, and event-bus message events for this group trigger reloads. Selected messages are queued
 * and played one after another through VoicePlayUtils, which switches between music and call
 * players from proximity sensor readings. A team badge follows CircleTeamStatusController, and an
 * action dialog sends car-data requests for a car's enabled circle permissions. The host calls
 * restartChat to register for events and playback callbacks and stopChat to release them, while
 * onResume and onPause add and remove the sensor listener.
 */
package cn.obnotra.iov.app.chat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.home.team.CircleTeamStatusController;
import cn.obnotra.iov.app.home.team.util.GroupRelativeLSUtil;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own playback callback and sensor listener, so mVoicePlayUtils and the sensor manager
 * call straight back into this fragment.
 */
public class CircleChatFragment extends BaseFragment implements VoicePlayUtils.VoicePlayCallback, SensorEventListener {

    /**
     * Request code for the car picker started from the input fragment; onActivityResult matches it
     * to open the share dialog for the chosen car.
     */
    public static final int REQUEST_CODE_CHOOSE_CAR = 10;

    /**
     * Queue modes: SINGLE replays one chosen message, MULTI plays the chosen message and later
     * matching ones and lets newly received matching messages join, NONE means nothing is queued.
     */
    private static final int VOICE_QUEUE_SINGLE = 1;
    private static final int VOICE_QUEUE_MULTI = 2;
    private static final int VOICE_QUEUE_NONE = 4;

    @InjectView(R.id.chat_lv)
    PullToRefreshRecyclerView mRefreshView;
    @InjectView(R.id.circle_team_prompt_tv)
    TextView mTeamPromptTv;
    @InjectView(R.id.location_share_icon)
    ImageView mGifView;
    @InjectView(R.id.circle_team_prompt_layout)
    LinearLayout mPositionShareLayout;
    @InjectView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;
    @InjectView(R.id.join_group_layout)
    LinearLayout mGroupJoinNumLayout;

    private String mGroupId;
    private String mUserId;
    private String mGroupType;
    private GroupRelativeLSUtil mGroupRelativeLSUtil;
    private CircleTeamStatusController mGroupTeamStatusController;
    /**
     * Backing list shared with ChatAdapter; within this class its contents are replaced only in
     * MoreTask.onPostExecute, on the main thread.
     */
    protected List<Message> mChatBeanList = new ArrayList<Message>();

    /**
     * Latest scroll state from the scroll listener, so onScrolled can tell a user drag or fling
     * from idle.
     */
    private int scrollState = 0;

    private CircleChatActivity mCircleChatActivity;
    private ChatAdapter mChatAdapter;
    private FriendChatInputFragment mChatInputFragment;

    /**
     * Current player; onSensorChanged swaps it between the music and call instances and moves this
     * callback registration along.
     */
    private VoicePlayUtils mVoicePlayUtils;
    /**
     * Message now playing; null makes onSensorChanged ignore readings.
     */
    private Message mCurVoiceMsg;
    /**
     * Pending messages in play order; playVoice removes entries from the head.
     */
    private LinkedList<Message> mVoicePlayQueue;
    private int mVoiceQueueStatus;

    private boolean mShowAnimPlayed;
    private boolean mHideAnimPlayed;

    /**
     * Starts on the music player with an empty queue and status NONE; the playback callback is
     * registered only in restartChat.
     */
    public CircleChatFragment() {
        mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
        mVoicePlayQueue = new LinkedList<Message>();
        mVoiceQueueStatus = VOICE_QUEUE_NONE;

        mShowAnimPlayed = false;
        mHideAnimPlayed = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be CircleChatActivity; later steps read group id, group
        // type, page info and clickability from it.
        mCircleChatActivity = (CircleChatActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.man_chat_fragment, container, false);
        // Injection fills the view fields and the click handler before the child input fragment is
        // looked up.
        ButterKnife.inject(this, view);
        mChatInputFragment = (FriendChatInputFragment) MyFragmentUtils
                .findChildFragmentById(this, R.id.friend_chat_input_fragment);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Group id and type are read once the activity exists, and must be set before initView
        // hands them to the input fragment and the first load uses them.
        mGroupId = mCircleChatActivity.getGroupId();
        mGroupType = mCircleChatActivity.getGroupType();
        mGroupRelativeLSUtil = new GroupRelativeLSUtil(mCircleChatActivity);
        mUserId = getUserId();
        // Proximity sensor used to choose between music and call playback; onResume registers this
        // fragment for it.
        mSensorManager =(SensorManager) mCircleChatActivity.getSystemService(Context.SENSOR_SERVICE);
        mSensor=mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        initView();
        // Also starts the first message load, which is the only one that fetches the dividing
        // message id.
        initChatBaseFragmentAndGetMeg(mRefreshView);
        addViewListener();

        // Created last; updateTeamData does nothing while this is still null.
        mGroupTeamStatusController =
                new CircleTeamStatusController(mCircleChatActivity, mGroupId);
        mGroupTeamStatusController.setDataListener(mCircleTeamStatusListener);
    }

    private SensorManager mSensorManager;
    private Sensor mSensor;

    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Reloads messages without scrolling, re-registers the player callback and the event-bus
     * subscription (checked first so repeated calls don't register twice), then refreshes team
     * status.
     */
    public void restartChat() {
        // notify msg change
        onMegChange(false, 0, mGroupId);
        mVoicePlayUtils.registerCallback(this);
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        updateTeamData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    /**
     * Undoes restartChat: stops team polling, empties the queue, stops playback and drops the
     * callback and event-bus registration so events no longer reach this fragment.
     */
    public void stopChat() {
        mGroupTeamStatusController.stopUpdateTeamData();
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
        mVoicePlayUtils.unregisterCallback(this);
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }


    /**
     * Connects the shared list to a new ChatAdapter and a vertical layout manager, then starts the
     * first load with a scroll to the newest row.
     */
    private void initChatBaseFragmentAndGetMeg(PullToRefreshRecyclerView refreshView) {
        mRefreshView = refreshView;
        mChatAdapter = new ChatAdapter(mChatBeanList, mCircleChatActivity, mUserId, getSenderType());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mCircleChatActivity, LinearLayoutManager.VERTICAL, false);
        mRefreshView.setLayoutManager(mLayoutManager);
        mRefreshView.setAdapter(mChatAdapter);
        mRefreshView.setOnRefreshListener(mOnRefreshListener);
        mRefreshView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Starts a refresh automatically when the user scrolls to the top while older
                // messages can still be pulled, that is while the mode is PULL_FROM_START.
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE && mRefreshView.isReadyForPullStart() && mRefreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mRefreshView.setRefreshing();
                }
            }
        });
        onMegChange(true, 0, mGroupId);
    }


    /**
     * Fixed sender type of this chat; the adapter and isSameSender use it to tell the user's own
     * messages from others'.
     */
    private String getSenderType() {
        return "1";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_CAR:
                // Only a successful pick opens the dialog; the car is looked up for the current
                // user from the returned car id.
                if (resultCode == Activity.RESULT_OK) {
                    String carId = IntentExtra.getCarId(data);
                    CarInfo carInfo = getAppHelper().getCarData().getCarInfo(mUserId, carId);
                    showShareTimeDialog(carInfo);
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setGroupType(mGroupType);
        mChatInputFragment.initExpression();
        ViewUtils.visible(mPositionShareLayout);
    }

    private void addViewListener() {
        // Opening or closing the keyboard changes which rows are fully visible, so stacking is
        // re-evaluated 50 ms later, after layout has run.
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int state) {
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                }, 50);
            }
        });

        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the list closes the input panel; returning false leaves the touch
                // to the list so it still scrolls.
                mChatInputFragment.hidePanle();
                return false;
            }
        });

        mChatInputFragment.addCallback(new FriendChatInputFragment.MyCallback() {
            @Override
            public void onStartChooseCar() {
                // The chosen car comes back through onActivityResult under
                // REQUEST_CODE_CHOOSE_CAR.
                ActivityNav.car().startCircleChooseCar(mCircleChatActivity, mGroupId, REQUEST_CODE_CHOOSE_CAR,
                        mCircleChatActivity.getPageInfo());
            }
        });
    }

    /**
     * Starts polling while a team is ongoing; otherwise fades the badge out if it is shown. The
     * status listener below then updates the badge as data arrives.
     */
    public void updateTeamData() {
        if (mGroupTeamStatusController != null) {
            if (mGroupTeamStatusController.isTeamOngoing()) {
                mGroupTeamStatusController.startUpdateTeamData();
            } else if (mGroupJoinNumLayout.getVisibility() == View.VISIBLE) {
                createHideAnimation(mGroupJoinNumLayout).start();
            }
        }
    }

    private final CircleTeamStatusController.DataListener
            mCircleTeamStatusListener = new CircleTeamStatusController.DataListener() {
        @Override
        public void onStatusUpdate(boolean isTeaming, int mTeamCount, boolean isTeamCreator, long teamStartTime, long teamEndTime) {
            // Decides by the controller's own state rather than the isTeaming argument; the badge
            // animates in only from GONE and out only from VISIBLE, so repeated updates don't
            // restart an animation.
            if (mGroupTeamStatusController.isTeamOngoing()) {
                // The count is prefixed to the localized suffix, e.g. 3 joined gives "3" followed
                // by the people_join_team text.
                mTeamPromptTv.setText(mTeamCount + getString(R.string.people_join_team));
                if (mGroupJoinNumLayout.getVisibility() == View.GONE) {
                    createShowAnimation(mGroupJoinNumLayout).start();
                }
            } else if (mGroupJoinNumLayout.getVisibility() == View.VISIBLE) {
                createHideAnimation(mGroupJoinNumLayout).start();
            }
        }
    };

    @OnClick(R.id.circle_team_prompt_layout)
    void setCircleTeamPromptBtn() {
        // Ignored while the activity reports it is not clickable; otherwise logs two statistics
        // events, then creates or joins location sharing for this group.
        if (mCircleChatActivity.isClickable()) {
            StatisticsUtils.onEvent(mCircleChatActivity, "group_location_sharing");
            PeldenoStatsCommonAgent.onEvent(mCircleChatActivity, "1120001009");
            mGroupRelativeLSUtil.createOrJoinLS(mCircleChatActivity, mGroupId, GroupRelativeLSUtil.ActionType.CREATE_JOIN_OPEN);
        }
    }

    /**
     * Public entry for the host's group detail button; logs a statistics event before navigating.
     */
    public void setDetailBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "0312");
        ActivityNavDiscovery.getInstance()
                .startGroupDetailActivity(mCircleChatActivity, mGroupId, mCircleChatActivity.getPageInfo());
    }

    /**
     * Three outcomes: car not in the group gives a dialog for the user's own car or a toast for
     * others; car in the group with its circle permission on opens the share dialog; otherwise an
     * alert explains the permission is off.
     */
    public void onCircleCarHeaderLongClick(String carId) {
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(mUserId, carId);
        if (!getAppHelper().getGroupData().isCarInGroup(mUserId, carId, mGroupId)) {
            if (carInfo.isMyCar(mUserId)) {
                DialogUtils.showMyCarNotInCircleDialog(mCircleChatActivity, mGroupId, mGroupType);
            } else {
                ToastUtils.show(mCircleChatActivity, getString(R.string.car_not_in_the_circle));
            }
        } else {
            if (CircleCarPermission.isCarPermissionInCricleOn(mUserId, mGroupId, carId)) {
                showShareTimeDialog(carInfo);
            } else {
                DialogUtils.showAlertDialog(mCircleChatActivity,
                        getString(R.string.tip),
                        getString(R.string.the_not_open_permission), getString(R.string.confirm), null);
            }
        }
    }

    /**
     * Car of the most recent dialog; the reused click listener reads it at click time, so it must
     * be set before show.
     */
    private CarInfo mSheetCarInfo;
    /**
     * Parallel lists: row i of mColorStrList shows the label for action type.get(i), and the click
     * listener maps the clicked position back through type.
     */
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();
    private List<Integer> type = new ArrayList<>();

    /**
     * Action ids stored in type; the switch in the click listener only needs them to differ.
     */
    private final int TYPE_HISTORY = 1;
    private final int TYPE_BREAK = 2;
    private final int TYPE_PLACE = 3;
    private final int TYPE_CONDITION = 4;
    private final int TYPE_FUEL = 5;
    private final int TYPE_MILE = 6;//里程

    private CommonActionDialog chooseDialog;

    /**
     * Rebuilds both lists in a fixed order: track for enterprise-device cars, then one row for
     * each permission that is on. Example: a non-enterprise car with violation and fuel on gives
     * labels [violation, fuel] and type [2, 5], so clicking row 1 sends a fuel request.
     */
    public void showShareTimeDialog(final CarInfo carInfo) {
        mSheetCarInfo = carInfo;
        mColorStrList.clear();
        type.clear();
        CircleCarPermission permission =
                getAppHelper().getGroupData().getCircleCarPermission(mUserId, mGroupId, carInfo.carId);
        boolean isBreakRulePermissionOn = CircleCarPermission.isPermissionOn(permission.permissionAtViolation);
        boolean isCarPositionPermissionOn = CircleCarPermission.isPermissionOn(permission.permissionCarPosition);
        boolean isCarStatusPermissionOn = CircleCarPermission.isPermissionOn(permission.permissionCarStatus);
        boolean isFuelPermissionOn = CircleCarPermission.isPermissionOn(permission.permissionFuel);
        boolean isMilePermissionOn = CircleCarPermission.isPermissionOn(permission.permissionMile);

        if (carInfo.isCarDeviceTypeEnterprise()) {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.msg_type_track)));
            type.add(TYPE_HISTORY);
        }
        if (isBreakRulePermissionOn) {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.car_permission_name_at_violation)));
            type.add(TYPE_BREAK);
        }
        if (isCarPositionPermissionOn) {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.car_permission_name_car_position)));
            type.add(TYPE_PLACE);
        }
        if (isCarStatusPermissionOn) {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.car_permission_name_car_status)));
            type.add(TYPE_CONDITION);
        }
        if (isFuelPermissionOn) {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.car_permission_name_fuel)));
            type.add(TYPE_FUEL);
        }
        if (isMilePermissionOn) {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.car_permission_name_mile)));
            type.add(TYPE_MILE);
        }
        // The dialog and its listener are built once and reused; because the listener reads
        // mSheetCarInfo and type when clicked, it always acts on the lists of the latest show.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mCircleChatActivity);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    Message message = null;
                    String carDisplayName = mSheetCarInfo.getDisplayName();
                    // position indexes the type list as built by the latest showShareTimeDialog.
                    int sType = type.get(position);
                    switch (sType) {
                        case TYPE_HISTORY:
                            // For the user's own car without a bound device, a prompt replaces the
                            // request and this break leaves the switch with message still null, so
                            // nothing is sent.
                            if (mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                                CarPromptUtils.showNoCarDeviceDialog(mCircleChatActivity, mSheetCarInfo.carId);
                                break;
                            }
                            message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType).
                                    createInstructHistoryTraceList(MessageStrFactory.getP2CCarHistoryTraceMyMsg(carDisplayName), mSheetCarInfo.carId);
                            break;
                        // Violation requests skip the device check that the other request types
                        // make.
                        case TYPE_BREAK:
                            message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType).
                                    createInstructCarBreakRule(MessageStrFactory.getP2CGetCarBreakRuleMyMsg(carDisplayName), mSheetCarInfo.carId);
                            break;
                        case TYPE_PLACE:
                            if (mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                                CarPromptUtils.showNoCarDeviceDialog(mCircleChatActivity, mSheetCarInfo.carId);
                                break;
                            }
                            message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType).
                                    createInstructCarPosition(MessageStrFactory.getP2CGetCarPositionMyMsg(carDisplayName), mSheetCarInfo.carId);
                            break;
                        case TYPE_CONDITION:
                            if (mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                                CarPromptUtils.showNoCarDeviceDialog(mCircleChatActivity, mSheetCarInfo.carId);
                                break;
                            }
                            message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType).
                                    createInstructCarCondition(MessageStrFactory.getP2CGetCarConditionMyMsg(carDisplayName), mSheetCarInfo.carId);
                            break;
                        case TYPE_FUEL:
                            if (mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                                CarPromptUtils.showNoCarDeviceDialog(mCircleChatActivity, mSheetCarInfo.carId);
                                break;
                            }
                            message = new OutgoingMessageFactory(mUserId, mGroupId
                                    , mGroupType).createInstructFuel(MessageStrFactory.getP2CGetCarFueleMyDateMsg(carDisplayName)
                                    , mSheetCarInfo.carId);
                            break;
                        case TYPE_MILE:
                            if (mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                                CarPromptUtils.showNoCarDeviceDialog(mCircleChatActivity, mSheetCarInfo.carId);
                                break;
                            }
                            message = new OutgoingMessageFactory(mUserId, mGroupId
                                    , mGroupType).createInstructMile(MessageStrFactory.getP2CGetCarMileageMyDateMsg(carDisplayName)
                                    , mSheetCarInfo.carId);
                            break;
                        default:
                            break;
                    }
                    // Only a case that built a message sends anything.
                    if (message != null) {
                        AppHelper.getInstance().getMessageController()
                                .sendMessage(mUserId, message);
                    }
                }
            });
        }
        // the dialog is reused, so the prompt follows the car shown now
        String title = carInfo.getDisplayNameWithBracket();
        chooseDialog.setTopPrompt("@" + title);
        // Content is set on every show because both lists were rebuilt above.
        chooseDialog.addDialogContent(mColorStrList);

        chooseDialog.show();
    }

    /**
     * 拉取顶部消息
     */
    private PullToRefreshBase.OnRefreshListener<RecyclerView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

        @Override
        public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // Asks for 40 more rows than are shown, e.g. 60 shown gives limit 100; onPostExecute
            // disables pulling when fewer come back.
            updateMsg(mChatBeanList.size() + 40, false, mGroupId);
        }

    };


    /**
     * Stacks from the top only when the first and last rows are both fully visible, so a short
     * chat sits at the top; otherwise stacking from the end keeps the newest message at the
     * bottom. While layout reports no fully visible row, it retries every 50 ms.
     */
    private void setStackFromEnd() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager();
        int fristPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPostion = mLayoutManager.findLastCompletelyVisibleItemPosition();
        if (fristPosition != RecyclerView.NO_POSITION && lastPostion != RecyclerView.NO_POSITION) {
            if(fristPosition==0 && lastPostion==mChatBeanList.size()-1){
                mLayoutManager.setStackFromEnd(false);
            }else{
                mLayoutManager.setStackFromEnd(true);
            }
        } else {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }

    /**
     * Only the first load fetches splitId; until then it stays -1, which makes
     * insertDividingMessage return without inserting.
     */
    private boolean isFirst = true;
    private int splitId = -1;

    /**
     * Each call starts a new task; isFirst is cleared right after the first call so later loads
     * reuse the stored splitId.
     */
    private void updateMsg(long limit, boolean shouldSetSelection, String groupId) {
        new MoreTask(isFirst, limit, shouldSetSelection, groupId).execute();
        isFirst = false;
    }


    /**
     * Scans from the end for the last message whose id is below splitId and puts the divider right
     * after it. Example: ids [5, 8, 12] with splitId 10 stops at index 1 and inserts at 2, giving
     * [5, 8, divider, 12]; if no id is below splitId, nothing is inserted.
     */
    private void insertDividingMessage(List<Message> list, int splitId) {
        if (list == null || splitId == -1) {
            return;
        }
        int index = -1;
        int size = list.size();
        for (int i = size - 1; i >= 0; i--) {
            Message msg = list.get(i);
            if (msg != null && splitId > msg.getId()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // When the match is the last element, the divider is appended at the end.
            if (index >= size - 1) {
                list.add(getDividingMessage());
            } else {
                list.add(index + 1, getDividingMessage());
            }
        }
    }

    private Message getDividingMessage() {
        return new OutgoingMessageFactory(getUserId(), mGroupId, mGroupType).createChatDividingMessage();
    }

    /**
     * Loads messages off the main thread and applies them on it; each task keeps its own limit,
     * selection flag and group id.
     */
    private class MoreTask extends AsyncTask<Void, Void, List<Message>> {

        private boolean mIsFirst;
        private long limit;
        private boolean shouldSetSelection;
        private String groupId;

        public MoreTask(boolean isFirst, long limit, boolean shouldSetSelection, String groupId) {
            mIsFirst = isFirst;
            this.limit = limit;
            this.shouldSetSelection = shouldSetSelection;
            this.groupId = groupId;
        }

        @Override
        protected List<Message> doInBackground(Void... params) {
            if (mIsFirst) {
                // Writes the shared splitId from the background thread, only for the first load.
                splitId = AppHelper.getInstance().getMessageData().getDividingMsgId(getUserId(), groupId);
            }
            // Every load also marks the group's messages read for the current user.
            AppHelper.getInstance().getMessageController().setGroupMessageRead(getUserId(), groupId);
            List<Message> list = AppHelper.getInstance().getMessageData().getGroupMessageList(getUserId(), groupId, limit);
            insertDividingMessage(list, splitId);
            return list;

        }

        @Override
        protected void onPostExecute(List<Message> list) {
            // Read before onRefreshComplete ends the refreshing state, to know whether this load
            // came from a pull.
            boolean isRefresh = mRefreshView.isRefreshing();
            mRefreshView.onRefreshComplete();
            // Old row count, used to keep the previous top row in view after older messages are
            // added above it.
            int selection = mChatBeanList.size();
            mChatBeanList.clear();
            mChatBeanList.addAll(list);
            mChatAdapter.notifyDataSetChanged();
            // Fewer rows than requested means no older messages remain, so pulling is disabled;
            // e.g. limit 100 with 73 returned sets DISABLED.
            if (list.size() < limit) {
                mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (mChatBeanList.size() > 0) {
                if (isRefresh) {
                    // Example: 60 rows before and 100 after scrolls to row 40, which is the row
                    // that was on top before the pull.
                    mRefreshView.getRefreshableView().scrollToPosition(mChatBeanList.size() - selection);
                } else {
                    if (shouldSetSelection) {
                        // Non-pull loads jump to the newest row only when the caller asked for it.
                        mRefreshView.getRefreshableView().scrollToPosition(mChatBeanList.size() - 1);
                    }
                }
            }
            // Stacking is re-evaluated 50 ms later so it sees the layout of the new rows.
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }

    }


    /**
     * Limit is the current count plus the new messages, never below 40. Example: 25 shown with 3
     * new gives 28, raised to 40; 50 shown with 3 new gives 53.
     */
    private void onMegChange(boolean shouldSetSelection, int newMegCount, String groupId) {
        int newListItemCount = mChatBeanList.size() + newMegCount;
        long num = (long) ((newListItemCount < 40) ? 40 : newListItemCount);
        updateMsg(num, shouldSetSelection, groupId);
    }

    /**
     * Takes the queue head, plays it if its extra status is "10" and it has a non-empty local uri,
     * and marks it opened; otherwise shows a toast and moves on. An empty queue clears the current
     * message and sets status NONE.
     */
    private void playVoice() {
        if (mVoicePlayQueue.size() == 0) {
            mCurVoiceMsg = null;
            mVoiceQueueStatus = VOICE_QUEUE_NONE;
        } else {
            mCurVoiceMsg = mVoicePlayQueue.get(0);
            mVoicePlayQueue.remove(0);

            if (mCurVoiceMsg != null && "10".equals(mCurVoiceMsg.msgExtraStatus)
                    && mCurVoiceMsg.msgExtraLocalUri != null && mCurVoiceMsg.msgExtraLocalUri.length() > 0) {
                // The message id, cast to int, is passed as the playback token.
                mVoicePlayUtils.play(mCircleChatActivity, mCurVoiceMsg.msgExtraLocalUri, (int) mCurVoiceMsg.getId());
                AppHelper.getInstance().getMessageController().
                        setMessageOpened(getUserId(), mCurVoiceMsg.msgId, true);
            } else {
                ToastUtils.show(mCircleChatActivity, getString(R.string.unable_play_voice));
                // The failed entry was already removed, so the recursion ends at the latest when
                // the queue is empty.
                playVoice();
            }
        }
    }

    @Override
    public void onPlayStart(int token) {
    }

    @Override
    public void onPlayComplete(int token, int result) {
        // Redraws the list, then continues with the next queued message; an empty queue ends with
        // status NONE.
        mChatAdapter.notifyDataSetChanged();
        playVoice();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings only matter while a message is playing.
        if(mCurVoiceMsg == null) {
            return;
        }

        // A reading equal to the sensor's maximum range counts as far, any other value as near.
        // Far moves a call-type player back to music, near moves a music-type player to call; in
        // either case the current message goes back to the queue head and restarts on the new
        // player, which now holds the callback.
        if(event.values[0] == mSensor.getMaximumRange()) {
            if(mVoicePlayUtils.isCallType()) {
                mVoicePlayUtils.unregisterCallback(this);
                mVoicePlayUtils.stopPlay();
                mVoicePlayQueue.add(0, mCurVoiceMsg);

                mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
                mVoicePlayUtils.registerCallback(this);
                playVoice();
            }
        } else {
            if(mVoicePlayUtils.isMusciType()) {
                mVoicePlayUtils.unregisterCallback(this);
                mVoicePlayUtils.stopPlay();
                mVoicePlayQueue.add(0, mCurVoiceMsg);

                mVoicePlayUtils = VoicePlayUtils.getInstanceForCall();
                mVoicePlayUtils.registerCallback(this);
                playVoice();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Any change to a message of this group reloads without scrolling.
     */
    public void onEventMainThread(MessageChangeEvent event) {
        Message message = event.getMessage();
        if (message != null && message.groupId != null && message.groupId.equals(mGroupId)) {
            onMegChange(false, 0, mGroupId);
        }
    }

    /**
     * The view follows the newest message only if the last row was fully visible before the
     * reload; the limit grows by the number of new message ids.
     */
    public void onEventMainThread(MessageReceiverEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            boolean isShowLatest = false;
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager();
            if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mChatBeanList.size() - 1) {
                isShowLatest = true;
            }
            onMegChange(isShowLatest, event.getMsgIdToGroupId().size(), mGroupId);

            // In MULTI mode, new messages that pass the same filter as VoicePlayStart are
            // appended, so sequential playback continues into them.
            if (mVoiceQueueStatus == VOICE_QUEUE_MULTI) {
                Message message;
                for (String msgId : event.getMsgIdToGroupId().keySet()) {
                    message = AppHelper.getInstance().getMessageData().getMessage(mUserId, msgId);
                    if (!message.isEmptyContent() && "2".equals(message.msgType)
                            && "2".equals(message.msgSource)) {
                        if (!ChatAdapterHelper.isSameSender(mUserId, getSenderType(),
                                message.senderId, message.senderType)) {
                            if ("10".equals(message.msgReadStatus)) {
                                mVoicePlayQueue.add(message);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The user's own sends always scroll to the newest row.
     */
    public void onEventMainThread(MessageSendEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            onMegChange(true, event.getMsgIdToGroupId().size(), mGroupId);
        }
    }

    /**
     * A deletion in this group reloads and scrolls to the newest row.
     */
    public void onEventMainThread(MessageDeleteEvent event) {
        String groupId = event.getGroupId();
        if (groupId != null && groupId.equals(mGroupId)) {
            onMegChange(true, 0, mGroupId);
        }
    }

    /**
     * Stops any playback, then queues the chosen message and every later one with type "2", source
     * "2", another sender and read status "10", and plays them in order. If msgId is not in the
     * list, position stays Integer.MAX_VALUE, the second loop adds nothing, and playVoice sets
     * status back to NONE.
     */
    public void onEventMainThread(VoicePlayStart event) {
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
        String msgId = event.getMessageId();
        if(msgId != null) {
            Message message;
            int position = Integer.MAX_VALUE;
            for(int i = 0; i < mChatBeanList.size(); ++i) {
                message = mChatBeanList.get(i);
                if(msgId.equals(message.msgId)) {
                    position = i;
                    break;
                }
            }
            // Starts at the chosen message itself, so it is queued too when it passes the filter.
            for(int i = position; i < mChatBeanList.size(); ++i) {
                message = mChatBeanList.get(i);
                if ("2".equals(message.msgType)
                        && "2".equals(message.msgSource)) {
                    if (!ChatAdapterHelper.isSameSender(mUserId, getSenderType(),
                            message.senderId, message.senderType)) {
                        if ("10".equals(message.msgReadStatus)) {
                            mVoicePlayQueue.add(message);
                        }
                    }
                }
            }
            mVoiceQueueStatus = VOICE_QUEUE_MULTI;
            playVoice();
        }
    }

    /**
     * Queues only the chosen message and only when its type is "2"; sender and read status are not
     * checked here. If it is absent, playVoice resets status to NONE.
     */
    public void onEventMainThread(VoicePlayRestart event) {
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
        String msgId = event.getMessageId();
        if(msgId != null) {
            Message message;
            for(int i = 0; i < mChatBeanList.size(); ++i) {
                message = mChatBeanList.get(i);
                if (msgId.equals(message.msgId)) {
                    if ("2".equals(message.msgType)) {
                        mVoicePlayQueue.add(message);
                    }
                    break;
                }
            }
            mVoiceQueueStatus = VOICE_QUEUE_SINGLE;
            playVoice();
        }
    }

    /**
     * Clears all playback state; the start and restart handlers begin with the same reset.
     */
    public void onEventMainThread(VoicePlayStop event) {
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
    }

    /**
     * Fades the view in while translationX moves from left-10 to left over 500 ms; the view is
     * made visible when the animation starts so the fade can be seen. Example: left 30 animates
     * translationX from 20 to 30.
     */
    private ObjectAnimator createShowAnimation(final View view) {
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        int left = view.getLeft();
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", left - 10, left);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhX);
        anim.setDuration(500);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils.visible(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        return anim;
    }

    /**
     * Fades out while translationX moves from left to left-10; GONE is set only at the end, so the
     * view stays visible while it animates and the show path can then check for GONE.
     */
    private ObjectAnimator createHideAnimation(final View view) {
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        int left = view.getLeft();
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", left, left - 10);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhX);
        anim.setDuration(500);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        return anim;
    }
}
