/*
 * Runs the chat screen for one car's group: it reads the group and car ids from the launching
 * Intent, hands them to the embedded input fragment and loads messages through the base class. An
 * important-message banner and a header icon that toggles it take their first state from Intent
 * extras, are refreshed from the car web service on each onStart and on a change event, and are
 * laid out by setUpCarImportMessage from the read flag and a static open/closed flag. EventBus
 * events clear the banner or pass speech message ids to the input fragment, and a finished message
 * whose id contains "nav" starts navigation to the point given to setEndLoc.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageClearEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageIdForXunFeiEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageResendForXunFeiEvent;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.obnotra.iov.app.widget.MessageBannerView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class CarChatActivity extends ChatBaseFragment {

    private static final String TAG = "CarChatActivity";
    @InjectView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;
    @InjectView(R.id.car_chat_lv)
    PullToRefreshRecyclerView mRefreshView;
    @InjectView(R.id.import_message)
    MessageBannerView messageBannerView;
    @InjectView(R.id.header_right_sub_icon)
    ImageView iconImageView;
    @InjectView(R.id.light_guide_view)
    CommonLightGuideView mGuideView;

    private CarChatInputFragment mChatInputFragment;
    private String mCid;
    //是否是语音方式发送消息
    private boolean isSpeechRecognizer;

    //导航的终点和车辆id
    private String mNavLoc, mNavCid;
    //true:客户打开过重要信息 false 客户关闭
    private static boolean isUserOpenOrCloseImportantCarMessage = true;
    //-1:无信息 1:已读 2:未读
    public static final int READRD_IMPORT_CAR_MESSAGE = 1;
    public static final int UNREAD_IMPORT_CAR_MESSAGE = 2;

    /**
     * Text last applied to the banner; clickImportIcon will not reopen the banner while this is
     * empty.
     */
    private String bannerShowText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_chat);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setRightIcon(R.drawable.car_chat_header_detail_btn);

        // Both ids are required: if either is empty the screen shows an error toast and finishes,
        // returning before the fragment, listeners or EventBus registration are set up.
        mGroupId = IntentExtra.getGroupId(getIntent());
        mCid = IntentExtra.getCarId(getIntent());
        if (MyTextUtils.isEmpty(mGroupId) || MyTextUtils.isEmpty(mCid)) {
            ToastUtils.showFailure(mActivity, getString(R.string.error));
            finish();
            return;
        }
        // The input fragment comes from the layout, so it is found only after setContentView; it
        // gets the group and car ids before messages are loaded.
        mChatInputFragment = (CarChatInputFragment) getFragmentManager()
                .findFragmentById(R.id.car_chat_input_fragment);
        mChatInputFragment.setCommonBarData(mGroupId);
        mChatInputFragment.setCid(mCid);

        addViewListener();
        initChatBaseFragmentAndGetMeg(mRefreshView);
        //显示引导页

        mRefreshView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!SharedPreferencesUtils.isDisplayCarChat(mActivity)) {
                    showLightGuide();
                }
            }
        });
        setPushNotifyDialog(false);

        Intent intent = getIntent();
        // A missing extra gives -1, which hides both icon and banner; null content becomes the
        // empty string.
        int isread = intent.getIntExtra("car_import_message_is_read", -1);
        String content = intent.getStringExtra("car_import_message_content");
        if (content == null) {
            content = "";
        }
        setUpCarImportMessage(isread, content);

        EventBusManager.global().register(this);
    }

    private void addViewListener() {
        // Each keyboard state change re-anchors the list to its end via setStackFromEnd after a 50
        // ms delay posted on the list.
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
                // Touching the list hides the keyboard; returning false leaves the touch for the
                // list to scroll with.
                mChatInputFragment.hindKeyboard();
                return false;
            }
        });
    }


    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1140001"};
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateGroupInfoAndMember();
        // Car info and title are reread on every start, then getImportMessage refreshes the banner
        // from the server.
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(mUserId, mCid);
        mChatInputFragment.setCarInfo(carInfo);
        String title = carInfo.getDisplayName();
        setHeaderTitle(title);
        getImportMessage();
    }

    @Override
    public void onBackPressed() {
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanle();
        }
        super.onBackPressed();
    }

    @Override
    protected void onBackBtnClick() {
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanle();
        }
        super.onBackBtnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    /**
     * -1 hides icon and banner. For 1 (read) and 2 (unread) the text is stored, the icon is shown,
     * and the banner is shown with the on image when the static flag is true, or hidden with the
     * off image when it is false. Any other value only updates the text and leaves visibility as
     * it was.
     */
    private void setUpCarImportMessage(int isread, String content) {
        if (isread == -1) {
            ViewUtils.gone(iconImageView, messageBannerView);
        } else {
            bannerShowText = content;
            messageBannerView.setContent(bannerShowText);
            if (isread == READRD_IMPORT_CAR_MESSAGE) {
                ViewUtils.visible(iconImageView);
                if (isUserOpenOrCloseImportantCarMessage) {
                    ViewUtils.visible(messageBannerView);
                    setImportMessageIcon(true);
                } else {
                    ViewUtils.gone(messageBannerView);
                    setImportMessageIcon(false);
                }
            } else if (isread == UNREAD_IMPORT_CAR_MESSAGE) {
                if (isUserOpenOrCloseImportantCarMessage) {
                    ViewUtils.visible(iconImageView, messageBannerView);
                    setImportMessageIcon(true);
                } else {
                    ViewUtils.visible(iconImageView);
                    ViewUtils.gone(messageBannerView);
                    setImportMessageIcon(false);
                }
            }
        }
    }

    private void getImportMessage() {
        CarWebService.getInstance().getCarImportantMessage(new MyAppServerTaskCallback<ImportantCarMessageTask.QueryParams,
                ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO>() {

            @Override
            public void onSuccess(ImportantCarMessageTask.QueryParams queryParams, ImportantCarMessageTask.BodyJO bodyJO,
                                  ImportantCarMessageTask.ResJO resJO) {
                // Scans the whole list and applies every entry whose carid equals mCid, so with
                // duplicates the last one decides. A read entry first clears the static flag, e.g.
                // isread 1 leads to flag false, then icon shown, banner hidden, off image; with no
                // matching entry the banner keeps its state.
                List<ImportantCarMessageTask.Result> results = resJO.result;
                for (int i = 0; i < results.size(); i++) {
                    ImportantCarMessageTask.Result result = results.get(i);
                    if (result.carid.equals(mCid)) {
                        int isread = result.isread;
                        String content = result.text;
                        if (content == null) {
                            content = "";
                        }
                        if (isread == READRD_IMPORT_CAR_MESSAGE) {
                            isUserOpenOrCloseImportantCarMessage = false;
                        }
                        setUpCarImportMessage(isread, content);
                    }
                }
            }

            @Override
            public void onFailure(ImportantCarMessageTask.QueryParams queryParams, ImportantCarMessageTask.BodyJO bodyJO,
                                  ImportantCarMessageTask.ResJO resJO) {
                Log.v(TAG, "onFailure");

            }

            @Override
            public void onError(Throwable error) {
                Log.v(TAG, error.getMessage() + "");
            }
        });


    }

    //车辆监控数据变更
    public void onEventMainThread(CarImportMessageChangeEvent event) {
        // Resets the flag to open before refetching; a read entry in the reply clears it again in
        // getImportMessage, so only an unread one reopens the banner.
        isUserOpenOrCloseImportantCarMessage = true;
        getImportMessage();
    }

    //设置了不接收车辆预警通知
    public void onEventMainThread(CarImportMessageClearEvent event) {
        // Acts only for this car: it hides icon and banner and resets the flag to open;
        // bannerShowText keeps its old value.
        if (event != null && event.carId.equals(mCid)) {
            isUserOpenOrCloseImportantCarMessage = true;
            ViewUtils.gone(iconImageView, messageBannerView);
        }
    }


    public void onEventMainThread(MessageIdForXunFeiEvent event) {
        //没有网络讯飞--->又有了语音识别功能的话,需要给消息设置msgid
        if (event != null && !TextUtils.isEmpty(event.getMsgId())) {
            // Only a non-empty id is passed to the input fragment; events with a null or empty id
            // are ignored.
            mChatInputFragment.setSendMsgId(event.getMsgId());
        }
    }

    public void onEventMainThread(MessageResendForXunFeiEvent event) {
        //有了网络，需要重发讯飞消息
        if (event != null && event.getMsgId() != null) {
            // Resending needs only a non-null id; the message passed along with it is not checked
            // here.
            mChatInputFragment.resendMessageForXunFei(event.getMsg(), event.getMsgId());
        }

    }

    /**
     * Picks the on image for an open banner and the off image otherwise; does nothing while the
     * icon field is unset.
     */
    public void setImportMessageIcon(boolean isopenMessage) {
        if (iconImageView != null) {
            iconImageView.setImageResource(isopenMessage ? R.drawable.ic_header_import_message_on : R.drawable
                    .ic_header_import_message_off);
        }
    }


    private void showLightGuide() {
        // The flag is stored before the guide is shown so the global layout check in onCreate
        // stops calling this.
        SharedPreferencesUtils.setDisplayCarChat(mActivity, true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // Anchors the guide 25 dp from the left and 50 dp above the bottom of the visible area:
        // screen height minus the status bar (frame.top) is converted to dp, 50 is subtracted, and
        // the result is converted back to pixels. E.g. 1920 px, 60 px bar, density 3: height 620
        // dp, y = 570 dp = 1710 px.
        int height = ImageUtils.px2dip(mActivity, dm.heightPixels - statusBarHeight);
        final float x = ViewUtils.dip2px(mActivity, 25);
        final float y = ViewUtils.dip2px(mActivity, height - 50);
        ViewUtils.visible(mGuideView);
        Log.e("TAG", "&starusBarHeight" + statusBarHeight + "&height" + height + "&y" + y);
        mGuideView.setContent("点击看看爱车能告诉你什么", x, y, false, 5, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuideView.close(x, y);
            }
        });
    }


    @OnClick(R.id.import_message)
    public void onClickImportMessageBanner() {
        ActivityNav.chat().startCarImportMessageActivity(mActivity, mCid, getUserId_2(), ((BaseActivity) mActivity)
                .getPageInfo());
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140001003");
    }

    @OnClick(R.id.header_right_sub_icon)
    public void clickImportIcon() {
        // A visible banner is hidden with the off image and the flag cleared; a hidden banner
        // reopens with the on image only when there is text to show, otherwise the click does
        // nothing. The stats event carries "2" on close and "1" on open.
        if (ViewUtils.isVisible(messageBannerView)) {
            ViewUtils.gone(messageBannerView);
            iconImageView.setImageResource(R.drawable.ic_header_import_message_off);
            PeldenoStatsCommonAgent.onEvent(mActivity, "1140001001", "2");
            isUserOpenOrCloseImportantCarMessage = false;
        } else {
            if (!MyTextUtils.isEmpty(bannerShowText)) {
                ViewUtils.visible(messageBannerView);
                isUserOpenOrCloseImportantCarMessage = true;
                iconImageView.setImageResource(R.drawable.ic_header_import_message_on);
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001001", "1");
            }
        }
    }

    @OnClick(R.id.header_right_icon)
    public void setCarDetailBtn() {
        ActivityNav.chat().startCarChatSettingActivity(mActivity, mGroupId, mCid, ((BaseActivity) mActivity)
                .getPageInfo());
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140001012");
    }

    public void setIsSpeechRecognizer(boolean isSpeechRecognizer) {
        this.isSpeechRecognizer = isSpeechRecognizer;
        // Turning speech mode on cancels text-to-speech, and messageCanPlay refuses playback until
        // the mode is turned off again.
        if (isSpeechRecognizer) {
            cancelTtsControl();
        }
    }

    /**
     * Only stores the end point; navigation starts later from onMessageCompete.
     */
    public void setEndLoc(String navLoc, String cid) {
        mNavLoc = navLoc;
        mNavCid = cid;
    }

    private void startNavigation() {
        // Both the end point and the car id must be non-empty, otherwise nothing starts.
        if (!TextUtils.isEmpty(mNavLoc) && !TextUtils.isEmpty(mNavCid)) {
            ActivityNav.car().startNaviInputLoc(mActivity, 1, -1,
                    mNavCid, mNavLoc, "", null, true, ((BaseActivity) mActivity).getPageInfo());
        }
    }


    @Override
    public void dealPlayMessage(Message msg) {
        super.dealPlayMessage(msg);
    }

    @Override
    public boolean messageCanPlay() {
        // Playback needs speech mode off and a network type other than 0.
        return !isSpeechRecognizer && NetworkUtils.getInstance().getNetworkType() != 0;
    }


    @Override
    public void onMessageCompete(Message msg) {
        // Any message id containing "nav" triggers startNavigation with the last values from
        // setEndLoc.
        if (msg.msgId.contains("nav")) {
            startNavigation();
        }
    }
}
