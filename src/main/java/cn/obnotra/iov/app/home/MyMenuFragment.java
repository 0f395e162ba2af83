/*
 * Drives the "my" tab screen: a user header, the user's car list, per-user counters, and a column
 * of menu buttons that open other screens or web pages. onCreate reads product feature flags,
 * onCreateView inflates the layout, binds views and applies those flags, and onActivityCreated
 * sets up the car list adapter. onResume and onHiddenChanged start the data refresh: user info is
 * read from local data at once while the server is asked for the car list, user info, counts and
 * score, and the callbacks repaint views if the fragment is still alive. Car reloads run in
 * GetMyCarTask off the main thread and hand results to mHandler through the shared carList field,
 * with two flags making concurrent reload requests merge into one follow-up run. Most click
 * handlers log statistics events and then navigate.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.data.MyMenuData;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.mainmenu.RescueSelectCarActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.GetLibaoScoreTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.GetUserEventTopicGroupNumTask;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CarHeadView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Uses mActivity, getAppHelper, getUserId, isDestroyedCompat and setHeaderTitle, which it inherits
 * from BaseFragment.
 */
public class MyMenuFragment extends BaseFragment {
    @InjectView(R.id.user_avatar_icon)
    ImageView mUserAvatarIcon;
    @InjectView(R.id.add_car)
    FullHorizontalButton mAddCar;
    @InjectView(R.id.user_nickname)
    TextView mUserNickName;
    @InjectView(R.id.setting)
    FullHorizontalButton settingBtn;
    @InjectView(R.id.my_car_list_view)
    ListViewNoVScroll mCarListView;
    @InjectView(R.id.car_list_bottom_divide_line)
    View mCarListBottomDivideLine;
    /**
     * Shown only to users for whom both libao conditions in updateUserView hold; its hint text
     * shows the score fetched by loadLibaoScore.
     */
    @InjectView(R.id.beans)
    FullHorizontalButton mLibaoScroe;
    @InjectView(R.id.wallet)
    FullHorizontalButton mWallet;
    @InjectView(R.id.two_dimension_code)
    FullHorizontalButton mTwoDimensionCode;
    @InjectView(R.id.common_info)
    FullHorizontalButton mCommonInfo;
    @InjectView(R.id.order)
    FullHorizontalButton morder;
    @InjectView(R.id.collection)
    FullHorizontalButton mCollection;
    @InjectView(R.id.service_call_rescue)
    FullHorizontalButton rescueBtn;
    @InjectView(R.id.business_cooperation)
    FullHorizontalButton businessBtn;
    /**
     * Besides its layout children, this also receives the configured extra menu buttons that
     * addMyMenuItem inserts.
     */
    @InjectView(R.id.store_view_area)
    LinearLayout mMallLayout;
    @InjectView(R.id.my_menu_go_group_list)
    RelativeLayout mGoGroupList;
    @InjectView(R.id.topic_num)
    TextView tNum;
    @InjectView(R.id.activity_num)
    TextView aNum;
    @InjectView(R.id.group_num)
    TextView gNum;
    @InjectView(R.id.friend_num)
    TextView fNum;
    @InjectView(R.id.public_account_num)
    TextView pNum;
    @InjectView(R.id.user_info_sex)
    ImageView mSexIcon;
    @InjectView(R.id.score_icon)
    ImageView mGradesImg;
    @InjectView(R.id.event)
    RelativeLayout event;
    @InjectView(R.id.event_line)
    View eventLine;
    @InjectView(R.id.topic)
    RelativeLayout topic;
    @InjectView(R.id.topic_line)
    View topicLine;
    @InjectView(R.id.score_task)
    FullHorizontalButton mScoreTask;
    protected BlockDialog mBlockDialog;
    /**
     * Feature switches are copied from ProductConfigs once in onCreate and applied to button
     * visibility in onCreateView. The lifecycle runs onCreate first, so the flags are set by the
     * time the views use them; until then they are false.
     */
    private boolean mIsFunctionRescueEnabled = false;
    private boolean mIsFunctionBusinessEnabled = false;
    private boolean mIsFunctionMallEnabled = false;
    private boolean mIsFunctionCommonInfoEnabled = false;
    private boolean mIsFunctionWalletEnabled = false;
    private boolean mIsFunctionTwoDimensionCodeEnabled = false;
    private boolean mIsFunctionDiscoveryEnabled = false;

    private CarListAdapter mCarListAdapter;
    /**
     * True from the moment a GetMyCarTask is started until mHandler has applied its result. While
     * true, updateMyCarInfoFromDB starts nothing new.
     */
    private boolean isCarInfoUpdating = false;
    /**
     * Records that a reload was asked for while one was running. Any number of such requests
     * during one run collapse into a single extra reload, which mHandler starts once the current
     * result is shown.
     */
    private boolean mNeedUpdateDataAfterThisUpdate = false;
    private GetMyCarTask mGetMyCarTask;
    /**
     * The current user's info; loadData sets it before updateUserView, and userInfoAreaClick reads
     * it, so it is expected to be set before the header is tapped.
     */
    private UserInfo mUserInfo;

    private final int MESSAGE_UPDATE_LIST = 1;
    /**
     * The handler is created without a looper argument, so it delivers messages on the thread that
     * constructs the fragment. That lets the result of the background car task reach the list view
     * on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_UPDATE_LIST) {
                // The flag is cleared only after the list shows the new data, and before the
                // pending check. In that order the follow-up call really starts a new task instead
                // of just setting the pending flag again.
                updateCarListView();
                isCarInfoUpdating = false;
                if (mNeedUpdateDataAfterThisUpdate) {
                    mNeedUpdateDataAfterThisUpdate = false;
                    updateMyCarInfoFromDB();
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsFunctionRescueEnabled = ProductConfigs.getInstance().funcEnabledRescue();
        mIsFunctionBusinessEnabled = ProductConfigs.getInstance().funcEnabledBusiness();
        mIsFunctionMallEnabled = ProductConfigs.getInstance().funcEnabledMall();
        mIsFunctionCommonInfoEnabled = ProductConfigs.getInstance().funcEnabledCommonInfo();
        mIsFunctionWalletEnabled = ProductConfigs.getInstance().funcEnabledWallet();
        mIsFunctionTwoDimensionCodeEnabled = ProductConfigs.getInstance().funcEnabledTwoDimensionCode();
        mIsFunctionDiscoveryEnabled = ProductConfigs.getInstance().funcEnabledDiscovery();
        // Stored in a field declared further down; it decides whether onCreateView adds the
        // configured extra menu items.
        mIsFuncEnabledCustomConfig = ProductConfigs.getInstance().funcEnabledCustomConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_my_fragment, container, false);
        // Binding must happen before any of the field accesses below, which would otherwise hit
        // null views.
        ButterKnife.inject(this, view);
        mBlockDialog = new BlockDialog(mActivity);
        rescueBtn.setVisibility(mIsFunctionRescueEnabled ? View.VISIBLE : View.GONE);
        businessBtn.setVisibility(mIsFunctionBusinessEnabled ? View.VISIBLE : View.GONE);
        // One mall flag controls both the order and the collection buttons.
        morder.setVisibility(mIsFunctionMallEnabled ? View.VISIBLE : View.GONE);
        mCollection.setVisibility(mIsFunctionMallEnabled ? View.VISIBLE : View.GONE);
        mWallet.setVisibility(mIsFunctionWalletEnabled ? View.VISIBLE : View.GONE);
        mTwoDimensionCode.setVisibility(mIsFunctionTwoDimensionCodeEnabled ? View.VISIBLE : View.GONE);
        mCommonInfo.setVisibility(mIsFunctionCommonInfoEnabled ? View.VISIBLE : View.GONE);

        if (mIsFunctionDiscoveryEnabled) {
            ViewUtils.visible(topic, topicLine, event, eventLine);
        } else {
            ViewUtils.gone(topic, topicLine, event, eventLine);
        }

        // addMyMenuItem copies mTwoDimensionCode's layout params and inserts into mMallLayout, so
        // it can only run after the views are bound.
        if(mIsFuncEnabledCustomConfig){
            addMyMenuItem();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets up the car list adapter and click handling here, after the view exists and the
        // activity is attached, because both use mActivity.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only while resumed and unregisters in onPause, so onEventMainThread receives
        // AppUpdateEvent only while the screen is in the foreground.
        EventBusManager.global().register(this);
        showTipsDot();
        // Shows cars already stored locally at once; the server request in loadData later reloads
        // the same local data when its car list response succeeds.
        updateMyCarInfoFromDB();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.global().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the most recent car task so it is stopped when the fragment is destroyed.
        if (mGetMyCarTask != null) {
            mGetMyCarTask.cancel(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, refreshes the update dot and data.
        // The local car reload is not called directly here; it follows from loadData's car list
        // callback.
        if (!hidden) {
            showTipsDot();
            loadData();
        }
    }

    private void initView() {
        setHeaderTitle(getString(R.string.main_tab_five_title));
        mCarListAdapter = new CarListAdapter(mActivity);
        mCarListView.setAdapter(mCarListAdapter);
        mCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem returns the CarInfo at that row, so the cast holds; a null
                // entry opens nothing.
                CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
                StatisticsUtils.onEvent(mActivity, "user_car_info");
                PeldenoStatsCommonAgent.onEvent(mActivity, "1900001007");
                if (carInfo != null) {
                    ActivityNav.car().startEditCar(mActivity, carInfo.carId, "delcar_finish", ((BaseActivity) mActivity).getPageInfo());
                }
            }

        });
    }

    /**
     * Fires two server requests and then, without waiting for them, loads and shows user info from
     * local data. The car list callback re-reads cars through updateMyCarInfoFromDB, and the user
     * info callback re-reads local user info and repaints the header. Each acceptResp returns
     * false once isDestroyedCompat reports the fragment destroyed.
     */
    private void loadData() {
        final AppHelper appHelper = getAppHelper();
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void bodyParams, GetMyCarListTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                updateMyCarInfoFromDB();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });

        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                // Re-reads user info from local data rather than from the response, and repaints
                // only if the views have not been reset by onDestroyView.
                mUserInfo = appHelper.getUserInfoData().getMyInfo(getUserId());
                appHelper.getUserInfoData().updateTempUserInfo(mUserInfo);
                if (mUserAvatarIcon != null) {
                    updateUserView();
                }
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });

        // This synchronous local read is what first makes mUserInfo non-null before updateUserView
        // runs.
        mUserInfo = appHelper.getUserInfoData().getMyInfo(getUserId());
        appHelper.getUserInfoData().updateTempUserInfo(mUserInfo);
        updateUserView();
    }

    /**
     * Starts a background reload of the user's cars unless one is already running. In that case it
     * only marks a pending reload, which mHandler carries out after the current result is shown.
     * The previous task reference is cancelled before it is replaced.
     */
    private void updateMyCarInfoFromDB() {
        if (!isCarInfoUpdating) {
            if (mGetMyCarTask != null) {
                mGetMyCarTask.cancel(true);
            }
            mGetMyCarTask = new GetMyCarTask();
            isCarInfoUpdating = true;
            mGetMyCarTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every view field, which is why the callbacks that may arrive later check those
        // fields for null.
        ButterKnife.reset(this);
    }

    private void updateUserView() {
        // Falls back to a default avatar drawable when the avatar path is empty.
        if (MyTextUtils.isNotEmpty(mUserInfo.getAvatarPath())) {
            ImageLoaderHelper.displayAvatar(mUserInfo.getAvatarPath(), mUserAvatarIcon);
        } else {
            mUserAvatarIcon.setImageResource(R.drawable.none_avatar_icon);
        }
        // Falls back to the mobile number only when the nickname is null; an empty nickname is
        // shown as it is.
        mUserNickName.setText(mUserInfo.getNickname() == null ? mUserInfo.getMobileNum() : mUserInfo.getNickname());
        loadNum();
        mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(mUserInfo.mLvNum, true, mActivity));
        ViewUtils.gone(mSexIcon);
        // The score row is shown only if the app-level libao user check and the user info's own
        // libao origin are both true. The hint is cleared first so an earlier score does not stay
        // visible while the new one loads.
        if (getAppHelper().isLiBaoAppUser() && mUserInfo.isComeFromLibao()) {
            ViewUtils.visible(mLibaoScroe);
            mLibaoScroe.setHintText("");
            loadLibaoScore();
        } else {
            // 不是里宝用户或userInfo的来源不是里宝
            ViewUtils.gone(mLibaoScroe);
        }
    }

    /**
     * Fetches the five counters and shows each capped at 999. An empty or null total is parsed as
     * "0" for the comparison but the raw value is still what gets set. For example, stotal "42"
     * shows "42", while stotal "1200" parses to 1200, which is over 999, so it shows "999+".
     */
    private void loadNum() {
        UserWebService.getInstance().getNum(true,
                new MyAppServerGetTaskCallback<GetUserEventTopicGroupNumTask.QueryParams, GetUserEventTopicGroupNumTask.ResJO>() {

                    @Override
                    public void onSuccess(GetUserEventTopicGroupNumTask.QueryParams queryParams, Void unused, GetUserEventTopicGroupNumTask.ResJO resJO) {

                        // Checks only tNum for null; inject and reset set all five count labels
                        // together, so one check covers all of them.
                        if (resJO.result != null && tNum != null) {
                            int snum = Integer.valueOf(MyTextUtils.isNotEmpty(resJO.result.stotal) ? resJO.result.stotal : "0");

                            int gnum = Integer.valueOf(MyTextUtils
                                    .isNotEmpty(resJO.result.gtotal) ? resJO.result.gtotal : "0");

                            int anum = Integer.valueOf(MyTextUtils
                                    .isNotEmpty(resJO.result.atotal) ? resJO.result.atotal : "0");

                            int pnum = Integer.valueOf(MyTextUtils
                                    .isNotEmpty(resJO.result.ptotal) ? resJO.result.ptotal : "0");

                            int fnum = Integer.valueOf(MyTextUtils
                                    .isNotEmpty(resJO.result.ftotal) ? resJO.result.ftotal : "0");

                            tNum.setText(snum <= 999 ? resJO.result.stotal : "999+");
                            gNum.setText(gnum <= 999 ? resJO.result.gtotal : "999+");
                            aNum.setText(anum <= 999 ? resJO.result.atotal : "999+");
                            pNum.setText(pnum <= 999 ? resJO.result.ptotal : "999+");
                            fNum.setText(fnum <= 999 ? resJO.result.ftotal : "999+");
                        }
                    }

                    // Failure and error are ignored, so the labels keep whatever they showed
                    // before.
                    @Override
                    public void onFailure(GetUserEventTopicGroupNumTask.QueryParams queryParams, Void unused, GetUserEventTopicGroupNumTask.ResJO resJO) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void loadLibaoScore() {
        UserWebService.getInstance().getLibaoScore(true,
                new MyAppServerGetTaskCallback<GetLibaoScoreTask.QueryParams, GetLibaoScoreTask.ResJO>() {

                    @Override
                    public void onSuccess(GetLibaoScoreTask.QueryParams queryParams, Void unused, GetLibaoScoreTask.ResJO resJO) {
                        // The score is shown as the string form of rescores, and only while the
                        // row's view still exists.
                        if (MyObjectUtils.isAllNotNull(resJO, resJO.result) && mLibaoScroe != null) {
                            mLibaoScroe.setHintText(resJO.result.rescores + "");
                        }
                    }

                    @Override
                    public void onFailure(GetLibaoScoreTask.QueryParams queryParams, Void unused, GetLibaoScoreTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Passes carList to the adapter, which copies it, and then swaps between showing the list with
     * its divider and showing the add-car button depending on whether the list is empty.
     */
    private void updateCarListView() {
        mCarListAdapter.updateData(carList);
        if (carList.isEmpty()) {
            //車主没有车
            ViewUtils.gone(mCarListView);
            ViewUtils.gone(mCarListBottomDivideLine);
            ViewUtils.visible(mAddCar);
        } else {
            //車主有车
            ViewUtils.visible(mCarListBottomDivideLine);
            ViewUtils.visible(mCarListView);
            ViewUtils.gone(mAddCar);
        }
    }

    @OnClick(R.id.user_info_area)
    void userInfoAreaClick(){
        // The first-time flag is read before any branch. The labels JSON is parsed into a list,
        // and a parse failure is only logged, leaving userTagList null so it counts as having no
        // labels. A user missing an avatar or with sex 0 goes to avatar upload and the first-time
        // flag is left set. Otherwise, on the first visit the flag is cleared and the user goes to
        // tag setup if there are no labels, or to the info screen if there are; on later visits
        // the user always goes to the info screen.
        boolean isFirstUserTag = SharedPreferencesUtils.isFirstSetUserInterestTag(mActivity, mUserInfo.getUserId());
        ArrayList<Label> userTagList = null;
        try {
            userTagList = MyJsonUtils.jsonToBean(mUserInfo.labels, new TypeToken<ArrayList<Label>>() {
            }.getType());
        } catch (Exception e) {
            Log.e("userInfo", e.getMessage(), e);
        }
        StatisticsUtils.onEvent(mActivity, "user_info");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001001");
        if (MyTextUtils.isEmpty(mUserInfo.getAvatarPath()) || mUserInfo.getSex() == 0) {
            //跳转到上传用户头像界面
            ActivityNav.user().startUploadAvatar(mActivity, ((BaseActivity) mActivity).getPageInfo());
        } else {
            //判断用户是否首次进入兴趣标签
            if (isFirstUserTag) {
                SharedPreferencesUtils.setFirstSetUserInterestTag(mActivity, mUserInfo.getUserId(), false);
                if (userTagList == null || userTagList.size() == 0) {
                    //用户首次进入，没有兴趣标签，设置页面
                    ActivityNav.user().startInterestTag(mActivity, ((BaseActivity) mActivity).getPageInfo());
                } else {
                    //用户首次进入，有兴趣标签，显示页面
                    ActivityNav.user().startMyInfo(mActivity, ((BaseActivity) mActivity).getPageInfo(), mUserInfo.getUserId());
                }
            } else {
                //已经设置过兴趣标签
                ActivityNav.user().startMyInfo(mActivity, ((BaseActivity) mActivity).getPageInfo(), mUserInfo.getUserId());
            }
        }
    }

    @OnClick(R.id.add_car)
    void addCarClick() {
        ActivityNav.car().startAddCar(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.topic)
    void goMyTopic() {
        StatisticsUtils.onEvent(mActivity, "me_topic");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001005");
        ActivityNav.user().startMyTopic(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.event)
    void goMyEvent() {
        StatisticsUtils.onEvent(mActivity, "me_activity");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001006");
        // The int and the null passed here are arguments of the navigation helper and are used
        // exactly as written.
        ActivityNavDiscovery.getInstance().startUserActivity(mActivity, 3, null, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.my_menu_go_group_list)
    void goGroupList() {
        StatisticsUtils.onEvent(mActivity, "me_group");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001003");
        ActivityNavDiscovery.getInstance().startMyGroupsActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.public_account)
    void goPublicAccountList() {
        StatisticsUtils.onEvent(mActivity, "friend_public");
        PeldenoStatsCommonAgent.onEvent(mActivity, "2103");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001004");
        ActivityNav.publicAccount().startPublicAccount(mActivity, null, ((BaseActivity) mActivity).getPageInfo(), true);
    }

    @OnClick(R.id.friend)
    void goFriendList() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001002");
        ActivityNavUser.getInstance().startFriendList(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.two_dimension_code)
    void twoDimensionCodeClick() {
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        String url = WebViewUrl.getTwoCodeUrl();
        ActivityNav.common().startCommonWebView(mActivity, url, ((BaseActivity) mActivity).getPageInfo(), headerController);
    }

    @OnClick(R.id.beans)
    void beansClick() {
    }

    @OnClick(R.id.score_task)
    void scoreClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001008");
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startScoreTaskWebView(mActivity, WebViewUrl.getScoreTaskUrl(), null, headerController);
    }

    @OnClick(R.id.wallet)
    void walletClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001009");
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, PeldenoServiceServerUrl.MY_WALLET, null, headerController);
        PeldenoStatsCommonAgent.onEvent(mActivity, "12040101");
    }

    @OnClick(R.id.order)
    void orderClick() {
        StatisticsUtils.onEvent(mActivity, "user_myorder");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001010");
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, PeldenoServiceServerUrl.MY_ORDERS, null, headerController);
    }

    @OnClick(R.id.common_info)
    void getCommonInfo() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001011");
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, PeldenoServiceServerUrl.COMMON_INFO, null, headerController);
    }

    @OnClick(R.id.collection)
    void collectionClick() {
        StatisticsUtils.onEvent(mActivity, "user_mycollection");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001012");
        ActivityNavDiscovery.getInstance().startFavoriteActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.service_call_rescue)
    void rescueClick() {
        // With the "CALL" action it dials the configured rescue number. Otherwise it reads the
        // user's cars from local data: exactly one car starts the rescue screen with that car's id
        // and SOS number, two or more open the car selection screen, and null or an empty list
        // shows a dialog prompting the user to add a car.
        String fuction = ProductConfigs.getInstance().getFuncActionRescueMenuClick();
        if ("CALL".equals(fuction)) {
            String tel = getString(R.string.rescue_tel);
            Tools.dail(mActivity, tel);
        } else {
            ArrayList<CarInfo> carList = getAppHelper()
                    .getCarData().getMyCarList(getAppHelper()
                            .getUserId());
            if (carList != null && carList.size() > 0) {
                if (carList.size() == 1) {
                    CarInfo carInfo = carList.get(0);
                    RescueSelectCarActivity.call(mActivity, carInfo.carId, carInfo.sosTelNum);
                } else {
                    ActivityNav.car().startRescueSelectCarActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
                }
            } else {
                CarPromptUtils.showNoCarDialog(mActivity, "你需要添加一辆车才能发布紧急救援请求，是否现在就去添加？");
            }
        }
    }

    @OnClick(R.id.business_cooperation)
    public void businessCooperation() {
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.SHAILIN_BUSINESS_COOPERATION, null, headerController);
    }

    /**
     * After opening settings, records the latest known version as seen, so that the following
     * showTipsDot hides the red dot and shows the arrow again.
     */
    @OnClick(R.id.setting)
    void settingClick() {
        StatisticsUtils.onEvent(mActivity, "user_set");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1900001014");
        ActivityNav.user().startSetting(mActivity, ((BaseActivity) mActivity).getPageInfo());

        CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(getActivity());
        if (data != null && !TextUtils.isEmpty(data.version)) {
            SharedPreferencesUtils.setSettingRedDotVersion(data.version);
        }
        showTipsDot();
    }

    @OnClick(R.id.feedback)
    void feedback() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001008");
        StatisticsUtils.onEvent(mActivity, "user_feedback");
        ActivityNavUser.getInstance().startFeedbackActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * Shows the red dot in place of the arrow only when a stored update result exists, reports
     * that an update is needed, and its version differs from the one saved as seen. For example,
     * with latest version B and saved version A the dot shows; once settingClick saves B, the
     * arrow comes back.
     */
    private void showTipsDot() {
        String localVersion = SharedPreferencesUtils.getSettingRedDotVersion();
        CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(mActivity);
        // 有新版本且本地记录的版本号与之不同时, 显示小红点
        if (data != null && data.needUpdate() && !localVersion.equals(data.version)) {
            settingBtn.setArrowVisibility(View.GONE);
            settingBtn.setTipsDotVisibility(View.VISIBLE);
        } else {
            settingBtn.setArrowVisibility(View.VISIBLE);
            settingBtn.setTipsDotVisibility(View.GONE);
        }
    }

    /**
     * Called with AppUpdateEvent while registered on the event bus, between onResume and onPause,
     * so a newly found update can change the dot at once.
     */
    public void onEventMainThread(AppUpdateEvent event) {
        showTipsDot();
    }

    /**
     * Static, so it holds no reference to the fragment. It keeps its own list, which updateData
     * refills from the given list, treating null as empty before notifying the list view.
     */
    public static class CarListAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private ArrayList<CarInfo> mCarList;
        private Context mContext;

        public CarListAdapter(Context context) {
            mCarList = new ArrayList<CarInfo>();
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public void updateData(ArrayList<CarInfo> carList) {
            mCarList.clear();
            if (carList != null) {
                mCarList.addAll(carList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCarList == null ? 0 : mCarList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCarList == null ? null : mCarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, since the rows have no stable key.
            return position;
        }

        /**
         * Inflates a row only when there is no recycled view to reuse. Because rows are reused,
         * every visual property that depends on the car is reset or set again for each position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.home_my_fragment_car_list_item, parent, false);
            }

            CircularImage mCarIconImageView = ViewHolder.get(convertView, R.id.common_car_avatar);
            ImageView mCarOwnedIconImageView = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
            TextView mCarNumTextView = ViewHolder.get(convertView, R.id.car_plate_num);
            CarHeadView mCarOutlineView = ViewHolder.get(convertView, R.id.car_outline);
            TextView carLicenseState = ViewHolder.get(convertView, R.id.car_license_certify_state);
            ImageView certifyIv = ViewHolder.get(convertView, R.id.car_license_already_certify);

            CarInfo carInfo = mCarList.get(position);
            if (carInfo != null) {
                // The image is set to the placeholder before the new avatar is requested, so a
                // recycled row does not keep showing the previous car's picture.
                ImageLoaderHelper.cancelDisplayTask(mCarIconImageView);
                mCarIconImageView.setImageResource(R.drawable.icon_def_avatar_car);
                ImageLoaderHelper.displayAvatar(carInfo.avatarPath, mCarIconImageView);
                String carDisplayName = carInfo.getDisplayName();
                mCarNumTextView.setText(carDisplayName);

                if (carInfo.isCarDeviceTypeEnterprise()) {
                    ViewUtils.visible(mCarOwnedIconImageView);
                } else {
                    ViewUtils.gone(mCarOwnedIconImageView);
                }

                // Both certification widgets are put back to their defaults before the switch, so
                // a recycled row does not keep the previous car's state. Status 0 and 1 set the
                // label's text and color, and status 2 hides the label.
                ViewUtils.gone(certifyIv);
                ViewUtils.visible(carLicenseState);
                switch (carInfo.getCarVerifyStatus()) {
                    case 0:
                        //未认证车辆
                        carLicenseState.setText(mContext.getResources().getString(R.string.car_license_no_certify));
                        carLicenseState.setTextColor(mContext.getResources().getColor(R.color.destination_btn_pressed));
                        break;
                    case 1:
                        //认证中
                        carLicenseState.setText(mContext.getResources().getString(R.string.car_license_certify_ing));
                        carLicenseState.setTextColor(mContext.getResources().getColor(R.color.search_keywords_match_result));
                        break;
                    case 2:
                        //已认证
                        ViewUtils.gone(carLicenseState);
                        if (!carInfo.isCarDeviceTypeEnterprise()) {
                            //企业用户不显示已认证标识
                            ViewUtils.visible(certifyIv);
                        }
                        break;
                    default:
                        break;
                }
                mCarOutlineView.setCarInfo(carInfo);
            }
            return convertView;
        }
    }

    /**
     * Written by GetMyCarTask on a background thread and read on the handler's thread in
     * updateCarListView after the message arrives. It stays null until the first task has run.
     */
    private ArrayList<CarInfo> carList;

    /**
     * Reads the car list from local data off the main thread and posts MESSAGE_UPDATE_LIST so the
     * view update happens on the handler's thread.
     */
    private class GetMyCarTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            AppHelper appHelper = getAppHelper();
            carList = appHelper.getCarData().getMyCarList(getUserId());
            mHandler.sendEmptyMessage(MESSAGE_UPDATE_LIST);
            return null;
        }
    }

    private boolean mIsFuncEnabledCustomConfig;


    private ArrayList<MyMenuData.Item> myMenuItem;

    /**
     * Adds one styled button per non-null configured item, inserting each at index i + 1 of
     * mMallLayout, right after the first existing child and in config order. For example, items A
     * and B land at indexes 1 and 2. A null item is skipped, but its index is still counted, so
     * with A, null, C the buttons go to indexes 1 and 3. A click logs the item's id and opens its
     * url in the common web view.
     */
    private void addMyMenuItem() {

        myMenuItem = CustomizedHelper.getMyMenuData();

        if(myMenuItem != null){
            for (int i = 0; i < myMenuItem.size(); i++) {
                final MyMenuData.Item item = myMenuItem.get(i);

                if(item != null){
                    FullHorizontalButton fullHorizontalButton = new FullHorizontalButton(mActivity);
                    // Reuses the two-dimension-code button's layout params so the added rows fit
                    // the same container layout.
                    fullHorizontalButton.setLayoutParams(mTwoDimensionCode.getLayoutParams());
                    fullHorizontalButton.setContentHeight(ViewUtils.dip2px(mActivity, 44));
                    fullHorizontalButton.setContextPadding(ViewUtils.dip2px(mActivity, 10), ViewUtils.dip2px(mActivity, 10));
                    fullHorizontalButton.setArrowImg(mActivity.getResources().getDrawable(R.drawable.right_arrow));
                    fullHorizontalButton.setArrowWidthAndHeight(ViewUtils.dip2px(mActivity, 7), ViewUtils.dip2px(mActivity, 12));
                    fullHorizontalButton.setButtonIconHeight(ViewUtils.dip2px(mActivity, 29));
                    fullHorizontalButton.setHintTextColor(R.color.unable_text_color);
                    fullHorizontalButton.setHintTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    fullHorizontalButton.setTitleTextColor(R.color.black_33);
                    fullHorizontalButton.setDivideBackaground(getResources().getDrawable(R.color.dividing_line_9));
                    fullHorizontalButton.setDivideHeight(1);
                    fullHorizontalButton.setDividePadding(0, 0);
                    fullHorizontalButton.setDivideVisibility(View.VISIBLE);

                    fullHorizontalButton.setButtonIcon(item.drawable);
                    fullHorizontalButton.setTitleText(item.name);
                    fullHorizontalButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The item is captured as final, so each button logs and opens its own
                            // item's id and url rather than the last one in the loop.
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1900001015", item.id);

                            CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
                            String url = item.url;
                            ActivityNav.common().startCommonWebView(mActivity, url, ((BaseActivity) mActivity).getPageInfo(), headerController);
                        }
                    });

                    mMallLayout.addView(fullHorizontalButton, i + 1);
                }
            }
        }
    }

    /**
     * Reports the page code used by the statistics calls for this screen.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1900001"};
    }
}
