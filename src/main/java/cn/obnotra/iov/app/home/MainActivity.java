package cn.obnotra.iov.app.home;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.widget.drag.DragRecyclerView;
import cn.obnotra.iov.app.applicationopen.widget.drag.DrawerLayout;
import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.customized.CustomizedEvent;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.data.VIPMenuData;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.service.AddSaPromptMessageService;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppsChangedEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarCardsUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HomeCardsUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HomePublicHelperUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MainTab;
import cn.obnotra.iov.app.ui.MainTabBar;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetLabelRecommendTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.FindTipTask;
import cn.obnotra.iov.app.webapi.task.GetAllCarStatusTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.GetSoundListTask;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.webview.weburl.BaseWebUrl;
import cn.obnotra.iov.app.webview.weburl.MenuUrlUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.obnotra.android.os.OsUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    public static final int REQUEST_CODE_TO_DRIVE_MODE = 9001;

    @InjectView(R.id.main_tab)
    MainTabBar mTabBar;

    @InjectView(R.id.main_pager)
    ViewPager mainPager;

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @InjectView(R.id.guide_view)
    RelativeLayout mAppGuideView;

    private LocationClient mLocationClient;
    private MainPagerAdapter mAdapter;
    private String mPeldenoTitle;
    private PopupWindow vipPopup;
    private ArrayList<VIPMenuData.Item> vipList;
    private int originalTabSize;

    private MoreAppFragment mMoreAppFragment;
    
    //auto enter driving mode
    private AlertDialog mCarDialog;
    private boolean isRightDragOpened = false;
    private boolean isDismissLock = false;
    private boolean mIsPageCreate = true;

    private int mHomeCardsUnreadCount;
    private int mPublicHelperUnreadCount;

    private Map<String, List<CarAppInfo>> mCarAppMap = new HashMap<>();

    private int mVipPopPosition = -1;
    private int currentTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "MainActivity.onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_layout);
        ButterKnife.inject(this);

        setPageInfoStatic();

        if (!AppHelper.isExternalStorageWritable()) {
            ToastUtils.showToast(this, "SD卡不可用，部分功能将无法正常使用。", true);
        }

        if (!AppHelper.getInstance().existLoggedInAccount()) {
            AppHelper.getInstance().logout();

            ActivityNav.user().startLogin(mActivity, IntentExtra.getPageInfo(getIntent()));
            finish();
            return;
        }

        mBlockDialog = new BlockDialog(mActivity);

        mMoreAppFragment = new MoreAppFragment();
        mMoreAppFragment.onCreate(mActivity, mBlockDialog, mDrawerLayout);

        mLocationClient = new LocationClient(this, false, false);
        CheckAppUpdateService.doCheck(mActivity);
        CommonRequest.getInstanse().init(mActivity.getApplication(), AppConfigs.getInstance().getXMLAppSecret());
        KMusicPlayer.getInstance().bindKplayServer();

        checkUserMobileBindingAndNicknameStatus();
        postLocalSoundList();
        initData();
        initView();
        addBarChangeListener();
        getCustomConfig();
        mTabBar.setCurrentTabBar(0);
        mainPager.setCurrentItem(0, false);
        currentTabIndex = 0;
        setMyMenuBarNotify();

        setPageInfoTitle(mPeldenoTitle);

        boolean autoEnter;
        String autoEnterSwitch = DbHelperKPlayerConfig.queryAutoEnterDriveMode(AppHelper.getInstance().getUserId());
        if ("0".equals(autoEnterSwitch)) {
            autoEnter = false;
        } else {
            autoEnter = true;
        }

        String url = IntentExtra.getWebViewUrl(getIntent());
        String jumpMode = IntentExtra.getAdUrlJumpMode(getIntent());
        int pushMsgType = IntentExtra.getPushMessageType(getIntent());

        isDismissLock = IntentExtra.getIsDismissLockScreen(getIntent());
        if (isDismissLock) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                }
            }, 50);
        }

        Log.d(tag, "onCreate() autoEnter=" + autoEnter + "; pushMsgType=" + pushMsgType + "; url=" + url + "; jumpMode=" + jumpMode);
        // push type 23 with auto enter on goes to the drive mode instead of the url
        if (!TextUtils.isEmpty(url) && !(pushMsgType == 23 && autoEnter)) {
            PeldenoDataUtils.openUrl(MainActivity.this, url, jumpMode);
        } else if (autoEnter) {
            getAllCarsIgnitionStatus(false);
        }

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                isRightDragOpened = slideOffset > 0;
                if (!isRightDragOpened) {
                    PeldenoMenuFragment fragment = (PeldenoMenuFragment) mAdapter.getFragment(0);
                    fragment.allowUpdateCardsList();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                PeldenoStatsCommonAgent.onStartTimeEvent("2905");
                PeldenoMenuFragment fragment = (PeldenoMenuFragment) mAdapter.getFragment(0);
                mMoreAppFragment.refreshList(mDrawerLayout.getCarId());
                fragment.forbidUpdateCardsList();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2905");
                PeldenoMenuFragment fragment = (PeldenoMenuFragment) mAdapter.getFragment(0);
                fragment.allowUpdateCardsList();
                mMoreAppFragment.cancelEditModel();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                PeldenoMenuFragment fragment = (PeldenoMenuFragment) mAdapter.getFragment(0);
                // 1: dragging
                if (newState == DrawerLayout.STATE_DRAGGING && !isRightDragOpened) {
                    fragment.forbidUpdateCardsList();
                }
            }
        });
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    public void addViewInDrawerLayout(DragRecyclerView view) {
        if (view != null && mDrawerLayout != null) {
            mDrawerLayout.addRecyclerView(view);
            view.setOnTouchListener(mOnTouchListener);
        }
    }

    /**
     * 获取本地音乐
     */
    private void postLocalSoundList() {
        // 获取sd卡歌曲列表，并提交数据
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<String> fileList = (List<String>) msg.obj;
                Log.v(TAG, "fileList--->" + fileList.toString());
                CommonDataWebService.getInstance().postLocalSoundFileNames(fileList, null);
            }

        };
        new Thread(new Runnable() {

            @Override
            public void run() {
                String dirName = GetSoundListTask.Result.getSdCardPath() + File.separator + "server_sound";
                List<String> fileList = FileUtils.getFilesNameInDir(dirName);

                for (int i = fileList.size() - 1; i >= 0; i--) {
                    String fileName = fileList.get(i);
                    File file = new File(dirName + File.separator + fileName);
                    String md5 = FileUtils.getMd5ByFile(file);
                    Log.v("md5", "abstract_info:" + md5);
                    String serverMd5 = SharedPreferencesUtils.getAbstractInfo(MainActivity.this, fileName).toLowerCase();
                    if (!serverMd5.equals(md5)) {
                        Log.v("md5", serverMd5.toLowerCase());
                        FileUtils.deleteFile(file);
                        fileList.remove(i);
                    }
                }

                Message message = new Message();
                message.obj = fileList;
                handler.sendMessage(message);

            }
        }).start();
    }

    // 初始化弹出菜单
    private void initVIPMoreMenuPopup() {

        ArrayList<String> nameList = new ArrayList<String>();

        for (VIPMenuData.Item item : vipList) {
            nameList.add(item.name);
        }

        //PopupWindow浮动下拉框布局
        View view = LayoutInflater.from(this).inflate(R.layout.main_vip_popup, null);
        vipPopup = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        vipPopup.setBackgroundDrawable(new ColorDrawable(0));
        vipPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        vipPopup.setFocusable(true);
        vipPopup.setOutsideTouchable(true);

        ListView mListView = (ListView) view.findViewById(R.id.vip_list);
        VIPMoreAdapter mAdapter = new VIPMoreAdapter(mActivity, nameList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vipPopup.dismiss();
                VIPMenuData.Item item = vipList.get(position);
                if (item != null && !MyTextUtils.isBlank(item.url)) {
                    mVipPopPosition = position;
                    WebMenuFragment fragment = (WebMenuFragment) MainActivity.this.mAdapter.getFragment(1);
                    BaseWebUrl url = MenuUrlUtils.getMenuUrl(vipList.get(position).url);
                    fragment.setUrlObj(url);
                    fragment.loadStartPage();
                    MainTab tab = (MainTab) mTabBar.getChildAt(1);
                    tab.setText(vipList.get(position).name);
                    tab.toggle();
                }
            }
        });
    }

    private void showVIPMoreMenuPopup() {

        if (vipPopup == null) {
            initVIPMoreMenuPopup();
        }

        int height = ViewUtils.dip2px(this, 43.5f) * vipList.size();
        if (vipList.size() > 5) {
            height = ViewUtils.dip2px(this, 217.5f);
        }

        ListView mListView = (ListView) vipPopup.getContentView().findViewById(R.id.vip_list);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
        params.height = height;
        mListView.setLayoutParams(params);

        int x = (int) (mTabBar.getWidth() / mAdapter.getList().size() * 3f / 2f - ViewUtils.dip2px(this, 52.5f)) - 10;
        int y = mTabBar.getHeight();
        vipPopup.showAtLocation(mTabBar, Gravity.BOTTOM | Gravity.LEFT, x, y);
    }

    private void initData() {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KMSourceUtil.getInstance().getKPlayListFromServer(AppHelper.getInstance().getUserId(), null);
                KMSourceUtil.getInstance().getFavlstFromServer(null);
                AddSaPromptMessageService.actionDo(mActivity, AddSaPromptMessageService.MessageType.UPGRADE);
                GroupWebService.getInstance().getFocusCircles(true);
                PublicWebService.getInstance().getPublicListFollowed(new GetPublicListFollowedTaskCallback());

                DiscoveryWebService.getInstance().getLableRecommend(true, new GetLabelRecommendTaskCallback());
                CommonDataWebService.getInstance().getSpeechRecognitionSceneConfig();
            }
        }, 2000);
    }

    private void initView() {

        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        String name = getResources().getString(R.string.main_tab_one_class);
        if (MyTextUtils.isNotEmpty(name)) {
            fragmentList.add(Fragment.instantiate(this, name, null));
        }
        mTabBar.getChildAt(0).setTag(name);

        name = getResources().getString(R.string.main_tab_two_class);
        if (MyTextUtils.isNotEmpty(name)) {
            Bundle mBundle = null;
            BaseWebUrl url = MenuUrlUtils.getMenuUrl(getString(R.string.main_tab_two_url));
            if (url != null) {
                mBundle = new Bundle();
                mBundle.putSerializable("url_obj", url);
            }
            fragmentList.add(Fragment.instantiate(this, name, mBundle));
        }
        mTabBar.getChildAt(1).setTag(name);

        name = getResources().getString(R.string.main_tab_three_class);
        if (MyTextUtils.isNotEmpty(name)) {
            Bundle mBundle = null;
            BaseWebUrl url = MenuUrlUtils.getMenuUrl(getString(R.string.main_tab_three_url));
            if (url != null) {
                mBundle = new Bundle();
                mBundle.putSerializable("url_obj", url);
            }
            fragmentList.add(Fragment.instantiate(this, name, mBundle));
        }
        mTabBar.getChildAt(2).setTag(name);

        name = getResources().getString(R.string.main_tab_four_class);
        if (MyTextUtils.isNotEmpty(name)) {
            Bundle mBundle = null;
            BaseWebUrl url = MenuUrlUtils.getMenuUrl(getString(R.string.main_tab_four_url));
            if (url != null) {
                mBundle = new Bundle();
                mBundle.putSerializable("url_obj", url);
            }
            fragmentList.add(Fragment.instantiate(this, name, mBundle));
        }
        mTabBar.getChildAt(3).setTag(name);

        name = getResources().getString(R.string.main_tab_five_class);
        if (MyTextUtils.isNotEmpty(name)) {
            fragmentList.add(Fragment.instantiate(this, name, null));
        }
        mTabBar.getChildAt(4).setTag(name);

        originalTabSize = fragmentList.size();
        mAdapter = new MainPagerAdapter(getFragmentManager());
        mAdapter.setList(fragmentList);
        mainPager.setAdapter(mAdapter);
        mainPager.setOffscreenPageLimit(5);
    }

    private void addBarChangeListener() {
        mainPager.setOnPageChangeListener(new PagerChangeListener());
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            MainTab tab = (MainTab) mTabBar.getChildAt(i);
            tab.setOnClickListener(new TabClickListener());
            tab.setOnCheckedChangeListener(new TabChangeListener());
        }
    }

    private void getCustomConfig() {
        String mPeldenoLabel = CustomizedHelper.getTitle();
        mPeldenoTitle = CustomizedHelper.getTitle();

        if (mPeldenoLabel == null)
            mPeldenoLabel = getString(R.string.main_tab_one);

        if (mPeldenoTitle == null)
            mPeldenoTitle = getString(R.string.main_tab_one_title);

        MainTab tab = (MainTab) mTabBar.getChildAt(0);
        if (tab != null) {
            tab.setText(mPeldenoLabel);
        }

        if (CustomizedHelper.isEnableCustomConfig()) {

            vipList = CustomizedHelper.getVIPMenu();

            if (vipList == null || vipList.size() == 0) {
                if (mAdapter.getList().size() == originalTabSize) {
                    mAdapter.remove(1);
                }
                tab = (MainTab) mTabBar.getChildAt(1);
                if (tab != null) {
                    tab.setVisibility(View.GONE);
                }
            } else {
                if (mAdapter.getList().size() == originalTabSize - 1) {
                    String name = getResources().getString(R.string.main_tab_two_class);
                    if (!name.equals(""))
                        mAdapter.add(1, Fragment.instantiate(this, name, null));
                }
                tab = (MainTab) mTabBar.getChildAt(1);
                if (tab != null) {
                    tab.setVisibility(View.VISIBLE);

                    if (vipList.size() == 1) {
                        WebMenuFragment mFragment = (WebMenuFragment) mAdapter.getFragment(1);
                        BaseWebUrl url = MenuUrlUtils.getMenuUrl(vipList.get(0).url);
                        mFragment.setUrlObj(url);
                        tab.setText(vipList.get(0).name);
                        tab.setDrawable(vipList.get(0).drawable);
                        mVipPopPosition = 0;
                    } else {
                        tab.setText(getString(R.string.main_tab_two));
                        tab.setDrawable(getResources().getDrawable(R.drawable.main_tab_vip));
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMoreAppFragment != null) {
            mMoreAppFragment.cancelEditModel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCarAppMap.clear();
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
        if (!EventBusManager.global().isRegistered(this))
            EventBusManager.global().registerSticky(this);

        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PeldenoStatsCommonAgent.onADEvent(mActivity, "ad0001");
    }

    private void displayFindTips() {

        if (!SharedPreferencesUtils.displayRedDot()) {
            DiscoveryWebService.getInstance().findTip(true,
                    new MyAppServerGetTaskCallback<FindTipTask.QueryParams, FindTipTask.ResJO>() {
                        @Override
                        public void onSuccess(FindTipTask.QueryParams queryParams, Void aVoid, FindTipTask.ResJO resJO) {
                            if (resJO.result != null && resJO.result.isred == 1) { // 等于1表示显示小红点
                                SharedPreferencesUtils.resetRedDotDisplayable(true);
                                updateBarNotify(DiscoveryFragment.class.getName(), 1, false);
                            }
                        }

                        @Override
                        public void onFailure(FindTipTask.QueryParams queryParams, Void aVoid, FindTipTask.ResJO resJO) {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        } else {
            updateBarNotify(DiscoveryFragment.class.getName(), 1, false);
        }
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public List<CarAppInfo> getCarApps(String cid) {
        List<CarAppInfo> appList = null;

        if (TextUtils.isEmpty(cid))
            return appList;

        appList = mCarAppMap.get(cid);
        if (appList == null || appList.isEmpty()) {
            appList = getAppHelper().getCarData().getMyCarAppList(getUserId_2(), cid);
            if (appList != null)
                mCarAppMap.put(cid, appList);
        }

        return appList;
    }

    public void onEventMainThread(CarAppsChangedEvent event) {
        if (event == null || TextUtils.isEmpty(event.carId))
            return;

        if (mMoreAppFragment != null)
            mMoreAppFragment.onEventMainThread(event);

        List<CarAppInfo> carAppList = getAppHelper().getCarData().getMyCarAppList(getUserId_2(), event.carId);
        if (carAppList != null && !carAppList.isEmpty()) {
            mCarAppMap.put(event.carId, carAppList);
        }

        mDrawerLayout.notifyRecyclerViewByCarid(event.carId);
    }

    public void onEventMainThread(CarCardsUpdateEvent event) {
        if (event == null || event.carIds == null)
            return;

        mCarAppMap.clear();

        for (String carId : event.carIds) {
            if (MyTextUtils.isEmpty(carId)) continue;
            List<CarAppInfo> carAppList = getAppHelper().getCarData().getMyCarAppList(getUserId_2(), carId);
            if (carAppList != null && !carAppList.isEmpty()) {
                mCarAppMap.put(carId, carAppList);
            }
        }

        mDrawerLayout.notifyRecyclerViewByCarid(event.carIds);
    }

    public void onEventMainThread(CustomizedEvent event) {
        if (event == null) return;

        ActivityNav.home().startHomeActivity(mActivity, null);
    }

    public void onEventMainThread(HomeCardsUnreadRefreshEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            mHomeCardsUnreadCount = event.getTotalUnreadCount();
            int count = mHomeCardsUnreadCount + mPublicHelperUnreadCount;
            updateBarNotify(PeldenoMenuFragment.class.getName(), count, true);
            SharedPreferencesUtils.setUnreadMessageCount(this, count);
            ChatWebService.getInstance().updateUnreadMessageCount(true, count, null);
        }
    }

    public void onEventMainThread(HomePublicHelperUnreadRefreshEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            mPublicHelperUnreadCount = event.getTotalUnreadCount();
            int count = mHomeCardsUnreadCount + mPublicHelperUnreadCount;
            updateBarNotify(PeldenoMenuFragment.class.getName(), count, true);
            SharedPreferencesUtils.setUnreadMessageCount(this, count);
            ChatWebService.getInstance().updateUnreadMessageCount(true, count, null);
        }
    }

    public void onEventMainThread(AppUpdateEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            setMyMenuBarNotify();
        }
    }

    private void setMyMenuBarNotify() {
        String localVersion = SharedPreferencesUtils.getMymenuRedVersion();
        CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(this);

        int count = 0;
        if (data != null && data.needUpdate() && (!localVersion.equals(data.version))) {
            count++;
        }
        updateBarNotify(MyMenuFragment.class.getName(), count, false);
    }

    private void updateBarNotify(String tag, int count, boolean needCount) {
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            MainTab tab = (MainTab) mTabBar.getChildAt(i);
            if (tab != null && tag.equals(tab.getTag())) {
                if (needCount) {
                    tab.setCount(count);
                } else {
                    if (count > 0) {
                        tab.showNotify();
                    } else {
                        tab.dismissNotify();
                    }
                }
                break;
            }
        }
    }

    public void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * 监听返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回按钮操作
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                closeDrawer();
            } else {
                PeldenoApplication.getInstance().clearTimer();
                KMusicPlayer.getInstance().isAllowOnce = false;
                CheckAppUpdateService.clearLatestIgnoredVerson();
                onAppInBackground(mActivity);
                Constans.sEnterDriveModeCarId = null;
                KMusicPlayer.getInstance().quitKplay();
                SharedPreferencesUtils.saveLifeLastFilterType(0);
                SharedPreferencesUtils.saveCarLooperFilter(mActivity, new CarLooperFilter());
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 检查用户信息是否完整
     */
    private void checkUserMobileBindingAndNicknameStatus() {

        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {

            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                if (result == null || result.result == null)
                    return;
                final boolean phoneIsBlank = MyTextUtils.isBlank(result.result.mobile);
                final boolean nicknameIsBlank = MyTextUtils.isBlank(result.result.nickname);

                if (phoneIsBlank || nicknameIsBlank) {
                    String title = getString(R.string.tip);
                    String message = getString(R.string.must_perfect_information);
                    String upgradeBtnText = getString(R.string.share_newChat_Yes);
                    String exitBtnText = getString(R.string.exit);

                    DialogUtils.showAlertDialogChoose(mActivity, title, message, exitBtnText, upgradeBtnText,
                            false, false, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            if (phoneIsBlank && nicknameIsBlank) {
                                                ActivityNav.user().startUpdateMobileNo(mActivity, getString(R.string.update_mobileNo_bind_update_tv), 3, mPageInfo);
                                            } else if (phoneIsBlank) {
                                                ActivityNav.user().startUpdateMobileNo(mActivity, getString(R.string.update_mobileNo_bind_update_tv), 2, mPageInfo);
                                            } else if (nicknameIsBlank) {
                                                ActivityNav.user().startUserInfoPrefect(mActivity, 3, IntentExtra.getPageInfo(getIntent()));
                                            }
                                            dialog.dismiss();
                                            break;
                                        case DialogInterface.BUTTON_POSITIVE:
                                            mBlockDialog.show();
                                            UserWebService.getInstance().Logout(true, new MyAppServerGetTaskCallback<LogoutTask.QueryParams,
                                                    AppServerResJO>() {

                                                @Override
                                                public void onSuccess(LogoutTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                                                    mBlockDialog.dismiss();
                                                    if (!getAppHelper().logout()) {
                                                        throw new RuntimeException("清除本地登录信息失败");
                                                    }
                                                    dialog.dismiss();
                                                    ActivityNav.user().startLoginClearTask(mActivity, mPageInfo);
                                                }

                                                @Override
                                                public void onFailure(LogoutTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                                                    mBlockDialog.dismiss();
                                                    ToastUtils.showFailure(mActivity, getString(R.string.exit_fail));
                                                }

                                                @Override
                                                public void onError(Throwable throwable) {
                                                    mBlockDialog.dismiss();
                                                    ToastUtils.showError(mActivity);
                                                }

                                                @Override
                                                public boolean acceptResp() {
                                                    return !isDestroyedCompat();
                                                }
                                            });
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });

    }

    @Override
    protected void onDestroy() {

        Log.d(TAG, "MainActivity.onDestroy");
        PeldenoApplication.getInstance().NUM_OF_ACTIVITY--;
        Log.e(TAG, "" + PeldenoApplication.getInstance().NUM_OF_ACTIVITY);
        super.onDestroy();
        if (mAdapter != null) mAdapter.setList(null);
        mLocationClient = null;
        if (vipList != null) vipList.clear();
        mTabBar = null;

        if (PeldenoApplication.getInstance().NUM_OF_ACTIVITY == 0 && !OsUtils.isSdkVersionNoLessThan(Build.VERSION_CODES.LOLLIPOP_MR1)) {
            KMusicPlayer.getInstance().quitKplay();
        }

        SharedPreferencesUtils.saveLifeLastFilterType(0);
        SharedPreferencesUtils.saveCarLooperFilter(mActivity, new CarLooperFilter());

        System.gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // instance state is intentionally not saved
    }

    @Override
    protected void onEnterForeground() {
        super.onEnterForeground();

        boolean mIsFunctionDiscoveryEnabled = ProductConfigs.getInstance().funcEnabledDiscovery();

        if (mIsFunctionDiscoveryEnabled) {
            displayFindTips();
        }

        boolean autoEnter;
        String autoEnterSwitch = DbHelperKPlayerConfig.queryAutoEnterDriveMode(AppHelper.getInstance().getUserId());

        if (!"0".equals(autoEnterSwitch)) {
            autoEnter = true;
        } else {
            autoEnter = false;
        }

        Log.d(tag, "onEnterForeground() 是否允许自动进入驾驶模式页面：" + autoEnter + "; 是否为首次创建主页：" + mIsPageCreate);
        if (autoEnter) {
            if (!mIsPageCreate) {
                getAllCarsIgnitionStatus(true);
            }
        }
        mIsPageCreate = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusManager.global().unregister(this);
    }

    /**
     * 显示推送弹窗
     */
    public void showPushNotifyDialog() {
        if (SharedPreferencesUtils.isFirstIntoMainActivity(mActivity)) {
            SharedPreferencesUtils.cancelFirstIntoMainActivity(mActivity);
            setPushNotifyDialog(true);
        }
    }

    @OnClick(R.id.guide_view)
    void setOnClickForGuideView() {
        ViewUtils.gone(mAppGuideView);
    }

    public void showCarAppGuidePop() {
        if (getCurrentTabIndex() == 0 && !isRightDragOpened) {
            ViewUtils.visible(mAppGuideView);
            SharedPreferencesUtils.putDisplayedCarAppGuide(mActivity, true);
        }
    }

    /**
     * detect the all cars ignition status
     */
    private void getAllCarsIgnitionStatus(final boolean foreBack) {

        CarWebService.getInstance().queryAllCarsStatus(true,
                new MyAppServerTaskCallback<GetAllCarStatusTask.QueryParams, Void, GetAllCarStatusTask.ResJO>() {
                    @Override
                    public void onSuccess(GetAllCarStatusTask.QueryParams queryParams, Void aVoid, GetAllCarStatusTask.ResJO resJO) {
                        if (resJO.result == null || resJO.result.isEmpty()) return;
                        final List<String> ignitionCars = new ArrayList<>();
                        final List<DialogListAdapter.Item> data = new ArrayList<>();

                        for (int i = 0; i < resJO.result.size(); i++) {
                            GetAllCarStatusTask.ResultItem resultItem = resJO.result.get(i);
                            // bind=1宿主车辆
                            if (resultItem.acc == 1 && resultItem.bind == 1) {

                                if (foreBack && !TextUtils.isEmpty(Constans.sEnterDriveModeCarId) && resultItem.cid.equals(Constans.sEnterDriveModeCarId)) {
                                    toDriveMode(Constans.sEnterDriveModeCarId);
                                    return;
                                }

                                ignitionCars.add(resultItem.cid);
                                DialogListAdapter.Item item = new DialogListAdapter.Item();
                                item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;

                                String name;
                                if (!TextUtils.isEmpty(resultItem.nickname)) {
                                    name = resultItem.nickname;
                                } else {
                                    name = resultItem.plate;
                                }

                                if (TextUtils.isEmpty(name)) {
                                    name = getString(R.string.user_car_no_display_name_string);
                                }
                                item.des = name;
                                data.add(item);
                            }
                        }

                        if (ignitionCars.size() == 1) {
                            Log.d(tag, "getAllCarsIgnitionStatus() 只有一辆车点火，直接进入驾驶模式。");
                            toDriveModeForResult(ignitionCars.get(0));
                        } else if (ignitionCars.size() > 1) {
                            Log.d(tag, "getAllCarsIgnitionStatus() 有多辆车点火，先选择车辆再进入驾驶模式。");
                            if (mCarDialog != null && mCarDialog.isShowing()) {
                                mCarDialog.dismiss();
                            }
                            mCarDialog = DialogUtils.showListItenChooseDiadog(mActivity, data, new DialogListAdapter.CallBack() {
                                @Override
                                public void onItemClick(int posion, DialogListAdapter.Item item) {
                                    if (mCarDialog != null && mCarDialog.isShowing()) {
                                        mCarDialog.dismiss();
                                    }
                                    toDriveModeForResult(ignitionCars.get(posion));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(GetAllCarStatusTask.QueryParams queryParams, Void aVoid, GetAllCarStatusTask.ResJO resJO) {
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

    @NonNull
    private PageInfo createPageInfo() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setStatus(PageInfo.ColorStatus.DRIVE_MODE_BLACK);
        pageInfo.setStaticTitle(1);
        pageInfo.setTitle(getString(R.string.app_name_inside));
        return pageInfo;
    }

    private void toDriveMode(String carId) {
        if (!isLockScreen()) {
            PageInfo pageInfo = createPageInfo();
            ActivityNavCar.getInstance().startDriveMode(mActivity, carId, false, pageInfo);
            mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private void toDriveModeForResult(String carId) {
        if (!isLockScreen()) {
            PageInfo pageInfo = createPageInfo();
            ActivityNavCar.getInstance().startDriveModeActivityForResult(mActivity, carId,
                    false, pageInfo, REQUEST_CODE_TO_DRIVE_MODE);
            mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TO_DRIVE_MODE) {
            if (SharedPreferencesUtils.showAutoEnterDriveModeDialog(mActivity)) {
                if (!KMusicPlayer.getInstance().isPlaying()) {
                    if (data != null && IntentExtra.isOnlyInDriveModePage(data)) {
                        DialogUtils.showAlertDialog(mActivity, getString(R.string.need_ignition_to_drive_mode),
                                getString(R.string.modify_in_setting),
                                getString(R.string.text_know_the),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SharedPreferencesUtils.showedAutoEnterDriveModeDialog(mActivity);
                                    }
                                });
                    }
                }
            }
        }
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (v.getTag() != null) {
                mMoreAppFragment.refreshCarInfo(v.getTag().toString());
            }

            return false;
        }
    };

    private void reloadFragment(Fragment fragment) {
        if (fragment instanceof WebMenuFragment) {
            ((WebMenuFragment) fragment).loadStartPage();
        } else if (fragment instanceof ServiceMenuFragment) {
            ((ServiceMenuFragment) fragment).loadStartPage();
        } else if (fragment instanceof MallMenuFragment) {
            ((MallMenuFragment) fragment).loadStartPage();
        } else if (fragment instanceof DiscoveryFragment) {
            ((DiscoveryFragment) fragment).manualRefreshPage();
        }
    }

    private void dismissTabDot(Fragment currentFragment) {
        if (currentFragment == null) return;
        if (currentFragment instanceof DiscoveryFragment) {
            SharedPreferencesUtils.resetRedDotDisplayable(false); // 点击“发现tab”将红点显示状态重置为false
            dismissTabDot(DiscoveryFragment.class.getName());
        } else if (currentFragment instanceof MyMenuFragment) {
            CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(this);
            if (data != null && !TextUtils.isEmpty(data.version)) {
                SharedPreferencesUtils.setMymenuRedVersion(data.version);
            }
            dismissTabDot(MyMenuFragment.class.getName());
        }
    }

    private void dismissTabDot(String tabTag) {
        if (TextUtils.isEmpty(tabTag)) return;
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            MainTab tab = (MainTab) mTabBar.getChildAt(i);
            if (tab != null && tabTag.equals(tab.getTag())) {
                tab.dismissNotify();
                break;
            }
        }
    }

    private class PagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            mDrawerLayout.setForbidDrag(position != 0);
            currentTabIndex = position;
            Fragment mCurrentFragment = mAdapter.getFragment(position);
            mCurrentFragmentName = mCurrentFragment.getClass().getName();
            if (mCurrentFragmentName.equals(getResources().getString(R.string.main_tab_one_class)))
                setPageInfoTitle(mPeldenoTitle);
            else if (mCurrentFragmentName.equals(getResources().getString(R.string.main_tab_two_class)))
                setPageInfoTitle(getString(R.string.main_tab_two_title));
            else if (mCurrentFragmentName.equals(getResources().getString(R.string.main_tab_three_class)))
                setPageInfoTitle(getString(R.string.main_tab_three_title));
            else if (mCurrentFragmentName.equals(getResources().getString(R.string.main_tab_four_class)))
                setPageInfoTitle(getString(R.string.main_tab_four_title));
            else if (mCurrentFragmentName.equals(getResources().getString(R.string.main_tab_five_class)))
                setPageInfoTitle(getString(R.string.main_tab_five_title));

            if (mCurrentFragment instanceof DiscoveryFragment) {
                PeldenoStatsCommonAgent.onStartTimeEvent("2201");
            } else {
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2201");
            }
            if (mCurrentFragment instanceof ServiceMenuFragment) {
                PeldenoStatsCommonAgent.onEvent(mActivity, "260106");
            } else if (mCurrentFragment instanceof MallMenuFragment) {
                StatisticsUtils.onEvent(mActivity, "mall_getin");
                PeldenoStatsCommonAgent.onEvent(mActivity, "23");
            } else if (mCurrentFragment instanceof MyMenuFragment) {
                StatisticsUtils.onEvent(mActivity, "me_getin");
                PeldenoStatsCommonAgent.onEvent(mActivity, "1900001016");
            } else if (mCurrentFragment instanceof DiscoveryFragment) {
                StatisticsUtils.onEvent(mActivity, "find_channel");
                PeldenoStatsCommonAgent.onEvent(mActivity, "22");
            } else if (mCurrentFragment instanceof WebMenuFragment) {
                // 保险 统计
                try {

                    if (((WebMenuFragment) mAdapter.getFragment(position))
                            .getUrlObj().requestUrl()
                            .contains(getString(R.string.libao_insurance))) {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "19980001002");
                    } else
                        // 售后 统计
                        if (((WebMenuFragment) mAdapter
                                .getFragment(position)).getUrlObj()
                                .requestUrl()
                                .contains(
                                        getString(R.string.xinqite_service))) {
                            PeldenoStatsCommonAgent.onEvent(mActivity, "19980001003");
                        } else
                            // VIP专享
                            if (position == 1
                                    && CustomizedHelper.isEnableCustomConfig()
                                    && vipList != null
                                    && vipList.size() > 0
                                    && mVipPopPosition != -1) {
                                PeldenoStatsCommonAgent.onEvent(mActivity, "19980001001", vipList
                                        .get(mVipPopPosition).id);
                            }

                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            ((PeldenoMenuFragment) mAdapter.getFragment(0)).dismissKplayLightGuide();

            MainTab tab = (MainTab) view;
            int position = mTabBar.getIndexOfChild(tab);
            if (CustomizedHelper.isEnableCustomConfig() && vipList != null
                    && vipList.size() > 1 && position == 1) {
                showVIPMoreMenuPopup();
            } else {
                Fragment fragment = mAdapter.getFragment(pageOf(tab));
                if (tab.isChecked()) {
                    // 点击当前选中tab的操作
                    if (fragment != null)
                        reloadFragment(fragment);
                } else {
                    tab.toggle();
                    if (fragment instanceof DiscoveryFragment) {
                        ((DiscoveryFragment) fragment).delayLoad();
                    } else if (fragment instanceof MallMenuFragment) {
                        if (((MallMenuFragment) fragment).isVewControllerNull()) {
                            reloadFragment(fragment);
                        }
                    }
                }
                dismissTabDot(fragment);
            }
        }
    }

    /**
     * The page of a tab, found by the fragment class in the tab's tag: a removed page (the hidden
     * VIP tab) shifts the pages after it, so tab and page indexes differ.
     */
    private int pageOf(MainTab tab) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getFragment(i).getClass().getName().equals(tab.getTag())) {
                return i;
            }
        }
        return mTabBar.getIndexOfChild(tab);
    }

    private class TabChangeListener implements MainTab.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(MainTab tab, boolean isChecked) {
            if (isChecked) {
                int position = mTabBar.getIndexOfChild(tab);
                if (position != -1) {
                    mainPager.setCurrentItem(pageOf(tab), false);
                    if (CustomizedHelper.isEnableCustomConfig() && vipList != null
                            && vipList.size() > 1) {
                        if (position != 1)
                            ((MainTab) mTabBar.getChildAt(1)).setText(getString(R.string.main_tab_two));
                    }

                    Fragment fragment = mAdapter.getFragment(pageOf(tab));
                    if (fragment instanceof PeldenoMenuFragment) {
                        boolean isDisplayedCarAppGuide = SharedPreferencesUtils.isDisplayedCarAppGuide(mActivity);
                        boolean isDisplayDrivingModeGuide = SharedPreferencesUtils.isDisplayDrivingModeGuide(mActivity);
                        if (isDisplayedCarAppGuide && !isDisplayDrivingModeGuide) {
                            ((PeldenoMenuFragment) fragment).showKplayLightGuide();
                        }
                    }
                }
            }
        }
    }

}
