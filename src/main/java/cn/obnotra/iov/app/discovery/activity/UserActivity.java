/*
 * Lists activities of one kind chosen by an int type in the intent: 2 loads friends' activities, 3
 * the user's own, and 4 a group's, using the groupId extra. onCreate builds a pull-to-refresh list
 * around mActivities, shows the loading tip and calls getActivities, which sets the title and
 * calls the matching DiscoveryWebService request. Each success callback replaces mActivities and
 * refreshes the adapter, while every failure goes through setFailedErrorState, where mHasRefresh
 * decides whether the list stays visible. A pull-down, an ApplyActivityEvent or a tip-module retry
 * reloads the list, and a TopicInfoEvent updates the counters of one matching row in place. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendActivityTask;
import cn.obnotra.iov.app.webapi.task.GetGroupActivityTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 三种类型：
 * type=2->朋友的活动
 * type=3->我的活动
 * type=4->组织的活动
 */
public class UserActivity extends BaseActivity implements
        RecyclerItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * newIntent writes these keys and onCreate reads them, so they must match.
     */
    private static final String INTENT_KEY_TYPE = "type";
    private static final String INTENT_KEY_GROUP_ID = "groupId";
    @InjectView(R.id.my_activities_list)
    PullToRefreshRecyclerView mRecyclerView;
    private ActivityAdapter mAdapter;
    private List<Object> mActivities = new ArrayList<>();
    private String mGroupId;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;

    private ViewTipModule mTipModule = null;
    /**
     * Holds 2, 3 or 4 to choose the request. Any other value makes getActivities do nothing, so
     * the loading tip shown in onCreate is never replaced.
     */
    private int mType = 2;

    /**
     * Set on the first pull-down and never cleared. Once true, failed loads keep the current list
     * on screen instead of showing the fail tip.
     */
    private boolean mHasRefresh = false;

    public static Intent newIntent(Context context, int type, String groupId, PageInfo pageInfo) {
        Intent i = new Intent(context, UserActivity.class);
        i.putExtra(INTENT_KEY_TYPE, type);
        i.putExtra(INTENT_KEY_GROUP_ID, groupId);
        i.putExtra("pageInfo", pageInfo);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type extra falls back to 2, the friends list. groupId is only used by the type
        // 4 request.
        mType = getIntent().getIntExtra(INTENT_KEY_TYPE, 2);
        mGroupId = getIntent().getStringExtra(INTENT_KEY_GROUP_ID);
        setContentView(R.layout.activity_user_activity);
        bindHeaderView();
        // Has to follow setContentView because the injected views are looked up in that layout.
        ButterKnife.inject(mActivity);
        setLeftTitle();
        setPageInfoStatic();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Only pull-from-start is enabled, so refreshes reach this class through
        // onPullDownToRefresh.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter = new ActivityAdapter(mActivity, mActivities, true, this);
        mRecyclerView.setAdapter(mAdapter);
        // The tip module's retry runs getActivities again with the same mType.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getActivities();
            }
        });
        //显示loading
        mTipModule.showLodingState();

        getActivities();
        //注册EventBus
        EventBusManager.global().register(this);
    }

    /**
     * Each call also sets the header title, and for types 2 and 3 records a stats event, so a
     * refresh sends that event again.
     */
    private void getActivities() {
        if (mType == 2) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "050411");
            setHeaderTitle(getString(R.string.friends_activity));
            getFriendsActivity();
        } else if (mType == 3) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "050511");
            setHeaderTitle(getString(R.string.my_activity));
            getMyActivity();
        } else if (mType == 4) {
            setHeaderTitle(getString(R.string.all_activities));
            getGroupActivity();
        }
    }

    private void getMyActivity() {
        // Requests the user's own activities with the fixed arguments shown. The reply's
        // activitylists come back grouped by entity type.
        DiscoveryWebService.getInstance().getActivityList(true, null, 0, null, null,
                null, null, 101, null,
                new MyAppServerGetTaskCallback<GetActivityListTask.QueryParams, GetActivityListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityListTask.QueryParams queryParams, Void aVoid, GetActivityListTask.ResJO resJO) {
                        // Every success path first ends the pull-to-refresh animation; failure
                        // paths do the same inside setFailedErrorState.
                        mRecyclerView.onRefreshComplete();
                        if (resJO.result != null && resJO.result.activitylists != null && resJO.result.activitylists.size() > 0) {
                            mTipModule.showSuccessState();
                            mActivities.clear();
                            mActivities.addAll(resJO.result.activitylists);

                            //记录每组类型的起始位置
                            List<Integer> mTitlePosition = new ArrayList<>();
                            int tempType = -1;
                            for (int i = 0; i < mActivities.size(); i++) {
                                // Every element here was just copied from activitylists, and the
                                // loop casts each one to ActivityResJo.
                                ActivityResJo entity = (ActivityResJo) mActivities.get(i);
                                if (entity.type != tempType) {
                                    mTitlePosition.add(i);
                                    tempType = entity.type;
                                }
                            }
                            // The adapter receives the group start indexes along with the
                            // refreshed list.
                            mAdapter.resetTypeAndNotify(mTitlePosition);
                        } else {
                            mTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getString(R.string.empty_data_suggest1));
                        }

                    }

                    @Override
                    public void onFailure(GetActivityListTask.QueryParams queryParams, Void aVoid, GetActivityListTask.ResJO resJO) {
                        setFailedErrorState(true, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        setFailedErrorState(false, null);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void getFriendsActivity() {
        DiscoveryWebService.getInstance().getFriendActivity(true, new MyAppServerGetTaskCallback<GetFriendActivityTask.QueryParams, GetFriendActivityTask.ResJO>() {
            @Override
            public void onSuccess(GetFriendActivityTask.QueryParams queryParams, Void aVoid, GetFriendActivityTask.ResJO resJO) {
                mRecyclerView.onRefreshComplete();
                // A null reply or one that is not isSuccess shows the fail tip with code 1001
                // without touching the list.
                if (resJO != null && resJO.isSuccess()) {
                    if (!resJO.result.items.isEmpty()) {
                        mTipModule.showSuccessState();
                        mActivities.clear();
                        mActivities.addAll(resJO.result.items);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty friends list gets its own image and suggestion text, which
                        // differ from the other two lists.
                        mTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat, getString(R.string.empty_data_suggest6));
                    }
                } else {
                    //resJO不正确
                    mTipModule.showFailState("1001");
                }
            }

            @Override
            public void onFailure(GetFriendActivityTask.QueryParams queryParams, Void aVoid, GetFriendActivityTask.ResJO resJO) {
                setFailedErrorState(true, resJO);
            }

            @Override
            public void onError(Throwable error) {
                setFailedErrorState(false, null);
            }


            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void getGroupActivity() {
        DiscoveryWebService.getInstance().getGroupActivity(true, mGroupId, new MyAppServerGetTaskCallback<GetGroupActivityTask.QueryParams, GetGroupActivityTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupActivityTask.QueryParams queryParams, Void aVoid, GetGroupActivityTask.ResJO resJO) {
                mRecyclerView.onRefreshComplete();
                if (resJO != null && resJO.isSuccess()) {
                    if (!resJO.result.items.isEmpty()) {
                        //转换活动实体ActivityEntity到ActivityResJo
                        List<ActivityResJo> resJos = new ArrayList<>();
                        for (int i = 0; i < resJO.result.items.size(); i++) {
                            ActivityResJo jo = new ActivityResJo();
                            //ActivityResJO属性=ActivityEntity属性
                            ActivityEntity entity = resJO.result.items.get(i);
                            jo.type = entity.type;
                            jo.rnum = entity.ccount;
                            jo.iszan = entity.zan;
                            jo.znum =entity.zcount;
                            jo.actid = entity.actid;
                            jo.acttype = entity.acttype;
                            jo.addr = entity.addr;
                            jo.applycnt = entity.applycnt;
                            jo.applyended = entity.applyended;
                            jo.character = entity.character;
                            jo.etime = entity.etime;
                            jo.friendcnt = entity.friendcnt;
                            // Coordinates become strings through String.valueOf, so a latitude of
                            // 31.2 is stored as "31.2".
                            jo.lat = String.valueOf(entity.lat);
                            jo.lng = String.valueOf(entity.lng);
                            jo.pic = entity.pic;
                            jo.ptime = entity.ptime;
                            jo.stime = entity.stime;
                            jo.title = entity.title;
                            jo.vnum = entity.vcount;
                            //好友模块
                            List<PhotoResJo> friends = new ArrayList<>();
                            for (int j = 0; j < entity.friends.size(); j++) {
                                PhotoResJo photoResJo = new PhotoResJo();
                                //把好友的pic赋给PhotoResJo的path
                                photoResJo.path= entity.friends.get(j).pic;
                                friends.add(photoResJo);
                            }
                            jo.friends = friends;
                            resJos.add(jo);
                        }
                        mTipModule.showSuccessState();
                        mActivities.clear();
                        mActivities.addAll(resJos);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mTipModule.showNoDataStateWithImgAndText(R.drawable.ic_empty_activity, getString(R.string.friend_empty_activity));
                    }
                } else {
                    //resJO不正确
                    mTipModule.showFailState("1001");
                }
            }

            @Override
            public void onFailure(GetGroupActivityTask.QueryParams queryParams, Void aVoid, GetGroupActivityTask.ResJO resJO) {
                setFailedErrorState(true, resJO);
            }

            @Override
            public void onError(Throwable error) {
                setFailedErrorState(false, null);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });

    }


    /**
     * isFailed is true for a server failure reply, which is passed on for the toast, and false for
     * a thrown error, which passes null. Before any pull-down, the tip ends in the fail state,
     * with 1001 for a failure reply and 1002 for an error. After a pull-down, the list stays
     * visible and only the toast appears.
     */
    private void setFailedErrorState(boolean isFailed, AppServerResJO result) {
        mRecyclerView.onRefreshComplete();
        //如果已经下拉过了，就不覆盖画面
        if (mHasRefresh) {
            mTipModule.showSuccessState();
        } else {
            mTipModule.showFailState("1001");
        }

        if (isFailed) {
            // The failure toast is built from the server reply, while the error toast below takes
            // no reply at all.
            ToastUtils.showFailure(getApplicationContext(), result);
            if (!mHasRefresh) {
                mTipModule.showFailState("1001");
            }
        } else {
            ToastUtils.showError(getApplicationContext());
            if (!mHasRefresh) {
                mTipModule.showFailState("1002");
            }
        }
    }


    @Override
    public void onRecyclerItemClick(int position) {
        // position indexes mActivities directly, and rows that hold anything other than an
        // ActivityResJo do nothing when tapped.
        Object entity = mActivities.get(position);
        if (entity instanceof ActivityResJo) {
            ActivityNav.discovery().startActivityIntro(mActivity,
                    ((ActivityResJo) entity).actid, ((ActivityResJo) entity).acttype,
                    getPageInfo());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The flag is set before reloading, so a failure of this very refresh already keeps the
        // current list on screen.
        mHasRefresh = true;
        getActivities();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * An application event reloads the whole list for the current type and leaves mHasRefresh as
     * it is.
     */
    public void onEventMainThread(ApplyActivityEvent event) {
        getActivities();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach this activity once it is
        // destroyed.
        EventBusManager.global().unregister(this);
    }


    /**
     * Only update-type topic events are handled; all other types are ignored.
     */
    public void onEventMainThread(TopicInfoEvent event) {
        if (TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE == event.getType()) {
            Log.d(tag, "[执行 update 操作]");
            updateItem(event);
        }
    }


    //更新活动的浏览、点赞、评论数
    private void updateItem(TopicInfoEvent event) {
        // Only updates that come from the activity detail screen are applied; other sources fall
        // through the switch with no effect.
        switch (event.getCurrentAct()) {
            case TopicInfoEvent.VALUE_CURRENT_ACTIVITY_ACTIVITY_DETAIL:
                for (int i = 0; i < mActivities.size(); i++) {
                    Object obj = mActivities.get(i);
                    ActivityResJo activity;
                    if (obj instanceof ActivityResJo) {//普通的活动
                        activity = (ActivityResJo) mActivities.get(i);
                        if (activity == null) {
                            continue;
                        }
                        // actid is compared as text with the event id, so an actid of 42 matches
                        // the id "42".
                        if (!String.valueOf(activity.actid).equals(event.getId())) {
                            continue;
                        }

                        // Each counter is overwritten only when the event carries a value for it.
                        // A null field keeps the row's current number, so an event with only a
                        // praise count changes znum alone.
                        activity.vnum = event.getSeeNum() != null ? event.getSeeNum() : activity.vnum;
                        activity.znum = event.getPraiseNum() != null ? event.getPraiseNum() : activity.znum;
                        activity.iszan = event.getPraise() != null ? event.getPraise() : activity.iszan;

                        activity.rnum = event.getCommentNum() != null ? event.getCommentNum() : activity.rnum;

                        // Only the changed row is redrawn, and break stops at the first row with a
                        // matching id.
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
        }

    }
}
