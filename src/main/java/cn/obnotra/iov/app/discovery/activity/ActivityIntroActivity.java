/*
 * Shows the detail page of one activity as a single mixed list in a pull-to-refresh RecyclerView,
 * and drives header and footer buttons for collecting, sharing, applying and joining the
 * activity's group. onCreate reads the id and type from the intent, registers on the global event
 * bus and starts getActivityData. Its success path sets status fields, puts a top entity at index
 * 0, then either adds a rank entity or chains to getActivityApplyInfo, which appends an
 * apply-state entity and participants before handing the list to the adapter. Click behaviour is
 * chosen by view tags: the collection button's tag (0 or 1) and the state text's tag (0 to 4).
 * Pull-down, apply and refresh events reload with clearing, while collect events update the button
 * in place.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityIntroAdapter;
import cn.obnotra.iov.app.discovery.activity.callback.ApplyCheckCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CancelApplyCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CancelCollectTaskCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CollectTaskCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.JoinGroupCallBack;
import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.share.data.ActivityShareMessage;
import cn.obnotra.iov.app.share.listener.ActivityShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CollectActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.ActivityDialogUtils;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityApplyInfoTask;
import cn.obnotra.iov.app.webapi.task.GetActivityIntroTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情界面
 */
public class ActivityIntroActivity extends BaseActivity implements ApplyStateChangeListener, PullToRefreshBase.OnRefreshListener2, RecyclerItemClickListener {

    // 活动id
    private static final String INTENT_KEY_ACTIVITY_ID = "intent_key_activity_id";
    // 活动类型
    private static final String INTENT_KEY_ACTIVITY_TYPE = "intent_key_activity_type";

    /**
     * Passed to ApplyCheckCallBack. onActivityResult reacts only to results carrying this code, so
     * the apply flow's outcome is handled there.
     */
    private static final int REQUEST_CODE_APPLY_ACTIVITY = 0x0010;

    // 收藏
    @InjectView(R.id.header_right_icon)
    ImageButton mCollectionBtn;
    // 收藏时的爱心
    @InjectView(R.id.iv_collected)
    ImageView mCollectedIv;
    // 取消收藏时的爱心
    @InjectView(R.id.iv_left_star)
    ImageView mLeftHeartIv;
    @InjectView(R.id.iv_right_star)
    ImageView mRightHeartIv;
    @InjectView(R.id.participants_list)
    PullToRefreshRecyclerView mRecyclerView;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;
    // 已报名的人数
    @InjectView(R.id.tv_applied_numbers)
    TextView mAppliedNumTv;
    // 已报名的男性数量
    @InjectView(R.id.tv_male_numbers)
    TextView mMalesTv;
    // 已报名的女性数量
    @InjectView(R.id.tv_female_numbers)
    TextView mFemalesTv;
    // 活动状态字体
    @InjectView(R.id.tv_activity_state)
    TextView mActivityStateTv;
    // 活动状态 (报名、已报名、已结束)
    @InjectView(R.id.activity_state_layout)
    RelativeLayout mActivityStateLayout;
    // 活动群
    @InjectView(R.id.enter_group_layout)
    RelativeLayout mGroupLayout;

    /**
     * Assigned in initView. Every response path of both network calls reports its display state
     * through it.
     */
    private ViewTipModule mTipModule = null;
    /**
     * Built once on the first successful load, with the organizer id, title and picture from that
     * response. Later reloads reuse it.
     */
    private ActivityIntroAdapter mAdapter = null;
    // 活动成员数据集合
    private List<Object> mParticipants = new ArrayList<>();
    // 是否已报名
    private int mApplyState = 0;
    // 活动状态
    private int mActivityState = 0;
    // 活动组id
    private String mGroupId;
    // 是否已加入群
    private int mJoinGroup;
    // 活动名称
    private String mActivityName;
    // 活动时间
    private String mActivityTime;
    // 是否显示群
    private boolean mShowGroup = false;

    // 活动id
    private long mActivityId;
    // 活动类型
    private int mActivityType;
    // 分享消息体
    private ActivityShareMessage message;
    // 取消报名确认对话框
    private CommonActionDialog clearDialog;
    /**
     * Null until the first successful load. invite refuses to share while it is null, and
     * changeActivityStatus reads applyended from it.
     */
    private ActivityEntity mActInfo;

    /**
     * getIntentData reads the id and type back with -1 as the default. The page info goes under
     * the literal key "pageInfo", which this class never reads itself.
     */
    public static Intent newIntent(Context context, long activityId, int activityType, PageInfo pageInfo) {
        Intent intent = new Intent(context, ActivityIntroActivity.class);
        intent.putExtra(INTENT_KEY_ACTIVITY_ID, activityId);
        intent.putExtra(INTENT_KEY_ACTIVITY_TYPE, activityType);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_intro);
        bindHeaderView();
        // Injection must follow setContentView and bindHeaderView because it looks up views by id,
        // including the header icons.
        ButterKnife.inject(mActivity);

        // The intent data must be read before initView, because initView sends the first request
        // with mActivityId and mActivityType.
        getIntentData();
        // Paired with the unregister in onDestroy. The three onEventMainThread methods receive the
        // posted events.
        EventBusManager.global().register(this);
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing extra leaves -1, which is sent to the server unchanged.
        mActivityId = intent.getLongExtra(INTENT_KEY_ACTIVITY_ID, -1);
        mActivityType = intent.getIntExtra(INTENT_KEY_ACTIVITY_TYPE, -1);

    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();

        setRightSubIcon(R.drawable.head_share_btn);
        setRightIcon(R.drawable.collection_btn_selector);
        // collection() casts this tag to int and branches on it, so a tag must exist before the
        // first tap. 0 takes the collect branch until the server reports otherwise.
        mCollectionBtn.setTag(0);//设置收藏按钮的状态为未收藏,待请求返回数据后根据具体状态改变

        // Tag 0 matches neither branch in applyOrCallFriends, so taps do nothing until
        // changeActivityStatus stores a real code.
        mActivityStateTv.setTag(0);//设置报名按钮的状态为未点击，待请求返回数据后改变显示

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Only pull-down is enabled, which is why onPullUpToRefresh can stay empty.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyclerView.setOnRefreshListener(this);

        // The first load passes false because the list is still empty and there is no shown
        // content to keep on failure.
        getActivityData(false);

        // The retry callback clears the list itself and then loads with false, so the reload
        // starts from an empty list just as a pull-down does.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mParticipants.clear();
                getActivityData(false);
            }
        });
    }

    private void getActivityData(final boolean isClearData) {

        // acceptResp drops any response that arrives after the activity is destroyed, so these
        // callbacks never touch released views.
        DiscoveryWebService.getInstance().getActivityIntro(true, mActivityId, mActivityType, new MyAppServerGetTaskCallback<GetActivityIntroTask.QueryParams, GetActivityIntroTask.ResJO>() {
            @Override
            public void onSuccess(GetActivityIntroTask.QueryParams queryParams, Void output, GetActivityIntroTask.ResJO result) {

                // Ends the pull indicator first, because every branch below, including the early
                // return, finishes the request.
                mRecyclerView.onRefreshComplete();
                if(!result.isSuccess() || result.result == null){
                    mTipModule.showFailState("1001");
                    return;
                }

                // The adapter is created and attached only once. Its constructor arguments come
                // from the first successful response and are not refreshed later.
                if (mAdapter == null) {
                    mAdapter = new ActivityIntroAdapter(mActivity, mActivityId, mActivityType, result.result.orgid, result.result.title, result.result.pic, ActivityIntroActivity.this, ActivityIntroActivity.this);
                    mRecyclerView.setAdapter(mAdapter);
                }
                // 如果是通过下拉刷新操作，清除数据集合
                if (isClearData) {
                    mParticipants.clear();
                }

                mActInfo = result.result;
                // 返回的报名状态
                mApplyState = result.result.applied;
                // 返回的活动状态
                mActivityState = result.result.actst;
                // 群id
                mGroupId = result.result.group.id;
                // 是否已经加入群
                mJoinGroup = result.result.group.ismem;
                // A blank group id hides the group entry and clears mShowGroup. A later apply
                // success then shows a toast instead of the group dialog.
                if (MyTextUtils.isBlank(mGroupId)) {
                    ViewUtils.gone(mGroupLayout);
                    mShowGroup = false;
                } else {
                    ViewUtils.visible(mGroupLayout);
                    mShowGroup = true;
                }

                //收藏状态返回为1,未收藏返回为0
                mCollectionBtn.setTag(result.result.collected);
                mCollectionBtn.setImageResource(result.result.collected == 1 ? R.drawable.already_collection_btn_selector : R.drawable.collection_btn_selector);

                mAppliedNumTv.setText(result.result.applycnt + "人报名");
                mMalesTv.setText(result.result.group.male + "人");
                mFemalesTv.setText(result.result.group.female + "人");

                // Must run after mApplyState, mActivityState and mActInfo are set above, because
                // it reads all three to pick the status text.
                changeActivityStatus();

                /**** 添加活动详情信息 ****/
                IntroTopEntity topEntity = new IntroTopEntity();
                // Type 2 uses top view type 4 with toppic as its cover. Every other type uses view
                // type 0 with pic.
                if (mActivityType == 2) {
                    topEntity.topViewType = 4;
                    topEntity.coverUrl = result.result.toppic;
                } else {
                    topEntity.topViewType = 0;
                    topEntity.coverUrl = result.result.pic;
                }
                // The formatted time is also kept in mActivityTime for the apply-success dialog.
                topEntity.activityTime = mActivityTime = MyDateUtils.toActivityTime(result.result.stime, result.result.etime);
                topEntity.activityType = mActivityType;
                topEntity.activityState = mActivityState;
                topEntity.applyLimit = result.result.applylimit;
                topEntity.applyCount = result.result.applycnt;
                topEntity.applyended = result.result.applyended;
                topEntity.activityOrganizer = result.result.merchant;
                topEntity.activityName = mActivityName = result.result.title;
                if (!MyTextUtils.isBlank(result.result.addr)) {
                    // The distance suffix is chosen by range. For example, 320 gives " (<500m)",
                    // 740.6 is truncated by the int cast to " (740m)", and 2360 gives " (2.4km)".
                    // A negative distance adds no suffix.
                    double distance = PeldenoMapUtils.getDistance(mActivity, result.result.lat, result.result.lng);

                    String dis = result.result.addr;
                    if (distance >= 0 && distance < 500) {
                        dis += " (<500m)";
                    } else if (distance >= 500 && distance < 1000) {
                        dis += " (" + (int) distance + "m" + ")";
                    } else if (distance >= 1000) {
                        dis += " (" + String.format("%.1f", distance / 1000) + "km" + ")";
                    }
                    topEntity.activityAddr = dis;
                }
                // The list is empty here on a clearing or first load, so the top entity is always
                // the first row.
                mParticipants.add(0, topEntity);

                // For type 2 in state 2 or 3 with at least one applicant, the rank row goes at
                // index 1 and the list is shown at once. Every other case goes on to request the
                // participants.
                if (mActivityType == 2
                        && (mActivityState == 2
                        || mActivityState == 3)
                        && mActInfo.applycnt > 0) {
                    mTipModule.showSuccessState();
                    /**** 添加排名 ****/
                    IntroRankEntity rankEntity = new IntroRankEntity();
                    rankEntity.rankurl = result.result.rankurl;
                    mParticipants.add(1, rankEntity);
                    mAdapter.setList(mParticipants);
                } else {
                    // This second request appends after the top entity and is the one that calls
                    // setList in this branch.
                    getActivityApplyInfo();
                }
            }

            @Override
            public void onFailure(GetActivityIntroTask.QueryParams queryParams, Void output, GetActivityIntroTask.ResJO errResult) {
                mRecyclerView.onRefreshComplete();
                ToastUtils.showFailure(mActivity, errResult);
                // Error 9998 closes the screen. Otherwise a pull-down reload keeps the content
                // already shown, and a first or retry load shows failure state "1001".
                if(errResult != null && errResult.getError() == 9998) {
                    finish();
                } else if (isClearData) {
                    mTipModule.showSuccessState();
                } else {
                    mTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError(Throwable cause) {
                // Same split as onFailure, but with state "1002" and no close-on-error case.
                mRecyclerView.onRefreshComplete();
                ToastUtils.showError(mActivity);
                if (isClearData) {
                    mTipModule.showSuccessState();
                } else {
                    mTipModule.showFailState("1002");
                }
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Called only from the intro success path, after the top entity was added. If the response is
     * unsuccessful or has no items, the list is still shown with just that top row.
     */
    private void getActivityApplyInfo() {
        DiscoveryWebService.getInstance().getActivityApplyInfo(true, mActivityId, new MyAppServerGetTaskCallback<GetActivityApplyInfoTask.QueryParams, GetActivityApplyInfoTask.ResJO>() {
            @Override
            public void onSuccess(GetActivityApplyInfoTask.QueryParams queryParams, Void output, GetActivityApplyInfoTask.ResJO result) {

                // The success state is shown before the body is checked, so an unsuccessful body
                // still reveals the list.
                mTipModule.showSuccessState();
                if (result.isSuccess() && result.result != null && result.result.items != null
                        && !result.result.items.isEmpty()) {
                    /**** 添加报名状态 ****/
                    IntroApplyStateEntity applyStateEntity = new IntroApplyStateEntity();
                    applyStateEntity.applyState = mApplyState;
                    applyStateEntity.activityState = mActivityState;
                    // The count is the number of items in this response.
                    applyStateEntity.participants = result.result.items.size();
                    mParticipants.add(applyStateEntity);
                    /**** 添加参与者 ****/
                    mParticipants.addAll(result.result.items);
                }

                mAdapter.setList(mParticipants);
            }

            @Override
            public void onFailure(GetActivityApplyInfoTask.QueryParams queryParams, Void output, GetActivityApplyInfoTask.ResJO errResult) {
                // Unlike the intro request, this path does not call onRefreshComplete; the intro
                // callback already did that before chaining here.
                ToastUtils.showFailure(mActivity, errResult);
                mTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable cause) {
                ToastUtils.showError(mActivity);
                mTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * The mapping is: state 3 gives code 4. Otherwise, closed applications give 3 if not applied
     * and 2 if applied; open applications give 1 if not applied and 2 if applied. For example,
     * state 1 with applyended 1 and applied 1 gives 2, the invite-friends text.
     */
    private void changeActivityStatus() {
        Log.d(tag, "changeActivityStatus() mApplyState=" + mApplyState + "; mActivityState=" + mActivityState);
        if (mActivityState == 3) {
            setActivityStatusFont(4);// 活动已结束
        } else if (mActInfo.applyended == 1) {//截至报名
            if (mApplyState == 0) {//没有报名
                setActivityStatusFont(3);// 报名已结束
            } else {//已经报名了，显示 约小伙伴一起玩吧
                setActivityStatusFont(2);
            }
        } else {// 报名中
            if (mApplyState == 0) {//没有报名
                setActivityStatusFont(1);// 报名
            } else {//已经报名了，显示 约小伙伴一起玩吧
                setActivityStatusFont(2);
            }
        }
    }

    /**
     * The code is stored as the tag for applyOrCallFriends to read. Codes 3 and 4 also disable the
     * layout. Any other code changes only the tag.
     */
    private void setActivityStatusFont(int statusCode) {
        mActivityStateTv.setTag(statusCode);
        switch (statusCode) {
            case 1://报名活动
                mActivityStateTv.setText(getString(R.string.apply_activity));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.left_orange));
                mActivityStateLayout.setEnabled(true);
                break;
            case 2://已报名，可以约小伙伴玩耍
                mActivityStateTv.setText(getString(R.string.call_friend));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.left_orange));
                mActivityStateLayout.setEnabled(true);
                break;
            case 3://报名已结束
                mActivityStateTv.setText(getString(R.string.apply_is_over));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.common_list_content_color));
                mActivityStateLayout.setEnabled(false);
                break;
            case 4://活动已结束
                mActivityStateTv.setText(getString(R.string.activity_is_over));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.common_list_content_color));
                mActivityStateLayout.setEnabled(false);
                break;
        }
    }

    // 报名 或 约小伙伴
    @OnClick(R.id.activity_state_layout)
    public void applyOrCallFriends() {
        // Tag 1 starts the apply qualification check and tag 2 opens sharing. Tags 0, 3 and 4 do
        // nothing.
        int actStatus = (int) mActivityStateTv.getTag();
        if (actStatus == 1) {// 报名
            getApplyQualification();
        } else if (actStatus == 2) {// 约小伙伴
            invite();
        }
    }

    @OnClick(R.id.header_right_sub_icon)
    void invite() {
        // mActInfo is null until the first successful load, and the share message needs its
        // fields.
        if (mActInfo == null) {
            ToastUtils.show(mActivity, "暂未获取活动信息，请稍后再试。");
            return;
        }

        StatisticsUtils.onEvent(mActivity, "find_activity_share");

        ActivityShareMessage.ActivityTypeEnum typeEnum = null;
        // An acttype other than 1, 2 or 3 leaves typeEnum null, and the message is built with it
        // anyway.
        if (mActInfo.acttype == 1) {
            typeEnum = ActivityShareMessage.ActivityTypeEnum.OFFLINE_ACTIVITY_INTRO;
        } else if (mActInfo.acttype == 2) {
            typeEnum = ActivityShareMessage.ActivityTypeEnum.CUSTOM_ACTIVITY_INTRO;
        } else if (mActInfo.acttype == 3) {
            typeEnum = ActivityShareMessage.ActivityTypeEnum.ONLINE_ACTIVITY_INTRO;
        }

        message = new ActivityShareMessage(String.valueOf(mActivityId), mActInfo.title, mActInfo.pic, mActInfo.addr, mActInfo.stime, mActInfo.etime,
                typeEnum, String.valueOf(mActivityId));

        ActivityShareListener listener = new ActivityShareListener(mActivity, message);
        ShareUtils.showSharePlatformDialog(mActivity, 200, listener, null, null);
    }

    @OnClick(R.id.enter_group_layout)
    void enterGroup() {
        // Group actions need the group id from the last load, and the outcome of a join is left to
        // JoinGroupCallBack. mJoinGroup changes only when the data is reloaded.
        if (MyTextUtils.isNotBlank(mGroupId)) {
            StatisticsUtils.onEvent(mActivity, "find_activity_see");
            PeldenoStatsCommonAgent.onEvent(mActivity, "051011");

            if (mJoinGroup == 0) {//未加入，去加入群
                GroupWebService.getInstance().joinGroup(mGroupId, new JoinGroupCallBack(mActivity, mGroupId));
            } else if (mJoinGroup == 1) {//已加入，可以进群聊天
                ActivityNav.chat().startCircleChat(mActivity, mGroupId, "6", null);
            } else {
                ToastUtils.showFailure(mActivity, "加入群标识错误");
            }
        } else {
            ToastUtils.showFailure(mActivity, "群信息获取失败");
        }
    }

    @OnClick(R.id.header_right_icon)
    void collection() {
        // The button is disabled before any request to block repeat taps. The error branch
        // re-enables it itself because no request and no callback follow.
        mCollectionBtn.setEnabled(false);
        int collectState = (int) mCollectionBtn.getTag();
        if (collectState == 1) {
            // The cancel and collect callbacks receive the button and the heart views, so the
            // visual result of each request is handled there.
            DiscoveryWebService.getInstance().cancelCollectActivity(true, mActivityId, new CancelCollectTaskCallBack(mActivity, mActivityId, mCollectionBtn, mLeftHeartIv, mRightHeartIv));
        } else if (collectState == 0) {
            DiscoveryWebService.getInstance().collectActivity(true, mActivityId, new CollectTaskCallBack(mActivity, mActivityId, mCollectionBtn, mCollectedIv));
        } else {
            mCollectionBtn.setEnabled(true);
            ToastUtils.showFailure(mActivity, "收藏状态错误");
        }

    }

    @Override
    public void onApplyStateChange() {
        if (clearDialog == null) {
            clearDialog = new CommonActionDialog(mActivity);
            clearDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    if (clearDialog.isShowing()) {
                        clearDialog.dismiss();
                    }

                    cancelApply();
                }
            });
            List<ActionDialogAdapter.FontColor> list = new ArrayList<>();
            ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(getString(R.string.cancel_apply), R.color.action_dialog_btn_tx);
            list.add(fontColor);
            clearDialog.addDialogContent(list);
            clearDialog.setTopPrompt(getString(R.string.cancel_apply_activity));
            clearDialog.setCancelTxt(getString(R.string.temporarily_not_cancel_apply));
        }
        clearDialog.show();
    }

    private void cancelApply() {
        StatisticsUtils.onEvent(mActivity, "find_activity_cancel");

        // CancelApplyCallBack receives the response. This method does not update mApplyState or
        // the list itself.
        DiscoveryWebService.getInstance().cancelApplyActivity(true, mActivityId, new CancelApplyCallBack(mActivity, mActivityId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK posts an ApplyActivityEvent, which this activity also receives and answers
        // with a clearing reload. It then shows the group dialog or a toast. Result code 1 shows a
        // failure dialog with the "message" extra.
        if (requestCode == REQUEST_CODE_APPLY_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                EventBusManager.global().post(new ApplyActivityEvent(mActivityId, 0));
                if (mShowGroup) {
                    ActivityDialogUtils.showApplySuccessDialog(mActivity, mActivityName, mActivityTime, mShowGroup, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Only the positive button leads on to enterGroup, which joins the
                            // group or opens its chat.
                            if (mShowGroup && which == DialogInterface.BUTTON_POSITIVE) {
                                enterGroup();
                            }
                        }
                    });
                } else {
                    ToastUtils.showSuccess(mActivity, getString(R.string.sign_up_success));
                }
            } else if (resultCode == 1) {
                ActivityDialogUtils.showApplyFailedDialog(mActivity, data.getStringExtra("message"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

        }
    }

    private void getApplyQualification() {
        StatisticsUtils.onEvent(mActivity, "find_activity_enroll");
        // The check callback gets the request code, so the apply flow's outcome returns through
        // onActivityResult.
        DiscoveryWebService.getInstance().getActivityApplicable(true, mActivityId, new ApplyCheckCallBack(mActivity, mActivityId, mActivityType, REQUEST_CODE_APPLY_ACTIVITY));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down reloads with clearing, and on failure keeps the content already shown.
        getActivityData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    public void onEventMainThread(CollectActivityEvent event) {
        Log.d(tag, "onEventMainThread() isCollection=" + event.isCollection());
        // The tag is updated with the icon, so the next collection() tap takes the opposite branch
        // without a reload.
        mCollectionBtn.setTag(event.isCollection() ? 1 : 0);
        mCollectionBtn.setImageResource(event.isCollection() ? R.drawable.already_collection_btn_selector : R.drawable.collection_btn_selector);
    }

    public void onEventMainThread(ApplyActivityEvent event) {
        // Any apply event, including the one posted from onActivityResult, reloads the page with
        // clearing so the status and participants are fetched again.
        getActivityData(true);
    }

    public void onEventMainThread(RefreshDataEvent event) {
        if (event.isRefreshable()) {
            getActivityData(true);
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // A size of 2 or less means only the top row plus a rank or apply-state row, with no
        // participants. Only ParticipantEntity rows open the user page, and the position is read
        // against the same list the adapter was given.
        if (position < 0) {
            return;
        }

        if (mParticipants.size() <= 2) {
            return;
        }
        Object o = mParticipants.get(position);
        if (o instanceof ParticipantEntity) {
            ParticipantEntity entity = (ParticipantEntity) o;
            TopicDataUtil.setUserInfoNav((BaseActivity) mActivity, entity.uid, entity.nickname);
        }
    }
}
