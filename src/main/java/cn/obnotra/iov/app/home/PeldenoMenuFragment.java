/*
 * Drives the home screen: a card list built from local chat, notification and team data, a header
 * whose title follows the command channel's connection status, a music play bar, and two header
 * buttons. Card refreshes run as an AsyncTask on a single static executor that builds CardsData
 * off the main thread. It then posts a reusable runnable that applies the data on the main thread,
 * while two flags merge refresh requests that arrive during an update. Event-bus subscriptions are
 * registered in onActivityCreated and removed in onDestroyView. A timer task scheduled in onStart
 * and cancelled in onStop polls team status and requests refreshes.
 */
package cn.obnotra.iov.app.home;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.applicationopen.widget.drag.MainRecyclerView;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.home.card.CardsAdapter;
import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.publichelper.HomePublicHelperItemFragment;
import cn.obnotra.iov.app.home.team.util.TeamStatusCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.service.UpdateGroupInfoService;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageClearEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CmdChannelStatusChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HomeCardsUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.subscribers.HomeCardsSubscriber;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
import cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager;
import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeldenoMenuFragment extends BaseFragment implements HomeCardsSubscriber.EventsListener {

    private static final String TAG = PeldenoMenuFragment.class.getSimpleName();

    /**
     * Static, so every instance of this fragment shares one worker thread and card loads run
     * strictly one after another, never in parallel.
     */
    private static final ExecutorService UPDATE_CARDS_LIST_EXCUTOR = Executors
            .newSingleThreadExecutor();

    /**
     * The values are ordered on purpose: updateTitle only starts receiving when mTitleStatus is
     * below RECEIVE_MESSAGE (3). Once receiving (3) or complete (10), repeated status 21 events do
     * nothing. Example: mTitleStatus 10, status 21 gives 10 < 3 false, so the title stays.
     */
    private static final int
            TITLE_STATUS_DISCONNECTED = 1,
            TITLE_STATUS_CONNECTING = 2,
            TITLE_STATUS_RECEIVE_MESSAGE = 3,
            TITLE_STATUS_RECEIVE_MESSAGE_COMPLETE = 10;

    /**
     * Used to move results from the background task to the main thread and to run delayed
     * refreshes; cancelUpdateCardsList removes the three refresh runnables from it.
     */
    private final Handler mMainHandler = ThreadHelper.getMainHandler();
    private KMusicPlayer mKMusicPlayer = KMusicPlayer.getInstance();

    @InjectView(R.id.home_list_lv)
    MainRecyclerView mHomeListLv;
    @InjectView(R.id.header_right_dot_icon)
    SmallDotView mRightDot;
    @InjectView(R.id.header_title_loading)
    ProgressBar mHeaderTitleLoading;
    @InjectView(R.id.header_left_icon)
    ImageButton mDriveModeBtn;
    @InjectView(R.id.kplay_bar_layout)
    KplayBarLayout mKplayBar;
    @InjectView(R.id.header_right_icon)
    ImageButton mHeaderRightIcon;
    @InjectView(R.id.light_guide_view)
    CommonLightGuideView mGuideView;
    private CardsAdapter mCardsListAdapter;
    private HomeCardsSubscriber mCardsSubscriber;

    private ViewTipModule mViewTipModule;
    private AlertDialog mCarDialog;
    private ListPopupWindow mMorePopup;
    /**
     * Keyed by car id and filled by getImportMessage, then handed to the adapter. Clear events
     * remove single cars from it.
     */
    private Map<String, ImportantCarMessageTask.Result> importMessageMap = new HashMap<>();

    /**
     * Set when a refresh is requested while one is already running; UpdateCardsListRunnable then
     * schedules exactly one more pass instead of starting overlapping tasks.
     */
    private boolean mIsCardsListNeedUpdate = false;
    /**
     * True from task start until the main-thread apply step finishes or hands over to the delayed
     * rerun.
     */
    private boolean mIsCardsListOnUpdating = false;
    /**
     * While true, updateCardsList returns at once; only allowUpdateCardsList clears it and
     * reloads.
     */
    private boolean isForbidUpdate = false;

    private UpdateCardsListDataTask mUpdateCardsListDataTask;
    /**
     * One shared instance so removeCallbacks in cancelUpdateCardsList can drop an apply step that
     * is posted but has not yet run.
     */
    private final UpdateCardsListRunnable mUpdateCardsListRunnable = new UpdateCardsListRunnable();
    private final Runnable mDelayKeepOnUpdateCardsListRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag first is required: otherwise updateCardsList would just set the
            // need-update flag again and no new task would start.
            PeldenoMenuFragment.this.mIsCardsListOnUpdating = false;
            PeldenoMenuFragment.this.updateCardsList();
        }
    };

    /**
     * Group ids from the latest card load, read by the timer task on its own thread to ask for
     * team status.
     */
    private ArrayList<String> mGroupIds;
    /**
     * Kept as a field so cancelUpdateCardsList can remove it. It goes through updateCardsList, so
     * team refreshes obey the same forbid and merge rules.
     */
    private final Runnable mTeamUpdateCardsListRunnable = new Runnable() {
        @Override
        public void run() {
            PeldenoMenuFragment.this.updateCardsList();
        }
    };

    private ArrayList<PublicConfigureInfo> mStickPublicConfigureInfos;
    /**
     * Built lazily on the first background load from stored configure infos; the null check means
     * later loads reuse the same set.
     */
    private HashSet<String> mStickPublicIds;

    private BlockDialog mBlockDialog;

    /**
     * 0 is the neutral state set by showAppNameAsTitle(0), so a later status 21 can start
     * receiving again.
     */
    private int mTitleStatus = 0;
    private String mTopTitle;
    /**
     * Recreated in every onStart, because a cancelled TimerTask cannot be scheduled again, and
     * cancelled in onStop.
     */
    private TimerTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an existing subscriber rather than replacing the one that onActivityCreated
        // registers.
        if (mCardsSubscriber == null) {
            mCardsSubscriber = new HomeCardsSubscriber(this);
        }
        // Runs here so mTopTitle is ready before refreshTitle can show the app name in
        // onActivityCreated.
        updateCustomTitle();
    }

    public void updateCustomTitle() {
        mTopTitle = CustomizedHelper.getTitle();
        // When CustomizedHelper gives no custom title, the string resource is used instead.
        if (mTopTitle == null) {
            mTopTitle = getResources().getString(R.string.main_tab_one_title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu_peldeno, container, false);
        // Must come before any use of the injected fields below, which are null until the injector
        // fills them.
        ButterKnife.inject(this, root);

        mHeaderRightIcon.setImageResource(R.drawable.public_acount_head_add_btn_selector);
        mHeaderRightIcon.setVisibility(View.VISIBLE);
        mBlockDialog = new BlockDialog(mActivity);
        mHomeListLv.setHasFixedSize(true);
        mHomeListLv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL,
                false));

        mViewTipModule = new ViewTipModule(mActivity, (ViewGroup) root.findViewById(R.id.home_main_layout), mHomeListLv, null);

        FragmentTransaction ft = MyFragmentUtils.getChildFragmentManager(this).beginTransaction();

        // The helper child fragment is looked up by tag so that a recreated view shows the
        // existing instance rather than adding a second one.
        Fragment publicFragment = MyFragmentUtils.getChildFragmentManager(this)
                .findFragmentByTag("public_layout");
        if (publicFragment == null) {
            publicFragment = Fragment.instantiate(mActivity,
                    HomePublicHelperItemFragment.class.getName(), null);
            ft.add(R.id.public_layout, publicFragment, "public_layout");
        } else {
            ft.show(publicFragment);
        }
        ft.commit();

        mKplayBar.setOnStatisticListener(new KplayBarLayout.OnStatisticListener() {
            @Override
            public void onStatistic() {
                PeldenoStatsCommonAgent.onEvent(mActivity, "2008");
                StatisticsUtils.onEvent(mActivity, "home_play_bar");
            }
        });
        return root;
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1100001"};
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The play bar needs the user id before it is shown.
        mKplayBar.setUserId(getUserId());
        boolean isDisplayCarApp = SharedPreferencesUtils.isDisplayedCarAppGuide(mActivity);
        boolean isDisplayDrivingMode = SharedPreferencesUtils.isDisplayDrivingModeGuide(mActivity);
        // The light guide appears only after the car-app guide has been shown and while the
        // driving-mode guide has not.
        if (isDisplayCarApp && !isDisplayDrivingMode) {
            showKplayLightGuide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showKplayBar();

        final boolean isDisplayCarApp = SharedPreferencesUtils.isDisplayedCarAppGuide(mActivity);
        final boolean isDisplayDrivingMode = SharedPreferencesUtils.isDisplayDrivingModeGuide(mActivity);
        // The preferences are read at resume time and acted on 200 ms later. If the car-app guide
        // is still pending, the early returns for no cars or no car apps also skip the
        // push-notification dialog. The casts mean the host activity must be MainActivity.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDisplayCarApp) {
                    ArrayList<CarInfo> carList = PeldenoMenuFragment.this.getAppHelper().getCarData()
                            .getMyCarList(PeldenoMenuFragment.this.getUserId());
                    if (carList == null || carList.size() < 1) {
                        return;
                    }
                    if (!PeldenoMenuFragment.this.getAppHelper().getCarData().isHasCarApps(getUserId())) {
                        return;
                    }
                    ((MainActivity) PeldenoMenuFragment.this.mActivity).showCarAppGuidePop();
                } else if (isDisplayCarApp && !isDisplayDrivingMode) {
                    PeldenoMenuFragment.this.showKplayLightGuide();
                }
                ((MainActivity) PeldenoMenuFragment.this.mActivity).showPushNotifyDialog();
            }
        }, 200);
    }

    /**
     * Marks the driving-mode guide as shown immediately, so the checks in onViewCreated and
     * onResume will not show it again. The anchor point 22 dp, 44 dp is also where the close
     * animation runs on click.
     */
    public void showKplayLightGuide() {
        if (mActivity != null) {
            ViewUtils.visible(mGuideView);
            SharedPreferencesUtils.setDisplayDrivingModeGuide(mActivity, true);
            float x = ViewUtils.dip2px(mActivity, 22);
            float y = ViewUtils.dip2px(mActivity, 44);
            mGuideView.setContent("去[驾驶模式]，听听Kplay吧~", x, y, true, 10, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuideView.close(x, y);
                }
            });
        }
    }

    public void dismissKplayLightGuide() {
        ViewUtils.gone(mGuideView);
    }

    /**
     * The bar is visible only while the player is playing, filled with the current track and the
     * playing state; otherwise it is gone.
     */
    private void showKplayBar() {
        if (mKMusicPlayer.isPlaying()) {
            ViewUtils.visible(mKplayBar);
            mKplayBar.setKplayMusicInfo(mKMusicPlayer.getCurrentPlay());
            mKplayBar.setKplayPlayingState();
        } else {
            ViewUtils.gone(mKplayBar);
        }
    }

    /**
     * The event bus calls this on the main thread for each play-state change, so the bar is
     * re-evaluated against the player's current state.
     */
    public void onEventMainThread(KplayStateEvent event) {
        if (event != null) {
            showKplayBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.visible(mDriveModeBtn);
        // The adapter must exist before the subscriber is registered and the first refresh runs,
        // because the apply step calls notifyDataSetChanged on it.
        initCardsListView();
        EventBusManager.global().register(mCardsSubscriber);
        EventBusManager.global().register(this);
        updateCardsList();
        // Reads the current channel status directly, since status events posted before
        // registration were not delivered here.
        refreshTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        task = new GetGroupTeamStatusTask();
        // First run at once, then every 10000 ms on the application's timer.
        PeldenoApplication.getInstance().schedule(task, 0, 10000);
        // The dot stays visible until the user opens the menu, because showMoreMenuPopup sets the
        // preference to true.
        if (!SharedPreferencesUtils.displayMenuRightDot()) {
            ViewUtils.visible(mRightDot);
        } else {
            ViewUtils.invisible(mRightDot);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the polling while the fragment is not visible; onStart schedules a fresh task.
        task.cancel();
    }


    @Override
    public void onDestroy() {
        // onDestroy runs after onDestroyView, so the dialog may already be dismissed; the
        // reference is also cleared here.
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
            mBlockDialog = null;
        }
        mViewTipModule = null;
        mHomeListLv = null;
        mKplayBar = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before cancelling means no new event can start a load after
        // cancelUpdateCardsList clears the flags.
        EventBusManager.global().unregister(this);
        EventBusManager.global().unregister(mCardsSubscriber);
        cancelUpdateCardsList();
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
        }
        // Sets the injected view fields back to null through the generated injector's reset.
        ButterKnife.reset(this);
    }

    private void initCardsListView() {
        // The adapter reports start and end of its own async work, and the block dialog is shown
        // for that span if it still exists.
        mCardsListAdapter = new CardsAdapter((BaseActivity) mActivity, new AsyncProcessListener() {

            @Override
            public void onProcessStart() {
                if (PeldenoMenuFragment.this.mBlockDialog != null) {
                    PeldenoMenuFragment.this.mBlockDialog.show();
                }
            }

            @Override
            public void onProcessEnd() {
                if (PeldenoMenuFragment.this.mBlockDialog != null) {
                    PeldenoMenuFragment.this.mBlockDialog.dismiss();
                }
            }
        });
        // Reacts only to onChanged, which follows notifyDataSetChanged: a non-empty list shows the
        // success state, an empty one shows the default image. The null checks cover calls after
        // onDestroy.
        mCardsListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mCardsListAdapter.getItemCount() > 0) {
                    if (mViewTipModule != null)
                        mViewTipModule.showSuccessState();
                } else {
                    if (mViewTipModule != null)
                        mViewTipModule.showDefaultImage();
                }
            }
        });
        mHomeListLv.setAdapter(mCardsListAdapter);
        //获得集合
        getImportMessage();
    }

    public void onEventMainThread(CarImportMessageChangeEvent event) {
        if (event != null) {
            // 更新集合
            getImportMessage();
        }
    }

    /**
     * Drops the car's entry from the map and then redraws only that car's card when the adapter
     * knows its position. A position of -1 means it does not, so the whole list is refreshed.
     */
    public void onEventMainThread(CarImportMessageClearEvent event) {
        if (event != null) {
            // 更新集合
            if (importMessageMap != null) {
                if (importMessageMap.containsKey(event.carId)) {
                    importMessageMap.remove(event.carId);
                }
            }
            // 更改局部
            int position = mCardsListAdapter.getCarViewPosition(event.carId);
            if (position != -1) {
                mCardsListAdapter.notifyItemChanged(position);
            } else {
                mCardsListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On success the map is emptied and refilled from the result list keyed by carid. A car id
     * that repeats keeps its last result. The adapter gets the map only if it already exists.
     * Failure and error only log and leave the previous map in place.
     */
    public void getImportMessage() {
        CarWebService.getInstance().getCarImportantMessage(
                new MyAppServerTaskCallback<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO>() {
                    @Override
                    public void onSuccess(ImportantCarMessageTask.QueryParams queryParams,
                            ImportantCarMessageTask.BodyJO bodyJO, ImportantCarMessageTask.ResJO resJO) {
                        importMessageMap.clear();
                        List<ImportantCarMessageTask.Result> resultList = resJO.result;
                        for (int i = 0; i < resultList.size(); i++) {
                            ImportantCarMessageTask.Result result = resultList.get(i);
                            importMessageMap.put(result.carid, result);
                        }
                        if (mCardsListAdapter != null) {
                            mCardsListAdapter.setImportCarMessageMap(importMessageMap);
                        }
                    }

                    @Override
                    public void onFailure(ImportantCarMessageTask.QueryParams queryParams,
                            ImportantCarMessageTask.BodyJO bodyJO, ImportantCarMessageTask.ResJO resJO) {
                        Log.v(TAG, "onFailure");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Appending the empty string turns a null exception message into the text
                        // null, so Log.v never receives a null message.
                        Log.v(TAG, e.getMessage() + "");
                    }
                });
    }

    @Override
    public void onCardsChanged() {
        updateCardsList();
    }

    /**
     * Also cancels any running task and pending apply steps, so no update lands while updates are
     * forbidden.
     */
    public void forbidUpdateCardsList() {
        isForbidUpdate = true;
        cancelUpdateCardsList();
    }

    public void allowUpdateCardsList() {
        isForbidUpdate = false;
        updateCardsList();
    }

    /**
     * Merges requests into at most one pending rerun. Example: load A is running when B and C
     * arrive; both only set the need-update flag. When A is applied, one rerun is posted after 500
     * ms, so B and C cost one extra load.
     */
    private void updateCardsList() {
        if (isForbidUpdate) return;

        if (mIsCardsListOnUpdating) {
            mIsCardsListNeedUpdate = true;
        } else {
            mIsCardsListOnUpdating = true;
            mIsCardsListNeedUpdate = false;

            mUpdateCardsListDataTask = new UpdateCardsListDataTask();
            mUpdateCardsListDataTask.executeOnExecutor(UPDATE_CARDS_LIST_EXCUTOR);
        }
    }

    private void cancelUpdateCardsList() {
        if (mUpdateCardsListDataTask != null) {
            // cancel(true) may interrupt the background thread; a posted apply step is removed
            // separately below.
            mUpdateCardsListDataTask.cancel(true);
        }

        mMainHandler.removeCallbacks(mUpdateCardsListRunnable);
        mMainHandler.removeCallbacks(mDelayKeepOnUpdateCardsListRunnable);
        mMainHandler.removeCallbacks(mTeamUpdateCardsListRunnable);
        // Resetting both flags lets the next updateCardsList start a new task at once.
        mIsCardsListOnUpdating = false;
        mIsCardsListNeedUpdate = false;
    }

    public void onEventMainThread(CmdChannelStatusChangeEvent event) {
        cn.obnotra.iov.app.util.Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            updateTitle(event.getStatus());
        }
    }

    private void refreshTitle() {
        CmdChannelManager manager = CmdChannelManager.getInstance(mActivity);
        int status = manager.getStatus();
        updateTitle(status);
    }

    /**
     * Maps the channel's raw status codes onto three title states: disconnected, connecting with
     * spinner, and receiving messages. Any code not listed shows the app name and resets the state
     * to 0.
     */
    private void updateTitle(int status) {
        switch (status) {
            case 1:
            case 22:
                updateTitleView(R.string.home_title_disconnected, false, TITLE_STATUS_DISCONNECTED);
                break;
            case 2:
            case 10:
            case 20:
                updateTitleView(R.string.home_title_connecting, true, TITLE_STATUS_CONNECTING);
                break;
            case 21:
                if (mTitleStatus < TITLE_STATUS_RECEIVE_MESSAGE) {
                    updateTitleView(R.string.home_title_receiving, true, TITLE_STATUS_RECEIVE_MESSAGE);
                    // Only started on the transition into the receiving state, so the message
                    // fetch is not repeated for each status 21 event.
                    receiveNewMessage();
                }
                break;
            default:
                showAppNameAsTitle(0);
                break;
        }
    }

    /**
     * Text variant, used for the app-name title; the resource-id overload below is otherwise
     * identical. Both record the state and show the spinner only when asked.
     */
    private void updateTitleView(String title, boolean showLoading, int titleStatus) {
        mTitleStatus = titleStatus;
        setHeaderTitle(title);
        mHeaderTitleLoading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }

    private void updateTitleView(int titleResId, boolean showLoading, int titleStatus) {
        mTitleStatus = titleStatus;
        setHeaderTitle(titleResId);
        mHeaderTitleLoading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * All three outcomes call onReceiveMessageResult after the base callback's handling.
     * acceptResp returns false once the fragment is destroyed, so late responses are ignored.
     */
    private void receiveNewMessage() {
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null) {
            @Override
            public void onSuccess(ReceiveMessageTask.QueryParams params, Void bodyJO,
                    ReceiveMessageTask.ResJO resJO) {
                super.onSuccess(params, bodyJO, resJO);

                onReceiveMessageResult();
            }

            @Override
            public void onFailure(ReceiveMessageTask.QueryParams params, Void bodyJO,
                    ReceiveMessageTask.ResJO resJO) {
                super.onFailure(params, bodyJO, resJO);

                onReceiveMessageResult();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                onReceiveMessageResult();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void onReceiveMessageResult() {
        // Completes only if still receiving; if a disconnect or connecting status arrived
        // meanwhile, that title is kept.
        if (mTitleStatus == TITLE_STATUS_RECEIVE_MESSAGE) {
            showAppNameAsTitle(TITLE_STATUS_RECEIVE_MESSAGE_COMPLETE);
        }
    }

    private void showAppNameAsTitle(int titleStatus) {
        updateTitleView(mTopTitle, false, titleStatus);
    }

    /**
     * Runs on the single card executor. It builds CardsData from the group-chat, notify-summary
     * and team database helpers and records the group ids for the timer. It queues groups flagged
     * for sync and posts the unread total. The result goes to the main thread through a handler
     * post rather than onPostExecute, so cancelUpdateCardsList can remove it.
     */
    private class UpdateCardsListDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (mStickPublicIds == null) {
                mStickPublicIds = new HashSet<>();
                mStickPublicConfigureInfos = SharedPreferencesUtils
                        .getPublicConfigureInfoList(mActivity);
                if (mStickPublicConfigureInfos != null) {
                    for (PublicConfigureInfo configureInfo : mStickPublicConfigureInfos) {
                        if (configureInfo != null && configureInfo.publicid != null
                                && !configureInfo.publicid.isEmpty()) {
                            mStickPublicIds.add(configureInfo.publicid);
                        }
                    }
                }
            }

            CardsData cardsData = new CardsData();
            // Stuck public ids are passed in so the group-chat helper can treat those entries
            // differently from ordinary chats.
            DbHelperGroupChat.getGroupChats(cardsData, getUserId(), mStickPublicIds);
            DbHelperNotifySummary.getNotifySumarys(cardsData, getUserId());

            DbHelperCircleTeam.getGroupIdInTeamList(cardsData, getUserId());
            mGroupIds = new ArrayList<>(cardsData.groupIdToGroupChatCard.keySet());

            Set<String> groupIdsForNeedSync = cardsData.groupIdsForNeedSync;
            // The sync service is called only when at least one group needs syncing.
            if (!groupIdsForNeedSync.isEmpty()) {
                UpdateGroupInfoService.putGroupIds(getAppHelper().getContext(), getUserId(),
                        groupIdsForNeedSync);
            }

            // Posted sticky so subscribers that register later still get the latest unread count.
            EventBusManager.global()
                    .postSticky(new HomeCardsUnreadRefreshEvent(cardsData.cardsTotalUnreadCount));

            // The data is set on the shared runnable just before posting; the next run of the task
            // replaces it.
            mUpdateCardsListRunnable.setCardsData(cardsData);
            mMainHandler.post(mUpdateCardsListRunnable);
            cn.obnotra.iov.app.util.Log.d(TAG, "start update cards list");
            return null;
        }
    }

    private class UpdateCardsListRunnable implements Runnable {
        private CardsData mCardsData;

        public void setCardsData(CardsData cardsData) {
            mCardsData = cardsData;
        }

        /**
         * Resets the controller and notifies the adapter, which also updates the empty or success
         * view through the observer. It then either schedules one delayed rerun for requests that
         * arrived meanwhile or ends the update.
         */
        @Override
        public void run() {
            CardsController.getInstance().resetAllData(mCardsData, mStickPublicConfigureInfos);
            mCardsListAdapter.notifyDataSetChanged();
            if (mIsCardsListNeedUpdate) {
                mMainHandler.postDelayed(mDelayKeepOnUpdateCardsListRunnable, 500);
            } else {
                mIsCardsListOnUpdating = false;
            }
        }
    }

    private class GetGroupTeamStatusTask extends TimerTask {

        @Override
        public void run() {
            // Nothing is requested until a card load has found at least one group id.
            if (mGroupIds != null && !mGroupIds.isEmpty()) {
                TeamUtils.getGroupTeamStatus(mActivity, null, mGroupIds, new TeamStatusCallback() {
                    @Override
                    public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> status) {
                        // Any status reply leads to a full card reload on the main thread; the
                        // status list itself is not read here.
                        mMainHandler.post(mTeamUpdateCardsListRunnable);
                    }
                });
            }
        }
    }

    /**
     * 以下为右上角 “+”号跳转
     */
    @OnClick(R.id.header_right_icon)
    void startContacts() {
        // Reports the click and opens the popup menu anchored to the same header button.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1100001001");
        showMoreMenuPopup(mHeaderRightIcon);
    }

    /**
     * Built once, on the first open: a modal list popup 126 dp wide that does not need the soft
     * keyboard.
     */
    private void initMoreMenuPopup() {
        mMorePopup = new ListPopupWindow(mActivity);
        MorePopAdapter mMorePopAdbter = new MorePopAdapter(mActivity, mMorePopup);
        mMorePopup.setAdapter(mMorePopAdbter);
        mMorePopup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.kplay_mine_bg));
        mMorePopup.setModal(true);
        mMorePopup.setWidth(ViewUtils.dip2px(mActivity, 126));
        mMorePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private void showMoreMenuPopup(View anchorView) {
        if (mMorePopup == null) {
            initMoreMenuPopup();
        }
        // Opening the menu records it in preferences and hides the dot, so onStart keeps it hidden
        // from then on.
        SharedPreferencesUtils.setTopMenuRightDot(true);
        ViewUtils.invisible(mRightDot);
        mMorePopup.setAnchorView(anchorView);
        // The anchor width is converted to dp, reduced by 121 and converted back to pixels.
        // Example: a 48 dp button gives 48 - 121 = -73 dp, so the popup is moved 73 dp to the left
        // of the anchor's start.
        mMorePopup.setHorizontalOffset(ViewUtils.dip2px(mActivity,
                ImageUtils.px2dip(mActivity, anchorView.getWidth()) - (21 + 100)));
        mMorePopup.setVerticalOffset(ViewUtils.dip2px(mActivity, 12));

        mMorePopup.show();
        // ListPopupWindow creates its list view only when shown, so the divider and selector are
        // set after show.
        ListView popListView = mMorePopup.getListView();

        popListView.setDivider(mActivity.getResources().getDrawable(R.drawable.kplay_item_line));
        popListView.setDividerHeight(ViewUtils.dip2px(mActivity, 0.5f));
        popListView.setVerticalScrollBarEnabled(false);// 隐藏滚动条

        popListView.setSelector(new ColorDrawable(0));// 隐藏默認背景顏色
        mMorePopup.show();
    }

    /**
     * 以下为进入驾驶模式
     */
    @OnClick(R.id.header_left_icon)
    void enterDriveMode() {
        // Without bound cars, drive mode starts with an empty car id. With bound cars, it uses the
        // car id stored in Constans, or asks for one when that is empty.
        StatisticsUtils.onEvent(mActivity, "home_driving_mode");
        PeldenoStatsCommonAgent.onEvent(mActivity, "20");
        if (hasBindCars()) {
            String carId = Constans.sEnterDriveModeCarId;
            if (TextUtils.isEmpty(carId)) {
                getChooseCarId();
            } else {
                toDriveMode(carId);
            }
        } else {
            toDriveMode("");
        }
    }

    /**
     * Closes any open picker first. One bound car is used directly; with several, a dialog lists
     * their display names, and the clicked position indexes back into the same bindCars list. With
     * none, nothing happens.
     */
    private void getChooseCarId() {
        if (mCarDialog != null && mCarDialog.isShowing()) {
            mCarDialog.dismiss();
        }
        final ArrayList<CarInfo> bindCars = getAppHelper().getCarData().getMyBoundCarList(getUserId());
        if (bindCars.size() == 1) {
            toDriveMode(bindCars.get(0).carId);
        } else if (bindCars.size() > 1) {
            List<DialogListAdapter.Item> data = new ArrayList<>();
            for (int i = 0; i < bindCars.size(); i++) {
                DialogListAdapter.Item item = new DialogListAdapter.Item();
                item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
                item.des = bindCars.get(i).getDisplayName();
                data.add(item);
            }
            mCarDialog = DialogUtils.showListItenChooseDiadog(mActivity, data,
                    new DialogListAdapter.CallBack() {
                        @Override
                        public void onItemClick(int posion, DialogListAdapter.Item item) {
                            if (mCarDialog != null && mCarDialog.isShowing()) {
                                mCarDialog.dismiss();
                            }
                            toDriveMode(bindCars.get(posion).carId);
                        }
                    });
        }
    }

    /**
     * False when the car list is null or empty.
     */
    private boolean hasBindCars() {
        final ArrayList<CarInfo> bindCars = getAppHelper().getCarData().getMyBoundCarList(getUserId());
        return bindCars != null && !bindCars.isEmpty();
    }

    @NonNull
    private PageInfo createPageInfo() {
        // Drive-mode page styling: black color status, static title, and the inside app name as
        // title.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setStatus(PageInfo.ColorStatus.DRIVE_MODE_BLACK);
        pageInfo.setStaticTitle(1);
        pageInfo.setTitle(getString(R.string.app_name_inside));
        return pageInfo;
    }

    private void toDriveMode(String carId) {
        PageInfo pageInfo = createPageInfo();
        ActivityNavCar.getInstance().startDriveMode(mActivity, carId, false, pageInfo);
        // Runs right after the drive-mode start so the slide transition applies to that
        // navigation.
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
